// Stands in for the EaseUI library (the IM SDK's UI kit, not available here): the base of its screens,
// which draw their own title bar (back(View) from the layout) and show a progress dialog while loading.
package com.hyphenate.easeui.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

public class EaseBaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    public void showProgressDialog(String message, boolean cancelable) {
        if (progressDialog == null) progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        if (!isFinishing()) progressDialog.show();
    }

    public void cancelProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void back(View view) {
        finish();
    }
}
