/*
 * Checks how MyRequestCallBack reads a JSON reply envelope and routes it to its BaseActivity.
 * Success true hands the raw body on, Success false hands on Msg and toasts it, Code 3 opens
 * LoginOutActicityDialog in place of either callback, and a body that is not JSON fails with a
 * fixed message. Each case gets a fresh Screen from answer, and the flag given to the callback
 * comes back in every result.
 */
package com.dortatix.jieruyixue.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.dialog.LoginOutActicityDialog;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The envelope rules of MyRequestCallBack that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallBackTest {

    /**
     * Keeps only the last callback as "ok" or "fail", then the flag, then the text, so a null got
     * means neither callback ran.
     */
    public static class Screen extends BaseActivity {
        String got;

        @Override
        public void onSuccessResult(String result, int flag) {
            got = "ok " + flag + " " + result;
        }

        @Override
        public void onFaileResult(String err, int flag) {
            got = "fail " + flag + " " + err;
        }
    }

    private static Screen answer(String body) {
        Screen s = Robolectric.buildActivity(Screen.class).setup().get();
        // Flag 7 is what each assertion expects back, as in "fail 7 ..." below.
        MyRequestCallBack cb = new MyRequestCallBack(s, 7);
        cb.onStart();
        cb.onSuccess(new ResponseInfo<>(body));
        return s;
    }

    @Test
    public void successFailureCode3AndUnparsable() {
        String ok = "{\"Success\":true,\"Msg\":\"\",\"Code\":0,\"JsonData\":null}";
        Screen s = answer(ok);
        assertEquals("ok 7 " + ok, s.got);
        assertNull(ShadowToast.getTextOfLatestToast());

        s = answer("{\"Success\":false,\"Msg\":\"余额不足\",\"Code\":0}");
        assertEquals("fail 7 余额不足", s.got);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());

        String code3 = "{\"Success\":false,\"Msg\":\"登录已失效\",\"Code\":3}";
        s = answer(code3);
        assertNull(s.got);
        assertEquals(LoginOutActicityDialog.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        // another request answered so while it is up opens no second one
        new MyRequestCallBack(s, 8).onSuccess(new ResponseInfo<>(code3));
        // getNextStartedActivity above already took the dialog's intent off the queue, so null
        // here means the second reply started nothing.
        assertNull(shadowOf(s).getNextStartedActivity());

        s = answer("<html>502</html>");
        assertEquals("fail 7 网络或服务异常", s.got);
    }
}
