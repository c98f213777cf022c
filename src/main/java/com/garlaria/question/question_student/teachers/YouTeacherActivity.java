/*
 * Shows a teacher-finding screen with three parts: a horizontal strip of subjects, a horizontal
 * row of recommended teachers, and a paged list of teachers inside a pull-to-refresh scroll view.
 * Each part is filled by its own OkHttp request, which posts a multipart form carrying the user
 * id, a millisecond timestamp and an MD5 token of the two. Each callback stores the parsed result
 * in a field and sends a numeric message to a Handler, which updates the backing lists on the main
 * thread. The teacher list request reads shared state: `periodid`, `fieldid`, `Page` and
 * `isRefresh`. Subject taps, the period popup and both pull gestures set that state and then
 * reload the list.
 */
package com.garlaria.question.question_student.teachers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.teachers.entity.RecomdTheme;
import com.garlaria.question.question_student.teachers.entity.Theme;
import com.garlaria.question.question_student.teachers.entity.YouTeacherSubject;
import com.garlaria.question.question_student.teachers.util.OpenActivityUtils;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YouTeacherActivity extends BaseActivity {

    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_search)
    ImageView imgSearch;
    @BindView(R.id.top_bar)
    RelativeLayout topBar;
    @BindView(R.id.title_top)
    LinearLayout titleTop;
    @BindView(R.id.tv_choose_all)
    TextView tvChooseAll;
    @BindView(R.id.img_close_x)
    ImageView imgCloseX;
    @BindView(R.id.img_search_x)
    ImageView imgSearchX;
    @BindView(R.id.rcl_recomand)
    RecyclerView rclRecomand;
    @BindView(R.id.rec_subject)
    RecyclerView recSubject;
    @BindView(R.id.pull_refresh_scroll_view)
    PullToRefreshScrollView pullRefreshScrollView;
    @BindView(R.id.lrcl_data)
    MyListView lrclData;
    @BindView(R.id.name)
    TextView name;
    /**
     * Adapter for the subject strip. It is built over `techerSubjectBeanList` itself, so changing
     * that list and calling notify is enough to redraw the strip.
     */
    private RecyclerView_white_Adapter recyclerView_white_adapter;
    /**
     * Backing list for the subject strip. Index 0 always holds the locally created entry with key
     * "0", because server subjects are only ever appended after it.
     */
    private List<YouTeacherSubject.AppendDataBean> techerSubjectBeanList;
    private ThemeAdapter themeAdapter;
    /**
     * Same list instance that `themeAdapter` renders. The handler clears and refills it in place,
     * so the adapter's reference stays valid.
     */
    private List<RecomdTheme.AppendDataBean> recomdListBean;
    private Cookie mCookie;
    /**
     * These three parse results are assigned on an OkHttp callback thread and read by the handler
     * only after the matching message arrives. `theme` also tells pull-up whether more pages
     * exist, and it stays null until the first teacher response parses.
     */
    private YouTeacherSubject youTeacherSubject;
    private RecomdTheme recomdTheme;
    private Theme theme;
    /**
     * Rows of the paged teacher list. It is shared with `themeApdatr2` and indexed by position in
     * the item click listener, so its order must match what the ListView shows.
     */
    private List<Theme.AppendDataBean.ItemsBean> beanList;
    private ThemeApdatr2 themeApdatr2;
    /**
     * Refreshed with the display size on every touch of the scroll view; used only to build the
     * rectangle passed to the visibility check.
     */
    private int screenWidth;
    private int screenHeight;

    private float current_alpha = 0.0f;
    /**
     * Period filter sent with the teacher and subject requests. It starts empty, and the popup
     * sets it to "0", "2" or "3". `getSubject` runs only from `onCreate`, so it always sends the
     * initial empty value.
     */
    private String periodid = "";
    /**
     * Subject filter for the teacher list, copied from the key of the tapped subject entry. The
     * prepended entry gives "0".
     */
    private String fieldid = "";
    /**
     * Rows requested per page. With `Page` = 3 the server is asked for the third block of 8 rows.
     */
    private int _pageSize = 8;


    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_teacher);
        ButterKnife.bind(YouTeacherActivity.this);
        mCookie =new Cookie(YouTeacherActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recSubject.setLayoutManager(manager);

        // An entry for all subjects is created locally and pre-selected before any network data
        // arrives. This gives the strip a default choice that the subject response later extends.
        techerSubjectBeanList = new ArrayList<>();
        YouTeacherSubject.AppendDataBean appendDataBean = new YouTeacherSubject.AppendDataBean();
        appendDataBean.setChoose(true);
        appendDataBean.setKey("0");
        appendDataBean.setValue("全部");
        techerSubjectBeanList.add(appendDataBean);
        recyclerView_white_adapter = new RecyclerView_white_Adapter(techerSubjectBeanList, YouTeacherActivity.this);
        recSubject.setAdapter(recyclerView_white_adapter);

        recomdListBean = new ArrayList<>();
        themeAdapter = new ThemeAdapter(recomdListBean, YouTeacherActivity.this);
        LinearLayoutManager themeManager = new LinearLayoutManager(this);
        themeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rclRecomand.setLayoutManager(themeManager);
        rclRecomand.setAdapter(themeAdapter);

        beanList = new ArrayList<>();
        themeApdatr2 = new ThemeApdatr2(beanList,YouTeacherActivity.this);
        lrclData.setAdapter(themeApdatr2);

        // All three requests are enqueued at once, and their responses can arrive in any order.
        // This is fine because each message code updates only its own list.
        getSubject();
        getRecomd();
        getTeacherTheme();

        // BOTH enables pull-down (reload from page 1) and pull-up (load the next page).
        pullRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Resetting `Page` and setting `isRefresh` makes handler case 3 clear `beanList`
                // before adding the fresh first page.
                Page = 1;
                isRefresh = true;
                getTeacherTheme();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                if (theme != null) {
                    // The page count comes from the last parsed response. For example, with
                    // totalPage 3 and page 2, `Page` becomes 3 and another block is fetched. With
                    // totalPage 3 and page 3, the spinner stops and a no-more-data toast is shown.
                    if (theme.getAppendData().getTotalPage() != theme.getAppendData().getPage()) {
                        Page++;
                        isRefresh = false;
                        getTeacherTheme();
                    } else {
                        refreshView.onRefreshComplete();
                        Toast.makeText(YouTeacherActivity.this, "没有更多信息", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // No teacher response has parsed yet, so there is nothing to page. The spinner
                    // is stopped so it does not stay visible.
                    refreshView.onRefreshComplete();
                }

            }
        });

        // On every touch, this checks whether the in-content search icon is still on screen. While
        // it is visible, the overlay title bar `titleTop` is fully transparent; once it scrolls
        // away, the overlay becomes opaque.
        pullRefreshScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                Point outSize = new Point();

                getWindowManager().getDefaultDisplay().getSize(outSize);
                screenWidth = outSize.x;
                screenHeight = outSize.y;

                Rect rect = new Rect(0, 0, screenWidth, screenHeight);
                int[] location = new int[2];
                imgSearch.getLocationInWindow(location);
                System.out.println(Arrays.toString(location));
                // `getLocalVisibleRect` returns whether any part of `imgSearch` is visible and
                // overwrites `rect` with that visible part, so the screen-sized rectangle only
                // acts as a buffer.
                boolean localVisibleRect = imgSearch.getLocalVisibleRect(rect);
                if (localVisibleRect) {
                    titleTop.setAlpha(0);
                } else {
                    titleTop.setAlpha(1);
                }
                // Returning false leaves the event unconsumed, so the pull-to-refresh scroll view
                // still scrolls and refreshes normally.
                return false;
            }
        });

        //ListView每项点击监听
        lrclData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The clicked position is used directly as an index into `beanList`, and the teacher's
            // user id is passed to the detail screen under the key "userid".
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //ListView每项点击响应
                startActivity(new Intent(YouTeacherActivity.this,YouTeacherDetailActivity.class).putExtra("userid", beanList.get(position).getUserId()));
            }
        });
    }

    @OnClick({R.id.img_close, R.id.img_search, R.id.tv_choose_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                OpenActivityUtils.finish(YouTeacherActivity.this);
                break;
            case R.id.img_search:
                // The search screen is named by its fully qualified class name as a string, so
                // renaming or moving that class requires updating this literal.
                OpenActivityUtils.openActivityOrOpen(this,
                        "com.garlaria.question.question_student.teachers.SearchTeacherActivity");
                break;
            case R.id.tv_choose_all:
                showPopupWindow(tvChooseAll);
                break;
        }
    }

    /**
     * The Handler is created while the activity is constructed, so it runs on the main thread's
     * looper. Network callbacks only store a result and send a code here: 0 for any failure, 1 for
     * subjects, 2 for recommendations and 3 for teachers.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                // All three requests share code 0 on failure. So even a failed subject or
                // recommendation request stops the refresh spinner, closes the loading dialog and
                // shows the generic reminder text.
                case 0:
                    pullRefreshScrollView.onRefreshComplete();
                    closeDialog();
                    MySelfToast.showMsg(YouTeacherActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1://获取学科
                    if (youTeacherSubject.getResultType() == 0) {
                        // Subjects are appended without clearing, which keeps the local entry at
                        // index 0 and keeps any selection flag already set on it.
                        techerSubjectBeanList.addAll(youTeacherSubject.getAppendData());
                        recyclerView_white_adapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(YouTeacherActivity.this, youTeacherSubject.getMessage());
                    }
                    break;
                case 2://获取推荐
                    if (recomdTheme.getResultType() == 0) {
                        // Recommendations replace the previous contents instead of being appended.
                        recomdListBean.clear();
                        recomdListBean.addAll(recomdTheme.getAppendData());
                        themeAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(YouTeacherActivity.this, recomdTheme.getMessage());
                    }
                    break;
                case 3://获取老师
                    // The spinner and dialog are closed before the result type is checked, so they
                    // are dismissed whether the server reports success or an error.
                    pullRefreshScrollView.onRefreshComplete();
                    closeDialog();
                    // The clear happens before the result type check. A refresh whose response has
                    // a non-zero result type therefore leaves the list empty and shows the server
                    // message.
                    if (isRefresh == true) {
                        beanList.clear();
                    }
                    if (theme.getResultType() == 0) {
                        beanList.addAll(theme.getAppendData().getItems());
                        themeApdatr2.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(YouTeacherActivity.this, theme.getMessage());
                    }
                    break;
            }
        }
    };

    /**
     * `isRefresh` decides whether the next teacher response replaces or extends `beanList`. `Page`
     * is the 1-based index sent as `_pageIndex`.
     */
    private boolean isRefresh = true;
    private int Page = 1;

    /**
     * Loads the recommended teachers. The token is the MD5 of the user id concatenated with the
     * millisecond timestamp, both of which are also sent. If no "UserId" is stored, both the uid
     * field and the token input start from an empty string.
     */
    private void getRecomd() {

        long timestamp = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        String tk = Question_MD5.MD5Encode(uid + timestamp);

        // A new OkHttpClient is built for each call here and in the other two request methods.
        OkHttpClient client = new OkHttpClient();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", tk)
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/xstheme/gettoptheme").post(body).build();

        //创建一个call对象,调用它的方法,所谓的异步请求,就把请求加入调度中了.
        Call call = client.newCall(request);
        //不能在主线程中访问网络数据,耗时操作,只能放在子线程中
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any HTTP status that delivers a body reaches this parsing step. An exception
                    // from reading the body or from parsing the JSON is reported as message 0.
                    String json = response.body().string();
                    recomdTheme = JSON.parseObject(json, RecomdTheme.class);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    //获取老师列表
    private void getTeacherTheme() {
        // Only this request shows the loading dialog. Handler cases 0 and 3 close it.
        showRequestDialog("正在加载更多信息...");
        long timestamp = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        String tk = Question_MD5.MD5Encode(uid + timestamp);

        OkHttpClient client = new OkHttpClient();
        // All current filters and paging state go into the form. For example, after tapping a
        // subject with key "5" on the first pull-up, the form holds fieldid "5", `_pageIndex` "2"
        // and `_pageSize` "8".
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("periodid", periodid + "")
                .addFormDataPart("fieldid", fieldid + "")
                .addFormDataPart("_pageIndex", Page + "")
                .addFormDataPart("_pageSize", _pageSize + "")
                .addFormDataPart("tk", tk)
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/xstheme/gettheme2")
                .post(body)
                .build();

        //创建一个call对象,调用它的方法,所谓的异步请求,就把请求加入调度中了.
        Call call = client.newCall(request);
        //不能在主线程中访问网络数据,耗时操作,只能放在子线程中
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    theme = JSON.parseObject(json, Theme.class);
                    // The whole response is parsed into `theme`, replacing the previous page's
                    // object. That object's page and totalPage values are what pull-up compares
                    // next.
                    handler.sendEmptyMessage(3);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * Loads the subject list used by the strip, filtered by the current `periodid`. On success,
     * handler case 1 appends the result after the local entry.
     */
    private void getSubject() {

        long timestamp = System.currentTimeMillis();
        String uid = mCookie.getShare().getString("UserId", "");
        String tk = Question_MD5.MD5Encode(uid + timestamp);

        OkHttpClient client = new OkHttpClient();
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("periodid", periodid)
                .addFormDataPart("tk", tk)
                .build();
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(mCookie) + "/pw/public/getsubjects")
                .post(body)
                .build();

        //创建一个call对象,调用它的方法,所谓的异步请求,就把请求加入调度中了.
        Call call = client.newCall(request);
        //不能在主线程中访问网络数据,耗时操作,只能放在子线程中
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    youTeacherSubject = JSON.parseObject(json, YouTeacherSubject.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * Moves the selection to one subject: every flag is cleared, then the tapped entry is marked.
     * For example, tapping index 2 of four entries gives flags false, false, true, false and
     * copies entry 2's key into `fieldid`. Paging is then reset, the list is reloaded, and the
     * strip is redrawn so the new choice is highlighted.
     */
    private void chooseSubject(int postion) {
        for (int i = 0; i < techerSubjectBeanList.size(); i++) {
            techerSubjectBeanList.get(i).setChoose(false);
        }
        techerSubjectBeanList.get(postion).setChoose(true);
        fieldid = techerSubjectBeanList.get(postion).getKey();
        isRefresh = true;
        Page = 1;
        getTeacherTheme();
        recyclerView_white_adapter.notifyDataSetChanged();
    }


    /**
     * Renders the subject strip from the list passed in. The field initializer's empty list is
     * replaced in the constructor, so the adapter always shows the activity's shared list.
     */
    private class RecyclerView_white_Adapter extends RecyclerView.Adapter<RecyclerView_white_Adapter.ViewHolder> {
        private Context context;

        private List<YouTeacherSubject.AppendDataBean> chooseSubjects = new ArrayList<YouTeacherSubject.AppendDataBean>();

        public RecyclerView_white_Adapter(List<YouTeacherSubject.AppendDataBean> chooseSubjects, Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView mTextView;
            public View line;
            public LinearLayout lin_choose_subject;

            public ViewHolder(View view) {
                super(view);
                line = (View) view.findViewById(R.id.line);
                mTextView = (TextView) view.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) view.findViewById(R.id.lin_choose_subject);
            }
        }


        @Override
        public RecyclerView_white_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflating with a null root means the item's own root layout params are not applied
            // by a parent.
            View v = View.inflate(parent.getContext(), R.layout.item_choose_subject_layout, null);
            // 创建一个ViewHolder
            RecyclerView_white_Adapter.ViewHolder holder = new RecyclerView_white_Adapter.ViewHolder(v);
            return holder;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(RecyclerView_white_Adapter.ViewHolder holder, final int i) {
            holder.mTextView.setText(chooseSubjects.get(i).getValue());
            // A chosen subject is drawn in the title color at 18sp; every other subject is black
            // at 17sp.
            if (chooseSubjects.get(i).isChoose()) {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.mTextView.setTextSize(18f);
            } else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.mTextView.setTextSize(17f);
            }
            // The divider view is hidden for every item regardless of its selection state.
            holder.line.setVisibility(View.GONE);
            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseSubject(i);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size();
        }
    }

    /**
     * Renders the recommended teachers row from `recomdListBean`, showing each title and a count
     * of completed appointments.
     */
    private class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
        private Context context;

        private List<RecomdTheme.AppendDataBean> chooseSubjects = new ArrayList<RecomdTheme.AppendDataBean>();

        public ThemeAdapter(List<RecomdTheme.AppendDataBean> chooseSubjects, Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_recomd_title, tv_recomd_time;
            private LinearLayout lin_back;

            public ViewHolder(View view) {
                super(view);
                tv_recomd_title = (TextView) view.findViewById(R.id.tv_recomd_title);
                tv_recomd_time = (TextView) view.findViewById(R.id.tv_recomd_time);
                lin_back = (LinearLayout) view.findViewById(R.id.lin_back);
            }
        }


        @Override
        public ThemeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View v = View.inflate(parent.getContext(), R.layout.item_tuijian_teacher_layout, null);
            // 创建一个ViewHolder
            ThemeAdapter.ViewHolder holder = new ThemeAdapter.ViewHolder(v);
            return holder;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void onBindViewHolder(ThemeAdapter.ViewHolder holder, final int i) {
            holder.tv_recomd_title.setText(chooseSubjects.get(i).getTitle());
            holder.tv_recomd_time.setText(chooseSubjects.get(i).getNormalSucessCount() + "次约过");

            // Backgrounds alternate by position: even indexes such as 0 and 2 get one drawable,
            // and odd indexes get the other.
            if (i % 2 == 0) {
                holder.lin_back.setBackgroundResource(R.drawable.img_yuels_tuijy);
            } else {
                holder.lin_back.setBackgroundResource(R.drawable.img_yuels_tuije);
            }
            holder.lin_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a recommendation opens the same detail screen as the main list,
                    // passing the item's user id under "userid".
                    startActivity(new Intent(YouTeacherActivity.this, YouTeacherDetailActivity.class).putExtra("userid", chooseSubjects.get(i).getUserId()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size();
        }
    }


    /**
     * Plain ListView adapter over `beanList`. It reuses row views through a tagged holder so the
     * lookups run once per created view.
     */
    public class ThemeApdatr2 extends BaseAdapter {
        private Context context;

        private List<Theme.AppendDataBean.ItemsBean> itemsBeans ;
        public ThemeApdatr2(List<Theme.AppendDataBean.ItemsBean> itemsBeans, Context context) {
            this.itemsBeans=itemsBeans;
            this.context = context;
        }
        @Override
        public int getCount() {
            return itemsBeans.size();
        }

        @Override
        public Object getItem(int i) {
            return itemsBeans.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A null `view` means no recycled row is available, so the layout is inflated and the
            // holder is stored as its tag. Otherwise the stored holder is read back.
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_best_teacher_layout, null);
                holder.cv_teacher_head = (CircleImageView) view.findViewById(R.id.cv_teacher_head);
                holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
                holder.tv_position = (TextView) view.findViewById(R.id.tv_position);
                holder.tv_times = (TextView) view.findViewById(R.id.tv_times);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Theme.AppendDataBean.ItemsBean itemsBean = itemsBeans.get(i);
            // Glide loads the teacher's head image into the circular view and is tied to this
            // activity's lifecycle.
            Glide.with(YouTeacherActivity.this).load(itemsBean.getHead()).into(holder.cv_teacher_head);
            holder.tv_name.setText(itemsBean.getName());
            holder.tv_title.setText(itemsBean.getTitle());
            holder.tv_position.setText(itemsBean.getHonor());
            // The count is concatenated with a fixed suffix, so a count of 12 shows as "12"
            // followed by that suffix.
            holder.tv_times.setText(itemsBean.getNormalSucessCount() + "次约过");
            return view;
        }

        private class ViewHolder {
            private CircleImageView cv_teacher_head;
            private TextView tv_title;
            private TextView tv_name;
            private TextView tv_position;
            private TextView tv_times;
        }
    }

    /**
     * Builds a new popup on every tap of the filter label, anchored below the given view. Each of
     * the three options sets `periodid`, resets paging and reloads the teacher list, while keeping
     * the current `fieldid`, so the subject and period filters combine.
     */
    public void showPopupWindow(View view) {

        View contentView = LayoutInflater.from(YouTeacherActivity.this).inflate(R.layout.home_popuplayout, null);

        TextView tv_all = (TextView) contentView.findViewById(R.id.tv_all);
        TextView tv_one = (TextView) contentView.findViewById(R.id.tv_one);
        TextView tv_two = (TextView) contentView.findViewById(R.id.tv_two);

        // The highlight colors are set only on this popup's own views. A popup opened later starts
        // from the layout's default colors.
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodid = "0";
                isRefresh = true;
                Page = 1;
                getTeacherTheme();

                tv_all.setTextColor(getResources().getColor(R.color.title_color));
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.white));
            }
        });
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodid = "2";
                isRefresh = true;
                Page = 1;
                getTeacherTheme();

                tv_all.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextColor(getResources().getColor(R.color.title_color));
                tv_two.setTextColor(getResources().getColor(R.color.white));
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                periodid = "3";
                isRefresh = true;
                Page = 1;
                getTeacherTheme();

                tv_all.setTextColor(getResources().getColor(R.color.white));
                tv_one.setTextColor(getResources().getColor(R.color.white));
                tv_two.setTextColor(getResources().getColor(R.color.title_color));
            }
        });



        // 创建PopupWindow实例 这里的PopupWindow的构造函数可以制定宽和高
        PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, 300, true); // 布尔类型如果为
        // true，表示点击PopupWindow之外其他位置，则PopupWindow会消失；
        mPopupWindow.setTouchable(true); // 设置为true表示PopupWindow可以触摸
        // 显示PopupWindow,以view为锚点向下弹出
        mPopupWindow.showAsDropDown(view);
    }

}
