// Stand-in for the playback SDK's media details (formats of the video and audio being played).
package com.selvalio.uvod.internal;

public class MediaInfo {
}
