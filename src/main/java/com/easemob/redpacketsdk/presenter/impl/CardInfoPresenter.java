/*
 * Fetches the user's card state through UserCardInfoModelImpl and routes the view: to withdrawal
 * when a card is bound and payPwd is "1", otherwise to card binding with a mode flag.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.UserCardInfoModel;
import com.easemob.redpacketsdk.model.impl.UserCardInfoModelImpl;
import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketsdk.callback.CardInfoCallBack;

public class CardInfoPresenter implements RPValueCallback<WithdrawInfo> {

    private UserCardInfoModel mGetUserCardInfoModel;
    private CardInfoCallBack mCallback;

    public CardInfoPresenter(Context context, CardInfoCallBack callBack){

        mCallback = callBack;
        mGetUserCardInfoModel = new UserCardInfoModelImpl(context, this);
    }

    public  void getUserCardInfo(){
        mGetUserCardInfoModel.getUserCardInfo();
    }

    @Override
    public void onSuccess(WithdrawInfo userCardInfo) {

        // payPwd is read only when isBindCard is true. Example: bound with payPwd "0" gives
        // toBindBankCard(0); bound with any value other than "1" or "0", or not bound at all,
        // gives toBindBankCard(1).
        if (userCardInfo.isBindCard && userCardInfo.payPwd.equals("1")) {
            mCallback.toWithdrawMoney(userCardInfo);
        } else if (userCardInfo.isBindCard && userCardInfo.payPwd.equals("0")) {
            mCallback.toBindBankCard(0);
        } else {
            mCallback.toBindBankCard(1);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onInfoError(errorCode, errorMsg);
    }
}
