// Stands in for afinal's AjaxCallBack: FinalHttp reports the body (onSuccess) or the failure (onFailure) on the main thread.
package net.tsz.afinal.http;

/**
 * Lacks afinal's onStart and onLoading hooks.
 */
public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
