/*
 * Shows a doctor's profile screen from a HosDoc passed in the launching Intent under "hosDoc".
 * Name, title, department, hospital, specialty, achievements and avatar are copied straight into
 * views. The hospital level label appears only when that level is non-empty. When the doctor has a
 * resume list, its images fill a grid, and tapping a cell opens a popup viewer over the whole
 * list, starting at the tapped index.
 */
package com.dortatix.jieruyixue.activityForYiHuanZhiJia;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.dortatix.jieruyixue.MyApplication;
import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.BaseActivity;
import com.dortatix.jieruyixue.adapter.MyJianLiGridAdapter;
import com.dortatix.jieruyixue.entity.HosDoc;
import com.dortatix.jieruyixue.entity.ImageUpload;
import com.dortatix.jieruyixue.util.ImageShow;
import com.dortatix.jieruyixue.view.CircularImage;
import com.wfs.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生简介activity
 */
public class ZhuanJiaJianJieActivity extends BaseActivity {
    @ViewInject(R.id.img_touxiang)
    CircularImage img_touxiang;
    @ViewInject(R.id.tv_DoctroName)
    TextView      tv_DoctroName;
    @ViewInject(R.id.tv_hos_dengji)
    TextView      tv_hos_dengji;
    @ViewInject(R.id.rl_doctorInfo)
    RelativeLayout rl_doctorInfo;
    @ViewInject(R.id.tv_HostptalName)
    TextView      tv_HostptalName;
    @ViewInject(R.id.tv_keshi)
    TextView      tv_keshi;
    @ViewInject(R.id.tv_zhicheng)
    TextView tv_zhicheng;
    @ViewInject(R.id.tv_doctor_shanchang)
    TextView      tv_doctor_shanchang;
    @ViewInject(R.id.photo_list)
    MyGridView gridView;
    @ViewInject(R.id.tv_doctor_chengguo)
    TextView      tv_doctor_chengguo;

    /**
     * Created only when the resume list is non-null; otherwise it stays null and the grid gets no
     * adapter.
     */
    MyJianLiGridAdapter adapter;

    HosDoc hosDoc;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yishengjianjie);
        // No null check follows, so every caller must supply this extra or the next line fails.
        hosDoc = (HosDoc) getIntent().getSerializableExtra("hosDoc");
        setActionBar(hosDoc.getCustomerName());
        tv_doctor_shanchang.setText(hosDoc.getSpecialtyMsg());
        MyApplication.getBitmapUtilsInstance()
                .display(img_touxiang, hosDoc.getPic(), MyApplication.getInstance().getDefaultUserConfig());
        tv_DoctroName.setText(hosDoc.getCustomerName());
        tv_zhicheng.setText(hosDoc.getPostName());
        tv_keshi.setText(hosDoc.getDepartmentName());
        tv_HostptalName.setText(hosDoc.getHospitalName());
        // Using GONE rather than leaving empty text also removes the label's space from the
        // layout.
        if (!TextUtils.isEmpty(hosDoc.getCLevel())) {
            tv_hos_dengji.setText(hosDoc.getCLevel());
            tv_hos_dengji.setVisibility(View.VISIBLE);
        } else {
            tv_hos_dengji.setVisibility(View.GONE);
        }
        tv_doctor_chengguo.setText(hosDoc.getAchievementsMsg());
        if (hosDoc.getResumeList() != null) {
            adapter = new MyJianLiGridAdapter(this, hosDoc.getResumeList(), true);
            gridView.setAdapter(adapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Checked again at click time because the list is read anew from hosDoc rather
                    // than captured.
                    if (hosDoc.getResumeList() == null || hosDoc.getResumeList().size() == 0)
                        return;
                    List<String> photoList = new ArrayList<String>();
                    for (ImageUpload imageUpload : hosDoc.getResumeList()) {
                        // The web address is preferred and the image URI is the fallback, so each
                        // entry keeps its grid position and the tapped index still lines up.
                        // Example: entries (web empty, img A) and (web B, img C) give [A, B].
                        String url = imageUpload.getWebSiteUri();
                        if (TextUtils.isEmpty(url)) {
                            url = imageUpload.getImgUri();
                        }
                        photoList.add(url);
                    }
                    ImageShow.getInstance()
                            .initPopWindowGridView(ZhuanJiaJianJieActivity.this, position, photoList, gridView);
                }
            });
        }
    }
}
