/*
 * Wires InputInfoActivity's views into its fields and sends their clicks to its onViewClicked
 * method, then undoes both on unbind. The constructor finds each view by id in source, casts it to
 * the field's widget type and, for clickable views, stores it in a private field and attaches a
 * debouncing listener that calls target.onViewClicked. unbind nulls the target's fields, removes
 * each stored listener and drops the target, so it can succeed only once per binding.
 */
package com.garlaria.question.question_student.v3ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;

public class InputInfoActivity_ViewBinding<T extends InputInfoActivity> implements Unbinder {

  /**
   * Held from construction until unbind, then set to null; unbind checks this null to detect a
   * second call.
   */
  protected T target;

  /**
   * Views that received a click listener, kept so unbind can remove it; edtUserName and linGrade
   * get no listener and are not kept here.
   */
  private View view2131689804;
  private View view2131689805;
  private View view2131689806;
  private View view2131689808;
  private View view2131689809;
  private View view2131689810;
  private View view2131689758;

  /**
   * findRequiredView throws if source has no view with the id, and castView throws if the view is
   * not of the given class; the quoted text names the field in that error.
   */
  @UiThread
  public InputInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edt_user_name, "field 'edtUserName'");
    target.edtUserName = Utils.castView(view, R.id.edt_user_name, "field 'edtUserName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_user_era, "field 'tvUserEra' and method 'onViewClicked'");
    target.tvUserEra = Utils.castView(view, R.id.tv_user_era, "field 'tvUserEra'", TextView.class);
    view2131689804 = view;
    // Every listener forwards to the same onViewClicked, which has to tell the views apart by id;
    // the debouncing base class drops a click that follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_school, "field 'tvSchool' and method 'onViewClicked'");
    target.tvSchool = Utils.castView(view, R.id.tv_school, "field 'tvSchool'", TextView.class);
    view2131689805 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_year, "field 'tvYear' and method 'onViewClicked'");
    target.tvYear = Utils.castView(view, R.id.tv_year, "field 'tvYear'", TextView.class);
    view2131689806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grade, "field 'tvGrade' and method 'onViewClicked'");
    target.tvGrade = Utils.castView(view, R.id.tv_grade, "field 'tvGrade'", TextView.class);
    view2131689808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chose_grade, "field 'tvChoseGrade' and method 'onViewClicked'");
    target.tvChoseGrade = Utils.castView(view, R.id.tv_chose_grade, "field 'tvChoseGrade'", TextView.class);
    view2131689809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // linGrade is only assigned to a field and gets no click listener.
    view = Utils.findRequiredView(source, R.id.lin_grade, "field 'linGrade'");
    target.linGrade = Utils.castView(view, R.id.lin_grade, "field 'linGrade'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", Button.class);
    view2131689810 = view;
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
  }

  /**
   * A second call throws IllegalStateException, because the first call ends by setting target to
   * null.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields means the binding no longer gives the activity references to these views.
    target.edtUserName = null;
    target.tvUserEra = null;
    target.tvSchool = null;
    target.tvYear = null;
    target.tvGrade = null;
    target.tvChoseGrade = null;
    target.linGrade = null;
    target.btnNext = null;
    target.imgBack = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    view2131689804.setOnClickListener(null);
    view2131689804 = null;
    view2131689805.setOnClickListener(null);
    view2131689805 = null;
    view2131689806.setOnClickListener(null);
    view2131689806 = null;
    view2131689808.setOnClickListener(null);
    view2131689808 = null;
    view2131689809.setOnClickListener(null);
    view2131689809 = null;
    view2131689810.setOnClickListener(null);
    view2131689810 = null;
    view2131689758.setOnClickListener(null);
    view2131689758 = null;

    this.target = null;
  }
}
