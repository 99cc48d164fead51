/*
 * Stand-in for the quickdev library's base activity (com.ly.quickdev.library, a library this
 * app copied only in part), written from DevBaseListActivity and the app's BaseListActivity:
 * an AppCompat activity that is its views' click listener and lets subclasses wire the back
 * button and set the title.
 */
package com.ly.quickdev.library.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

public abstract class DevBaseActivity extends AppCompatActivity implements View.OnClickListener {

    public abstract void initBack();

    public abstract void setMineTitle(String title);

    @Override
    public void onClick(View v) {
    }
}
