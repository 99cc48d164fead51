/*
 * Shows the logged-in user's résumé as a grid of uploaded images, opens them full-size on tap, and
 * saves the list back to the server. onCreate binds an adapter to the shared imageUploadList and
 * then requests the stored résumé. onSuccessResult handles that reply as flag 1, which replaces
 * the list contents, and the save reply as flag 2, which closes the screen on success. Entries
 * returned through onActivityResult are appended to the same list, and confirm serialises it to
 * JSON, encrypts it with DESUtil and posts it. The adapter and the click handler both read that
 * one list, so it is only changed in place and each change is followed by notifyDataSetChanged.
 */
package com.dortatix.jieruyixue.activityForMine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.MyJianLiGridAdapter;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.ImageUploadListResult;
import com.dortatix.jieruyixue.entity.UploadPic;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.wfs.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的简历
 */
public class MyjianLiActivity extends BaseActivity {

    @ViewInject(R.id.photo_list)
    MyGridView gridView;

    /**
     * Read once in onCreate; every request here takes its Token parameter from this user's access
     * token.
     */
    User user;
    /**
     * Request codes matched in onActivityResult: PHOTO returns one ImageUpload under the extra
     * "imageUpload", and XIANGCE returns a list under "list".
     */
    public static final int PHOTO=0;
    public static final int XIANGCE=2;
    MyJianLiGridAdapter adapter;
    /**
     * The single list instance handed to the adapter; its contents are cleared and refilled, but
     * the reference is never replaced.
     */
    List<ImageUpload> imageUploadList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myjianli);
        setActionBar("我的简历");
        user= MyApplication.getInstance().getLogin();

        imageUploadList=new ArrayList<>();
        adapter=new MyJianLiGridAdapter(this,imageUploadList,false);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Nothing to show yet, so a tap on an empty grid opens no viewer.
                if (imageUploadList==null||imageUploadList.size()==0){
                    return;
                }
                // Builds one URL per item in grid order, so the tapped position indexes the same
                // entry in photoList; an item with an empty web-site URI and image URI "a.jpg"
                // contributes "a.jpg".
                List<String> photoList=new ArrayList<>();
                for (ImageUpload m:imageUploadList){
                    String url=m.getWebSiteUri();
                    if (TextUtils.isEmpty(url)){
                        url=m.getImgUri();
                    }
                    photoList.add(url);
                }
                //显示图片窗口
                ImageShow.getInstance().initPopWindowGridView(MyjianLiActivity.this,position,photoList,gridView);

            }
        });
        // Runs after the adapter is attached, so the flag 1 reply has a list and adapter to fill.
        getJianLi();
    }

    @OnClick({R.id.tv_confirm})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_confirm:
                confirm();
                break;
        }
    }
    /**
     * Sends only the base data string, encrypted, plus the token; the reply arrives in
     * onSuccessResult with flag 1.
     */
    void  getJianLi(){
        RequestParams rp= MyApplication.getInstance().getParams_2();
        String dates=DESUtil.encode("YOUR_KEY", MyApplication.getDatas());
        Log.i("请求参数加密", "===" + dates);
        rp.addBodyParameter("Datas", dates);
        rp.addBodyParameter("Token", user.getAccessToken());
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.MYRESUME, rp,
                new MyRequestCallBack(this, 1,true));

    }

    private void confirm() {
        // Saving an empty résumé is refused before any request is built.
        if (imageUploadList.size()==0){
            showToast("请上传简历");
            return;
        }
        RequestParams rp= MyApplication.getInstance().getParams_2();


        // The picture-list key is appended straight after the base data, followed by the JSON
        // array of UploadPic.
        StringBuilder sb=new StringBuilder(MyApplication.getDatas());//初始请求参数
        sb.append("ZICBDYCPicList=");
        if (imageUploadList!=null&&imageUploadList.size()!=0){
            List<UploadPic> uploadPicList=new ArrayList<>();
            for (ImageUpload m:imageUploadList){
                UploadPic uploadPic=new UploadPic();
                uploadPic.setImagePic(m.getImgUri());
                // Every entry sends its image URI; one with no video URI is type "0", and one with
                // video URI "v.mp4" becomes type "1" with uri "v.mp4".
                if (TextUtils.isEmpty(m.getVideoUri())){
                    uploadPic.setType("0");
                }else {

                    uploadPic.setType("1");
                    uploadPic.setUri(m.getVideoUri());
                }
                uploadPicList.add(uploadPic);
            }
            sb.append(new Gson().toJson(uploadPicList));
        }
       String data=new String(sb);

        Log.i("请求参数", "===" + data);
        String datas=DESUtil.encode("YOUR_KEY",data);
        Log.i("请求参数加密","==="+datas);
        rp.addBodyParameter("Datas",datas);
        rp.addBodyParameter("Token",user.getAccessToken());
        // The save reply is routed to onSuccessResult with flag 2.
        MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.SAVERESUME, rp, new MyRequestCallBack(this, 2,true));
    }

    @Override
    public void onSuccessResult(String result, int flag) {
        super.onSuccessResult(result, flag);
        switch (flag){
            case 1:
                ImageUploadListResult listResult=ImageUploadListResult.parseToT(result,ImageUploadListResult.class);
                // On success the server's list replaces the current entries, including any picked
                // before the reply arrived.
                if (listResult.isSuccess()){
                    imageUploadList.clear();
                    imageUploadList.addAll(listResult.getJsonData());
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtil.showLongToast(getActivity(), listResult.getMsg());
                }
                break;
            case 2:
                BaseResult baseResult=BaseResult.parseToT(result,BaseResult.class);
                if (baseResult.isSuccess()){
                    ToastUtil.showLongToast(getActivity(),"保存成功");
                    // The screen closes only after a successful save; on failure it stays open
                    // with the server message.
                    finish();
                }else{
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so the list changes only on RESULT_OK with data.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case PHOTO:
                    if (data!=null){
                        ImageUpload imageUpload=(ImageUpload)data.getSerializableExtra("imageUpload");
                        imageUploadList.add(imageUpload);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case XIANGCE:
                    if (data!=null){
                        List<ImageUpload> list=(List<ImageUpload>)data.getSerializableExtra("list");
                        // Appends the picked images after the existing entries rather than
                        // replacing them.
                        imageUploadList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

}
