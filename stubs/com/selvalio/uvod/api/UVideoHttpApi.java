// Stand-in for the playback SDK's lookup in its vendor's video cloud. That cloud can't be reached here:
// the lookup finds nothing (null), and the caller plays the address it was given.
package com.selvalio.uvod.api;

public class UVideoHttpApi {
    public static UVideoInfo getVideoInfoFromCloud(String domain, String uri) {
        return null;
    }
}
