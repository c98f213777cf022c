/*
 * Finds the views of the expert detail screen inside source, stores 21 of them in the target
 * activity's fields and routes taps on four of them to target.onViewClicked. The constructor does
 * all lookups in order, and the first missing or mistyped id throws with the field named in the
 * message. unbind must follow it once: it clears each field and listener, then marks the bindings
 * as cleared so that a second call throws.
 */
package com.garlaria.question.question_student.teachers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.ExpandableTextView;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.common.view.MyScrollView;

/**
 * Binds YouTeacherDetailActivity's @BindView fields and sends the clicks of its @OnClick ids to
 * onViewClicked.
 * Written in the form of the project's other _ViewBinding classes (no annotation processor runs),
 * so that ButterKnife.bind(this) finds it.
 */
public class YouTeacherDetailActivity_ViewBinding<T extends YouTeacherDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * The four views given listeners, kept so unbind can detach them after the target's fields
     * have been nulled.
     */
    private View view_img_backs;
    private View view_img_back;
    private View view_tv_get_more_judge;
    private View view_lin_get;

    @UiThread
    public YouTeacherDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The lookups do not depend on each other, so their order only decides which missing id is
        // reported first.
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view_img_back = view;
        // Taps are wrapped in ButterKnife's DebouncingOnClickListener, which suppresses rapid
        // repeat clicks before calling onViewClicked with the tapped view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
        // rcl_student_data must be a MyListView in the layout; castView checks the class and
        // throws otherwise.
        target.rclStudentData = Utils.findRequiredViewAsType(source, R.id.rcl_student_data, "field 'rclStudentData'", MyListView.class);
        // The introduction uses the project's ExpandableTextView and is bound only as a field,
        // with no listener.
        target.tvTeacherIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_teacher_introduce, "field 'tvTeacherIntroduce'", ExpandableTextView.class);
        target.tvTeacherPlan = Utils.findRequiredViewAsType(source, R.id.tv_teacher_plan, "field 'tvTeacherPlan'", TextView.class);
        target.tvTeacherPosition = Utils.findRequiredViewAsType(source, R.id.tv_teacher_position, "field 'tvTeacherPosition'", TextView.class);
        target.tvTeacherSubject = Utils.findRequiredViewAsType(source, R.id.tv_teacher_subject, "field 'tvTeacherSubject'", TextView.class);
        target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
        // my_data is bound as the project's MyScrollView, with no listener attached here.
        target.myData = Utils.findRequiredViewAsType(source, R.id.my_data, "field 'myData'", MyScrollView.class);
        target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", LinearLayout.class);
        target.lvTeacherTitle = Utils.findRequiredViewAsType(source, R.id.lv_teacher_title, "field 'lvTeacherTitle'", MyListView.class);
        // img_backs is bound separately from img_back, and both route to the same onViewClicked,
        // so that method receives either view as p0.
        view = Utils.findRequiredView(source, R.id.img_backs, "field 'imgBacks' and method 'onViewClicked'");
        target.imgBacks = Utils.castView(view, R.id.img_backs, "field 'imgBacks'", ImageView.class);
        view_img_backs = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The text for more reviews is both a field and a tap target.
        view = Utils.findRequiredView(source, R.id.tv_get_more_judge, "field 'tvGetMoreJudge' and method 'onViewClicked'");
        target.tvGetMoreJudge = Utils.castView(view, R.id.tv_get_more_judge, "field 'tvGetMoreJudge'", TextView.class);
        view_tv_get_more_judge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These two views are fields only; no tap on them is routed.
        target.imgBackGroup = Utils.findRequiredViewAsType(source, R.id.img_back_group, "field 'imgBackGroup'", ImageView.class);
        target.tvEmptyJudge = Utils.findRequiredViewAsType(source, R.id.tv_empty_judge, "field 'tvEmptyJudge'", TextView.class);
        // lin_get is the last tappable view; it is stored as a LinearLayout and routed like the
        // others.
        view = Utils.findRequiredView(source, R.id.lin_get, "field 'linGet' and method 'onViewClicked'");
        target.linGet = Utils.castView(view, R.id.lin_get, "field 'linGet'", LinearLayout.class);
        view_lin_get = view;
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
        // Guards against a second unbind, which would otherwise fail on the already nulled view
        // references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // All 21 fields are cleared so the activity no longer holds its views after unbind.
        target.tvBack = null;
        target.tvStitle = null;
        target.tvAdd = null;
        target.imgAdd = null;
        target.imgBack = null;
        target.name = null;
        target.topBar = null;
        target.rclStudentData = null;
        target.tvTeacherIntroduce = null;
        target.tvTeacherPlan = null;
        target.tvTeacherPosition = null;
        target.tvTeacherSubject = null;
        target.tvTeacherName = null;
        target.myData = null;
        target.titleTop = null;
        target.lvTeacherTitle = null;
        target.imgBacks = null;
        target.tvGetMoreJudge = null;
        target.imgBackGroup = null;
        target.tvEmptyJudge = null;
        target.linGet = null;

        // Each listener captures target; removing all four keeps the views from holding the
        // activity after unbind.
        view_img_backs.setOnClickListener(null);
        view_img_backs = null;
        view_img_back.setOnClickListener(null);
        view_img_back = null;
        view_tv_get_more_judge.setOnClickListener(null);
        view_tv_get_more_judge = null;
        view_lin_get.setOnClickListener(null);
        view_lin_get = null;

        // After this a further call to unbind throws the IllegalStateException above.
        this.target = null;
    }
}
