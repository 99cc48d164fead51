/*
 * Looks up bank details for a card number via CardBinModelImpl and, on success, gives the view the
 * bank name and then the card number length for its input field. Errors pass through unchanged.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.CardBinModel;
import com.easemob.redpacketsdk.model.impl.CardBinModelImpl;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.CardBinCallback;

public class CardBinPresenter implements RPValueCallback<BankInfo>{

    private CardBinModel mGetBankMessageModel;
    private CardBinCallback mCallback;

    public CardBinPresenter(Context context, CardBinCallback callback){

        mCallback = callback;
        mGetBankMessageModel = new CardBinModelImpl(context, this);
    }

    public void getCardBin(String cardID){
        mGetBankMessageModel.getCardBin(cardID);
    }

    @Override
    public void onSuccess(BankInfo bankMessage) {

        // The name is shown before the length is applied; both come from the one BankInfo result.
        mCallback.showBankName(bankMessage.bankName);
        mCallback.setEditTextLength(bankMessage.cardNoLength);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onError(errorCode, errorMsg);
    }
}
