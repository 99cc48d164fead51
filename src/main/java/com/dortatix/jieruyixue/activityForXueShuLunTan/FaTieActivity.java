/*
 * Composes a forum post with a title, a type, content, and up to 9 image or video attachments.
 * Each attachment comes from the camera, the album, video recording, or a local video upload.
 * Every one adds a display URL to photoList and an ImageUpload to imageUploadList, so the two
 * lists stay aligned by index. The type is picked in ChooseTypeActivity under request code 1003.
 * confirm checks the fields, builds the data string with a JSON list of attachments, DES-encodes
 * it and posts it. Network replies come back through onSuccessResult by flag: 1 is the post, 2 a
 * video upload, and 3 the video limits fetched at startup into VideoPara.
 */
package com.dortatix.jieruyixue.activityForXueShuLunTan;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.activity.PhotoActivity;
import com.dortatix.jieruyixue.activity.VideoRecordActivity;
import com.dortatix.jieruyixue.adapter.FaTiePhotoAdapter;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.entity.ImageUploadResult;
import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.entity.UploadPic;
import com.dortatix.jieruyixue.entity.User;
import com.dortatix.jieruyixue.util.Album.TestPicActivity;
import com.dortatix.jieruyixue.util.DESUtil;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.util.MyRequestCallBack;
import com.dortatix.jieruyixue.util.URLs;
import com.dortatix.jieruyixue.util.Util;
import com.dortatix.jieruyixue.util.VideoPara;
import com.wfs.entity.BaseResult;
import com.wfs.util.ToastUtil;
import com.wfs.widget.MyGridView;
import com.zf.iosdialog.widget.ActionSheetDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学术论坛 发帖
 */
public class FaTieActivity extends BaseActivity {

