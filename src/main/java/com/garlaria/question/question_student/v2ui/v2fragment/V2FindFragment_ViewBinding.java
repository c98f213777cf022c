/*
 * Wires the fragment's img_notice view to target.onViewClicked through a debounced click listener.
 * unbind removes that listener and clears both references, and a second unbind throws
 * IllegalStateException.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;

public class V2FindFragment_ViewBinding<T extends V2FindFragment> implements Unbinder {
    protected T target;

    private View imgNoticeView;

    @UiThread
    public V2FindFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the string names the bound method in that
        // error.
        view = Utils.findRequiredView(source, R.id.img_notice, "method 'onViewClicked'");
        imgNoticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        imgNoticeView.setOnClickListener(null);
        imgNoticeView = null;

        this.target = null;
    }
}
