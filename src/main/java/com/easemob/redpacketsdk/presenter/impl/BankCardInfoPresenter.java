/*
 * Loads province, city or branch lists through BankCardInfoModelImpl and routes each result to the
 * matching view method by an event tag. Each load records its tag after starting the request, and
 * onSuccess reads the last recorded tag, so overlapping loads share one field and the latest tag
 * decides the route. Branch results also have a shared name prefix stripped before display.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.model.BankCardInfoModel;
import com.easemob.redpacketsdk.model.impl.BankCardInfoModelImpl;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BankInfoCallback;

import java.util.ArrayList;

public class BankCardInfoPresenter implements RPValueCallback<ArrayList<BankInfo>> {

    private BankCardInfoModel mBankCardInfoModel;
    private BankInfoCallback mCallback;
    /**
     * Tag of the latest load: 276 routes to provinces, 286 to cities, 296 to branches; 266 or any
     * other value drops the result.
     */
    private int mEventTag;

    public BankCardInfoPresenter(Context context, BankInfoCallback callback){

        mCallback = callback;
        mBankCardInfoModel = new BankCardInfoModelImpl(context, this);
    }

    public void loadBankBranch(String cityCode, String bankMark, String branchKeyword, int eventTag){
        mBankCardInfoModel.loadBankBranch(cityCode, bankMark, branchKeyword);
        mEventTag = eventTag;
    }

    public void loadBankCity(String provinceCode, int eventTag){
        mBankCardInfoModel.loadBankCity(provinceCode);
        mEventTag = eventTag;
    }

    public void loadBankProvince(int eventTag){
        mBankCardInfoModel.loadBankProvince();
        mEventTag = eventTag;
    }

    @Override
    public void onSuccess(ArrayList<BankInfo> bankList) {

        // An empty list or tag 266 ends here with no callback, so the view hears nothing for that
        // load.
        if (bankList.size() <= 0 || mEventTag == 266){

        } else if(mEventTag == 276){

            mCallback.showProvinceList(bankList);
        } else if (mEventTag == 286){

            mCallback.showCityList(bankList);
        } else if (mEventTag == 296){

            //清楚公司以前的内容
            String clearString = "";
            // Only the first entry's name is checked for the prefix; the prefix found there is
            // then removed from every entry.
            String tempTitle = bankList.get(0).branchName;
            if (tempTitle.contains("公司")){
                   // Example: a first name of "X公司Y支行" has 公司 at index 1, so i is 3; the length 7
                   // is above 3, so clearString is "X公司" and each name loses that text. A name
                   // ending in 公司 leaves clearString empty.
                   int i = tempTitle.indexOf("公司")+2;
                    if (tempTitle.length() > i){
                        clearString = tempTitle.substring(0,i );
                    }else {
                        clearString = "";
                    }
                for (int j=0; j < bankList.size(); j++){
                       bankList.get(j).branchName = bankList.get(j).branchName.replace(clearString,"");
                    }
                }

            // The removed prefix goes out with the list, empty when none was found.
            mCallback.showBankBranchList(bankList, clearString);
        } else {

            //else do nothing
        }
    }

    @Override
    public void onError(String errorCode, String errorMsg) {

        mCallback.onBankInfoError(errorCode, errorMsg);
    }
}
