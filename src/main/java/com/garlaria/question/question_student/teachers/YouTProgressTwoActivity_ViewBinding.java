/*
 * Finds the views of the five-step appointment screen inside source, stores them in the target
 * activity's fields and routes taps on nine of them to target.onViewClicked. The ids are grouped
 * by step: a shared top bar and progress row, then the step-one input, picture grid and commit
 * button, the step-two status texts, list and cancel button, two buttons in step three, the
 * step-four texts and buttons, and one button in step five. All binding happens in the
 * constructor, and unbind must follow it exactly once. unbind clears the 36 fields and the 9
 * listeners, and throws if the bindings were already cleared.
 */
package com.garlaria.question.question_student.teachers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.common.view.NodeProgressView;

/**
 * Binds YouTProgressTwoActivity's @BindView fields and sends the clicks of its @OnClick ids to
 * onViewClicked.
 * Written in the form of the project's other _ViewBinding classes (no annotation processor runs),
 * so that ButterKnife.bind(this) finds it.
 */
public class YouTProgressTwoActivity_ViewBinding<T extends YouTProgressTwoActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * One reference for each of the nine views given a listener, kept so unbind can detach them
     * independently of the target's fields.
     */
    private View view_img_back;
    private View view_lin_progress;
    private View view_btn_step_one_commit;
    private View view_btn_step_two_cancle;
    private View view_btn_three_step_cancle;
    private View view_btn_three_step_send_money;
    private View view_btn_four_step_cancle;
    private View view_btn_four_step_getteacher;
    private View view_btn_step_five_judge;

    @UiThread
    public YouTProgressTwoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        view_img_back = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
        target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", LinearLayout.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
        // The progress bar is the project's NodeProgressView; a layout declaring another class for
        // node_p_view makes this lookup throw.
        target.nodePView = Utils.findRequiredViewAsType(source, R.id.node_p_view, "field 'nodePView'", NodeProgressView.class);
        // The progress row is both a field and a tap target, so taps on the whole row reach
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.lin_progress, "field 'linProgress' and method 'onViewClicked'");
        target.linProgress = Utils.castView(view, R.id.lin_progress, "field 'linProgress'", LinearLayout.class);
        view_lin_progress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // imgAdd is bound here only as a field; no listener is set, so taps on it are not routed.
        target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
        target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        // The step-one views are the text input, a MyGridView for chosen pictures and the amount
        // text; each is checked against its declared type.
        target.edtStepOne = Utils.findRequiredViewAsType(source, R.id.edt_step_one, "field 'edtStepOne'", EditText.class);
        target.gvStepOneChoosePic = Utils.findRequiredViewAsType(source, R.id.gv_step_one_choose_pic, "field 'gvStepOneChoosePic'", MyGridView.class);
        target.tvOneMoney = Utils.findRequiredViewAsType(source, R.id.tv_one_money, "field 'tvOneMoney'", TextView.class);
        // The step-one commit button is both stored and given a debounced listener that passes the
        // clicked view to onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_step_one_commit, "field 'btnStepOneCommit' and method 'onViewClicked'");
        target.btnStepOneCommit = Utils.castView(view, R.id.btn_step_one_commit, "field 'btnStepOneCommit'", Button.class);
        view_btn_step_one_commit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linStepOne = Utils.findRequiredViewAsType(source, R.id.lin_step_one, "field 'linStepOne'", LinearLayout.class);
        target.tvTwoStatus = Utils.findRequiredViewAsType(source, R.id.tv_two_status, "field 'tvTwoStatus'", TextView.class);
        target.tvTwoRemind = Utils.findRequiredViewAsType(source, R.id.tv_two_remind, "field 'tvTwoRemind'", TextView.class);
        // tv_step_two_pic must be a CircleImageView in the layout despite its text-style prefix,
        // since castView checks the class and throws otherwise.
        target.tvStepTwoPic = Utils.findRequiredViewAsType(source, R.id.tv_step_two_pic, "field 'tvStepTwoPic'", CircleImageView.class);
        target.tvStepTwoTitle = Utils.findRequiredViewAsType(source, R.id.tv_step_two_title, "field 'tvStepTwoTitle'", TextView.class);
        target.tvStepTwoPosition = Utils.findRequiredViewAsType(source, R.id.tv_step_two_position, "field 'tvStepTwoPosition'", TextView.class);
        target.tvStepTwoTeachername = Utils.findRequiredViewAsType(source, R.id.tv_step_two_teachername, "field 'tvStepTwoTeachername'", TextView.class);
        target.tvStepCommitTwo = Utils.findRequiredViewAsType(source, R.id.tv_step_commit_two, "field 'tvStepCommitTwo'", TextView.class);
        // Step two's list is a support-library RecyclerView; only the view is bound here, and no
        // adapter is set.
        target.rclStepTwo = Utils.findRequiredViewAsType(source, R.id.rcl_step_two, "field 'rclStepTwo'", RecyclerView.class);
        target.linStepTwo = Utils.findRequiredViewAsType(source, R.id.lin_step_two, "field 'linStepTwo'", LinearLayout.class);
        // The step-two cancel button routes to the same onViewClicked as every other tappable id;
        // the clicked view arrives as p0.
        view = Utils.findRequiredView(source, R.id.btn_step_two_cancle, "field 'btnStepTwoCancle' and method 'onViewClicked'");
        target.btnStepTwoCancle = Utils.castView(view, R.id.btn_step_two_cancle, "field 'btnStepTwoCancle'", Button.class);
        view_btn_step_two_cancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linStepThree = Utils.findRequiredViewAsType(source, R.id.lin_step_three, "field 'linStepThree'", LinearLayout.class);
        // Step three has two tappable buttons, a cancel button and a payment button, and both
        // route to onViewClicked.
        view = Utils.findRequiredView(source, R.id.btn_three_step_cancle, "field 'btnThreeStepCancle' and method 'onViewClicked'");
        target.btnThreeStepCancle = Utils.castView(view, R.id.btn_three_step_cancle, "field 'btnThreeStepCancle'", Button.class);
        view_btn_three_step_cancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_three_step_send_money, "field 'btnThreeStepSendMoney' and method 'onViewClicked'");
        target.btnThreeStepSendMoney = Utils.castView(view, R.id.btn_three_step_send_money, "field 'btnThreeStepSendMoney'", Button.class);
        view_btn_three_step_send_money = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The three step-four text fields have no listeners and are only found and type-checked.
        target.tvStepFourNumber = Utils.findRequiredViewAsType(source, R.id.tv_step_four_number, "field 'tvStepFourNumber'", TextView.class);
        target.tvStepFourTime = Utils.findRequiredViewAsType(source, R.id.tv_step_four_time, "field 'tvStepFourTime'", TextView.class);
        target.tvStepFourLesstime = Utils.findRequiredViewAsType(source, R.id.tv_step_four_lesstime, "field 'tvStepFourLesstime'", TextView.class);
        target.linStepFour = Utils.findRequiredViewAsType(source, R.id.lin_step_four, "field 'linStepFour'", LinearLayout.class);
        // The step-four buttons sit inside lin_step_four_btn, which is bound separately below as a
        // plain field.
        view = Utils.findRequiredView(source, R.id.btn_four_step_cancle, "field 'btnFourStepCancle' and method 'onViewClicked'");
        target.btnFourStepCancle = Utils.castView(view, R.id.btn_four_step_cancle, "field 'btnFourStepCancle'", Button.class);
        view_btn_four_step_cancle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_four_step_getteacher, "field 'btnFourStepGetteacher' and method 'onViewClicked'");
        target.btnFourStepGetteacher = Utils.castView(view, R.id.btn_four_step_getteacher, "field 'btnFourStepGetteacher'", Button.class);
        view_btn_four_step_getteacher = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.linStepFourBtn = Utils.findRequiredViewAsType(source, R.id.lin_step_four_btn, "field 'linStepFourBtn'", LinearLayout.class);
        // Step five's button is the last one bound; a missing id anywhere above would already have
        // thrown before reaching it.
        view = Utils.findRequiredView(source, R.id.btn_step_five_judge, "field 'btnStepFiveJudge' and method 'onViewClicked'");
        target.btnStepFiveJudge = Utils.castView(view, R.id.btn_step_five_judge, "field 'btnStepFiveJudge'", Button.class);
        view_btn_step_five_judge = view;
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

        // All 36 fields are cleared so the activity no longer holds any of its views after unbind.
        target.imgBack = null;
        target.tvBack = null;
        target.tvAdd = null;
        target.titleTop = null;
        target.topBar = null;
        target.nodePView = null;
        target.linProgress = null;
        target.imgAdd = null;
        target.tvStitle = null;
        target.name = null;
        target.edtStepOne = null;
        target.gvStepOneChoosePic = null;
        target.tvOneMoney = null;
        target.btnStepOneCommit = null;
        target.linStepOne = null;
        target.tvTwoStatus = null;
        target.tvTwoRemind = null;
        target.tvStepTwoPic = null;
        target.tvStepTwoTitle = null;
        target.tvStepTwoPosition = null;
        target.tvStepTwoTeachername = null;
        target.tvStepCommitTwo = null;
        target.rclStepTwo = null;
        target.linStepTwo = null;
        target.btnStepTwoCancle = null;
        target.linStepThree = null;
        target.btnThreeStepCancle = null;
        target.btnThreeStepSendMoney = null;
        target.tvStepFourNumber = null;
        target.tvStepFourTime = null;
        target.tvStepFourLesstime = null;
        target.linStepFour = null;
        target.btnFourStepCancle = null;
        target.btnFourStepGetteacher = null;
        target.linStepFourBtn = null;
        target.btnStepFiveJudge = null;

        // Each listener captures target; removing all nine keeps the views from holding the
        // activity after unbind.
        view_img_back.setOnClickListener(null);
        view_img_back = null;
        view_lin_progress.setOnClickListener(null);
        view_lin_progress = null;
        view_btn_step_one_commit.setOnClickListener(null);
        view_btn_step_one_commit = null;
        view_btn_step_two_cancle.setOnClickListener(null);
        view_btn_step_two_cancle = null;
        view_btn_three_step_cancle.setOnClickListener(null);
        view_btn_three_step_cancle = null;
        view_btn_three_step_send_money.setOnClickListener(null);
        view_btn_three_step_send_money = null;
        view_btn_four_step_cancle.setOnClickListener(null);
        view_btn_four_step_cancle = null;
        view_btn_four_step_getteacher.setOnClickListener(null);
        view_btn_four_step_getteacher = null;
        view_btn_step_five_judge.setOnClickListener(null);
        view_btn_step_five_judge = null;

        // After this a further call to unbind throws the IllegalStateException above.
        this.target = null;
    }
}
