/*
 * Edits a group description passed in the data extra and hands it back to the caller. Save returns
 * the trimmed text under groupDesc with result code 10. Back finishes without setting a result, so
 * the caller receives the default cancelled result.
 */
package com.dortatix.jieruyixue.easeui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dortatix.jieruyixue.R;

public class ModifyGroupDescActivity extends Activity implements View.OnClickListener{
    /**
     * The caller must compare against this value, not RESULT_OK, to pick up the new description.
     */
    public final int RESULT_CODE_FOR_MODIFY_GROUP_DESC = 10;
    private LinearLayout mLlBack;
    private EditText mEtGroupDesc;
    private Button mBtnSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_group_desc);

        mEtGroupDesc = (EditText) findViewById(R.id.et_group_desc);
        mBtnSave = (Button) findViewById(R.id.btn_save);
        mLlBack = (LinearLayout) findViewById(R.id.ll_back);


        String groupDesc = getIntent().getStringExtra("data");
        mEtGroupDesc.setText(groupDesc);

        mBtnSave.setOnClickListener(this);
        mLlBack.setOnClickListener(this);

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.btn_save:
                saveGroupDesc();
                break;
        }
    }
    private void saveGroupDesc() {
        Intent data = new Intent();
        // Trimmed, so surrounding whitespace is dropped; empty text is still returned.
        data.putExtra("groupDesc",mEtGroupDesc.getText().toString().trim());
        setResult(RESULT_CODE_FOR_MODIFY_GROUP_DESC,data);
        finish();
    }
}
