/*
 * Screen for picking a verification category: it reads the "type" extra from the launching intent.
 * For each of the three known codes it sets the title and shows a matching toast, and the back
 * view closes it with finish().
 */
package com.dortatix.jieruyixue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;

public class ChooseRenZhengActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listrenz_info);
        init();
        tv_back.setOnClickListener(this);


            // Any other code falls to default, which leaves the title as the layout sets it and
            // shows no toast.
            String code = getIntent().getStringExtra("type");
            switch (code) {
                case "HospitalDepType":
                    showToast("医院");
                    tv_title.setText("请选择医院");
                    break;
                case "InterventionalType":
                    showToast("科室");
                    tv_title.setText("请选择科室");
                    break;
                case "ClassificationType":
                    showToast("职称");
                    tv_title.setText("请选择职称");
                    break;
                default:
                    break;
            }

    }

    public void init() {
        // This must run after setContentView, because both views are looked up in that layout.
        tv_title = (TextView) findViewById(R.id.top_bar_tittle);
        tv_back = (TextView) findViewById(R.id.tv_back);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;

            default:
                break;
        }
    }


}
