/*
 * Binds the eight header views of WebDisplayActivity by id into its fields and clears them again
 * on unbind. Each lookup is required: a missing view, or one of the wrong type, makes the
 * constructor throw with the quoted field name in the message. The instance keeps target only so
 * that unbind knows which fields to clear.
 */
package com.garlaria.question.question_student.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;

public class WebDisplayActivity_ViewBinding<T extends WebDisplayActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebDisplayActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Views are looked up under source, the root view passed in, and cast to the field's type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so each binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;
    target.titleTop = null;

    // Dropping target marks the binding as cleared for the check above.
    this.target = null;
  }
}
