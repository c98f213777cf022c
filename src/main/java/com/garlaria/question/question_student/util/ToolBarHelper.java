/*
 * Builds a full-size FrameLayout that holds a caller's layout with a toolbar on top, for use as a
 * screen's content view. The constructor order matters: the frame is created first, then the user
 * layout is added with a top margin equal to the action bar height (no margin when the theme
 * overlays the action bar), then the toolbar is inflated into the same frame so it draws above the
 * user view. Setters change the centre and right texts, and a tap on the right text is passed to
 * the registered ToolBarClickListener.
 */
package com.garlaria.question.question_student.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;

//toolBar的布局及点击事件
public class ToolBarHelper{
    private Context mContext;
    private LayoutInflater mInflater;
    private FrameLayout mContentView;
    private View mUserView;
    private Toolbar mToolBar;
    private TextView title_right;
    private TextView title_center;

    /**
     * Values are read by position, so index 0 must stay the overlay flag and index 1 the bar
     * height.
     */
    private static int[] ATTRS = new int[]{
        R.attr.windowActionBarOverlay,
        R.attr.actionBarSize
    };
    private ToolBarClickListener toolBarClickListener;

    public ToolBarHelper(Context context,int UserId) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initContentView();
        initUserView(UserId);
        initToolBar();
    }

    private void initToolBar() {
        // Inflating with a parent attaches the toolbar layout to the frame and returns the frame,
        // so the lookups below search the whole frame.
        View toolbar = mInflater.inflate(R.layout.toolbar_layout,mContentView);
        mToolBar = (Toolbar) toolbar.findViewById(R.id.id_tool_bar);
        title_center = (TextView) toolbar.findViewById(R.id.title_center);
        title_right = (TextView) toolbar.findViewById(R.id.title_right);
        title_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered before the first tap, or this call hits null.
                toolBarClickListener.nextClick();
            }
        });
    }
    // 在Activity调用方法实现接口
    public void setOnTooBarClickListener(ToolBarClickListener toolBarClickListener ) {
        this.toolBarClickListener = toolBarClickListener;
    }
    //设置Title右边的文字
    public  void setTitle_title_right(String title){
        title_right.setText(title);
    }
    //隐藏Title右边的文字
    public void setVisible(){
    // INVISIBLE hides the text but keeps its space, so the centre title does not shift.
    title_right.setVisibility(View.INVISIBLE);
    };
    //设置title中间的文字
    public  void setTitle_center_Text(String title){
        title_center.setText(title);
    }

    private void initUserView(int id) {
        // With no parent, the layout's root size attributes are dropped, so the MATCH_PARENT
        // params below set its size.
        mUserView = mInflater.inflate(id, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        TypedArray typedArray = mContext.getTheme().obtainStyledAttributes(ATTRS);
        boolean windowActionBarOverlay = typedArray.getBoolean(0,false);
        // The fallback is the library's default bar height; getDimension returns pixels, so 56dp
        // on a density-3 screen gives 168.
        int windowActionBarHeight = (int) typedArray.getDimension(1,(int)mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material));
        // The TypedArray is recycled after both values are read, so it cannot be read again.
        typedArray.recycle();

        params.topMargin = windowActionBarOverlay ? 0 : windowActionBarHeight;
        mContentView.addView(mUserView, params);
    }

    private void initContentView() {
        mContentView = new FrameLayout(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentView.setLayoutParams(params);
    }

    public FrameLayout getContentView() {
        return mContentView;
    }

    public Toolbar getToolBar() {
        return mToolBar;
    }
}
