/*
 * Binds ChooseThemeActivity's views by id and sends clicks on four of them to onViewClicked. The
 * constructor fills each annotated field and keeps its own references to the clickable views so
 * that unbind can detach their listeners later. unbind sets the target to null to mark the binding
 * as cleared, so a second call throws.
 */
package com.garlaria.question.question_student.teachers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;

public class ChooseThemeActivity_ViewBinding<T extends ChooseThemeActivity> implements Unbinder {
  protected T target;

  private View btnGetView;

  private View linCView;

  private View lyCancelView;

  private View tvCancleView;

  @UiThread
  public ChooseThemeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // If the id is missing or the view has another type, this throws an exception that names the
    // field.
    target.ivHalfScreenlist = Utils.findRequiredViewAsType(source, R.id.iv_half_screenlist, "field 'ivHalfScreenlist'", ListView.class);
    target.linSure = Utils.findRequiredViewAsType(source, R.id.lin_sure, "field 'linSure'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_get_t, "field 'btnGetT' and method 'onViewClicked'");
    target.btnGetT = Utils.castView(view, R.id.btn_get_t, "field 'btnGetT'", TextView.class);
    btnGetView = view;
    // The debouncing listener ignores further clicks until the main thread has run the reset
    // posted after the first click, which stops double taps from starting the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_c, "field 'linC' and method 'onViewClicked'");
    target.linC = Utils.castView(view, R.id.lin_c, "field 'linC'", LinearLayout.class);
    linCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_cancel, "field 'lyCancel' and method 'onViewClicked'");
    target.lyCancel = Utils.castView(view, R.id.ly_cancel, "field 'lyCancel'", LinearLayout.class);
    lyCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onViewClicked'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    tvCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvPrice only receives text, so it gets no listener.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHalfScreenlist = null;
    target.linSure = null;
    target.btnGetT = null;
    target.linC = null;
    target.lyCancel = null;
    target.tvCancle = null;
    target.tvPrice = null;

    // Clearing the listeners means the views no longer hold the anonymous listeners, which
    // reference the activity.
    btnGetView.setOnClickListener(null);
    btnGetView = null;
    linCView.setOnClickListener(null);
    linCView = null;
    lyCancelView.setOnClickListener(null);
    lyCancelView = null;
    tvCancleView.setOnClickListener(null);
    tvCancleView = null;

    this.target = null;
  }
}
