/*
 * Provides a generic BaseAdapter for a ListView that keeps items of type T in a list and a row
 * holder of type K in each row view's tag. getView creates a row and its holder through createView
 * and createViewHolder the first time. It stores the holder as the view's tag, reads it back on
 * recycled rows, and then calls bindView. The add, remove and clear methods change the list in
 * place and do not notify observers themselves.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.util4.Logger2;

/**
 * ListView 基类的Adapter
 */
public abstract class BaseListAdapter<T, K> extends BaseAdapter {

    protected Context mContext;

    protected List<T> mData;

    public BaseListAdapter(Context context, List<T> data) {
        mContext = context;
        // A null argument becomes an empty, growable list, so mData starts non-null and the add
        // methods can append to it.
        mData = data != null ? data : new ArrayList<T>(0);
    }

    /**
     * 配置要显示的数据，注意赋值引用，如果传入的是null值，那么将生成一个空数组
     *
     * @param data data
     */
    public void setData(List<T> data) {
        mData = data != null ? data : new ArrayList<T>(0);
    }

    private void createDataIfNeeded() {
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    /**
     * add data to the end of list
     *
     * @param newData item to add
     */
    public void addData(T newData) {
        if (newData == null) return;
        createDataIfNeeded();
        mData.add(newData);
    }

    /**
     * batch add data
     */
    public void addAllData(List<T> newDatas) {
        if (newDatas == null || newDatas.isEmpty()) return;
        createDataIfNeeded();
        mData.addAll(newDatas);
    }

    /**
     * add data to itemPosition
     *
     * @param position the position to add data
     * @param newData  item to add
     */
    public void addData(int position, T newData) {
        if (newData == null) return;
        createDataIfNeeded();
        // The null check runs before the bounds check. A position equal to the size appends: with
        // 3 items, position 3 adds at the end, while position 4 or -1 is ignored.
        if (position < 0 || position > mData.size()) return;
        mData.add(position, newData);
    }

    public boolean removeData(T targetData) {
        // List.remove(Object) removes only the first element that is equal by equals and reports
        // whether one was found.
        return targetData != null && mData != null && mData.remove(targetData);
    }

    public boolean removeData(int position) {
        // Because position is an int, this uses the index overload of remove, and it returns false
        // for an out-of-range index instead of throwing.
        return mData != null && position >= 0 && position < mData.size() &&
                mData.remove(position) != null;
    }

    public boolean removeAllData(List<T> srcDatas) {
        return srcDatas != null && mData != null && mData.removeAll(srcDatas);
    }

    /**
     * 清除配置的数据源数据，数据源为空时不做处理
     */
    public void clearData() {
        if (mData == null) return;
        mData.clear();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position returns null instead of throwing, because getCount is checked
        // first.
        return (position < 0 || position >= getCount()) ? null : mData.get(position);
    }

    /**
     * 获取当前成员的 item 在数据源中的位置，找不到将返回-1
     *
     * @param item 查询该item
     * @return {@see List#indexOf}
     */
    public int getDataPositon(T item) {
        // Matches by equals through getData, so it works even when mData is null and then returns
        // -1.
        return item == null ? -1 : getData().indexOf(item);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items are inserted or removed
        // before this one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        K holder = null;
        // The same view type goes to createView, createViewHolder and bindView, so each holder is
        // bound only with the type it was created for.
        int viewType = getItemViewType(position);
        if (view == null) {
            view = createView(viewType, parent);
            holder = createViewHolder(view, viewType);
            view.setTag(holder);
        } else {
            @SuppressWarnings("unchecked")
            K tmpHolder = (K) view.getTag();
            holder = tmpHolder;
        }
        // An exception from bindView is logged and the row is still returned, possibly only partly
        // bound.
        try {
            if (holder != null) {
                bindView(view, holder, position, viewType);
            } else {
                Logger2.warn("BaseListAdapter", "holder = null");
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("BaseListAdapter", "getView", e);
        }
        return view;
    }

    public abstract View createView(int viewType, ViewGroup parent);

    public abstract K createViewHolder(View view, int viewType);

    public abstract void bindView(View view, @NonNull K holder, int dataPosition, int viewType);

    /**
     * 获取adapter管理的数据源
     *
     * @return adapter管理的数据源
     */
    @NonNull
    public List<T> getData() {
        // When mData is null, the caller gets a fresh empty list, and changes to it are not kept
        // by the adapter.
        return null == mData ? new ArrayList<>(0) : mData;
    }
}
