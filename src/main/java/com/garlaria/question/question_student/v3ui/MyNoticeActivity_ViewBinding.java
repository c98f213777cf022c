/*
 * Looks up five views of MyNoticeActivity under the given root view and stores them in the
 * activity's fields. Taps on the close image and on tv_3 are routed to onViewClicked, which
 * receives the tapped view. The constructor must run before those fields are read. unbind nulls
 * the fields, detaches both listeners and clears target, so a second unbind throws
 * IllegalStateException.
 */
package com.garlaria.question.question_student.v3ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.garlaria.question.question_student.R;

/**
 * Binds MyNoticeActivity's @BindView fields and sends the clicks of its @OnClick ids to
 * onViewClicked.
 * Written in the form of the project's other _ViewBinding classes (no annotation processor runs),
 * so that ButterKnife.bind(this) finds it.
 */
public class MyNoticeActivity_ViewBinding<T extends MyNoticeActivity> implements Unbinder {
    /**
     * Bound activity; it stays set until unbind, and null marks the bindings as cleared.
     */
    protected T target;

    /**
     * The two clickable views are kept only so that unbind can remove their listeners.
     */
    private View view_img_close;
    private View view_tv_3;

    @UiThread
    public MyNoticeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent under source; the text names the field and
        // the method in that error.
        view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
        target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
        view_img_close = view;
        // DebouncingOnClickListener drops rapid repeat taps, so one tap reaches onViewClicked
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // findRequiredViewAsType looks the view up and casts it in one step; no reference is kept
        // here because no listener needs removing.
        target.rlMid = Utils.findRequiredViewAsType(source, R.id.rl_mid, "field 'rlMid'", RelativeLayout.class);
        target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tv1'", TextView.class);
        target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tv2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onViewClicked'");
        target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
        view_tv_3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imgClose = null;
        target.rlMid = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;

        // Detaching the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        view_img_close.setOnClickListener(null);
        view_img_close = null;
        view_tv_3.setOnClickListener(null);
        view_tv_3 = null;

        this.target = null;
    }
}
