/*
 * Connects the activity's annotated fields to views found by id under a given root and routes
 * clicks on the back image and the confirm button to onViewClicked. The constructor does every
 * lookup in one pass, and unbind reverses it, clearing each field and both click listeners so the
 * activity no longer holds its views.
 */
package com.garlaria.question.question_student.v3ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.MyGridView;

public class JudgeTeacher2Activity_ViewBinding<T extends JudgeTeacher2Activity> implements Unbinder {
  protected T target;

  private View imgBackView;

  private View btnSureView;

  @UiThread
  public JudgeTeacher2Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    // The raw view is kept so that unbind can detach its listener later.
    imgBackView = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before passing the view
    // to onViewClicked, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
    target.cvHead = Utils.findRequiredViewAsType(source, R.id.cv_head, "field 'cvHead'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    target.ratingbar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingbar'", RatingBar.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.rclData = Utils.findRequiredViewAsType(source, R.id.rcl_data, "field 'rclData'", MyGridView.class);
    target.edtResult = Utils.findRequiredViewAsType(source, R.id.edt_result, "field 'edtResult'", EditText.class);
    // btn_sure is bound in the same way as img_back, and both go to the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'btnSure' and method 'onViewClicked'");
    target.btnSure = Utils.castView(view, R.id.btn_sure, "field 'btnSure'", Button.class);
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linJudge = Utils.findRequiredViewAsType(source, R.id.lin_judge, "field 'linJudge'", LinearLayout.class);
    target.rclResultData = Utils.findRequiredViewAsType(source, R.id.rcl_result_data, "field 'rclResultData'", MyGridView.class);
    target.tvResultJudge = Utils.findRequiredViewAsType(source, R.id.tv_result_judge, "field 'tvResultJudge'", TextView.class);
    target.linResult = Utils.findRequiredViewAsType(source, R.id.lin_result, "field 'linResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;
    target.cvHead = null;
    target.tvUsername = null;
    target.ratingbar = null;
    target.tvState = null;
    target.rclData = null;
    target.edtResult = null;
    target.btnSure = null;
    target.linJudge = null;
    target.rclResultData = null;
    target.tvResultJudge = null;
    target.linResult = null;

    // Removing the listeners drops their references to target before the stored views are
    // released.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;

    // A null target marks these bindings as cleared.
    this.target = null;
  }
}
