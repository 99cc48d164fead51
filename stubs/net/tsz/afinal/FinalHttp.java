// Stands in for afinal's FinalHttp: post() sends the form with the real HTTP transport of the xUtils stand-in.
package net.tsz.afinal;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.util.Map;

/**
 * Unlike afinal's FinalHttp, which also calls the callback's onStart before sending, this stub
 * reports only onSuccess or onFailure.
 */
public class FinalHttp {
    private final HttpUtils http = new HttpUtils();

    @SuppressWarnings("unchecked")
    public <T> void post(String url, AjaxParams params, final AjaxCallBack<T> callBack) {
        RequestParams rp = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getParams().entrySet()) rp.addBodyParameter(e.getKey(), e.getValue());
        }
        http.send(HttpMethod.POST, url, rp, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                callBack.onSuccess((T) responseInfo.result);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                callBack.onFailure(error, error.getExceptionCode(), msg);
            }
        });
    }
}
