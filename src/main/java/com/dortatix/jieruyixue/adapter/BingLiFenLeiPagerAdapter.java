/*
 * Supplies one BingLiFenLeiFragment page per category in the list, each created from the
 * category's ID as a string. The page count follows the list size.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dortatix.jieruyixue.entity.Types;
import com.dortatix.jieruyixue.fragment.BingLiFenLeiFragment;

import java.util.List;

public class BingLiFenLeiPagerAdapter extends FragmentPagerAdapter {

    private Context    context;
    private List<Types> list;

    public BingLiFenLeiPagerAdapter(FragmentManager fm, Context context, List<Types> list) {
        super(fm);
        this.context = context;
        this.list = list;
    }
 
     @Override
    public Fragment getItem(int position) {
        // Concatenating with "" turns the ID into its string form, e.g. ID 7 gives "7".
        return BingLiFenLeiFragment.newInstance(""+ list.get(position).getID());
    }
 
    @Override
    public int getCount() {
        return list.size();
    }
}
