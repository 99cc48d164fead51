/*
 * Reusable base for a paged pull-to-refresh list screen. onCreate inflates a layout with loading,
 * empty and list views and registers the activity for refresh and item clicks. A pull down sets
 * pageNo to 0 and a pull up increments it, and each then calls the subclass's loadData, which is
 * expected to fill mList and call setListAdapter. The adapter made by newAdapter hands its row
 * views, view types and count back to this activity's overridable methods.
 */
package com.ly.quickdev.library.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ly.quickdev.library.R;
import com.ly.quickdev.library.adapter.ListBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class DevBaseListActivity<T> extends DevBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	public PullToRefreshListView mListView;
	public List<T> mList;
	public ListBaseAdapter<T> mAdapter;

	public View mLoadingView;
	public View mEmptyView;

	private LinearLayout container;
	public int pageNo;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list);

		mLoadingView = findViewById(R.id.loading);
		mEmptyView = findViewById(R.id.empty);
		container = (LinearLayout) findViewById(R.id.container);
		mListView = (PullToRefreshListView) findViewById(R.id.list);
        // The list shows this view whenever its adapter has no rows.
        mListView.setEmptyView(mEmptyView);

        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
		// Subclasses override getRefreshMode to allow pulling in only one direction; the default
		// allows both.
		mListView.setMode(getRefreshMode());
        mList = new ArrayList<T>();
	}

    public void setBackground(int rsid) {
        container.setBackgroundColor(rsid);
    }

	public PullToRefreshBase.Mode getRefreshMode() {
		return PullToRefreshBase.Mode.BOTH;// default is to support both
	}

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // This reads through the adapter held by the inner ListView, so position must use that
        // adapter's indexing.
        return (T) mListView.getRefreshableView().getAdapter().getItem(position);
    }

    public void showList(){
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    public ListBaseAdapter<T> newAdapter() {
        ListBaseAdapter<T> ad = new ListBaseAdapter<T>(this, mList){
            @Override
            public View initView(int pos, View convertView, ViewGroup parent) {
                // Each override forwards to the activity, so subclasses change rows and counts
                // without subclassing the adapter.
                return DevBaseListActivity.this.getView(pos, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return DevBaseListActivity.this.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return DevBaseListActivity.this.getItemViewType(position);
            }

            @Override
            public int getCount() {
                return DevBaseListActivity.this.getCount();
            }
        };

        return ad;
    }

    public int getCount() {
        return mList.size();
    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public void setListAdapter(){
        // On page 0 a fresh adapter replaces the old one after a pull down; later pages only
        // notify, so rows added to mList appear. Example: pageNo 0 builds the adapter, then a pull
        // up makes pageNo 1 and only refreshes it.
        if (mAdapter == null || pageNo == 0) {
            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        showList();

        // Posting runs onRefreshComplete on a later pass of the calling thread's looper, after
        // this method returns; new Handler() needs that thread to have a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    /**
     * reload from the first page
     */
    @Override
	    public void onPullDownToRefresh(
	            PullToRefreshBase<ListView> refreshView) {
	        pageNo = 0;
            loadData();
	    }
	    /**
	     * requery when pull to end
	     */
	    @Override
	    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	    	pageNo++;
            loadData();
	    }

	public abstract void loadData();

	@Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    public abstract View getView(int position, View convertView, ViewGroup parent);

}
