// Stands in for xUtils 2's HttpUtils: send() runs the real HTTP request on a background thread and reports
// to the RequestCallBack on the main thread (onStart first, then onSuccess with the body or onFailure,
// unless the returned HttpHandler was cancelled first).
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpTransport;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Requests run through HttpURLConnection on a pool of three daemon threads, not through Apache
 * HttpClient as in xUtils' own HttpUtils, and the body handed to onSuccess is always the String
 * from HttpTransport, whatever T is.
 */
public class HttpUtils {
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });
    private static final int TIMEOUT = 15000;

    static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else new Handler(Looper.getMainLooper()).post(r);
    }

    public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
                                   final RequestCallBack<T> callBack) {
        final HttpHandler<T> handler = new HttpHandler<T>();
        runOnMain(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    @SuppressWarnings("unchecked")
                    final T body = (T) HttpTransport.execute(method, url, params, TIMEOUT);
                    post(handler, new Runnable() {
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>(body));
                        }
                    });
                } catch (final HttpException e) {
                    post(handler, new Runnable() {
                        public void run() {
                            callBack.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        });
        return handler;
    }

    private static void post(final HttpHandler<?> handler, final Runnable r) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!handler.isCancelled()) r.run();
            }
        });
    }
}
