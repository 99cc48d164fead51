/*
 * Follows a paid text and picture consultation from ZhuanJiaDetailActivity. The consult row is
 * clicked for a doctor built from the stored data. The app either refuses an offline doctor with a
 * dialog or offers payment choices in one, and a paid consultation opens ChatActivity. Results are
 * read from the screens, the toasts and the Backend's store, such as the payer's AccountMoney and
 * the services rows.
 */
package com.dortatix.jieruyixue.doctors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activityForYiHuanZhiJia.ZhuanJiaDetailActivity;
import com.dortatix.jieruyixue.easeui.ChatActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Store;

/** A text and picture consultation: the online check, payment, then the chat. */
public class ConsultTest extends Doctors {

    /**
     * The stored doctor row becomes a HosDoc passed as the hosDoc extra; the click then waits on
     * the server, so callers wait for what follows.
     */
    ZhuanJiaDetailActivity consult(String customerId) {
        ZhuanJiaDetailActivity a = start(ZhuanJiaDetailActivity.class, intent(ZhuanJiaDetailActivity.class).putExtra("hosDoc", doctor(customerId)));
        a.findViewById(R.id.rl_image_text_consult).performClick();
        return a;
    }

    /** Waits for the payment choices and picks one. */
    static void pay(String choice) {
        clickText(dialogWith(choice).getWindow().getDecorView(), choice);
    }

    /** Waits for a shown dialog that shows the text. */
    static Dialog dialogWith(String text) {
        // A one-element array gives the lambda somewhere to keep its find; when several showing
        // dialogs hold the text, the last in getShownDialogs wins.
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    double balance(String userId) {
        return Store.num(store().first("users", "ID", userId), "AccountMoney").doubleValue();
    }

    @Test
    public void paidFromTheBalanceThenChat() throws Exception {
        login(DOCTOR); // balance 500
        ZhuanJiaDetailActivity a = consult("102"); // 20 a time, online
        pay("余额支付");
        waitForStart(a);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 500 less 20 leaves 480 in user 1's AccountMoney, the logged-in account.
        assertEquals(480.0, balance("1"), 0.001);
        assertEquals(1, store().find("services", "DoctorID", "102").size());

        ChatActivity chat = next(a, ChatActivity.class);
        ((EditText) chat.findViewById(R.id.et_message)).setText("陈医生您好，最近胸闷");
        chat.findViewById(R.id.btn_send).performClick();
        ListView messages = chat.findViewById(R.id.list);
        waitFor(() -> String.join("|", rows(messages)).contains("陈医生您好，最近胸闷"));
    }

    @Test
    public void offlineDoctorIsNotConsulted() throws Exception {
        login(PATIENT);
        ZhuanJiaDetailActivity a = consult("101");
        dialogWith("该医生暂不在线，请稍后咨询！");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void shortBalanceAndUnpaidAlipayOpenNoChat() throws Exception {
        login(PATIENT); // balance 20
        // 20 is less than 30, so the balance choice fails with "余额不足" and charges nothing; the
        // second click offers the choices again.
        ZhuanJiaDetailActivity a = consult("1"); // 30 a time
        pay("余额支付");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        a.findViewById(R.id.rl_image_text_consult).performClick();
        pay("支付宝支付");
        // the unpaid service goes on to the app's Alipay step, where Alipay is missing
        waitFor(() -> "未安装支付宝或支付宝版本过低！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(20.0, balance("2"), 0.001);
        // The refused payments leave an unpaid service row for doctor 1 with IsPay "0" and an
        // AddTime sharing its first ten characters with Store.now().
        assertTrue(store().find("services", "CustomerID", "2").stream().anyMatch(s -> Store.str(s, "DoctorID").equals("1")
                && Store.str(s, "IsPay").equals("0") && Store.str(s, "AddTime").startsWith(Store.now().substring(0, 10))));
    }
}
