/*
 * Connects MoreStudentJudgeActivity's annotated view fields to views found under a source view and
 * routes back-button clicks to onViewClicked, then releases them again in unbind. The constructor
 * must run after the layout is set, since each required lookup fails when its view is absent.
 * unbind may run only once, after which the target's view fields are null.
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

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.garlaria.question.question_student.R;

public class MoreStudentJudgeActivity_ViewBinding<T extends MoreStudentJudgeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View imgBackView;

  @UiThread
  public MoreStudentJudgeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // DebouncingOnClickListener drops clicks that follow too closely on an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", LinearLayout.class);
    target.lrclData = Utils.findRequiredViewAsType(source, R.id.lrc_data, "field 'lrclData'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.name = null;
    target.topBar = null;
    target.titleTop = null;
    target.lrclData = null;

    // Clearing the listener stops the view from keeping the activity reachable through it.
    imgBackView.setOnClickListener(null);
    imgBackView = null;

    this.target = null;
  }
}
