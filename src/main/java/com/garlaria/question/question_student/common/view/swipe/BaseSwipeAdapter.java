/*
 * Makes sure at most one row's SwipeLayout is open across the list. getView runs generateView,
 * then binds the row's SwipeLayout to its position, then runs fillValues. Each layout gets one
 * adapter listener. It reads the layout's current position when an event fires, stores the open
 * row in mOpenPosition, and closes every other known layout as soon as a row starts or finishes
 * opening. A recycled layout is snapped to match mOpenPosition without animation.
 */
package com.garlaria.question.question_student.common.view.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 行内含 SwipeLayout 的列表适配器。子类在 generateView 里建（或复用）行视图，在 fillValues
 * 里填数据，getSwipeLayoutResourceId 给出行内 SwipeLayout 的 id。
 * 同一时间只展开一行：展开一行会收起其它行；行被复用时按它现在代表的位置恢复展开/收起状态。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    /** The one open row, or -1. */
    private int mOpenPosition = -1;
    /** Layouts currently handed out, so opening one can close the others. */
    private final Set<SwipeLayout> mLayouts =
            Collections.newSetFromMap(new WeakHashMap<SwipeLayout, Boolean>());

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, View convertView, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // fillValues runs after binding, so the row is already in its restored open or closed
        // state.
        View view = generateView(position, convertView, parent);
        bindSwipeLayout(view, position);
        fillValues(position, view);
        return view;
    }

    private void bindSwipeLayout(View row, int position) {
        View found = row.findViewById(getSwipeLayoutResourceId(position));
        // If the id finds nothing, or finds some other kind of view, the row stays a plain row and
        // takes no part in the one-open rule.
        if (!(found instanceof SwipeLayout)) {
            return;
        }
        final SwipeLayout layout = (SwipeLayout) found;
        // The listener is made once per layout and reads l.mBoundPosition when it fires rather
        // than capturing position, so it stays correct after the layout is reused for another row.
        if (layout.mAdapterListener == null) {
            layout.mAdapterListener = new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout l) {
                    closeOthers(l);
                }

                @Override
                public void onOpen(SwipeLayout l) {
                    mOpenPosition = l.mBoundPosition;
                    closeOthers(l);
                }

                @Override
                public void onStartClose(SwipeLayout l) {
                    // The open position is cleared as soon as closing starts, so a row scrolled
                    // away in the middle of closing is not reopened when it is bound again.
                    forget(l);
                }

                @Override
                public void onClose(SwipeLayout l) {
                    forget(l);
                }
            };
        }
        layout.mBoundPosition = position;
        mLayouts.add(layout);
        // A recycled row may still be open for the item it showed before.
        if (position == mOpenPosition) {
            if (layout.getOpenStatus() != SwipeLayout.Status.Open) {
                layout.open(false);
            }
        } else if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
            layout.close(false);
        }
    }

    private void forget(SwipeLayout layout) {
        // The value is cleared only when this layout still shows the open row, so a layout left
        // over from an earlier position cannot wipe another row's state.
        if (mOpenPosition == layout.mBoundPosition) {
            mOpenPosition = -1;
        }
    }

    private void closeOthers(SwipeLayout keep) {
        // Loops over a copy of the set, so the loop is unaffected if the set changes while rows
        // close; the weak keys let layouts that are no longer referenced fall out of the set.
        for (SwipeLayout other : mLayouts.toArray(new SwipeLayout[0])) {
            if (other != keep && other.getOpenStatus() != SwipeLayout.Status.Close) {
                other.close(true);
            }
        }
    }
}
