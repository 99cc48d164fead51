// Stands in for xUtils 2's ResponseInfo: the answer of a successful request (result = the body).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    /**
     * Only the body here; xUtils 2's ResponseInfo also carries status code and headers.
     */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
