// Stands in for xUtils 2's HttpHandler: the handle send() returns; after cancel() the request's answer
// is no longer handed to its callback.
package com.lidroid.xutils.http;

public class HttpHandler<T> {
    private volatile boolean cancelled;

    /**
     * Only silences callbacks; xUtils also aborts the request.
     */
    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
