/*
 * Submits completed card details via CompleteCardInfoModelImpl; on success the returned string is
 * not used and the view is told to finish and refresh, while errors pass straight through.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.CompleteCardInfoModel;
import com.easemob.redpacketsdk.model.impl.CompleteCardInfoModelImpl;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.CompleteCardCallBack;

public class CompleteCardPresenter implements RPValueCallback<String> {

    private CompleteCardInfoModel mCompleteCardInfoModel;
    private CompleteCardCallBack mCallback;

    public CompleteCardPresenter(Context context, CompleteCardCallBack callback){

        mCallback = callback;
        mCompleteCardInfoModel = new CompleteCardInfoModelImpl(context, this);
    }

    public void completeCardInfo(WithdrawInfo withdrawInfo){

        mCompleteCardInfoModel.completeCardInfo(withdrawInfo);
    }

    @Override
    public void onSuccess(String withdrawID) {

        // Only the fact of success matters here; the string from the model is dropped.
        mCallback.finishAndRefresh();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onError(errorCode, errorMsg);
    }
}
