/*
 * Binds a YouTeacherActivity's views to its fields and sends clicks on three of them to the
 * activity's onViewClicked, following ButterKnife's Unbinder contract. The constructor finds each
 * required view in the source hierarchy, casts it and stores it on the target. For the three
 * clickable views it also keeps its own reference, so the listener can be removed later. unbind
 * undoes all of this and clears the target, so it belongs after the constructor and runs once.
 */
package com.garlaria.question.question_student.teachers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.MyListView;

public class YouTeacherActivity_ViewBinding<T extends YouTeacherActivity> implements Unbinder {
  /**
   * Kept so unbind can clear this activity's fields; it becomes null after unbind, which is how a
   * repeat call is detected.
   */
  protected T target;

  /**
   * Held only so unbind can detach the listener on the search image; the next two fields play the
   * same role for the close image and the choose-all text.
   */
  private View view2131689880;

  private View view2131689911;

  private View view2131690223;

  @UiThread
  public YouTeacherActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is absent, naming both the
    // field and the click method that need it.
    view = Utils.findRequiredView(source, R.id.img_search, "field 'imgSearch' and method 'onViewClicked'");
    target.imgSearch = Utils.castView(view, R.id.img_search, "field 'imgSearch'", ImageView.class);
    view2131689880 = view;
    // The debouncing listener ignores taps that arrive while an earlier click is still being
    // handled; it passes the tapped view on, so the activity can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    view2131689911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rclRecomand = Utils.findRequiredViewAsType(source, R.id.rcl_recomand, "field 'rclRecomand'", RecyclerView.class);
    target.recSubject = Utils.findRequiredViewAsType(source, R.id.rec_subject, "field 'recSubject'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_choose_all, "field 'tvChooseAll' and method 'onViewClicked'");
    target.tvChooseAll = Utils.castView(view, R.id.tv_choose_all, "field 'tvChooseAll'", TextView.class);
    view2131690223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pullRefreshScrollView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_scroll_view, "field 'pullRefreshScrollView'", PullToRefreshScrollView.class);
    target.lrclData = Utils.findRequiredViewAsType(source, R.id.lrcl_data, "field 'lrclData'", MyListView.class);
    target.titleTop = Utils.findRequiredViewAsType(source, R.id.title_top, "field 'titleTop'", LinearLayout.class);
    target.imgSearchX = Utils.findRequiredViewAsType(source, R.id.img_search_x, "field 'imgSearchX'", ImageView.class);
    target.imgCloseX = Utils.findRequiredViewAsType(source, R.id.img_close_x, "field 'imgCloseX'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind this.target is null, so a second call fails at once instead of
    // touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgSearch = null;
    target.imgClose = null;
    target.rclRecomand = null;
    target.recSubject = null;
    target.tvChooseAll = null;
    target.pullRefreshScrollView = null;
    target.lrclData = null;
    target.titleTop = null;
    target.imgSearchX = null;
    target.imgCloseX = null;
    target.name = null;
    target.topBar = null;

    // Detaching the listeners drops the anonymous classes that capture target, so these views stop
    // referencing the activity.
    view2131689880.setOnClickListener(null);
    view2131689880 = null;
    view2131689911.setOnClickListener(null);
    view2131689911 = null;
    view2131690223.setOnClickListener(null);
    view2131690223 = null;

    this.target = null;
  }
}
