/*
 * Sends a bind-card request through BindBankCardModelImpl and, on success, chooses the next step
 * by the event tag fixed at construction: tag 1001 goes to the phone captcha step, and any other
 * tag starts the countdown with the result. Errors pass straight to the callback.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.BindBankCardModel;
import com.easemob.redpacketsdk.model.impl.BindBankCardModelImpl;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BindCardCallback;

public class BindCardPresenter implements RPValueCallback<String> {

    private BindBankCardModel mBindBankCardModel;
    private BindCardCallback mCallback;
    private int eventTag;

    public BindCardPresenter(Context context, int eventTag, BindCardCallback callback){

        mCallback = callback;
        this.eventTag = eventTag;
        mBindBankCardModel = new BindBankCardModelImpl(context,this);
    }

    public void bindBankCard(BankInfo bankInfo){

        mBindBankCardModel.bindBankCard(bankInfo);
    }

    @Override
    public void onSuccess(String result) {

        // The tag never changes after construction, so one presenter always takes the same branch.
        if (eventTag == 1001){

            mCallback.toPhoneCaptcha(result);
        } else {

            mCallback.startCountdown(result);
        }

    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onError(errorCode, errorMsg);
    }
}
