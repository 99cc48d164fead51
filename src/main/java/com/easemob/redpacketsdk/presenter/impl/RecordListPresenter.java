/*
 * Pages through records via RecordModelImpl, built with the record type, and hands each page to
 * the view either as a fresh list or as more rows. The tag given to loadListData is kept and read
 * by both result methods: 20 means refresh, any other value means append.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.RecordModel;
import com.easemob.redpacketsdk.model.impl.RecordModelImpl;
import com.easemob.redpacketsdk.bean.PageInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.callback.RecordCallback;

import java.util.ArrayList;
import java.util.Map;

public class RecordListPresenter implements RPValueCallback<Map<String, Object>> {

    private RecordModel mRecordModel;
    private RecordCallback mCallback;
    /**
     * Tag of the latest load; a new load before an earlier result arrives changes how that result
     * is handled.
     */
    private int mEventTag;

    public RecordListPresenter(Context context, RecordCallback callBack, int recordType){

        mCallback = callBack;
        mRecordModel = new RecordModelImpl(context, this, recordType);
    }

    public void loadListData(int eventTag, int pageNum, int pageSize){

        mEventTag = eventTag;
        mRecordModel.loadListData(pageNum, pageSize);
    }

    @Override
    public void onSuccess(Map<String, Object> successMap) {

        // The model's map is read by the keys "list", "head" and "page"; a refresh also takes the
        // head record, an append does not.
        if (mEventTag == 20){
           // 获取数据列表
           ArrayList<RedPacketInfo> dataList = (ArrayList<RedPacketInfo>) successMap.get("list");

           RedPacketInfo redPacketHead = (RedPacketInfo) successMap.get("head");

           PageInfo pageInfo = (PageInfo) successMap.get("page");

           mCallback.refreshListData(dataList, redPacketHead, pageInfo);
        } else {

            ArrayList<RedPacketInfo> dataList = (ArrayList<RedPacketInfo>) successMap.get("list");

            PageInfo pageInfo = (PageInfo) successMap.get("page");

            mCallback.addMoreListData(dataList, pageInfo);
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        if (mEventTag == 20){

            // The model's error code is dropped; the view gets "20" or "30" to tell which kind of
            // load failed.
            mCallback.onLoadError(String.valueOf(20), errorMsg);
        } else {
            mCallback.onLoadError(String.valueOf(30),errorMsg);
        }
    }
}
