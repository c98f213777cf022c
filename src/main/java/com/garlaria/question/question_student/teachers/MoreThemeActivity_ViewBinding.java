/*
 * Connects MoreThemeActivity's annotated view fields to views found in the inflated layout, and
 * sends back-button clicks to onViewClicked. unbind reverses every assignment, so the activity
 * must not use those fields afterwards.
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

public class MoreThemeActivity_ViewBinding<T extends MoreThemeActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable back view so unbind can detach its listener.
   */
  private View view2131689758;

  @UiThread
  public MoreThemeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks img_back, so a layout change fails at binding time instead of
    // later.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131689758 = view;
    // The debouncing listener ignores rapid repeat taps, so finish is not triggered several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.lrclData = Utils.findRequiredViewAsType(source, R.id.lrcl_data, "field 'lrclData'", LRecyclerView.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.name = null;
    target.topBar = null;
    target.lrclData = null;
    target.titleTop = null;

    view2131689758.setOnClickListener(null);
    view2131689758 = null;

    this.target = null;
  }
}
