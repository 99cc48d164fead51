/*
 * Starts token setup through EMTokenModelImpl with the given TokenData and relays the model's
 * string result or error to the caller's RPValueCallback unchanged.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.EMTokenModel;
import com.easemob.redpacketsdk.model.impl.EMTokenModelImpl;
import com.easemob.redpacketsdk.bean.TokenData;

public class EMTokenPresenter implements RPValueCallback<String> {

    private EMTokenModel mEMTokenModel;
    private RPValueCallback<String> mCallback;

    public EMTokenPresenter(Context context, RPValueCallback<String> callBack){

        mEMTokenModel = new EMTokenModelImpl(context, this);
        mCallback = callBack;
    }

    public void initEMToken(TokenData data){

        mEMTokenModel.initEMToken(data);
    }

    @Override
    public void onSuccess(String preTradeNo) {

        // The string is forwarded as is, with no check for empty.
        mCallback.onSuccess(preTradeNo);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onError(errorCode, errorMsg);
    }
}
