package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 布局，经 ViewHolder 复用，子类只需在 convert 里绑定数据。
 * The list is kept by reference, so the caller's changes show after notifyDataSetChanged.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected final int mLayoutId;

    public CommonAdapter(List<T> datas, Context context, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /**
     * 把第 position 条数据 item 绑定到 holder 的各个子视图上。
     */
    public abstract void convert(ViewHolder holder, T item, int position);
}
