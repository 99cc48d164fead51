/*
 * Requests receipt of a packet via ReceiveMoneyModelImpl and reports the result map or an error to
 * the view. It remembers the packet's groupMoneyType so that error code 3013 can be shown as an
 * average or random packet-out notice instead of a generic error.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.ReceiveMoneyModel;
import com.easemob.redpacketsdk.model.impl.ReceiveMoneyModelImpl;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.ReceivePacketCallback;

import java.util.HashMap;

public class ReceivePacketPresenter implements RPValueCallback<HashMap<String, Object>> {

    private Context mContext;
    private ReceiveMoneyModel mReceiveMoneyModel;
    private String mGroupMoneyType;
    private ReceivePacketCallback mCallback;

    public ReceivePacketPresenter(Context context, ReceivePacketCallback callback){
        mContext = context;
        mCallback = callback;
        mReceiveMoneyModel = new ReceiveMoneyModelImpl(mContext, this);
    }

    public void receiveMoney(RedPacketInfo redPacketInfo){

        mReceiveMoneyModel.receiveMoney(redPacketInfo);
        // Kept for onError, which picks the packet-out notice by this value.
        mGroupMoneyType = redPacketInfo.groupMoneyType;
    }

    @Override
    public void onSuccess(HashMap<String, Object> result) {

        mCallback.showReceivePacket(result);
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        //当前红包已经领完的处理
        if (errorCode.equals("3013")) {
            // For 3013 with a type other than "avg" or "rand", no callback runs at all.
            if (mGroupMoneyType.equals("avg")) {
                mCallback.showAveragePacketOut();
            } else if (mGroupMoneyType.equals("rand")) {
                mCallback.showRandomPacketOut();
            }

        } else {
            mCallback.onReceivePacketError(errorCode,errorMsg);
        }
    }
}
