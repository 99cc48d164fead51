/*
 * Fragment that only inflates fragment_cread without a parent view and adds nothing after the base
 * class's onViewCreated; it loads no data and sets no listeners.
 */
package com.dortatix.jieruyixue.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortatix.jieruyixue.R;

public class StadyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cread, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        System.out.println("MainFragment.onViewCreated()");
        super.onViewCreated(view, savedInstanceState);

    }

}
