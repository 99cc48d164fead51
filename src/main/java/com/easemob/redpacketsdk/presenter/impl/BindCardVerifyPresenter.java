/*
 * Submits card verification through BindCardVerifyModelImpl; the model reports back to this
 * presenter, which forwards the returned pay token to the set-password step or passes the error
 * through unchanged.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.BindCardVerifyModel;
import com.easemob.redpacketsdk.model.impl.BindCardVerifyModelImpl;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.CaptchaVerifyCallback;

public class BindCardVerifyPresenter implements RPValueCallback<String> {

    private BindCardVerifyModel mBindCardVerifyModel;
    private CaptchaVerifyCallback mCallback;

    public BindCardVerifyPresenter(Context context, CaptchaVerifyCallback callback){

        mCallback = callback;
        mBindCardVerifyModel = new BindCardVerifyModelImpl(context, this);
    }

    public void bindCardVerify(BankInfo bankInfo){
        mBindCardVerifyModel.bindCardVerify(bankInfo);
    }

    @Override
    public void onSuccess(String payToken) {

        // The string from the model is handed on as the token for setting a pay password.
        mCallback.toSetPayPwd(payToken);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onError(errorCode, errorMsg);
    }
}