    @ViewInject(R.id.photo_list)
    MyGridView gridView;
    @ViewInject(R.id.tv_type)
    TextView tv_type;
    @ViewInject(R.id.et_title)
    EditText et_title;
    @ViewInject(R.id.et_content)
    EditText et_content;
    /**
     * Request codes for startActivityForResult, together with VIDEO_CAPTURE1 (3) and 1003 for the
     * type. They are matched in onActivityResult, separately from the network flags 1 to 3 used by
     * onSuccessResult.
     */
    public static final int VEDIO = 1;
    public static final int XIANGCE = 2;
    public static final int PHOTO = 0;
    FaTiePhotoAdapter adapter;
    /**
     * Display URLs of the attachments; its size is what enforces the limit of 9.
     */
    List<String> photoList;
    /**
     * One entry per attachment, in the same order as photoList; confirm builds the upload list
     * from these.
     */
    List<ImageUpload> imageUploadList;
    User user;
    /**
     * Stays null until a type comes back from ChooseTypeActivity, and confirm refuses to post
     * while it is null.
     */
    Types types;
    private static final int VIDEO_CAPTURE1 = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fatie);
        setActionBar("发帖");
        initRight("发送");
        Drawable drawable1 = getResources().getDrawable(R.drawable.bianji_white);
        // 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_right.setCompoundDrawables(drawable1, null, null, null);
        user = MyApplication.getInstance().getLogin();
        // Requested at startup so the size limit in VideoPara is set from the server before a
        // local video is checked against it.
        getPostVideoPara();
        imageUploadList = new ArrayList<ImageUpload>();
        photoList = new ArrayList<String>();
        adapter = new FaTiePhotoAdapter(this, photoList, imageUploadList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap at index photoList.size(), one past the last attachment, opens no preview;
                // only existing attachments are shown in the popup.
                if (photoList != null && photoList.size() > 0 && photoList.size() != position) {

                    ImageShow.getInstance().initPopWindowGridView(FaTieActivity.this, position, photoList,
                            gridView);
                }
            }
        });
    }

    @OnClick({R.id.right, R.id.iv_tupian, R.id.iv_shiping, R.id.tv_type})
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.right:
                confirm();
                break;
            case R.id.iv_tupian:
                // The cap counts images and videos together, and the album picker is also given
                // only the remaining slots.
                if (photoList.size() == 9) {
                    showToast("最多只能添加9张图片和视频");
                } else {
                    showTakePhotoDialog();
                }
                break;
            case R.id.iv_shiping:
                if (photoList.size() == 9) {
                    showToast("最多只能添加9张图片和视频");
                } else {
                    showTakeVideoDialog();
                }
                break;
            case R.id.tv_type:
                myStartActivityOnlyForResult(ChooseTypeActivity.class, 1003);
                break;

        }
    }

    private void confirm() {
        if (TextUtils.isEmpty(getEditTextValue(et_title))) {
            showToast("请输入帖子标题");
        } else if (types == null) {
            showToast("请选择帖子类型");
        } else if (TextUtils.isEmpty(getEditTextValue(et_content))) {
            showToast("请输入帖子内容");
        } else {
            // Disabling the send button blocks a second submission. It is turned back on by case 1
            // in both onSuccessResult and onFaileResult.
            tv_right.setClickable(false);
            Util.hideKeyboard(et_content);
            RequestParams rp = MyApplication.getInstance().getParams_2();
            StringBuilder datas = new StringBuilder(MyApplication.getDatas());
            // Title, content and type value are appended in this order to the common data string
            // from getDatas.
            datas.append("ZICBDYCTitle=").append(getEditTextValue(et_title));
            datas.append("ZICBDYCContent=").append(getEditTextValue(et_content));
            datas.append("ZICBDYCDictType=").append(types.getValue());
            // The key is always sent. Its value stays empty without attachments, and otherwise is
            // a JSON array of UploadPic.
            datas.append("ZICBDYCPicList=");
            if (imageUploadList != null && imageUploadList.size() != 0) {
                List<UploadPic> uploadPicList = new ArrayList<UploadPic>();
                for (ImageUpload imageUpload : imageUploadList) {
                    UploadPic uploadPic = new UploadPic();
                    uploadPic.setImagePic(imageUpload.getImgUri());
                    // An attachment with no video URI is sent as type "0" with only its image URI.
                    // One with a video URI is sent as type "1" and also carries that URI.
                    if (TextUtils.isEmpty(imageUpload.getVideoUri())) {
                        uploadPic.setType("0");
                    } else {
                        uploadPic.setType("1");
                        uploadPic.setUri(imageUpload.getVideoUri());
                    }
                    uploadPicList.add(uploadPic);
                }
                datas.append(new Gson().toJson(uploadPicList));
            }
            String data = datas.toString();
            Log.i("请求参数", "===" + data);
            String dates = DESUtil.encode("DES_KEY_PLACEHOLDER", data);
            Log.i("请求参数加密", "===" + dates);
            rp.addBodyParameter("Datas", dates);
            rp.addBodyParameter("Token", user.getAccessToken());
            String url = URLs.CREATEPOSTBYDICTYPEID;
            MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, url, rp, new MyRequestCallBack(this, 1, true));
        }
    }

    @Override
    public void onSuccessResult(String str, int falg) {
        super.onSuccessResult(str, falg);
        switch (falg) {
            // 发帖
            case 1:
                // Re-enabled before parsing, so the button is usable again whether or not the post
                // succeeded.
                tv_right.setClickable(true);
                BaseResult baseResult = BaseResult.parseToT(str, BaseResult.class);
                if (baseResult.isSuccess()) {
                    try {
                        // The reward is read from JsonData.UMoney. A value of 0 shows the plain
                        // success text, while 5, for example, shows a reward of 5 U币. If this JSON
                        // read throws, the error is only logged and the screen stays open.
                        int UMoney = new JSONObject(str).getJSONObject("JsonData").getInt("UMoney");
                        if (UMoney == 0) {
                            showToast("发帖成功");
                        } else {
                            showToast("发帖成功，奖励" + UMoney +"U币");
                        }

                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showLongToast(getActivity(), baseResult.getMsg());
                }
                break;
            case 2:
                ImageUploadResult imageUploadResult = ImageUploadResult.parseToT(str,
                        ImageUploadResult.class);
                if (imageUploadResult.isSuccess()) {
                    // A finished video upload is added to both lists the same way as a camera
                    // result, keeping their indexes aligned.
                    ImageUpload imageUpload = (ImageUpload) imageUploadResult.getJsonData();
                    photoList.add(imageUpload.getWebSiteUri());
                    imageUploadList.add(imageUpload);
                    adapter.notifyDataSetChanged();

                } else {
                    ToastUtil.showLongToast(getActivity(), imageUploadResult.getMsg());

                }
                break;
            case 3:
                // Reads the video duration and size limits into VideoPara. Each value is turned
                // into text with String.valueOf before Integer.parseInt, and nothing changes when
                // Success is false.
                Map<String, Object> result = BaseResult.parseToMap(str);
                boolean Success = (boolean) result.get("Success");
                if (Success) {
                    Map<String, Object> JsonData = (Map<String, Object>) result.get("JsonData");
                    VideoPara.setVIDEOTIME(Integer.parseInt(String.valueOf(JsonData.get("PostVideoTime"))));
                    VideoPara.setVIDEOSIZE(Integer.parseInt(String.valueOf(JsonData.get("PostVideoSize"))));
                }
                break;
        }
    }

    @Override
    public void onFaileResult(String str, int flag) {
        // Only the post request (flag 1) needs cleanup on failure: the send button is made
        // clickable again.
        super.onFaileResult(str, flag);
        switch (flag) {
            case 1:
                tv_right.setClickable(true);
                break;
        }
    }

    // 拍照 相册
    private void showTakePhotoDialog() {
        new ActionSheetDialog(this).builder().addSheetItem("摄像头拍摄", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Opens PhotoActivity with type "1" and zoom off. It returns an
                        // "imageUpload" extra under request code PHOTO.
                        Intent photoIntent = new Intent(FaTieActivity.this, PhotoActivity.class);
                        photoIntent.putExtra("type", "1");
                        photoIntent.putExtra("isZoom", false);
                        startActivityForResult(photoIntent, PHOTO);
                    }
                }).addSheetItem("从相册获取", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent photoIntent = new Intent(FaTieActivity.this, TestPicActivity.class);
                        // Remaining capacity: with 6 attachments, for example, the album allows at
                        // most 3 more.
                        photoIntent.putExtra("num", (9 - photoList.size()));
                        startActivityForResult(photoIntent, XIANGCE);
                    }
                }).show();
    }

    // 录制 本地视频
    private void showTakeVideoDialog() {
        new ActionSheetDialog(this).builder().addSheetItem("摄像头录制", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // With isUpload true, the recorder returns a finished ImageUpload under
                        // request code VEDIO.
                        Intent intent = new Intent(getActivity(), VideoRecordActivity.class);
                        intent.putExtra("isUpload", true);
                        startActivityForResult(intent, VEDIO);
                    }
                }).addSheetItem("从本地获取", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The system picker returns only a content or file Uri. The file is
                        // resolved, size-checked and uploaded in the VIDEO_CAPTURE1 case.
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("video/*");
                        startActivityForResult(intent, VIDEO_CAPTURE1);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every case runs only when the result is RESULT_OK, so a cancelled picker leaves both
        // lists unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO:// 拍照
                    if (data != null) {
                        ImageUpload imageUpload = (ImageUpload) data.getSerializableExtra("imageUpload");
                        photoList.add(imageUpload.getWebSiteUri());
                        imageUploadList.add(imageUpload);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case VEDIO:// 拍视频
                    if (data != null) {
                        ImageUpload imageUpload = (ImageUpload) data.getSerializableExtra("imageUpload");
                        photoList.add(imageUpload.getWebSiteUri());
                        imageUploadList.add(imageUpload);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case XIANGCE:// 相册
                    if (data != null) {
                        // The whole album list is appended, and photoList gets each URL in the
                        // same order, so the indexes still line up.
                        List<ImageUpload> list = (List<ImageUpload>) data.getSerializableExtra("list");
                        for (ImageUpload imageUpload : list) {
                            photoList.add(imageUpload.getWebSiteUri());
                        }
                        imageUploadList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case VIDEO_CAPTURE1:
                    if (data != null) {
                        Uri uri = data.getData();
                        // A Uri that getFileByUri cannot resolve ends this case with no message.
                        File file = getFileByUri(uri);
                        if (file == null) {
                            break;
                        }
                        long lens = file.length();

                        // The size is compared in whole megabytes after integer division, and
                        // equality counts as too large. With a limit of 20, a 20.9 MB file
                        // truncates to 20 and is rejected, while a 19.9 MB file becomes 19 and is
                        // uploaded.
                        if ((lens / 1024 / 1024) >= VideoPara.getVIDEOSIZE()) {
                            Toast
                                    .makeText(getApplicationContext(), "所选视频大小超过" + VideoPara.getVIDEOSIZE() + "M,请重新选择", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            uploadVideo(file);
                        }
                    }
                    break;
                case 1003:
                    // ChooseTypeActivity returns the chosen Types in the "types" extra; its name
                    // is shown in tv_type.
                    types = (Types) data.getSerializableExtra("types");
                    tv_type.setText(types.getName());
                    break;
            }
        }

    }

    void getPostVideoPara() {
        // Plain GET parameters with no token or encoded data. The reply comes back as flag 3.
        RequestParams rp = new RequestParams();
        String url = URLs.GETPOSTVIDEOPARA;
        MyApplication.getInstance().getHttpUtilsInstance()
                .send(HttpRequest.HttpMethod.GET, url, rp, new MyRequestCallBack(this, 3, true));
    }

    /**
     * 上传视频
     */
    private void uploadVideo(File file) {
        try {
            // Only the common data string is encoded here, and the file is attached under "video".
            // The reply, flag 2, adds the attachment, and an exception while building the request
            // is only logged.
            RequestParams rp = MyApplication.getInstance().getParams_2();
            String data = DESUtil.encode("DES_KEY_PLACEHOLDER", MyApplication.getDatas());
            rp.addBodyParameter("Datas", data);
            rp.addBodyParameter("Token", user.getAccessToken());
            rp.addBodyParameter("video", file);
            MyApplication.getInstance().getHttpUtilsInstance().send(HttpRequest.HttpMethod.POST, URLs.UPLOADVIDEO, rp, new MyRequestCallBack(this, 2, true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据Uri获取文件
     */
    public File getFileByUri(Uri uri) {
        // A "file" Uri is decoded to a path and looked up in the MediaStore images table by its
        // DATA column. A "content" Uri is queried directly for its DATA column. Any other scheme
        // is logged and gives null, as does any case where no path is found.
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = this.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=").append("?")
                        .append(")");
                Cursor cur = cr
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                                MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA}, buff.toString(),
                                new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                // The loop keeps the values of the last matching row. With no rows, path stays the
                // decoded Uri path.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                }

                cur.close();
                // The found row id is used only to build and print a content Uri; the returned
                // file comes from path.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            // An empty result leaves path null, so null is returned.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(columnIndex);
            }
            cursor.close();

            if (path != null) {
                return new File(path);
            }
        } else {
            Log.i(TAG, "Uri Scheme:" + uri.getScheme());
        }

        return null;
    }


}
