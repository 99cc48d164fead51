/*
 * Fetches the payer's funds and limits through PayInfoModelImpl and compares them with the packet
 * amount to choose which pay dialog the view shows. getPayInfo stores the RedPacketInfo first and
 * onSuccess reads its amount, so the two must come in that order. onSuccess also sets payType and
 * isChangeAvailable on the PayInfo before passing it on.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.PayInfoModel;
import com.easemob.redpacketsdk.model.impl.PayInfoModelImpl;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.PayInfoCallback;

public class PayInfoPresenter implements RPValueCallback<PayInfo> {

    private PayInfoCallback mCallback;
    private PayInfoModel payInfoModel;
    private RedPacketInfo mRedPacketInfo;

    public PayInfoPresenter(Context context, PayInfoCallback callback){

        mCallback = callback;
        payInfoModel = new PayInfoModelImpl(context, this);
    }

    public void getPayInfo( RedPacketInfo redPacketInfo){
        mRedPacketInfo = redPacketInfo;
        payInfoModel.getPayInfo();
    }

    @Override
    public void onSuccess(PayInfo payInfo) {

        try {
            // A moneyAmount that is not a number, or a null value, throws and lands in the catch
            // below as a pay-info error.
            double moneyAmount = Double.valueOf(mRedPacketInfo.moneyAmount);
            double balance  = payInfo.balance;
            boolean isBindCard = payInfo.isBindCard;

            // Checks run in order and the first match wins: single limit used up gives tip 3, an
            // amount above the single limit gives tip 2, then zero balance, then an amount above
            // balance, else pay from balance.
            if (payInfo.singleRemain == 0){
                mCallback.showPayTipDialog(3,payInfo);
            } else if (payInfo.singleRemain < moneyAmount){
                mCallback.showPayTipDialog(2,payInfo);
            } else if (balance == 0.00){
                payInfo.isChangeAvailable = false;
                // With no usable balance, an unbound user gets the add-card dialog (mode 0 here, 1
                // in the next branch), a bound user above jdRemain gets tip 0, and otherwise
                // payType 1 leads to the password dialog.
                if (!isBindCard){
                    mCallback.showAddCardPayDialog(mRedPacketInfo, payInfo,0);
                } else if (payInfo.jdRemain < moneyAmount) {
                    mCallback.showPayTipDialog(0,payInfo);
                }else {
                    payInfo.payType = 1;
                    mCallback.showPwdDialog(mRedPacketInfo, payInfo);
                }

            } else if (moneyAmount > balance){
                payInfo.isChangeAvailable = false;
                if (!isBindCard){
                    mCallback.showAddCardPayDialog(mRedPacketInfo,payInfo, 1);
                } else if (payInfo.jdRemain < moneyAmount) {
                    mCallback.showPayTipDialog(0, payInfo);
                }else {
                    payInfo.payType = 1;
                    mCallback.showPwdDialog(mRedPacketInfo, payInfo);
                }

            } else {
                // Example: amount 5.0, balance 10.0 and singleRemain 20 reach this branch: payType
                // 0, then the password dialog if hasPwd, tip 1 if remain is below 5, else the
                // no-password dialog.
                payInfo.isChangeAvailable = true;
                payInfo.payType = 0;
                if (payInfo.hasPwd) {
                    mCallback.showPwdDialog(mRedPacketInfo, payInfo);
                }else if (payInfo.remain < moneyAmount){
                    mCallback.showPayTipDialog(1, payInfo);
                } else {
                    mCallback.showNoPwdDialog(mRedPacketInfo, payInfo);
                }
            }
        } catch (Exception e){
            // Any exception in the checks is reported through showPayInfoError with the
            // exception's message.
            e.printStackTrace();
            mCallback.showPayInfoError("exception error :", "exception error :" + e.getMessage());
        }

    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        mCallback.showPayInfoError(errorCode,errorMsg);
    }
}
