// Stand-in for the Baidu location SDK's client. There is no location device or Baidu service here:
// the client starts and stops, but no fix ever arrives at its listeners.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    /** Asks for a new fix; none comes without a location service. */
    public void requestLocation() {
    }
}
