// Stand-in for the playback SDK's DRM key store: holds the key given to protected videos (none here).
package com.selvalio.uvod.internal.drm;

public class DrmKeyStore {
    private static final DrmKeyStore INSTANCE = new DrmKeyStore();

    public String key;

    public static DrmKeyStore getInstance() {
        return INSTANCE;
    }
}
