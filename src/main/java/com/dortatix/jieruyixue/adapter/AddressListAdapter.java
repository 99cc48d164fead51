/*
 * Binds a list of Address records to rows showing consignee, phone, a joined address line and a
 * default checkbox. Editing opens AddAddressActivity with the row's Address. Deleting and setting
 * the default are handed back to the hosting AddressListActivity by row position, so that activity
 * owns changes to the list and the adapter only reports which row was touched.
 */
package com.dortatix.jieruyixue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dortatix.jieruyixue.R;
import com.dortatix.jieruyixue.activity.AddAddressActivity;
import com.dortatix.jieruyixue.activity.AddressListActivity;
import com.dortatix.jieruyixue.entity.Address;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {
    private Context             mContext;
    private List<Address>       mList;
    private AddressListActivity activity;

    public AddressListAdapter(Context c, List<Address> list) {
        mContext = c;
        mList = list;
        // The cast makes construction fail with a ClassCastException unless the context is an
        // AddressListActivity.
        activity = (AddressListActivity) mContext;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Address getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Rows are inflated once and their child views are cached in a ViewHolder tag, so recycled
        // rows skip the findViewById lookups.
        if (null == convertView) {
            vh = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.list_item_addr, null);
            vh.cb_default = (CheckBox) convertView.findViewById(R.id.cb_default);
            vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            vh.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
            vh.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
            vh.tv_del = (TextView) convertView.findViewById(R.id.tv_del);
            vh.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final Address address = mList.get(position);
        vh.tv_name.setText(address.getConsigneeName());
        vh.tv_tel.setText(address.getConsigneephone());
        // The parts are joined with no separator, e.g. province "A", city "B", county "C" and
        // detail "D" show as "ABCD".
        vh.tv_addr.setText(address.getProvince() + address.getCity() + address.getCounty() + address.getDetailAddress());
        // Only an isDefault of exactly 1 checks the box. Both branches are needed because a
        // recycled row may still be checked from its last item.
        if (address.getIsDefault() == 1) {
            vh.cb_default.setChecked(true);
        } else {
            vh.cb_default.setChecked(false);
        }
        // Listeners are reattached on every bind so a recycled row acts on its current item and
        // position rather than the one it last showed.
        vh.tv_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddAddressActivity.class);
                intent.putExtra("address", address);
                mContext.startActivity(intent);
            }
        });
        vh.tv_del.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.deleteAddr(position);
            }
        });
        // The click only reports the position. The checkbox's own toggled state is overwritten
        // from isDefault at the next bind.
        vh.cb_default.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.setDefault(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        CheckBox cb_default;

        TextView tv_name;

        TextView tv_tel;

        TextView tv_addr;

        TextView tv_del;

        TextView tv_edit;
    }
}
