// Small working replacement of LRecyclerView (com.github.jdsjlzx, not served by any registry); only the members this app calls.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickLitener;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the app's adapter and adds, around its items, the pull-to-refresh row of
 * {@link LRecyclerView}, header views and footer views (e.g. the LoadingFooter). Changes notified
 * by the wrapped adapter are passed on with the positions shifted by the rows above it.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_HEADER_BASE = 10100;
    private static final int TYPE_FOOTER_BASE = 10200;

    private final RecyclerView.Adapter mInnerAdapter;
    private View mRefreshHeader;
    private final List<View> mHeaderViews = new ArrayList<View>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private OnItemClickLitener mOnItemClickLitener;

    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                int h = getHeaderViewsCount();
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + h + i, toPosition + h + i);
                }
            }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    /** Set by {@link LRecyclerView}; null removes the pull-to-refresh row. */
    void setRefreshHeader(View header) {
        if (mRefreshHeader != header) {
            mRefreshHeader = header;
            notifyDataSetChanged();
        }
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooterViews.add(view);
        notifyItemInserted(getItemCount() - 1);
    }

    public void removeFooterView(View view) {
        int index = mFooterViews.indexOf(view);
        if (index >= 0) {
            mFooterViews.remove(index);
            notifyItemRemoved(getHeaderViewsCount() + mInnerAdapter.getItemCount() + index);
        }
    }

    /** The first footer view, or null. */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    /** Rows above the wrapped adapter's items (the pull-to-refresh row counts). */
    public int getHeaderViewsCount() {
        return mHeaderViews.size() + (mRefreshHeader != null ? 1 : 0);
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int pos = position;
        if (mRefreshHeader != null) {
            if (pos == 0) {
                return TYPE_REFRESH_HEADER;
            }
            pos--;
        }
        if (pos < mHeaderViews.size()) {
            return TYPE_HEADER_BASE + pos;
        }
        pos -= mHeaderViews.size();
        int inner = mInnerAdapter.getItemCount();
        if (pos < inner) {
            return mInnerAdapter.getItemViewType(pos);
        }
        return TYPE_FOOTER_BASE + (pos - inner);
    }

    @Override
    public long getItemId(int position) {
        int inner = position - getHeaderViewsCount();
        if (inner >= 0 && inner < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new ViewHolder(detach(mRefreshHeader));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
            return new ViewHolder(detach(mHeaderViews.get(viewType - TYPE_HEADER_BASE)));
        }
        if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
            return new ViewHolder(detach(mFooterViews.get(viewType - TYPE_FOOTER_BASE)));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int inner = position - getHeaderViewsCount();
        if (inner < 0 || inner >= mInnerAdapter.getItemCount()) {
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, inner);
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = innerPosition(holder);
                    if (p >= 0 && mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(holder.itemView, p);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = innerPosition(holder);
                    if (p >= 0 && mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemLongClick(holder.itemView, p);
                    }
                    return true;
                }
            });
        }
    }

    private int innerPosition(RecyclerView.ViewHolder holder) {
        int p = holder.getAdapterPosition();
        if (p == RecyclerView.NO_POSITION) {
            p = holder.getLayoutPosition();
        }
        p -= getHeaderViewsCount();
        return p >= 0 && p < mInnerAdapter.getItemCount() ? p : -1;
    }

    /** A header or footer view can be asked for again after the list was rebuilt: take it out of its old parent. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }
    }
}
