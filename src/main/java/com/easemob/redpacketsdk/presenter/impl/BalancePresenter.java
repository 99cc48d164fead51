/*
 * Bridges BalanceModelImpl to a BalanceCallback: getBalance starts the lookup, and the model
 * reports back to this presenter, which passes the balance or error straight through.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.BalanceModel;
import com.easemob.redpacketsdk.model.impl.BalanceModelImpl;
import com.easemob.redpacketsdk.callback.BalanceCallback;

public class BalancePresenter implements RPValueCallback<String> {

    private BalanceModel mGetBalanceModel;
    private BalanceCallback mCallback;

    public BalancePresenter(Context context, BalanceCallback callback){

        mCallback = callback;
        // The model gets this presenter as its callback, so results arrive in onSuccess and
        // onError below.
        mGetBalanceModel = new BalanceModelImpl(context, this);
    }

    public void getBalance(){
        mGetBalanceModel.getBalance();
    }

    @Override
    public void onSuccess(String balance) {

        mCallback.showBalance(balance);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onError(errorCode,errorMsg);
    }
}
