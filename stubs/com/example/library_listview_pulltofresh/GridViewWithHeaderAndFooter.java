/*
 * Stand-in for the pull-to-refresh library's GridViewWithHeaderAndFooter (not on Maven Central),
 * written from this app's calls: a GridView whose header views span a whole row above the items.
 * The adapter is wrapped; item clicks report positions in the caller's adapter (headers left out).
 */
package com.example.library_listview_pulltofresh;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridViewWithHeaderAndFooter extends GridView {

    private final List<FrameLayout> mHeaders = new ArrayList<FrameLayout>();
    private HeaderAdapter mAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** cells taken by the headers: each header fills one row */
    private int headerCells() {
        return mHeaders.size() * columns();
    }

    /**
     * This stub has no addFooterView, unlike the library's class, which takes footer views as well
     * as headers.
     */
    public void addHeaderView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int w = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
                if (w > 0) {
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        row.addView(view);
        mHeaders.add(row);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(mAdapter);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = position - headerCells();
                if (pos >= 0) {
                    listener.onItemClick(parent, view, pos, id);
                }
            }
        });
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mInner;

        HeaderAdapter(ListAdapter inner) {
            mInner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return headerCells() + mInner.getCount();
        }

        @Override
        public Object getItem(int position) {
            int pos = position - headerCells();
            return pos < 0 ? null : mInner.getItem(pos);
        }

        @Override
        public long getItemId(int position) {
            int pos = position - headerCells();
            return pos < 0 ? -1 : mInner.getItemId(pos);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int pos = position - headerCells();
            return pos >= 0 && mInner.isEnabled(pos);
        }

        @Override
        public int getViewTypeCount() {
            return mInner.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int pos = position - headerCells();
            return pos < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : mInner.getItemViewType(pos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int pos = position - headerCells();
            if (pos >= 0) {
                return mInner.getView(pos, convertView, parent);
            }
            final FrameLayout row = mHeaders.get(position / columns());
            if (position % columns() == 0) {
                return row;
            }
            // the rest of the header's row: empty cells as tall as the header
            return new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
                }
            };
        }
    }
}
