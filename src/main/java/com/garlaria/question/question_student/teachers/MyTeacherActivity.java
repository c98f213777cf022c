/*
 * Shows a student's appointments with teachers on three swipeable pages. Each page has its own
 * LRecyclerView, adapter, page counter, refresh flag and last parsed response. Each page posts a
 * multipart form to the same myappointment endpoint, with appiontype 1, 2 or 3, a page number, a
 * page size, and a token that is the MD5 of the user id joined with the current timestamp. OkHttp
 * callbacks run off the main thread, so they only store the parsed result in a field and post a
 * message to the handler, which updates the matching list on the UI thread. Tab clicks and pager
 * swipes share setGrayState to move the tab highlight.
 */
package com.garlaria.question.question_student.teachers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnItemClickLitener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.ListBaseAdapter;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.teachers.entity.MyTheme;
import com.garlaria.question.question_student.teachers.tx.tx_ui.Tx_ChatActivity;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.tencent.imsdk.TIMConversationType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 我的老师
 */
public class MyTeacherActivity extends BaseActivity {


    /**
     * Views bound by ButterKnife from activity_my_teacher; they stay null until ButterKnife.bind
     * runs in onCreate, so nothing may touch them before that call.
     */
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.img_add)
    ImageView imgAdd;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.tv_stitle)
    TextView tvStitle;
    @BindView(R.id.title_top)
    LinearLayout titleTop;
    /**
     * Each tab is a RelativeLayout holding a label and an underline view; the selected tab gets
     * title_color on both, and the others are reset by setGrayState.
     */
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.v_one)
    View vOne;
    @BindView(R.id.rel_one)
    RelativeLayout relOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.v_two)
    View vTwo;
    @BindView(R.id.rel_two)
    RelativeLayout relTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.v_three)
    View vThree;
    @BindView(R.id.rel_three)
    RelativeLayout relThree;
    /**
     * Hosts the three page views kept in viewList, in tab order 0, 1, 2.
     */
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    /**
     * Created in onCreate; read for the stored "UserId" (an empty string when none is stored) and
     * passed to HostUrlUtil to build each request's base URL.
     */
    private Cookie mCookie = null;
    /**
     * Sent as _pageSize with every request for the first list, so each page asks for 8 items.
     */
    private int _pageSize = 8;
    /**
     * The appiontype form value for the first list; the second and third requests hard-code 2 and
     * 3 instead of reading a field.
     */
    private int appiontype = 1;
    /**
     * Last parsed response for the first list; written on an OkHttp worker thread and read by
     * handler case 1 and by onBottom, which returns early while it is still null.
     */
    private MyTheme myTheme;
    /**
     * The three inflated page views; the PagerAdapter adds and removes exactly these objects by
     * position.
     */
    List<View> viewList;
    private View view1;
    private View view2;
    private View view3;

    /**
     * First page's list and the text shown in its place when the adapter holds no rows.
     */
    private LRecyclerView lcy_data01;
    private TextView tvEmpty1;
    /**
     * Empty backing list handed to mDataAdapter in intRecyleView before any data arrives.
     */
    List<MyTheme.AppendDataBean.ItemsBean> dataList = null;
    /**
     * True from a pull-to-refresh until its response is handled; it tells the handler to clear the
     * adapter before adding rows and to end the refresh spinner instead of resetting the footer.
     */
    private boolean isRefresh = false;
    /**
     * Passed to the footer-state helper; the handler sets it to total / totalPage with integer
     * division, for example total 20 and totalPage 3 give 6, and it keeps its old value when total
     * is 0.
     */
    private int number = 0;
    /**
     * 1-based page sent as _curPage. It is reset to 1 on refresh, incremented before a load-more,
     * decremented again when that load fails, and overwritten by the page number the server
     * returns on success.
     */
    private int Page = 1;
    private ClassCourseAdapter mDataAdapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Rows currently in the first adapter; onBottom compares it with the server's total to decide
     * between loading another page and showing the end footer.
     */
    private int mCurrentCounter = 0;

    private LRecyclerView lcy_data02;
    private TextView tvEmpty2;
    /**
     * Retry action for the first list's error footer, installed by handler case 1 when a load-more
     * gets a non-zero resultType; the handler has already undone Page++, so incrementing here
     * requests the same page again.
     */
    private View.OnClickListener mFooterClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Puts the footer back into Loading before the request, so onBottom ignores bottom
            // events until the response arrives.
            RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data01, number, LoadingFooter.State.Loading, null);
            Page++;
            getMyTeacherTheme();
        }
    };

    /**
     * The second list's state follows the same rules as the first list's fields above, driven by
     * getMyTeacherTheme2 and handler case 2.
     */
    private int _pageSize2 = 8;

    private MyTheme myTheme2;
    List<MyTheme.AppendDataBean.ItemsBean> dataList2 = null;
    private boolean isRefresh2 = false;
    private int number2 = 0;
    private int Page2 = 1;
    private ClassCourseAdapter2 mDataAdapter2 = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter2 = null;
    private int mCurrentCounter2 = 0;
    /**
     * Retry action for the second list's error footer; same re-increment-and-request pattern as
     * mFooterClick.
     */
    private View.OnClickListener mFooterClick2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data02, number2, LoadingFooter.State.Loading, null);
            Page2++;
            getMyTeacherTheme2();
        }
    };
    /**
     * The third list's state, driven by getMyTeacherTheme3 and handler case 3.
     */
    private int _pageSize3 = 8;

    private MyTheme myTheme3;
    List<MyTheme.AppendDataBean.ItemsBean> dataList3 = null;
    private boolean isRefresh3 = false;
    private int number3 = 0;
    private int Page3 =1;
    private ClassCourseAdapter3 mDataAdapter3 = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter3 = null;
    private int mCurrentCounter3 = 0;
    private TextView tvEmpty3;
    /**
     * Parsed reply to the cancel request; assigned on the OkHttp thread before message 11 is sent,
     * and read only in handler case 11.
     */
    private BaseEntry baseEntry;
    /**
     * Adapter position of the row whose cancel request was sent; -1 means no row, and case 11
     * removes the row at this index from the first list when the cancel succeeds.
     */
    private int cancle_p = -1;
    /**
     * Retry action for the third list's error footer.
     */
    private View.OnClickListener mFooterClick3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data03, number3, LoadingFooter.State.Loading, null);
            Page3++;
            getMyTeacherTheme3();
        }
    };
    /**
     * Declared after mFooterClick3 but read only inside its onClick, so the field is assigned by
     * onCreate before any click can use it.
     */
    private LRecyclerView lcy_data03;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the screen in a fixed order: bind views, inflate the three pages, set up the
        // pager and its listener, then configure the three lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        // Must come before any use of the bound views below, such as imgBack and name.
        ButterKnife.bind(this);
        mCookie = new Cookie(this);
        viewList = new ArrayList<>();
        LayoutInflater mLi = getLayoutInflater();
        // Pages are inflated without a parent because the pager attaches them later in
        // instantiateItem; each page's list and empty text are looked up right away and kept in
        // fields.
        view1 = mLi.inflate(R.layout.viewpager_layout1, null);
        lcy_data01 = (LRecyclerView) view1.findViewById(R.id.lcy_data01);
        tvEmpty1 = (TextView) view1.findViewById(R.id.tv_empty1);

        view2 = mLi.inflate(R.layout.viewpager_layout2, null);
        lcy_data02 = (LRecyclerView) view2.findViewById(R.id.lcy_data02);
        tvEmpty2 = (TextView) view2.findViewById(R.id.tv_empty2);
        view3 = mLi.inflate(R.layout.viewpager_layout3, null);
        lcy_data03 = (LRecyclerView) view3.findViewById(R.id.lcy_data03);
        tvEmpty3 = (TextView) view3.findViewById(R.id.tv_empty3);
        // Insertion order fixes page positions: 0 is the pending list, 1 the appiontype 2 list, 2
        // the appiontype 3 list, matching the tab indices used in the switches below.
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);


        imgBack.setVisibility(View.VISIBLE);
        name.setText("我约的老师");
        // The pager never re-inflates pages. instantiateItem attaches the stored view and returns
        // that view as the page key, so isViewFromObject can compare by identity. destroyItem
        // detaches the same view, so each list keeps its rows and scroll state while off screen.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        };
        viewpager.setAdapter(pagerAdapter);
        // Swiping applies the same highlight as tapping a tab: reset all three tabs, then colour
        // the selected one; positions outside 0–2 match no case and change nothing.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setGrayState();
                        tvOne.setTextColor(getResources().getColor(R.color.title_color));
                        vOne.setBackgroundColor(getResources().getColor(R.color.title_color));
                        break;
                    case 1:
                        setGrayState();
                        tvTwo.setTextColor(getResources().getColor(R.color.title_color));
                        vTwo.setBackgroundColor(getResources().getColor(R.color.title_color));
                        break;
                    case 2:
                        setGrayState();
                        tvThree.setTextColor(getResources().getColor(R.color.title_color));
                        vThree.setBackgroundColor(getResources().getColor(R.color.title_color));
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // intRecyleView must run first because intRecyleView2 and intRecyleView3 call setDataList
        // on mDataAdapter, which only intRecyleView creates; each call ends by putting its list
        // into the refreshing state.
        intRecyleView();
        intRecyleView2();
        intRecyleView3();

    }

    @OnClick({R.id.img_back, R.id.rel_one, R.id.rel_two, R.id.rel_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                // The back arrow closes this activity.
                finish();
                break;
            case R.id.rel_one:
                setGrayState();
                tvOne.setTextColor(getResources().getColor(R.color.title_color));
                vOne.setBackgroundColor(getResources().getColor(R.color.title_color));
                viewpager.setCurrentItem(0);
                break;
            case R.id.rel_two:
                setGrayState();
                tvTwo.setTextColor(getResources().getColor(R.color.title_color));
                vTwo.setBackgroundColor(getResources().getColor(R.color.title_color));
                viewpager.setCurrentItem(1);
                break;
            case R.id.rel_three:
                setGrayState();
                tvThree.setTextColor(getResources().getColor(R.color.title_color));
                vThree.setBackgroundColor(getResources().getColor(R.color.title_color));
                viewpager.setCurrentItem(2);
                break;
        }
    }

    private void setGrayState() {
        // Resets every tab label to black and every underline to transparent, so the caller can
        // then colour exactly one tab; all three underlines are cleared, though not in label
        // order.
        tvOne.setTextColor(getResources().getColor(R.color.black));
        vOne.setBackgroundColor(getResources().getColor(R.color.transparent));

        tvTwo.setTextColor(getResources().getColor(R.color.black));
        vThree.setBackgroundColor(getResources().getColor(R.color.transparent));

        tvThree.setTextColor(getResources().getColor(R.color.black));
        vTwo.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Created as a field during activity construction on the main thread, so every message is
     * handled on the UI thread. The override calls super.dispatchMessage first, then switches on
     * msg.what: 0 is a failure, 1–3 are responses for the three lists, and 11 is the cancel
     * result. Each case closes the request dialog before anything else.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // Every failure shows the same "remind" string resource, whichever request
                    // failed.
                    MySelfToast.showMsg(MyTeacherActivity.this, getResources().getString(R.string.remind));
                    // arg1 names the list whose request failed (0: the cancel request)
                    if (msg.arg1 == 1) {
                        // A failed refresh only stops the spinner; a failed load-more, seen as a
                        // footer still in Loading, undoes its Page++ and sets the footer back to
                        // Normal, so the next bottom event retries the same page.
                        if (isRefresh) {
                            isRefresh = false;
                            lcy_data01.refreshComplete();
                        } else if (RecyclerViewStateUtils.getFooterViewState(lcy_data01) == LoadingFooter.State.Loading) {
                            Page--;
                            RecyclerViewStateUtils.setFooterViewState(lcy_data01, LoadingFooter.State.Normal);
                        }
                    } else if (msg.arg1 == 2) {
                        if (isRefresh2) {
                            isRefresh2 = false;
                            lcy_data02.refreshComplete();
                        } else if (RecyclerViewStateUtils.getFooterViewState(lcy_data02) == LoadingFooter.State.Loading) {
                            Page2--;
                            RecyclerViewStateUtils.setFooterViewState(lcy_data02, LoadingFooter.State.Normal);
                        }
                    } else if (msg.arg1 == 3) {
                        if (isRefresh3) {
                            isRefresh3 = false;
                            lcy_data03.refreshComplete();
                        } else if (RecyclerViewStateUtils.getFooterViewState(lcy_data03) == LoadingFooter.State.Loading) {
                            Page3--;
                            RecyclerViewStateUtils.setFooterViewState(lcy_data03, LoadingFooter.State.Normal);
                        }
                    }
                    break;
                // First list response. For example, on a refresh the adapter is cleared and the
                // counter is zeroed; if page 1 returns 8 of 20 items, the counter becomes 8, which
                // is below 20, so the next bottom event asks for page 2.
                case 1:
                    closeDialog();
                    if (isRefresh) {
                        mDataAdapter.clear();
                        mCurrentCounter=0;
                    }
                    // resultType 0 is the only value handled as success; any other value takes the
                    // error branch below.
                    if (myTheme.getResultType() == 0) {
                        // Takes the page number from the server, so the next Page++ continues from
                        // the page the server says it returned.
                        Page=myTheme.getAppendData().getPage();
                        mDataAdapter.addAll(myTheme.getAppendData().getItems());
                        mCurrentCounter = mDataAdapter.getDataList().size();
                        // The empty-state choice uses the whole adapter list, so a load-more page
                        // with no items still leaves earlier rows visible.
                        if (mDataAdapter.getDataList().size() == 0) {
                            lcy_data01.setVisibility(View.GONE);
                            tvEmpty1.setVisibility(View.VISIBLE);
                        } else {
                            lcy_data01.setVisibility(View.VISIBLE);
                            tvEmpty1.setVisibility(View.GONE);
                        }

                        // The guard skips the division when total is 0, leaving number at its
                        // previous value.
                        if (myTheme.getAppendData().getTotal() != 0)
                            number = myTheme.getAppendData().getTotal() / myTheme.getAppendData().getTotalPage();
                        // A refresh ends with refreshComplete; a load-more instead returns the
                        // footer to Normal, which lets onBottom fire again.
                        if (isRefresh) {
                            isRefresh = false;
                            lcy_data01.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(lcy_data01, LoadingFooter.State.Normal);
                        }
                        // Notifies the wrapping LRecyclerViewAdapter, not the inner adapter, so
                        // the list and its footer redraw together.
                        mLRecyclerViewAdapter.notifyDataSetChanged();

                    } else {
                        // Server-side error: on a refresh the adapter was already cleared above,
                        // so the list is redrawn empty; on a load-more Page is stepped back and
                        // the footer shows an error with mFooterClick as its retry action.
                        if (isRefresh) {
                            isRefresh = false;
                            lcy_data01.refreshComplete();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            Page--;
                            RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data01, number, LoadingFooter.State.NetWorkError, mFooterClick);
                        }
                    }
                    break;
                // Second list response: the same steps as case 1 applied to myTheme2,
                // mDataAdapter2, Page2, number2, tvEmpty2 and mFooterClick2.
                case 2:
                    closeDialog();
                    if (isRefresh2) {
                        mDataAdapter2.clear();
                        mCurrentCounter2=0;
                    }
                    if (myTheme2.getResultType() == 0) {
                        Page2=myTheme2.getAppendData().getPage();
                        mDataAdapter2.addAll(myTheme2.getAppendData().getItems());
                        mCurrentCounter2 = mDataAdapter2.getDataList().size();
                        if (mDataAdapter2.getDataList().size() == 0) {
                            lcy_data02.setVisibility(View.GONE);
                            tvEmpty2.setVisibility(View.VISIBLE);
                        } else {
                            lcy_data02.setVisibility(View.VISIBLE);
                            tvEmpty2.setVisibility(View.GONE);
                        }

                        if (myTheme2.getAppendData().getTotal() != 0)
                            number2 = myTheme2.getAppendData().getTotal() / myTheme2.getAppendData().getTotalPage();
                        if (isRefresh2) {
                            isRefresh2 = false;
                            lcy_data02.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(lcy_data02, LoadingFooter.State.Normal);
                        }
                        mLRecyclerViewAdapter2.notifyDataSetChanged();

                    } else {
                        if (isRefresh2) {
                            isRefresh2 = false;
                            lcy_data02.refreshComplete();
                            mLRecyclerViewAdapter2.notifyDataSetChanged();
                        } else {
                            Page2--;
                            RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data02, number2, LoadingFooter.State.NetWorkError, mFooterClick2);
                        }
                    }
                    break;
                // Third list response: the same steps as case 1 applied to myTheme3,
                // mDataAdapter3, Page3, number3, tvEmpty3 and mFooterClick3.
                case 3:
                    closeDialog();
                    if (isRefresh3) {
                        mDataAdapter3.clear();
                        mCurrentCounter3=0;
                    }
                    if (myTheme3.getResultType() == 0) {
                        Page3=myTheme3.getAppendData().getPage();
                        mDataAdapter3.addAll(myTheme3.getAppendData().getItems());
                        mCurrentCounter3 =mDataAdapter3.getDataList().size();
                        if (mDataAdapter3.getDataList().size() == 0) {
                            lcy_data03.setVisibility(View.GONE);
                            tvEmpty3.setVisibility(View.VISIBLE);
                        } else {
                            lcy_data03.setVisibility(View.VISIBLE);
                            tvEmpty3.setVisibility(View.GONE);
                        }

                        if (myTheme3.getAppendData().getTotal() != 0)
                            number3 = myTheme3.getAppendData().getTotal() / myTheme3.getAppendData().getTotalPage();
                        if (isRefresh3) {
                            isRefresh3 = false;
                            lcy_data03.refreshComplete();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(lcy_data03, LoadingFooter.State.Normal);
                        }
                        mLRecyclerViewAdapter3.notifyDataSetChanged();

                    } else {
                        if (isRefresh3) {
                            isRefresh3 = false;
                            lcy_data03.refreshComplete();
                            mLRecyclerViewAdapter3.notifyDataSetChanged();
                        } else {
                            Page3--;
                            RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data03, number3, LoadingFooter.State.NetWorkError, mFooterClick3);
                        }
                    }
                    break;
                // Cancel result. On resultType 0 the row at cancle_p is removed from the first
                // adapter's list and a success toast ("取消成功") is shown; otherwise the server's
                // message is shown and the list is left unchanged.
                case 11:
                    closeDialog();
                    if (baseEntry.getResultType()==0){
                        // The -1 check covers a reply when no row position was recorded; cancle_p
                        // is not reset afterwards, so it keeps the last position used.
                        if(cancle_p!=-1) {
                            mDataAdapter.getDataList().remove(cancle_p);
                            // Only the inner adapter is notified here, unlike the page responses,
                            // which notify the wrapping adapter.
                            mDataAdapter.notifyDataSetChanged();
                        }
                        MySelfToast.showMsg(MyTeacherActivity.this,"取消成功");
                    }else{
                        MySelfToast.showMsg(MyTeacherActivity.this,baseEntry.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * 取消预约
     */
    private void cancle(int id) {
        // Posts a cancel for appointment id to stucancelappointment, showing a progress dialog
        // until the handler receives message 11 on success or message 0 on failure. The caller
        // must set cancle_p first so the handler knows which row to drop.
        showRequestDialog("正在取消预约...");
        // The same timestamp value goes into the form and into the token, so tk is the MD5 of uid
        // followed by that exact time.
        long time = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        // A new OkHttpClient is built for each request; no client is shared between calls.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp",time+"")
                .addFormDataPart("id",id+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+time)).build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) +
                "/pw/appointment/stucancelappointment").post(body).build();
        // Writes the endpoint and its parameters to the log at error level under the tag "TAG".
        Log.e("TAG","/pw/appointment/stucancelappointment?uid="+uid+"&timestamp="+time+"&id="+id);
        // enqueue runs the request asynchronously and calls back on an OkHttp thread, so the
        // callbacks touch no views and only post messages.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // sendEmptyMessage leaves arg1 at 0, so the failure case only closes the dialog
                // and shows the toast, with no list state to reset.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any exception while reading or parsing the body is reported as message 0,
                    // the same as a network failure.
                    baseEntry = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(11);
                }catch (Exception e){
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * 我的老师（appiontype=1）
     */
    private void getMyTeacherTheme() {
        // Requests page Page of the first list (appiontype field, usually 1) and shows a progress
        // dialog, also during a pull-to-refresh. Success stores the parsed body in myTheme and
        // sends message 1; any failure sends message 0 with arg1 1.
        showRequestDialog("正在加载更多信息...");
        long time = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp",time+"")
                .addFormDataPart("appiontype",appiontype+"")
                .addFormDataPart("_curPage",Page+"")
                .addFormDataPart("_pageSize",_pageSize+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+time)).build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) +
                "/pw/appointment/myappointment").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // what 0 with arg1 1 tells the handler to reset the first list's refresh or footer
                // state.
                handler.obtainMessage(0, 1, 0).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // myTheme is assigned before the message is sent; the handler reads the field,
                    // not the message, to get the response.
                    myTheme = JSON.parseObject(response.body().string(), MyTheme.class);
                    handler.sendEmptyMessage(1);
                }catch (Exception e){
                    handler.obtainMessage(0, 1, 0).sendToTarget();
                }

            }
        });


    }


    /**
     * Wires the first list: ClassCourseAdapter renders rows and is wrapped in
     * LRecyclerViewAdapter, which LRecyclerView takes as its adapter and through which item clicks
     * arrive. The scroll listener drives refresh and paging, and the last step puts the list into
     * its refreshing state.
     */
    public void intRecyleView() {
        dataList = new ArrayList<>();
        mDataAdapter = new ClassCourseAdapter(this);
        mDataAdapter.setDataList(dataList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(this, mDataAdapter);
        lcy_data01.setAdapter(mLRecyclerViewAdapter);
        lcy_data01.setLayoutManager(new LinearLayoutManager(this));
        lcy_data01.setRefreshProgressStyle(22);
        lcy_data01.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        lcy_data01.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                RecyclerViewStateUtils.setFooterViewState(lcy_data01, LoadingFooter.State.Normal);
                isRefresh = true;
                mCurrentCounter = 0;
                Page=1;
                getMyTeacherTheme();
            }

            @Override
            public void onBottom() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lcy_data01);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                if (myTheme == null || myTheme.getAppendData() == null) {
                    return;
                }
                if (mCurrentCounter < myTheme.getAppendData().getTotal()) {
                    RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data01, number, LoadingFooter.State.Loading, null);
                    Page++;
                    getMyTeacherTheme();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data01, number, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }
        });
        // A row tap opens YouTProgressTwoActivity with Flag 2 and the row's teacher id (as a
        // string), head image, name, theme id, tcc account and price; position is used directly as
        // an index into mDataAdapter's list.
        mLRecyclerViewAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyTeacherActivity.this, YouTProgressTwoActivity.class);
                intent.putExtra("Flag", 2);
                intent.putExtra("teacherid", mDataAdapter.getDataList().get(position).getTeacherId() + "");
                intent.putExtra("Head", mDataAdapter.getDataList().get(position).getTeacherHead());
                intent.putExtra("Name", mDataAdapter.getDataList().get(position).getTeacherName());
                intent.putExtra("userthemeid", mDataAdapter.getDataList().get(position).getThemeId());
                intent.putExtra("tccAccount", mDataAdapter.getDataList().get(position).getTccAccount());
                intent.putExtra("price", mDataAdapter.getDataList().get(position).getThemePrice());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Last step of setup, after the adapter and listeners are in place.
        lcy_data01.setRefreshing(true);


    }




    /**
     * 我的老师（已结束）
     */
    private void getMyTeacherTheme2() {
        // Requests page Page2 of the second list with appiontype 2 and _pageSize2. Success stores
        // the parsed body in myTheme2 and sends message 2; any failure sends message 0 with arg1
        // 2.
        showRequestDialog("正在加载更多信息...");
        long time = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp",time+"")
                .addFormDataPart("appiontype",2+"")
                .addFormDataPart("_curPage",Page2+"")
                .addFormDataPart("_pageSize",_pageSize2+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+time)).build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) +
                "/pw/appointment/myappointment").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(0, 2, 0).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    myTheme2 = JSON.parseObject(response.body().string(), MyTheme.class);
                    handler.sendEmptyMessage(2);
                }catch (Exception e){
                    handler.obtainMessage(0, 2, 0).sendToTarget();
                }

            }
        });


    }
    /**
     * Sets up the second list the same way as intRecyleView, with ClassCourseAdapter2, its own
     * wrapping adapter and listeners, and ends by putting lcy_data02 into its refreshing state.
     */
    public void intRecyleView2() {
        dataList2 = new ArrayList<>();
        mDataAdapter2 = new ClassCourseAdapter2(this);
        mDataAdapter.setDataList(dataList2);

        mLRecyclerViewAdapter2 = new LRecyclerViewAdapter(this, mDataAdapter2);
        lcy_data02.setAdapter(mLRecyclerViewAdapter2);
        lcy_data02.setLayoutManager(new LinearLayoutManager(this));
        lcy_data02.setRefreshProgressStyle(22);
        lcy_data02.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        lcy_data02.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Same refresh reset as the first list, applied to the second list's flag, counter
                // and page.
                RecyclerViewStateUtils.setFooterViewState(lcy_data02, LoadingFooter.State.Normal);
                isRefresh2 = true;
                mCurrentCounter2 = 0;
                Page2=1;
                getMyTeacherTheme2();
            }

            @Override
            public void onBottom() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lcy_data02);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }
                if (myTheme2 == null || myTheme2.getAppendData() == null) {
                    return;
                }
                if (mCurrentCounter2 < myTheme2.getAppendData().getTotal()) {
                    RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data02, number2, LoadingFooter.State.Loading, null);
                    Page2++;
                    getMyTeacherTheme2();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data02, number2, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }
        });

        // Row tap opens YouTProgressTwoActivity with Flag 2 and the row's tcc account, theme id,
        // head image, teacher id as a string and name; unlike the first list, no price extra is
        // sent.
        mLRecyclerViewAdapter2.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyTeacherActivity.this, YouTProgressTwoActivity.class);
                intent.putExtra("Flag", 2);
                intent.putExtra("tccAccount",mDataAdapter2.getDataList().get(position).getTccAccount());
                intent.putExtra("userthemeid",mDataAdapter2.getDataList().get(position).getThemeId());
                intent.putExtra("tccAccount", mDataAdapter2.getDataList().get(position).getTccAccount());
                intent.putExtra("Head", mDataAdapter2.getDataList().get(position).getTeacherHead());
                intent.putExtra("teacherid", mDataAdapter2.getDataList().get(position).getTeacherId() + "");
                intent.putExtra("Name", mDataAdapter2.getDataList().get(position).getTeacherName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Last step of setup for the second list.
        lcy_data02.setRefreshing(true);


    }


    /**
     * 我的老师（appiontype=3）
     */
    private void getMyTeacherTheme3() {
        // Requests page Page3 of the third list with appiontype 3 and _pageSize3. Success stores
        // the parsed body in myTheme3 and sends message 3; any failure sends message 0 with arg1
        // 3.
        showRequestDialog("正在加载更多信息...");
        long time = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp",time+"")
                .addFormDataPart("appiontype",3+"")
                .addFormDataPart("_curPage",Page3+"")
                .addFormDataPart("_pageSize",_pageSize3+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid+time)).build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) +
                "/pw/appointment/myappointment").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.obtainMessage(0, 3, 0).sendToTarget();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    myTheme3 = JSON.parseObject(response.body().string(), MyTheme.class);
                    handler.sendEmptyMessage(3);
                }catch (Exception e){
                    handler.obtainMessage(0, 3, 0).sendToTarget();
                }

            }
        });


    }

    /**
     * Sets up the third list like the other two, with ClassCourseAdapter3, and ends by putting
     * lcy_data03 into its refreshing state.
     */
    public void intRecyleView3() {
        dataList3 = new ArrayList<>();
        mDataAdapter3 = new ClassCourseAdapter3(this);
        mDataAdapter.setDataList(dataList3);

        mLRecyclerViewAdapter3 = new LRecyclerViewAdapter(this, mDataAdapter3);
        lcy_data03.setAdapter(mLRecyclerViewAdapter3);
        lcy_data03.setLayoutManager(new LinearLayoutManager(this));
        lcy_data03.setRefreshProgressStyle(22);
        lcy_data03.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        lcy_data03.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onRefresh() {
                // Same refresh reset as the first list, applied to the third list's flag, counter
                // and page.
                RecyclerViewStateUtils.setFooterViewState(lcy_data03, LoadingFooter.State.Normal);
                isRefresh3 = true;
                mCurrentCounter3 = 0;
                Page3=1;
                getMyTeacherTheme3();
            }

            @Override
            public void onBottom() {
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(lcy_data03);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                if (myTheme3 == null || myTheme3.getAppendData() == null) {
                    return;
                }
                if (mCurrentCounter3< myTheme3.getAppendData().getTotal()) {
                    RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data03, number3, LoadingFooter.State.Loading, null);
                    Page3++;
                    getMyTeacherTheme3();
                } else {
                    RecyclerViewStateUtils.setFooterViewState(MyTeacherActivity.this, lcy_data03, number3, LoadingFooter.State.TheEnd, null);
                }
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int distanceX, int distanceY) {

            }
        });

        // Row tap opens YouTProgressTwoActivity with Flag 2 and the row's tcc account, head image,
        // teacher id as a string, name and theme id; no price extra is sent.
        mLRecyclerViewAdapter3.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyTeacherActivity.this, YouTProgressTwoActivity.class);
                intent.putExtra("Flag", 2);
                intent.putExtra("tccAccount", mDataAdapter3.getDataList().get(position).getTccAccount());
                intent.putExtra("Head", mDataAdapter3.getDataList().get(position).getTeacherHead());
                intent.putExtra("teacherid", mDataAdapter3.getDataList().get(position).getTeacherId() + "");
                intent.putExtra("Name", mDataAdapter3.getDataList().get(position).getTeacherName());
                intent.putExtra("userthemeid",mDataAdapter3.getDataList().get(position).getThemeId());
                startActivity(intent);
            }



            @Override
            public void onItemLongClick(View view, int position) {

            }


        });
        // Last step of setup for the third list.
        lcy_data03.setRefreshing(true);
    }

    /**
     * Renders rows of the first list from item_myteacher_layout, the row layout shared by all
     * three adapters. It is an inner class so it can reach MyTeacherActivity.this for Glide, for
     * starting activities and for cancle; mDataList and mContext come from ListBaseAdapter.
     */
    public class ClassCourseAdapter extends ListBaseAdapter<MyTheme.AppendDataBean.ItemsBean> {
        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter(Context mContext) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
            // Stores the context in the field inherited from ListBaseAdapter.
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_myteacher_layout, parent, false));
        }

        /**
         * The row's look depends on item.getType(): 0 or 1 is pending, with the main button
         * cancelling and no separate cancel link; 10 is teacher-confirmed, with the button paying
         * and the cancel link shown; any other value shows the countdown label, the remaining time
         * and a contact button. Each branch sets every visibility because row views are recycled.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
             final MyTheme.AppendDataBean.ItemsBean item = mDataList.get(position);
            final ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(MyTeacherActivity.this).load(item.getTeacherHead()).into(viewHolder.cv_head);
            viewHolder.tv_title.setText(item.getThemeTitle());
            viewHolder.tv_teacher_name.setText(item.getTeacherName());
            viewHolder.tv_honor.setText(item.getTeacherHonor());
            viewHolder.tv_price.setText("￥"+item.getThemePrice()+"元/次");
            viewHolder.tv_time.setText(item.getCreateTime());
            if (item.getType() == 0 || item.getType() == 1) {
                viewHolder.tv_type.setText("预约中");
                viewHolder.tv_cancle.setVisibility(View.GONE);
                viewHolder.btn_pay.setText("取消预约");
                viewHolder.tv_less_time.setVisibility(View.GONE);
            } else if (item.getType() == 10) {
                viewHolder.tv_type.setText("教师已确认预约");
                viewHolder.tv_cancle.setVisibility(View.VISIBLE);
                viewHolder.btn_pay.setText("立即付款");
                viewHolder.tv_less_time.setVisibility(View.GONE);
            } else {
                viewHolder.tv_type.setText("距离辅导时间还有");
                viewHolder.tv_cancle.setVisibility(View.VISIBLE);
                viewHolder.btn_pay.setText("联系老师");

                 viewHolder.tv_less_time.setVisibility(View.VISIBLE);

            }
            // The remaining-time text is always filled in, even when the branch above has hidden
            // it.
            viewHolder.tv_less_time.setText(item.getSurplusTime());
            // The click action is chosen from the button's current label, not from the type, so
            // label and action always match; for example, type 10 gives "立即付款" and opens
            // ChooseTimeGiveMoneyActivity with the appointment id and price.
            viewHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("取消预约".equals(viewHolder.btn_pay.getText())){
                        // The position is recorded before the request starts so handler case 11
                        // can remove this row on success; position is the bound value captured
                        // when the row was bound.
                        cancle_p= position;
                        cancle(item.getAppointId());
                    }else if("立即付款".equals(viewHolder.btn_pay.getText())){
                        Intent intent = new Intent(MyTeacherActivity.this,ChooseTimeGiveMoneyActivity.class);
                        intent.putExtra("Id",item.getAppointId());
                        intent.putExtra("price",item.getThemePrice());
                        startActivity(intent);
                    }else{
                        // Opens a one-to-one chat with the teacher's tcc account, passing the head
                        // image and the teacher id as a string.
                        Tx_ChatActivity.navToChat(MyTeacherActivity.this, item.getTccAccount(),
                                TIMConversationType.C2C, item.getTeacherHead(),item.getTeacherId()+"");
                    }
                }
            });
            //取消预约
            viewHolder.tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The separate cancel link takes the same path as the cancel label; it is only
                    // visible for type 10 and for the countdown types.
                    cancle_p= position;
                    cancle(item.getAppointId());
                }
            });



        }

        /**
         * Looks up the row's child views once per inflated row so binding does not search the view
         * tree again; all three adapters' holders hold the same fields.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_price;
            private CircleImageView cv_head;
            private TextView tv_title, tv_teacher_name, tv_honor, tv_time;
            private Button btn_pay;
            private TextView tv_type;
            private TextView tv_cancle;
            private TextView tv_less_time;



            public ViewHolder(View itemView) {
                super(itemView);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                cv_head = (CircleImageView) itemView.findViewById(R.id.cv_head);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
                tv_honor = (TextView) itemView.findViewById(R.id.tv_honor);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_cancle = (TextView) itemView.findViewById(R.id.tv_cancle);
                tv_less_time = (TextView) itemView.findViewById(R.id.tv_less_time);
            }
        }


    }

    /**
     * Renders rows of the second list. Every row gets the same fixed state whatever its type: an
     * ended label ("辅导已结束"), no remaining time, no cancel link, and a button labelled "评价老师" that
     * opens JudgeTeacherActivity.
     */
    public  class ClassCourseAdapter2 extends ListBaseAdapter<MyTheme.AppendDataBean.ItemsBean>{
        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter2(Context mContext) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_myteacher_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
           final MyTheme.AppendDataBean.ItemsBean item = mDataList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(MyTeacherActivity.this).load(item.getTeacherHead()).into(viewHolder.cv_head);
            viewHolder.tv_title.setText(item.getThemeTitle());
            viewHolder.tv_teacher_name.setText(item.getTeacherName());
            viewHolder.tv_honor.setText(item.getTeacherHonor());
            viewHolder.tv_price.setText("￥"+item.getThemePrice()+"元/次");
            viewHolder.tv_time.setText(item.getCreateTime());
            viewHolder.tv_type.setText("辅导已结束");
            viewHolder.tv_less_time.setVisibility(View.GONE);
            viewHolder.btn_pay.setText("评价老师");
            viewHolder.tv_cancle.setVisibility(View.GONE);
            viewHolder.btn_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MyTeacherActivity.this,JudgeTeacherActivity.class);
                    // teacherid is passed as getTeacherId returns it, not turned into a string as
                    // the item-click extras do, so the receiving side must read it with the
                    // matching type.
                    intent.putExtra("teacherid",item.getTeacherId());
                    intent.putExtra("themeid",item.getThemeId());
                    startActivity(intent);
                }
            });

        }

        /**
         * Same view lookups as the first adapter's holder, for the same shared row layout.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_price;
            private CircleImageView cv_head;
            private TextView tv_title, tv_teacher_name, tv_honor, tv_time;
            private Button btn_pay;
            private TextView tv_type;
            private TextView tv_cancle;
            private TextView tv_less_time;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                cv_head = (CircleImageView) itemView.findViewById(R.id.cv_head);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
                tv_honor = (TextView) itemView.findViewById(R.id.tv_honor);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_cancle = (TextView) itemView.findViewById(R.id.tv_cancle);
                tv_less_time = (TextView) itemView.findViewById(R.id.tv_less_time);
            }
        }
    }


    /**
     * Renders rows of the third list as display-only: the same ended label as the second list,
     * with the main button, the cancel link and the remaining time all hidden, and no click
     * listeners set on the row's buttons.
     */
    public  class ClassCourseAdapter3 extends ListBaseAdapter<MyTheme.AppendDataBean.ItemsBean>{
        private LayoutInflater mLayoutInflater;

        public ClassCourseAdapter3(Context mContext) {
            this.mLayoutInflater = LayoutInflater.from(mContext);
            this.mContext = mContext;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(mLayoutInflater.inflate(R.layout.item_myteacher_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyTheme.AppendDataBean.ItemsBean item = mDataList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(MyTeacherActivity.this).load(item.getTeacherHead()).into(viewHolder.cv_head);
            viewHolder.tv_title.setText(item.getThemeTitle());
            viewHolder.tv_teacher_name.setText(item.getTeacherName());
            viewHolder.tv_honor.setText(item.getTeacherHonor());
            viewHolder.tv_price.setText("￥"+item.getThemePrice()+"元/次");
            viewHolder.tv_time.setText(item.getCreateTime());
            viewHolder.tv_type.setText("辅导已结束");
            viewHolder.tv_less_time.setVisibility(View.GONE);
            viewHolder.btn_pay.setVisibility(View.GONE);
            viewHolder.tv_cancle.setVisibility(View.GONE);

        }

        /**
         * Same view lookups as the other holders; btn_pay and tv_cancle are found only so binding
         * can hide them.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_price;
            private CircleImageView cv_head;
            private TextView tv_title, tv_teacher_name, tv_honor, tv_time;
            private Button btn_pay;
            private TextView tv_type;
            private TextView tv_cancle;
            private TextView tv_less_time;


            public ViewHolder(View itemView) {
                super(itemView);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                cv_head = (CircleImageView) itemView.findViewById(R.id.cv_head);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
                tv_honor = (TextView) itemView.findViewById(R.id.tv_honor);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                btn_pay = (Button) itemView.findViewById(R.id.btn_pay);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_cancle = (TextView) itemView.findViewById(R.id.tv_cancle);
                tv_less_time = (TextView) itemView.findViewById(R.id.tv_less_time);
            }
        }
    }
}
