/*
 * Wraps SendSmsModelImpl so a caller's RPValueCallback gets the SMS request's result map or error
 * unchanged; SendPacketPresenter uses it for error 101, reading "billRef" and "phoneNo" from the
 * map.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.SendSmsModel;
import com.easemob.redpacketsdk.model.impl.SendSmsModelImpl;

import java.util.HashMap;

public class SendSmsPresenter implements RPValueCallback<HashMap<String, String>> {

    private SendSmsModel mSendSmsModel;
    private RPValueCallback<HashMap<String, String>> mCallback;

    public SendSmsPresenter(Context context,RPValueCallback<HashMap<String, String>> callback){
        mCallback = callback;
        mSendSmsModel = new SendSmsModelImpl(context, this);
    }

    public void sendSms(){
        mSendSmsModel.sendSms();
    }

    @Override
    public void onSuccess(HashMap<String, String> result) {
        // The same map reference is passed on, with no check on its contents.
        mCallback.onSuccess(result);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        mCallback.onError(errorCode, errorMsg);
    }
}
