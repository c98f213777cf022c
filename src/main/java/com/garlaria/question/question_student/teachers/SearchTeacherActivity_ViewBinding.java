/*
 * Generated ButterKnife binding that assigns the search screen's three view fields from the
 * inflated layout and clears them on unbind.
 */
package com.garlaria.question.question_student.teachers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.garlaria.question.question_student.R;

public class SearchTeacherActivity_ViewBinding<T extends SearchTeacherActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchTeacherActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type, naming
    // the field in the message.
    target.edtQuestionTitle = Utils.findRequiredViewAsType(source, R.id.edt_question_title, "field 'edtQuestionTitle'", EditText.class);
    target.lrclData = Utils.findRequiredViewAsType(source, R.id.lrcl_data, "field 'lrclData'", LRecyclerView.class);
    target.tvCancle = Utils.findRequiredViewAsType(source, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtQuestionTitle = null;
    target.lrclData = null;
    target.tvCancle = null;

    this.target = null;
  }
}
