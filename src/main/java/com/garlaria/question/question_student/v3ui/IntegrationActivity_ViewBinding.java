/*
 * Connects IntegrationActivity's fields to views found in source and sends clicks on the
 * description text and the back image to onViewClicked; unbind undoes this once. Only the two
 * clickable views are kept in private fields, because their listeners must be removed later.
 */
package com.garlaria.question.question_student.v3ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;

public class IntegrationActivity_ViewBinding<T extends IntegrationActivity> implements Unbinder {

  protected T target;

  private View view2131689811;
  private View view2131689758;

  /**
   * Each lookup throws if the id is missing from source or the view has the wrong class, and the
   * quoted text names the field in that error.
   */
  @UiThread
  public IntegrationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_describle, "field 'tvDescrible' and method 'onViewClicked'");
    target.tvDescrible = Utils.castView(view, R.id.tv_describle, "field 'tvDescrible'", TextView.class);
    view2131689811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131689758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_integration, "field 'tvIntegration'");
    target.tvIntegration = Utils.castView(view, R.id.tv_integration, "field 'tvIntegration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_no_data, "field 'tvNoData'");
    target.tvNoData = Utils.castView(view, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rc_data, "field 'rcData'");
    target.rcData = Utils.castView(view, R.id.rc_data, "field 'rcData'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDescrible = null;
    target.imgBack = null;
    target.tvIntegration = null;
    target.tvNoData = null;
    target.rcData = null;

    // Removing the listeners drops the references they hold to target.
    view2131689811.setOnClickListener(null);
    view2131689811 = null;
    view2131689758.setOnClickListener(null);
    view2131689758 = null;

    this.target = null;
  }
}
