/*
 * Binds ChooseTeacherActivity's annotated view fields and its back-icon click, and clears them
 * again on unbind. The constructor finds each view by id in the source view and fails if a view is
 * missing or has the wrong type. It keeps the back view so unbind can remove that listener.
 */
package com.garlaria.question.question_student.v3ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;

public class ChooseTeacherActivity_ViewBinding<T extends ChooseTeacherActivity> implements Unbinder {
  protected T target;

  private View imgBackClickView;

  @UiThread
  public ChooseTeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // The debouncing listener ignores a second click until the first has been handled, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
    target.listTeacher = Utils.findRequiredViewAsType(source, R.id.list_teacher, "field 'listTeacher'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;
    target.listTeacher = null;

    // Clearing the listener stops the back view from referring to the activity after unbinding.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;

    this.target = null;
  }
}
