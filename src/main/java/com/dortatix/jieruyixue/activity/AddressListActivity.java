/*
 * Shows the logged-in user's saved receipt addresses and lets them add one, delete one or make one
 * the default. When started with the "isChooseAddr" extra, it also acts as a picker that returns
 * the tapped address to the caller. Every request is built the same way: the shared data string
 * from MyApplication gets one field appended, is DES-encoded and posted with the user's token.
 * Each response comes back to onSuccessResult under its flag: 1 for the list, 2 for delete and 3
 * for set-default. Delete and set-default refer to entries by their index in mList.
 */
package com.dortatix.jieruyixue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.adapter.AddressListAdapter;
import com.dortatix.jieruyixue.entity.Address;
import com.dortatix.jieruyixue.entity.AddressListResult;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.common.AppManager;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;

import java.util.List;

public class AddressListActivity extends BaseActivity {
	/**
	 * Read once in onCreate; every request calls user.getAccessToken(), so a missing login throws
	 * as soon as data is requested.
	 */
	private User user;
	@ViewInject(R.id.listView)
	ListView listView;
	@ViewInject(R.id.tv_error)
	TextView tv_error;
	/**
	 * Replaced by every successful list response; deleteAddr and setDefault look up IDs in it by
	 * index.
	 */
	List<Address>mList;
	AddressListAdapter adapter;
	/**
	 * Taken from the starting intent and false when the extra is absent; only when true does
	 * tapping an item return a result.
	 */
	private boolean isChooseAddr;
	/**
	 * Holds the index sent in the last delete or set-default request, so the flag 2 response knows
	 * which entry to remove locally.
	 */
	private int currentPosition;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);
		setActionBar("我的地址");
		initRight("新增");
		isChooseAddr = getIntent().getBooleanExtra("isChooseAddr", false);
		user = MyApplication.getInstance().getLogin();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate also refreshes the list after returning from
		// AddAddressActivity.
		getData();
	}
	
 
	@Override
    @OnClick({R.id.right})
	public void onClick(View v) {
		super.onClick(v);
	  switch (v.getId()) {
		 case R.id.right:
			myStartActivityOnly(AddAddressActivity.class);
			break;
	  }
	}
	/**
	 * Requests every address ("OpeType=All"); the reply arrives as flag 1.
	 */
	void getData(){
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCOpeType=").append("All");
		String data=new String(sb);
		Log.i("请求参数", "==="+data);
		String dates=DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.RECEIPTADDRESSLST, rp, new MyRequestCallBack(this, 1, true));
	}
    /**
     * For example, deleting position 2 of five addresses sends the ID of mList.get(2); on success
     * index 2 is removed, leaving four. The list must not be reloaded while this request is
     * pending, or the index may point at a different entry.
     */
    public void deleteAddr(int position){
		currentPosition=position;
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCID=").append(mList.get(currentPosition).getID());
		String data=new String(sb);
		Log.i("请求参数", "==="+data);
		String dates=DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.DELETERECEIPTADDRESS, rp, new MyRequestCallBack(this, 2, true));
	}
	/**
	 * Set-default replies arrive as flag 3.
	 */
	public void setDefault(int position){
		currentPosition=position;
		RequestParams rp = MyApplication.getInstance().getParams_2();
		StringBuilder sb=new StringBuilder(MyApplication.getDatas());
		sb.append("ZICBDYCID=").append(mList.get(currentPosition).getID());
		String data=new String(sb);
		Log.i("请求参数", "==="+data);
		String dates=DESUtil.encode("idcby001", data);
		Log.i("请求参数加密", "==="+dates);
		rp.addBodyParameter("Datas", dates);
		rp.addBodyParameter("Token", user.getAccessToken());
		MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SETRECEIPTADDRESS, rp, new MyRequestCallBack(this, 3, false));
	}

@Override
public void onSuccessResult(String result, int flag) {
	super.onSuccessResult(result, flag);
	switch (flag) {
	case 1:
		AddressListResult listResult=AddressListResult.parseToT(result, AddressListResult.class);
		// A null parse result shows nothing; a parsed failure shows the server message.
		if(listResult!=null&&listResult.isSuccess()){
			  mList=listResult.getJsonData();
			  if(mList.size()==0){
				  listView.setVisibility(View.GONE);
				  tv_error.setVisibility(View.VISIBLE);
			  }else{
				  listView.setVisibility(View.VISIBLE);
				  tv_error.setVisibility(View.GONE);
			  }
			  // A new adapter and click listener are set on every refresh, so the adapter field
			  // always wraps the current mList.
			  adapter=new AddressListAdapter(this, mList);
			  listView.setAdapter(adapter);
			  listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
					// Outside picker mode a tap does nothing here.
					if(isChooseAddr){
						Intent intent=new Intent();
						intent.putExtra("address", mList.get(position));
						setResult(RESULT_OK,intent);
						AppManager.getAppManager().finishActivity();
					}
				}
			});
		}else if(listResult!=null){
			ToastUtil.showLongToast(this, listResult.getMsg());
		}
		break;
	case 2:
		BaseResult baseResult=BaseResult.parseToT(result, BaseResult.class);
        if(baseResult!=null&&baseResult.isSuccess()){
        	ToastUtil.showLongToast(this, "删除成功");
		    // The entry is removed locally rather than reloaded, which is why currentPosition must
		    // still match the deleted row.
		    mList.remove(currentPosition);
		    adapter.notifyDataSetChanged();
		}else if(baseResult!=null){
			ToastUtil.showLongToast(this, baseResult.getMsg());
		}
		break;
	case 3:
			BaseResult setDefaultResult=BaseResult.parseToT(result, BaseResult.class);
			if(setDefaultResult!=null&&setDefaultResult.isSuccess()){
				// Reloads the whole list so the new default shows as the server reports it.
				getData();
			}else if(setDefaultResult!=null){
				ToastUtil.showLongToast(this, setDefaultResult.getMsg());
			}
			break;

	}
}



}
