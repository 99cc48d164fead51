/*
 * Sends a red packet in two steps: a MoneyIdModelImpl request first obtains an id, which is
 * written onto the RedPacketInfo, then SendMoneyModelImpl sends the packet and reports back to
 * this presenter. Success posts the returned id to chat; error 101 starts an SMS request through
 * SendSmsPresenter and then an SMS dialog, 3003 shows the pay-password error dialog, and other
 * codes go to sendPacketError.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.SendMoneyModel;
import com.easemob.redpacketsdk.model.impl.MoneyIdModelImpl;
import com.easemob.redpacketsdk.model.impl.SendMoneyModelImpl;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.SendPacketCallback;

import java.util.HashMap;

public class SendPacketPresenter implements RPValueCallback<String> {

    SendMoneyModel mSendMoneyModel;
    SendPacketCallback mCallback;
    private Context mContext;
    private int mPageTag;

    public SendPacketPresenter(Context context,SendPacketCallback sendPacketCallback, int page){

        mContext = context;
        mPageTag = page;
        mCallback = sendPacketCallback;
        mSendMoneyModel = new SendMoneyModelImpl(mContext, this);

    }

    /**
     * A new id model is made for each send; the send starts only from its success, so a failed id
     * request never reaches SendMoneyModelImpl and goes to sendPacketError instead.
     */
    private void generateMoneyID(final RedPacketInfo info){

        MoneyIdModelImpl mMoneyIdModel = new MoneyIdModelImpl(mContext, new RPValueCallback<String>() {
            @Override
            public void onSuccess(String moneyID) {
                // Changes the caller's RedPacketInfo before sending.
                info.moneyID = moneyID;
                mSendMoneyModel.sendMoney(info);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {

                mCallback.sendPacketError(errorCode, errorMsg);
            }
        });
        mMoneyIdModel.requestMoneyId();

    }

    public void sendMoney(RedPacketInfo info){

        generateMoneyID(info);
    }


    @Override
    public void onSuccess(String moneyId) {

        // An empty or null result posts nothing to chat and reports no error either.
        if (!TextUtils.isEmpty(moneyId)){

            mCallback.sendPacketToChat(moneyId);
        }
    }

    @Override
    public void onError(final String errorCode, final String errorMsg) {

        // An empty or null error code is ignored entirely.
        if (!TextUtils.isEmpty(errorCode)){

            //错误码101：获取短信验证码然后显示短信验证对话框
            if(errorCode.equals("101")){

                // A fresh SendSmsPresenter for each 101 error; its result map supplies "billRef"
                // and "phoneNo" for the dialog, and its failure goes to sendPacketError.
                SendSmsPresenter sendSmsPresenter = new SendSmsPresenter(mContext, new RPValueCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> result) {
                        String billRef = result.get("billRef");
                        String phoneNo = result.get("phoneNo");

                        mCallback.showDeviceSmsDialog(billRef,phoneNo);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        mCallback.sendPacketError(errorCode,errorMsg);
                    }
                });

                sendSmsPresenter.sendSms();

            } else if (errorCode.equals("3003")){

                mCallback.showPayPwdErrorDialog(errorCode,errorMsg);
            }else {

                mCallback.sendPacketError(errorCode,errorMsg);
            }

        }
    }
}
