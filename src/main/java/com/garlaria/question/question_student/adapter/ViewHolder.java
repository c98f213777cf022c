/*
 * A general row holder for list adapters. get builds a holder only when there is no recycled view;
 * the constructor inflates the layout and stores itself in the view's tag, which get reads back
 * for a recycled view. getView caches child views by id.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private final SparseArray<View> mViews;
    private View mConvertView;


    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
    {
        this.mViews = new SparseArray<View>();
        // Passing the parent with false gives the row layout params from that parent without
        // adding the row to it.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // 设置tag
        mConvertView.setTag(this);
    }

    /**
     * 获取ViewHolder，convertView为空时新建
     */

    public static ViewHolder get(Context context, View convertView, ViewGroup parent,
                                 int layoutId, int position)
    {
        if (convertView == null)
        {
            return new ViewHolder(context, parent, layoutId, position);
        } else
        {
            return (ViewHolder) convertView.getTag();
        }
    }

    public <T extends View> T getView(int viewId)
    {
        // The first request for an id calls findViewById and stores the result, so later calls
        // read from the SparseArray; the caller's T must match the real view type.
        View view = mViews.get(viewId);
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView()
    {
        return mConvertView;
    }

}
