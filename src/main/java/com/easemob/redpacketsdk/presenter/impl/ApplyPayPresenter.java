/*
 * Relays a pay application to ApplyPayModelImpl and, on success, writes the returned bill
 * reference onto the same BankInfo before handing it to the callback. The BankInfo given to
 * applyPay is kept in a field, so applyPay must run before onSuccess, and a second applyPay
 * replaces the object the first result will update.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.ApplyPayModel;
import com.easemob.redpacketsdk.model.impl.ApplyPayModelImpl;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.ApplyPayCallback;

public class ApplyPayPresenter implements RPValueCallback<String> {

    private ApplyPayModel mJDPayModel;
    private ApplyPayCallback mCallback;
    private BankInfo mBankInfo;

    public ApplyPayPresenter(Context context, ApplyPayCallback callback){
        mCallback = callback;
        mJDPayModel = new ApplyPayModelImpl(context, this);
    }

    public void applyPay(BankInfo bankInfo, String paymentToken){
        mBankInfo = bankInfo;
        mJDPayModel.applyPay(bankInfo, paymentToken);
    }

    @Override
    public void onSuccess(String billRef) {

        // Changes the caller's own BankInfo in place rather than a new object.
        mBankInfo.billRef = billRef;
        mCallback.applyPaySuccess(mBankInfo);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        mCallback.applyPayError(errorCode, errorMsg);
    }
}
