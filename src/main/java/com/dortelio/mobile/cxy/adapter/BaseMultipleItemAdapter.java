/*
 * Maps RecyclerView positions onto three kinds of rows. Subclasses set mHeaderCount and
 * mBottomCount and supply the content count and one view-holder factory per kind. The base class
 * routes getItemViewType and onCreateViewHolder to those factories and leaves binding to
 * subclasses.
 */
package com.dortelio.mobile.cxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * 头部 + 内容 + 底部 的列表适配器。
 * 位置 0 到 mHeaderCount - 1 是头部，其后 getContentItemCount() 个是内容，最后 mBottomCount 个是底部。
 */
public abstract class BaseMultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int ITEM_TYPE_HEADER = 0;
    public static final int ITEM_TYPE_CONTENT = 1;
    public static final int ITEM_TYPE_BOTTOM = 2;

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected int mHeaderCount = 0;
    protected int mBottomCount = 0;

    public BaseMultipleItemAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public abstract int getContentItemCount();

    public abstract RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentView(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent);

    public boolean isHeaderView(int position) {
        // With mHeaderCount 1 only position 0 is a header; with 0 headers no position is.
        return position < mHeaderCount;
    }

    public boolean isBottomView(int position) {
        // With 1 header, 3 content rows and 1 bottom row, position 4 is the bottom; returns false
        // whenever mBottomCount is 0.
        return mBottomCount != 0 && position >= mHeaderCount + getContentItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return ITEM_TYPE_HEADER;
        } else if (isBottomView(position)) {
            return ITEM_TYPE_BOTTOM;
        }
        return ITEM_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_HEADER) {
            return onCreateHeaderView(parent);
        } else if (viewType == ITEM_TYPE_BOTTOM) {
            return onCreateBottomView(parent);
        }
        return onCreateContentView(parent);
    }

    @Override
    public int getItemCount() {
        // The sum of the three sections; for example 1 + 3 + 1 gives 5 rows.
        return mHeaderCount + getContentItemCount() + mBottomCount;
    }

    protected void showMsg(String msg) {
        Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        // Centers the toast on screen instead of using the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
