/*
 * Builds the student's discovery screen: a banner carousel, a list of featured teachers, a list of
 * upcoming courses and a row of shortcut entries that each open another screen. Four form POSTs
 * built with OkHttp run off the main thread. Each callback parses its JSON with fastjson into a
 * shared field and posts a numeric code to the handler, which applies the result to the views.
 * Code 0 reports any failure, 1 fills the banner, teacher list and notice, 2 fills the courses and
 * may open a next-course dialog, 3 handles an enrollment result, and 4 sets the news icon. A
 * broadcast receiver toggles the unread-message dot, and a popup and a draggable view lead to a
 * prize page when the server flags one.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.util.Util;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.garlaria.question.question_student.GetNewMsgService;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.DragView;
import com.garlaria.question.question_student.common.view.MyScrollView;
import com.garlaria.question.question_student.entity.Find;
import com.garlaria.question.question_student.entity.GoodGourse;
import com.garlaria.question.question_student.entity.NewsHasNewsV2;
import com.garlaria.question.question_student.entity.See;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.MessageListActivity;
import com.garlaria.question.question_student.ui.QuestionsActivity;
import com.garlaria.question.question_student.ui.TV_Activity;
import com.garlaria.question.question_student.ui.TvBarActivity;
import com.garlaria.question.question_student.ui.WebDisplayActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.GlideRoundTransform;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;
import com.garlaria.question.question_student.util.qr_codescan.MipcaActivityCapture;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v2ui.V2TeacherInfoActivity;
import com.garlaria.question.question_student.v3ui.MyNoticeActivity;
import com.garlaria.question.question_student.v3ui.course.CourseDetailActivity;
import com.garlaria.question.question_student.v3ui.course.MoreCourseActivity;
import com.garlaria.question.question_student.v3ui.notice.NoticesActivity;
import com.garlaria.question.question_student.v3ui.teacher.FindAllTeacherActivity;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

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
 * Network callbacks write the response holders (base_entity_oss, course, see, baseEntry), and the
 * handler reads them. Each holder is overwritten by the latest successful parse and read when the
 * matching code arrives.
 */
public class V2FindFragment extends Fragment {
    private RecyclerView rcl_list;
    @ViewInject(R.id.lin_order_course)
    private LinearLayout lin_order_course;
    @ViewInject(R.id.lin_question)
    private LinearLayout lin_question;
    @ViewInject(R.id.lin_teacher)
    private LinearLayout lin_teacher;
    @ViewInject(R.id.lin_notice)
    private LinearLayout lin_notice;
    @ViewInject(R.id.right_click)
    private ImageView right_click;
    @ViewInject(R.id.right_red)
    private ImageView right_red;
    @ViewInject(R.id.img_cat)
    private ImageView img_cat;
    @ViewInject(R.id.tv_find_all)
    private TextView tv_find_all;
    @ViewInject(R.id.tv_find_all_course)
    private TextView tv_find_all_course;
    @ViewInject(R.id.rcl_list_order)
    private RecyclerView rcl_list_order;
    @ViewInject(R.id.img_notices)
    private ImageView img_notices;
    @ViewInject(R.id.banner)
    private Banner banner;
    @ViewInject(R.id.tv_pos)
    private TextView tv_pos;
    @ViewInject(R.id.drag_view)
    private DragView drag_view;
    @ViewInject(R.id.img_notice)
    ImageView img_notice;

