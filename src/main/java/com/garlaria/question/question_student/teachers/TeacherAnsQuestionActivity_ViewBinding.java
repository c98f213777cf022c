/*
 * Looks up the views of the teacher answer screen inside source, stores them in the target
 * activity's fields and routes taps on five of them to target.onViewClicked. All binding happens
 * in the constructor; unbind reverses it by clearing each field and removing each listener, and
 * throws if it runs a second time. Every tap passes through a DebouncingOnClickListener,
 * ButterKnife's listener for suppressing rapid repeat clicks, before it reaches the activity.
 */
package com.garlaria.question.question_student.teachers;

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
 * Binds TeacherAnsQuestionActivity's @BindView fields and sends the clicks of its @OnClick ids to
 * onViewClicked.
 * Written in the form of the project's other _ViewBinding classes (no annotation processor runs),
 * so that ButterKnife.bind(this) finds it.
 */
public class TeacherAnsQuestionActivity_ViewBinding<T extends TeacherAnsQuestionActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * Views that received listeners are kept here so unbind can detach them even after the
     * matching target fields have been nulled.
     */
    private View view_img_get_teacher;
    private View view_img_my_teacher;
    private View view_img_back;
    private View view_img_add;
    private View view_rel_money;

    @UiThread
    public TeacherAnsQuestionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        // castView checks the found view's class, so a layout declaring a different type for
        // img_back fails here with the field name in the message.
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view_img_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five tappable ids call the same method; the clicked view is passed through
                // as p0.
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are bound in one call that both finds and type-checks
        // them.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onViewClicked'");
        target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
        view_img_add = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.img_get_teacher, "field 'imgGetTeacher' and method 'onViewClicked'");
        target.imgGetTeacher = Utils.castView(view, R.id.img_get_teacher, "field 'imgGetTeacher'", ImageView.class);
        view_img_get_teacher = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_my_teacher, "field 'imgMyTeacher' and method 'onViewClicked'");
        target.imgMyTeacher = Utils.castView(view, R.id.img_my_teacher, "field 'imgMyTeacher'", ImageView.class);
        view_img_my_teacher = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        // rel_money is bound only for its click and has no field on the activity, so unbind clears
        // only its listener.
        view = Utils.findRequiredView(source, R.id.rel_money, "method 'onViewClicked'");
        view_rel_money = view;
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
        // Guards against a second unbind, which would otherwise fail later on the already nulled
        // view references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields stops the activity from holding its views after unbind.
        target.imgBack = null;
        target.tvBack = null;
        target.name = null;
        target.imgAdd = null;
        target.tvAdd = null;
        target.tvStitle = null;
        target.topBar = null;
        target.imgGetTeacher = null;
        target.imgMyTeacher = null;
        target.tvMoney = null;

        // Each listener captures target, so removing them keeps the views from holding the
        // activity after unbind.
        view_img_get_teacher.setOnClickListener(null);
        view_img_get_teacher = null;
        view_img_my_teacher.setOnClickListener(null);
        view_img_my_teacher = null;
        view_img_back.setOnClickListener(null);
        view_img_back = null;
        view_img_add.setOnClickListener(null);
        view_img_add = null;
        view_rel_money.setOnClickListener(null);
        view_rel_money = null;

        // After this a further call to unbind throws the IllegalStateException above.
        this.target = null;
    }
}
