/*
 * Base for list fragments that, once the view exists, sets up shared afinal helpers for HTTP,
 * image loading and the local database, plus a layout inflater and the app manager, and offers
 * shortcuts for starting activities. Subclasses should call super.onViewCreated before using these
 * fields.
 */
package com.dortatix.jieruyixue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.ly.quickdev.library.fragment.DevBaseListFragment;
import com.dortatix.jieruyixue.app.AppManager;
import com.dortatix.jieruyixue.utils.Paramters;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

public abstract class BaseListFragment<T> extends DevBaseListFragment<T> implements Paramters {
    protected FinalHttp fh;
    protected FinalBitmap fb;
    protected FinalDb fd;
    protected LayoutInflater lf;
    protected AppManager appManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each helper is created only while still null, so a view rebuilt for the same fragment
        // instance keeps the existing objects; the app manager is looked up again every time.
        if (fh == null)
            fh = new FinalHttp();
        if (fb == null)
            fb = FinalBitmap.create(getActivity());
        if (lf == null)
            lf = LayoutInflater.from(getActivity());
        if (fd == null)
            fd = FinalDb.create(getActivity());
        appManager = AppManager.getAppManager();
    }


    public void myStartActivityOnly(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void myStartActivityOnlyForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent, requestCode);
    }
}
