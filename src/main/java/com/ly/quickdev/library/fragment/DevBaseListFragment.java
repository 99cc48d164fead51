/*
 * Fragment form of the paged pull-to-refresh list base. The view is inflated in onCreateView and
 * wired in onViewCreated. In onActivityCreated the fragment either starts loading page 0 or, if
 * mList already holds rows, shows them at once without a request. Pulling down resets pageNo to 0
 * and pulling up increments it before the subclass's loadData runs; loadData fills mList and calls
 * setListAdapter, which creates or refreshes the adapter.
 */
package com.ly.quickdev.library.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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

public abstract class DevBaseListFragment<T> extends DevBaseFragment implements AdapterView.OnItemClickListener,
PullToRefreshBase.OnRefreshListener2<ListView> {

    private static final String KEY_DATA = "data";
    private static final String KEY_PAGE_NO = "page";

    public PullToRefreshListView mListView;
    public List<T> mList;
	public ListBaseAdapter<T> mAdapter;

    public View mLoadingView;
    public View mEmptyView;

    private LinearLayout container;

    public int pageNo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, and the fragment framework attaches the returned
        // view.
        View view = inflater.inflate(R.layout.fragment_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoadingView = view.findViewById(R.id.loading);
        mEmptyView = view.findViewById(R.id.empty);
        container = (LinearLayout) view.findViewById(R.id.container);

        mListView = (PullToRefreshListView) view.findViewById(R.id.list);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setMode(getRefreshMode());

        // mList is kept when the view is rebuilt on the same fragment instance, so its rows are
        // still there for onActivityCreated.
        if (mList == null) {
            mList = new ArrayList<T>();
        }
    }

    public void setBackground(int rsid) {
        container.setBackgroundColor(rsid);
    }

    public PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;// default is to support both
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // An empty or missing list triggers a first-page load. Otherwise the kept rows are bound
        // to a new adapter, since the newly found ListView has none yet.
        if (mList == null || mList.isEmpty()) {
            pageNo = 0;
            loadData();
        } else {
            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
            showList();
        }
    }

    @SuppressWarnings("unchecked")
    public T getItem(int position) {
        // Position uses the indexing of the adapter the inner ListView holds, which is the
        // position onItemClick receives.
        return (T) mListView.getRefreshableView().getAdapter().getItem(position);
    }

    public void showList(){
        mLoadingView.setVisibility(View.GONE);
        mListView.setVisibility(View.VISIBLE);
    }

    public ListBaseAdapter<T> newAdapter() {
        ListBaseAdapter<T> ad = new ListBaseAdapter<T>(getActivity(), mList){
            @Override
            public View initView(int pos, View convertView, ViewGroup parent) {
                // Row creation, view types and count are routed back to the fragment, so
                // subclasses override them here.
                return DevBaseListFragment.this.getView(pos, convertView, parent);
            }

            @Override
            public int getViewTypeCount() {
                return DevBaseListFragment.this.getViewTypeCount();
            }

            @Override
            public int getItemViewType(int position) {
                return DevBaseListFragment.this.getItemViewType(position);
            }

            @Override
            public int getCount() {
                return DevBaseListFragment.this.getCount();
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
        // Page 0, or no adapter yet, gets a new adapter; a later page only notifies. Example:
        // pageNo 0 builds the adapter, then a pull up to pageNo 1 refreshes that same adapter over
        // mList.
        if (pageNo == 0 || mAdapter == null) {
            mAdapter = newAdapter();
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        showList();

        // onRefreshComplete is posted so it runs after this call returns, on the looper of the
        // calling thread, which must have one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mListView.onRefreshComplete();
            }
        });
    }

    public static <T> boolean isEmpty(List<T> list) {
        // A null list counts as empty.
        return (list == null || list.isEmpty());
    }

    /**
     * reload from the first page
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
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
