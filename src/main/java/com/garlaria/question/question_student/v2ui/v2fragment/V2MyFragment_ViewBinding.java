/*
 * Binds and releases the annotated view fields of V2MyFragment. The constructor looks up each id
 * in the inflated source view and casts the view to the field's type; unbind sets every field to
 * null and drops the target. Each lookup is required, so a layout lacking any of these ids fails
 * at bind time with a message naming the field.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.MyGridView;

public class V2MyFragment_ViewBinding<T extends V2MyFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to mark bindings already cleared.
     */
    protected T target;

    @UiThread
    public V2MyFragment_ViewBinding(T target, View source) {
        this.target = target;

        // initView has already set some of these fields by its own lookups in the same view, so
        // those are reassigned here to the views with the same ids.
        target.iv_bottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'iv_bottom'", CircleImageView.class);
        target.img_vip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'img_vip'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
        target.tvStyleLable = Utils.findRequiredViewAsType(source, R.id.tv_style, "field 'tvStyleLable'", TextView.class);
        target.tvAnswerTime = Utils.findRequiredViewAsType(source, R.id.tv_answer_time, "field 'tvAnswerTime'", TextView.class);
        target.tvJudgeTime = Utils.findRequiredViewAsType(source, R.id.tv_judge_time, "field 'tvJudgeTime'", TextView.class);
        target.tvIntegration = Utils.findRequiredViewAsType(source, R.id.tv_integration, "field 'tvIntegration'", TextView.class);
        target.rl1 = Utils.findRequiredViewAsType(source, R.id.rl1, "field 'rl1'", RelativeLayout.class);
        target.mgv_square_data = Utils.findRequiredViewAsType(source, R.id.mgv_square_data, "field 'mgv_square_data'", MyGridView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.iv_bottom = null;
        target.img_vip = null;
        target.tv_name = null;
        target.img_sex = null;
        target.tvStyleLable = null;
        target.tvAnswerTime = null;
        target.tvJudgeTime = null;
        target.tvIntegration = null;
        target.rl1 = null;
        target.mgv_square_data = null;

        // Dropping the target reference lets the fragment be released even if this binding object
        // is still held.
        this.target = null;
    }
}
