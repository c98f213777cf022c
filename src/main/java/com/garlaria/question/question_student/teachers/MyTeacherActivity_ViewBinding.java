/*
 * Binds MyTeacherActivity's header, three tab rows with their labels and indicator views, a
 * ViewPager and a title area. Four views (img_back, rel_one, rel_two and rel_three) route clicks
 * to the single onViewClicked(View) method. Because each listener passes the clicked view, the
 * activity has to tell the four apart by id. unbind clears every field, detaches the four
 * listeners and drops the target, and a second call throws.
 */
package com.garlaria.question.question_student.teachers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garlaria.question.question_student.R;

public class MyTeacherActivity_ViewBinding<T extends MyTeacherActivity> implements Unbinder {
  protected T target;

  /**
   * One field per clickable view, kept only so unbind can remove its listener.
   */
  private View view2131689758;

  private View view2131689929;

  private View view2131689932;

  private View view2131689935;

  @UiThread
  public MyTeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Any missing required id makes binding throw with the quoted field name, so layout and fields
    // must stay in step.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    view2131689758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view itself, unlike MoreThemeActivity's binding, which calls a
        // no-argument method.
        target.onViewClicked(p0);
      }
    });
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgAdd = Utils.findRequiredViewAsType(source, R.id.img_add, "field 'imgAdd'", ImageView.class);
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tvAdd'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
    target.tvStitle = Utils.findRequiredViewAsType(source, R.id.tv_stitle, "field 'tvStitle'", TextView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    // vOne, vTwo and vThree are bound as plain View, with no type cast.
    target.vOne = Utils.findRequiredView(source, R.id.v_one, "field 'vOne'");
    view = Utils.findRequiredView(source, R.id.rel_one, "field 'relOne' and method 'onViewClicked'");
    target.relOne = Utils.castView(view, R.id.rel_one, "field 'relOne'", RelativeLayout.class);
    view2131689929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    target.vTwo = Utils.findRequiredView(source, R.id.v_two, "field 'vTwo'");
    view = Utils.findRequiredView(source, R.id.rel_two, "field 'relTwo' and method 'onViewClicked'");
    target.relTwo = Utils.castView(view, R.id.rel_two, "field 'relTwo'", RelativeLayout.class);
    view2131689932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    target.vThree = Utils.findRequiredView(source, R.id.v_three, "field 'vThree'");
    view = Utils.findRequiredView(source, R.id.rel_three, "field 'relThree' and method 'onViewClicked'");
    target.relThree = Utils.castView(view, R.id.rel_three, "field 'relThree'", RelativeLayout.class);
    view2131689935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The ViewPager is only bound here; its adapter and paging are set up by the activity.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgBack = null;
    target.tvBack = null;
    target.name = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.topBar = null;
    target.tvStitle = null;
    target.tvOne = null;
    target.vOne = null;
    target.relOne = null;
    target.tvTwo = null;
    target.vTwo = null;
    target.relTwo = null;
    target.tvThree = null;
    target.vThree = null;
    target.relThree = null;
    target.viewpager = null;
    target.titleTop = null;

    // Listeners are removed as well as fields cleared, so the views stop calling into a target
    // that is being released.
    view2131689758.setOnClickListener(null);
    view2131689758 = null;
    view2131689929.setOnClickListener(null);
    view2131689929 = null;
    view2131689932.setOnClickListener(null);
    view2131689932 = null;
    view2131689935.setOnClickListener(null);
    view2131689935 = null;

    // Clearing target is what makes a later unbind call throw.
    this.target = null;
  }
}