    /**
     * Backing list of featured teachers. FindAdapter holds this same list object, so the handler
     * updates the screen by clearing and refilling it in place and then notifying.
     */
    private List<Find.AppendDataBean.IntroduceBean> list_all = new ArrayList<>();
    private FindAdapter findAdapter = null;
    private ClassCourseAdapter classCourseAdapter = null;
    /**
     * Shared with ClassCourseAdapter in the same way. Positions in this list match adapter
     * positions, which enrollCourse, case 3 and IntentCourseDetail rely on.
     */
    private List<GoodGourse.AppendDataBean.ItemsBean> list_course = new ArrayList<>();
    private Cookie cookie;
    private GoodGourse course;
    private Find base_entity_oss;
    private NewsHasNewsV2 baseEntry;
    private See see;
    private MyScrollView my;
    @ViewInject(R.id.parent_lin)
    private RelativeLayout parent_lin;
    PopupWindow popupWindow;
    /**
     * Index of the banner page last reported by onPageSelected. The banner image click reads it to
     * pick which banner entry to open.
     */
    int pos = 0;
    /**
     * Image URLs handed to the banner. The handler appends one per banner entry each time code 1
     * is handled.
     */
    private List<String> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils fills the @ViewInject fields from this view, so every injected view used below is
        // available only after this call.
        final View view = inflater.inflate(R.layout.v2_find_layout, null);
        ViewUtils.inject(this, view);
        butterknife.ButterKnife.bind(this, view); // the @OnClick of img_notice (V2FindFragment_ViewBinding)
        // Shake for the message icon: it moves 10 pixels left over 100 ms and back. Because
        // setRepeatCount(-1) runs last, it replaces the earlier 3, and with REVERSE mode the icon
        // oscillates until clearAnimation is called.
        animation_result = new TranslateAnimation(0, -10, 0, 0);
        animation_result.setDuration(100);
        animation_result.setRepeatCount(3);
        animation_result.setInterpolator(new LinearInterpolator());
        animation_result.setRepeatCount(-1);
        animation_result.setRepeatMode(Animation.REVERSE);
        rcl_list = (RecyclerView) view.findViewById(R.id.rcl_list);
        // Nested scrolling is off and the layout manager below refuses vertical scrolling. This
        // list therefore lays out all rows at full height and lets the enclosing MyScrollView do
        // the scrolling.
        rcl_list.setNestedScrollingEnabled(false);
        my = (MyScrollView) view.findViewById(R.id.my);
        // The stored user id comes from this Cookie instance for every request, so it must be set
        // before getFind and getData run.
        cookie = Cookie.getInstance(getActivity());
        // Both requests are enqueued before the adapters exist, and the order still holds. Their
        // results arrive as handler messages on the main thread, which cannot be processed until
        // this method returns, by which time findAdapter and classCourseAdapter are set.
        getFind();
        getData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rcl_list.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        findAdapter = new FindAdapter(list_all, getActivity());
        rcl_list.setAdapter(findAdapter);
        LinearLayoutManager linearLayoutManager_zhibo = new LinearLayoutManager(getActivity());
        rcl_list_order.setLayoutManager(linearLayoutManager_zhibo);
        linearLayoutManager_zhibo.setOrientation(LinearLayoutManager.VERTICAL);
        classCourseAdapter = new ClassCourseAdapter(list_course, getActivity());
        rcl_list_order.setAdapter(classCourseAdapter);
        // The shortcut entries only start activities. The see-all link and the course entry both
        // open the full course list, and the find-all text and the teacher entry both open the
        // teacher list.
        tv_find_all_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreCourseActivity.class));
            }
        });
        lin_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QuestionsActivity.class));
            }
        });
        lin_order_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MoreCourseActivity.class));
            }
        });
        lin_teacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FindAllTeacherActivity.class));
            }
        });
        lin_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NoticesActivity.class));
            }
        });
        right_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageListActivity.class));


            }
        });
        img_cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MipcaActivityCapture.class));
            }
        });
        tv_find_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), FindAllTeacherActivity.class));
            }
        });
        drag_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isDrag tells a drag from a tap, so the prize page opens only when the view was
                // tapped without being moved.
                if (!drag_view.isDrag()) {
                    openDetails();
                }
            }
        });
        // Images arrive later in code 1. GlideImageLoader both loads each page and attaches that
        // page's click handler.
        banner.setImageLoader(new GlideImageLoader());
        // Pages advance every 3000 ms. Auto-play is also started in onStart and stopped in onStop,
        // so it runs only while the fragment is visible.
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The course request goes out last. initPopupWindows still runs before code 1 can be
        // handled, because of the same main-thread ordering, so showPopupWindows always finds a
        // popup.
        find_Course();
        initPopupWindows();
        return view;
    }

    @OnClick({R.id.img_notice})
    public void onViewClicked() {
        // Opens the important notice from the last teacher-introduce response. It reads
        // base_entity_oss directly, so it needs code 1's data to have arrived.
        setNotice();
    }

    /**
     * Created in onCreateView, and started or cleared by Receiver depending on the unread count.
     */
    TranslateAnimation animation_result = null;
    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered on the hosting activity here and unregistered in onDestroy,
        // so it listens for the whole fragment lifetime, not only while the view is shown.
        intentFilter = new IntentFilter("updata.red");
        localReceiver = new Receiver();
        getActivity().registerReceiver(localReceiver, intentFilter);
    }

    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Starting an already running service delivers a new start command
        // rather than creating a second instance.
        getActivity().startService(new Intent(getActivity(), GetNewMsgService.class));
    }

    @Override
    public void onDestroy() {
        try {
            // Glide requests tied to this fragment are paused only on the main thread. The try
            // block keeps a failure in either step from skipping super.onDestroy.
            if (Util.isOnMainThread()) {
                Glide.with(this).pauseRequests();
            }
            getActivity().unregisterReceiver(localReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private Receiver localReceiver;
    private IntentFilter intentFilter;

    /**
     * A count of exactly "0" hides the red dot, stops the shake and clears the activity's dot. Any
     * other value, including a null count, shows both dots and starts the shake.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getExtras().getString("count");
            if ("0".equals(msg)) {
                right_red.setVisibility(View.GONE);
                right_click.clearAnimation();
                V2MainActivity.setRedVisable(false);
            } else {
                right_red.setVisibility(View.VISIBLE);
                right_click.startAnimation(animation_result);
                V2MainActivity.setRedVisable(true);
            }
        }
    }

    private void setNotice() {
        // Title and content pass through unchanged. The link is the web URL unless that is exactly
        // "", in which case the file URL is passed and the last flag is true. For example, webUrl
        // "" with fileUrl "f.pdf" gives "f.pdf" and true, while webUrl "w" gives "w" and false.
        MyNoticeActivity.startMyNoticeActivity(getActivity(), base_entity_oss.getAppendData().getStudentImportantNotice().getTitle(), base_entity_oss.getAppendData().getStudentImportantNotice().getCon(), "".equals(base_entity_oss.getAppendData().getStudentImportantNotice().getWebUrl()) ? base_entity_oss.getAppendData().getStudentImportantNotice().getFileUrl() : base_entity_oss.getAppendData().getStudentImportantNotice().getWebUrl(), "".equals(base_entity_oss.getAppendData().getStudentImportantNotice().getWebUrl()));
    }

    private void getData() {
        cookie = Cookie.getInstance(getContext());
        // The token tk is the MD5 of the user id followed by the millisecond timestamp. For
        // example, uid "42" at timestamp 1000 hashes "421000". Every request here builds it the
        // same way, with an empty uid when none is stored.
        final long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        RequestBody body2 = new MultipartBody.Builder().setType(MultipartBody.FORM)
                //追加参数
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp + ""))
                .build();
        // Posts to the news-check endpoint. The parsed result lands in baseEntry and is applied as
        // code 4.
        Request request2 = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/News/HasNewsV2")
                .post(body2)
                .build();
        Log.e("TAG", HostUrlUtil.getInstance().getUrl(cookie) + "/Student/News/HasNewsV2" + "?uid=" + uid + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(uid + timestamp + ""));
        //创建/Call
        Call call = okHttpClient.newCall(request2);
        //加入队列 异步操作
        call.enqueue(new Callback() {

            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                // Any network failure reports through code 0, which closes a progress dialog if
                // one is showing and shows the error toast.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Errors while reading or parsing the body also fall back to code 0. baseEntry
                    // is replaced only when parsing completes.
                    String string = response.body().string();
                    baseEntry = JSON.parseObject(string, NewsHasNewsV2.class);
                    handler.sendEmptyMessage(4);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it dispatches on the looper of the thread that
     * constructs the fragment. OkHttp callbacks run on background threads and post codes here, so
     * all view work happens on that looper's thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The default dispatch runs first. The switch below then acts on the code, even though
            // handleMessage is not overridden.
            super.dispatchMessage(msg);
            // A response may arrive after the fragment has been detached. With no activity, every
            // code is dropped rather than touching views.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(getActivity(), "服务器繁忙！请稍后再试");
                    break;
                case 1:
                    // A resultType of 0 marks success here and for every other response type.
                    // Anything else shows the server's message instead.
                    if (base_entity_oss.getResultType() == 0) {
                        try {
                            // Banner problems are contained in this try, so the prize entry,
                            // teacher list and notice below are still filled.
                            for (int i = 0; i < base_entity_oss.getAppendData().getBanners().size(); i++) {
                                images.add(base_entity_oss.getAppendData().getBanners().get(i).getImgUrl());
                            }
                            banner.setImages(images);
                            banner.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // When a prize exists, the draggable entry is shown. The popup opens by
                        // itself only while the stored first_open flag is false, and the flag is
                        // set right after.
                        if (base_entity_oss.getAppendData().getHasPrize() == 1) {
                            drag_view.setVisibility(View.VISIBLE);
                            if (!cookie.getShare().getBoolean("first_open", false)) {
                                showPopupWindows();
                                cookie.set("first_open", true);
                            }
                        } else {
                            drag_view.setVisibility(View.GONE);
                        }
                        tv_pos.setText(base_entity_oss.getAppendData().getAreaText());
                        // Refills the shared list in place. A new list object would not be seen by
                        // FindAdapter.
                        list_all.clear();
                        list_all.addAll(base_entity_oss.getAppendData().getIntroduce());
                        findAdapter.notifyDataSetChanged();
                        my.setVisibility(View.VISIBLE);
                        // The scroll view is revealed and nudged to offset 10 once data is in.
                        // Code 2 does the same, so whichever response comes first reveals it.
                        my.smoothScrollTo(0, 10);

                        // The icon follows the student notice's imgShow flag. The notice opens by
                        // itself only when the teacher notice's hasNotice is nonzero and the
                        // student notice id differs from the stored hasNoticeId (default 0). The
                        // id is saved first, so for example stored 0 and id 7 opens once and
                        // stores 7, and id 7 next time does not open.
                        if (base_entity_oss.getAppendData().getStudentImportantNotice().getImgShow() == 1) {
                            img_notice.setVisibility(View.VISIBLE);
                            if (base_entity_oss.getAppendData().getTeacherImportantNotice().getHasNotice() != 0) {
                                if (base_entity_oss.getAppendData().getStudentImportantNotice().getId() != cookie.getShare().getInt("hasNoticeId", 0)) {
                                    cookie.set("hasNoticeId", base_entity_oss.getAppendData().getStudentImportantNotice().getId());
                                    setNotice();
                                }
                            }
                        } else {
                            img_notice.setVisibility(View.GONE);
                        }
                    } else {
                        MySelfToast.showMsg(getActivity(), base_entity_oss.getMessage());
                    }
                    break;
                case 2:
                    try {
                        if (course.getResultType() == 0) {
                            list_course.clear();
                            list_course.addAll(course.getAppendData().getItems());
                            // An empty course list hides the see-all link; any rows show it.
                            if (list_course.size() == 0) {
                                tv_find_all_course.setVisibility(View.GONE);
                            } else {
                                tv_find_all_course.setVisibility(View.VISIBLE);
                            }
                            classCourseAdapter.notifyDataSetChanged();
                            my.setVisibility(View.VISIBLE);
                            my.smoothScrollTo(0, 10);
                            // A pending next course opens a bottom dialog. Tapping its text
                            // enrolls directly when the course states is 2, passing position -1
                            // because no list row is involved; otherwise it opens the full course
                            // list. Either way the dialog closes.
                            if (course.getAppendData().getNextCourse() != null && !"null".equals(course.getAppendData().getNextCourse())) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                                alertDialog.show();
                                Window window = alertDialog.getWindow();
                                window.setContentView(R.layout.dialog_main_info);
                                window.setGravity(Gravity.BOTTOM);
                                window.setWindowAnimations(R.style.mystyle);
                                TextView textView = (TextView) window.findViewById(R.id.AMTV1);
                                textView.setText(course.getAppendData().getNextCourse().getCourseTitle() + " " + course.getAppendData().getNextCourse().getShowNotice());
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (course.getAppendData().getNextCourse().getStates() == 2) {
                                            enrollCourse(course.getAppendData().getNextCourse().getCourseId() + "", -1);
                                        } else {   //去往更多
                                            startActivity(new Intent(getActivity(), MoreCourseActivity.class));
                                        }
                                        alertDialog.dismiss();
                                    }
                                });
                            }

                        } else {
                            MySelfToast.showMsg(getActivity(), course.getMessage());
                        }
                    } catch (Exception e) {
                        MySelfToast.showMsg(getActivity(), "数据加载失败，请退出后重试！");
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        // Closes the enrollment progress dialog before any branch runs.
                        closeDialog();
                        if (see.getResultType() == 0) {
                            // A clickedPosition of -1 means the enrollment came from the
                            // next-course dialog, so no row is marked. Otherwise the row at that
                            // position gets isJoin 1, which switches its button drawable on
                            // rebind.
                            if (-1 != clickedPosition) {
                                list_course.get(clickedPosition).setIsJoin(1);
                                classCourseAdapter.notifyDataSetChanged();
                            }
                            Intent intent = new Intent(getActivity(), TV_Activity.class);
                            // Both service branches do the same thing. They launch TV_Activity
                            // with the H5 URL only when mode is "h5", and otherwise show the
                            // closed-platform toast.
                            if ("xuedianyun".equals(see.getAppendData().getService())) {
                                if ("h5".equals(see.getAppendData().getMode())) {
                                    String url = see.getAppendData().getH5Url();
                                    Log.e("Url", "error1:" + url);
                                    intent.putExtra("Url", url);
                                    startActivity(intent);
                                } else {
                                    MySelfToast.showMsg(getActivity(), "安卓端直播平台已关闭");
                                }
                            } else {
                                if ("h5".equals(see.getAppendData().getMode())) {
                                    String url = see.getAppendData().getH5Url();
                                    Log.e("Url", "error2:" + url);
                                    intent.putExtra("Url", url);
                                    startActivity(intent);
                                } else {
                                    MySelfToast.showMsg(getActivity(), "安卓端直播平台已关闭");
                                }
                            }
                        } else {
                            // On a failed enrollment the course list is requested again, so each
                            // row's join state and button come back from the server.
                            find_Course();
                            MySelfToast.showMsg(getActivity(), see.getMessage());
                        }
                    } catch (Exception e) {
                        MySelfToast.showMsg(getActivity(), "数据加载失败，请退出后重试！");
                    }
                    break;
                case 4:
                    // sysNews 0 shows one notices drawable and any other value shows the alternate
                    // one. A failed result leaves the icon unchanged.
                    if (baseEntry.getResultType() == 0) {
                        if (baseEntry.getAppendData().getSysNews() == 0) {
                            img_notices.setImageResource(R.drawable.img_fax_zytz);
                        } else {
                            img_notices.setImageResource(R.drawable.img_fax_zytz2);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Posts to the teacher-introduce endpoint. Its result in base_entity_oss drives the banners,
     * teacher list, prize entry and notice through code 1, and setNotice, openDetails and banner
     * clicks read it later.
     */
    private void getFind() {
        final long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        RequestBody body2 = new MultipartBody.Builder().setType(MultipartBody.FORM)
                //追加参数
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp + ""))
                .build();
        Request request2 = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Common/GetTeacherIntroduce")
                .post(body2)
                .build();
        //创建/Call
        Call call = okHttpClient.newCall(request2);
        //加入队列 异步操作
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String string = response.body().string();
                    base_entity_oss = JSON.parseObject(string, Find.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Requests the course list with IsToDay 0 and IsNearDay 1. It is called from onCreateView and
     * again after a failed enrollment.
     */
    private void find_Course() {
        try {
            final long timestamp = System.currentTimeMillis();
            OkHttpClient okHttpClient = new OkHttpClient();
            String uid = cookie.getShare().getString("UserId", "");
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    //追加参数
                    .addFormDataPart("uid", uid)
                    .addFormDataPart("timestamp", timestamp + "")
                    .addFormDataPart("IsToDay", "0")
                    .addFormDataPart("IsNearDay", "1")
                    .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp + ""))
                    .build();
            Request request = new Request.Builder()
                    .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GetListForAndroid")
                    .post(requestBody)
                    .build();
            Log.e("TAG", "自来也" + "/Student/FDWCourse/GetListForAndroid" + "?uid=" + uid + "&timestamp=" + timestamp + "&IsToDay=2&tk=" + Question_MD5.MD5Encode(uid + timestamp + ""));
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                //请求错误回调方法
                @Override
                public void onFailure(Call call, IOException e) {
                    handler.sendEmptyMessage(0);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read outside the try, so an IOException here leaves onResponse
                    // without posting any code. Only parse errors go to code 0.
                    String string = response.body().string();
                    Log.e("LoginActivity", "error" + string);
                    try {
                        course = JSON.parseObject(string, GoodGourse.class);
                        handler.sendEmptyMessage(2);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(0);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(0);
        }

    }

    /**
     * It keeps the list passed to its constructor, so the field's initial empty list is replaced
     * and the fragment's list_all is what it reads.
     */
    private class FindAdapter extends RecyclerView.Adapter<FindAdapter.MyHoder> {
        private List<Find.AppendDataBean.IntroduceBean> list_bean = new ArrayList<>();
        private Context context;

        public FindAdapter(List<Find.AppendDataBean.IntroduceBean> list_bean, Context context) {
            this.list_bean = list_bean;
            this.context = context;
        }

        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with the fragment's activity rather than the stored context, so it needs
            // the fragment to be attached.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_find_layout, parent, false);
            MyHoder myHoder = new MyHoder(view);
            return myHoder;
        }

        @Override
        public void onBindViewHolder(MyHoder holder, final int position) {
            GlideUtil.GlideDisPlayImage(context, list_bean.get(position).getHead(), holder.user_head);
            holder.tv_subject.setText(list_bean.get(position).getUserDesc() + "  " + list_bean.get(position).getSchoolName());
            holder.tv_teacher_name.setText(list_bean.get(position).getUserName());
            // Only an exactly empty explanation hides the line. A null one leaves the line visible
            // with no text.
            if ("".equals(list_bean.get(position).getUserExplain())) {
                holder.tv_time.setVisibility(View.GONE);
            } else {
                holder.tv_time.setVisibility(View.VISIBLE);
            }
            holder.tv_time.setText(list_bean.get(position).getUserExplain());
            holder.item_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the teacher profile with the row's user id, an isOtherIn flag of true
                    // and the head image URL. The bound position is captured here and looked up in
                    // the list when the row is clicked.
                    startActivity(new Intent(getActivity(), V2TeacherInfoActivity.class).putExtra("id", list_bean.get(position).getUserId()).putExtra("isOtherIn", true).putExtra("Head", list_bean.get(position).getHead()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return list_bean.size();
        }

        public class MyHoder extends RecyclerView.ViewHolder {
            private CircleImageView user_head;
            private TextView tv_subject, tv_teacher_name, tv_time;
            private LinearLayout item_lin;

            public MyHoder(View itemView) {
                super(itemView);
                user_head = (CircleImageView) itemView.findViewById(R.id.user_head);
                tv_subject = (TextView) itemView.findViewById(R.id.tv_subject);
                tv_teacher_name = (TextView) itemView.findViewById(R.id.tv_teacher_name);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                item_lin = (LinearLayout) itemView.findViewById(R.id.item_lin);
            }
        }
    }

    /**
     * Course list adapter, sharing list_course with the fragment in the same way FindAdapter
     * shares list_all.
     */
    private class ClassCourseAdapter extends RecyclerView.Adapter<ClassCourseAdapter.MyHoder> {
        private List<GoodGourse.AppendDataBean.ItemsBean> list = new ArrayList<>();
        private Context context;

        public ClassCourseAdapter(List<GoodGourse.AppendDataBean.ItemsBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public MyHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_zhibo_layout, parent, false);
            MyHoder myHoder = new MyHoder(view);
            return myHoder;
        }

        @Override
        public void onBindViewHolder(MyHoder holder, final int position) {
            GlideUtil.GlideDisPlayImage(context, list.get(position).getTeacherHead(), holder.img_zhibo);
            // isJoin 0 selects one drawable and any other value the other. Case 3 sets it to 1
            // after a successful enrollment from this list.
            if (list.get(position).getIsJoin() == 0) {
                holder.img_see.setImageResource(R.drawable.img_fax_bm);
            } else {
                holder.img_see.setImageResource(R.drawable.img_fax_qgk);
            }
            holder.tv_zhibo_name.setText("" + list.get(position).getCourseTitle());
            holder.tv_zhibo_state.setText(list.get(position).getStatesName());
            // Shows day, begin time, a tilde and end time. For example, day D, begin 09:00 and end
            // 10:00 give "D 09:00~10:00".
            holder.tv_zhibo_time.setText(list.get(position).getCourseDay() + " " + list.get(position).getCourseBeginTime() + "~" + list.get(position).getCourseEndTime());
            holder.tv_zhibo_teacher.setText(list.get(position).getTeacherName());
            holder.tv_zhibo_people.setText(list.get(position).getCourseUserCount() + "人");
            holder.tv_zhibo_type.setText(list.get(position).getSubjectName());
            // The button shows only when isShowButton is exactly 1; 0 or any other value hides it.
            if (1 == list.get(position).getIsShowButton()) {
                holder.img_see.setVisibility(View.VISIBLE);
            } else {
                holder.img_see.setVisibility(View.GONE);
            }
            holder.img_see.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row position so that a successful enrollment marks this row in
                    // case 3.
                    enrollCourse(list.get(position).getCourseId() + "", position);
                }
            });
            holder.all_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentCourseDetail(position);
                }
            });

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public class MyHoder extends RecyclerView.ViewHolder {
            private ImageView img_zhibo, img_see;
            private TextView tv_zhibo_state, tv_zhibo_name, tv_zhibo_time, tv_zhibo_teacher, tv_zhibo_people, tv_zhibo_type;
            private LinearLayout all_lin;

            public MyHoder(View itemView) {
                super(itemView);
                img_zhibo = (ImageView) itemView.findViewById(R.id.img_zhibo);
                tv_zhibo_state = (TextView) itemView.findViewById(R.id.tv_zhibo_state);
                tv_zhibo_name = (TextView) itemView.findViewById(R.id.tv_zhibo_name);
                tv_zhibo_time = (TextView) itemView.findViewById(R.id.tv_zhibo_time);
                tv_zhibo_teacher = (TextView) itemView.findViewById(R.id.tv_zhibo_teacher);
                tv_zhibo_people = (TextView) itemView.findViewById(R.id.tv_zhibo_people);
                tv_zhibo_type = (TextView) itemView.findViewById(R.id.tv_zhibo_type);
                img_see = (ImageView) itemView.findViewById(R.id.img_see);
                all_lin = (LinearLayout) itemView.findViewById(R.id.all_lin);
            }
        }
    }

    /**
     * Records which row started the enrollment, shows a progress dialog and posts the course id.
     * The result is parsed into see and applied as code 3, which closes the dialog, while network
     * or parse failures go through code 0, which also closes it.
     */
    private void enrollCourse(String courseId, int position) {
        clickedPosition = position;
        showRequestDialog("正在报名课程...");
        final long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                //追加参数
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("CourseId", courseId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp + ""))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/FDWCourse/GoForAndroid")
                .post(requestBody)
                .build();
        Log.e("LoginActivity", "/Student/FDWCourse/GoForAndroid" + "?uid=" + uid + "&timestamp=" + timestamp + "&CourseId=" + courseId + "&tk=" + Question_MD5.MD5Encode(uid + timestamp + ""));
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            //请求错误回调方法
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                Log.e("LoginActivity", "error" + string);
                try {
                    see = JSON.parseObject(string, See.class);
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * Opens course details for the row at position, passing its course id as a string.
     */
    public void IntentCourseDetail(int position) {
        startActivity(new Intent(getActivity(), CourseDetailActivity.class).putExtra("course_id", list_course.get(position).getCourseId() + ""));

    }

    /**
     * Gives the banner library its views. Each page image is created here with its click handler,
     * and loaded through Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        /**
         * Loads each banner image center-cropped and then rounded by GlideRoundTransform with
         * radius 5, using the fragment's context for both transforms.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path)
                    .transform(new CenterCrop(getContext()), new GlideRoundTransform(getContext(), 5))
                    .into(imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            ImageView imageView = new ImageView(context);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens a banner only when a teacher-introduce response exists, it has
                    // banners, and the entry at pos has a non-empty link. The uid, tk and
                    // timestamp are appended after "?", so the link is treated as having no query
                    // part yet.
                    if (base_entity_oss != null && base_entity_oss.getAppendData().getBanners().size() > 0 && !"".equals(base_entity_oss.getAppendData().getBanners().get(pos).getUrls())) {

                        long timestamp = System.currentTimeMillis();
                        String uid = cookie.getShare().getString("UserId", "");
                        String url = base_entity_oss.getAppendData().getBanners().get(pos).getUrls() + "?uid=" + uid + "&tk=" + Question_MD5.MD5Encode(uid + timestamp) + "&timestamp=" + timestamp;
                        Intent intent = new Intent(getContext(), WebDisplayActivity.class);
                        intent.putExtra("context", url);
                        intent.putExtra("title", base_entity_oss.getAppendData().getBanners().get(pos).getTitle());
                        startActivity(intent);
                    }
                }
            });
            return imageView;
        }
    }

    /**
     * Dismisses and drops any previous dialog first, so mDialog refers to at most one request
     * dialog.
     */
    public void showRequestDialog(String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), msg);
        mDialog.show();
    }

    /**
     * Dismisses only if showing. The reference is kept, and the next showRequestDialog replaces
     * it.
     */
    public void closeDialog() {
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }
    }

    /**
     * Row of the course that started the current enrollment, or -1 for one started from the
     * next-course dialog. Case 3 reads it.
     */
    private int clickedPosition = 0;
    private Dialog mDialog = null;

    /**
     * Built once per view, before code 1 can show it. Width 300 and height 400 dp are converted to
     * pixels, and the true argument makes the popup focusable.
     */
    private void initPopupWindows() {
        //页面布局
        View view =
                LayoutInflater.from(getContext()).inflate(R.layout.item_popup_layout, null);
        popupWindow = new PopupWindow(view, Utils.dip2px(getContext(), 300), Utils.dip2px(getContext(), 400), true);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
        Button btn_details = (Button) view.findViewById(R.id.btn_activity_details);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetails();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, undoing the dimming in
                // showPopupWindows.
                backgroundAlpha(1);
            }

        });
        // A background drawable is set so the popup can be dismissed by a touch outside it or by
        // the back key.
        popupWindow.setBackgroundDrawable(new ColorDrawable());

    }

    /**
     * Parameters are joined with "&", so the prize URL is used as already carrying a query part.
     * For example, prize "p?a=1" with uid "42" at timestamp 1000 gives
     * "p?a=1&uid=42&timestamp=1000&tk=" followed by the MD5 of "421000" and "&PhoneType=1".
     */
    public void openDetails() {
        long timestamp = System.currentTimeMillis();
        String uid = Cookie.getInstance(getContext()).getShare().getString("UserId", "");
        String url = base_entity_oss.getAppendData().getPrizeUrl() + "&uid=" + uid + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(uid + timestamp) + "&PhoneType=1";
        Intent intent = new Intent(getActivity(), TvBarActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("Name", "活动详情");
        startActivity(intent);
    }

    //设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the opacity of the whole activity window: 0.5 while the popup is up and 1 after it
        // closes.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Toggles the popup: a showing popup is dismissed; otherwise the window is dimmed and the
     * popup is centred over parent_lin.
     */
    private void showPopupWindows() {
        //如果显示就关闭
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            //否则显示
            backgroundAlpha(0.5f);
            popupWindow.showAtLocation(parent_lin, Gravity.CENTER, 0, 0);
        }
    }
}
