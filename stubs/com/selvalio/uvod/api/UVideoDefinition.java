// Stand-in for the playback SDK's definition entry of a cloud video: its type ("hd", "sd"...) and file path.
package com.selvalio.uvod.api;

public class UVideoDefinition {
    public String type;
    public String filePath;
}
