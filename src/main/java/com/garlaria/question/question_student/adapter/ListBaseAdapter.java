/*
 * A RecyclerView adapter that owns its item list and offers replace, append, delete and clear
 * helpers, each sending the matching change notification. Here onCreateViewHolder returns null and
 * onBindViewHolder does nothing, so views come only from subclass overrides.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListBaseAdapter<T> extends RecyclerView.Adapter {

    protected Context mContext;
    /**
     * setDataList and addAll copy elements into this list rather than keeping the caller's
     * collection.
     */
    protected ArrayList<T> mDataList = new ArrayList<>();


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        return this.mDataList;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }


    public void setDataList(Collection<T> list) {
        // Clears then copies, so passing this adapter's own list from getDataList would empty it
        // first.
        this.mDataList.clear();
        this.mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        int lastIndex = this.mDataList.size();
        // lastIndex is taken before appending, so the announced range starts at the old end. With
        // 5 items and 3 added, rows 5 to 7 are reported. An empty collection makes addAll return
        // false, and nothing is notified.
        if (this.mDataList.addAll(list)) {
            notifyItemRangeInserted(lastIndex, list.size());
        }
    }

    public void delete(int position) {
        // A position outside 0 to size-1 throws IndexOutOfBoundsException before any notification
        // is sent.
        mDataList.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }


}
