/*
 * Measures frame rate: tick, called once per frame, recomputes fps once more than a second has
 * passed since the window began, and getFps reports 0 after more than two seconds without a closed
 * window.
 */
package com.selvalio.ulive.core;

public final class FrameRateCounter {
    public int frameCount = 0;
    public float fps = 0;
    public long lastTimeMillis = 0;

    public final void tick() {
        long timeMillisNow = System.currentTimeMillis();
        if (lastTimeMillis == 0) {
            lastTimeMillis = timeMillisNow;
        }
        long delta = timeMillisNow - lastTimeMillis;
        if (delta > 1000) {
            // For example, 31 frames over 1033 ms gives about 30.0; the current tick is counted in
            // the next window.
            fps = (float) frameCount / (float) (delta) * 1000.0f;
            lastTimeMillis = timeMillisNow;
            frameCount = 0;
        }
        frameCount++;
    }
    public final float getFps() {
        long timeMillisNow = System.currentTimeMillis();
        if (timeMillisNow - lastTimeMillis > 2 * 1000){
            return 0.0f;
        }
        return fps;
    }
}
