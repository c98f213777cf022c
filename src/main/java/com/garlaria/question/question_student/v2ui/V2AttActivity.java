/*
 * Shows the student's followed teachers in a pull-to-refresh list and lets the student start a
 * whiteboard call with one of them. The list is fetched on a worker thread on every resume, on
 * pull-down and on a tap of the empty view; the thread stores the parsed result in a field and
 * posts message 1 (or 0 on failure) to the main-thread handler, which switches between the list
 * and the empty view. Tapping a row's status icon checks the teacher's state, then sends an OkHttp
 * request that checks the student's remaining study time. Its parsed reply comes back as message
 * 999 (998 on failure), and an AppendData of "1" leads to building a teacher bean and opening the
 * call session. Background results reach the handler only through the fields collectionTeacherBase
 * and baseEntry_VerfyDuration, and the chosen teacher waits in getImmediateTeacherList_temp until
 * the reply arrives.
 */
package com.garlaria.question.question_student.v2ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.ToastByMy;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.CollectionTeacher;
import com.garlaria.question.question_student.entity.CollectionTeacherBase;
import com.garlaria.question.question_student.entity.TeacherList;
import com.garlaria.question.question_student.manage.GetAttentionListManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.xlistview.XListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 功能：关注 页面
 */
public class V2AttActivity extends BaseActivity implements XListView.IXListViewListener {
    private boolean flag = true;
    //保存cookie
    private Cookie cookie = null;
    //头部控件
    private ImageView img_back;
    //没有数据
    private LinearLayout lin_no_msg;
    private ImageView img_no_msg;
    private TextView name;
    private LinearLayout parent_lin;
    //关注数据
    private XListView lv_at_teacher;
    private ImageView remind_teachers;
    /**
     * Played on remind_teachers each time the activity starts; built once in onCreate.
     */
    private TranslateAnimation mShowAction;
    //用于请求关注老师列表
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Written by the worker thread just before it posts message 1, and read only in that case of
     * the handler.
     */
    CollectionTeacherBase collectionTeacherBase = null;
    /**
     * Created with the no-argument constructor, so it runs on the thread that built the activity,
     * the main thread. That thread is the only one that touches views. Codes: 0 list failed, 1
     * list parsed, 998 time check failed, 999 time check parsed.
     */
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                //0是请求失败
                case 0:
                    // On failure it shows the empty view, stops the pull-down header and closes
                    // any waiting dialog, so a retry tap or a pull starts from a clean state.
                    DetailData();
                    onLoad();
                    closeDialog();
                    MySelfToast.showMsg(V2AttActivity.this, "系统繁忙！请稍后再试");
                    break;
                //学时校验请求失败
                case 998:
                    closeDialog();
                    MySelfToast.showMsg(V2AttActivity.this, "系统繁忙！请稍后再试");
                    break;
                //有数据
                case 1:
                    onLoad();
                    closeDialog();
                    // ResultType 0 is success; any other value shows the server's Message over the
                    // empty view.
                    if (collectionTeacherBase.ResultType == 0) {
                        // An empty list still reaches setAdapter below, so the list's old rows are
                        // replaced even when the empty view is shown.
                        if (collectionTeacherBase.collectionTeachers.size() > 0) {
                            lv_at_teacher.setVisibility(View.VISIBLE);
                            lin_no_msg.setVisibility(View.GONE);
                        } else {
                            DetailData();//显示层没有网络的状态
                        }
                        //给关注列表数据设置适配器
                        lv_at_teacher.setAdapter(new V2AttionTeacherAdater(V2AttActivity.this,
                                collectionTeacherBase.collectionTeachers));
                    } else {
                        DetailData();//显示层没有网络的状态
                        MySelfToast.showMsg(V2AttActivity.this, collectionTeacherBase.Message);
                    }
                    break;
                //学时校验结果
                case 999:
                    closeDialog();
                    // Only the exact string "1" in AppendData leads to the call. Any other value,
                    // null included, takes the no-time branch. The teacher used is the one
                    // getTeacherPhone stored before the request went out.
                    if (baseEntry_VerfyDuration.ResultType == 0) {
                        if ("1".equals(baseEntry_VerfyDuration.AppendData)) {
                            LogUtil.log("接通白板:" + getImmediateTeacherList_temp.TeacherUserName);
                            makeTeacher(getImmediateTeacherList_temp);
                        } else {
                            //学时不足
                            LogUtil.log("没有学时了！");
                            MySelfToast.showMsg(V2AttActivity.this, "没有学时了！");
                        }
                    } else {
                        MySelfToast.showMsg(V2AttActivity.this, baseEntry_VerfyDuration.Message);
                        LogUtil.log("学时:" + baseEntry_VerfyDuration.getMessage());
                    }
                    break;
            }
        }
    };
    //即时拨打电话老师
    CollectionTeacher getImmediateTeacherList_temp = null;
    /**
     * Set on OkHttp's callback thread in getVerfyDuration and read by the handler in case 999.
     */
    private BaseEntry baseEntry_VerfyDuration = null;
    //全局的等待框
    private Dialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_att);
        //拿到cookie
        cookie = Cookie.getInstance(this);
        //初始化控件
        initView();
        // Y goes from -1.0 of its own height to 0, so the view slides down into place over 500 ms;
        // X does not move.
        mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the slide replays each time the page becomes visible again.
        remind_teachers.startAnimation(mShowAction);
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lin_no_msg = (LinearLayout) findViewById(R.id.lin_no_msg);// 无数据展示
        img_no_msg = (ImageView) findViewById(R.id.img_no_msg);
        name = (TextView) findViewById(R.id.name);// 关注标题
        lv_at_teacher = (XListView) findViewById(R.id.lv_at_teacher);
        // Only pull-down refresh is active, which is why onLoadMore has an empty body.
        lv_at_teacher.setPullLoadEnable(false);//关闭上拉刷新
        lv_at_teacher.setPullRefreshEnable(true);
        lv_at_teacher.setXListViewListener(this);

        remind_teachers = (ImageView) findViewById(R.id.remind_teachers);
        name.setText("师友");

        lv_at_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TeacherUserId is a string parsed to int here, so a non-numeric value throws
                // NumberFormatException. The page is opened with IsCollection set to 1.
                startActivity(new Intent(V2AttActivity.this, V2TeacherInfoActivity.class)
                        .putExtra("id", Integer.parseInt(((CollectionTeacher) parent.getItemAtPosition(position)).TeacherUserId))
                        .putExtra("IsCollection", 1));
            }
        });
        //点击重新加载数据按钮
        lin_no_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed by the handler in both case 0 and case 1.
                showRequestDialog("加载更多信息...");
                getData();
            }
        });
    }

    //页面刚开始显示的时候调用
    @Override
    public void onResume() {
        // The list is fetched again on every resume, including on return from the teacher detail
        // page.
        getData();
        super.onResume();
    }

    public void getData() {
        // The task is handed to workerTaskWipeRepeat, and run calls done() at its end on both the
        // success and the failure path.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetAttentionListManager getAttentionListManager = new GetAttentionListManager(V2AttActivity.this);
                // A null result is the only failure signal read here and becomes message 0.
                CollectionTeacherBase tempCollectionTeacherBase = getAttentionListManager.getDataFromServer(null);
                if (tempCollectionTeacherBase != null) {
                    // Assigned before the message is posted, so the handler finds the new data
                    // when case 1 runs.
                    collectionTeacherBase = tempCollectionTeacherBase;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Keeps the teacher for case 999, then decides by TeacherStates. "100" with a YXaccid that is
     * neither "" nor the text "null" goes on to the time check. "80" shows a busy toast for 5000
     * ms. Any other state is treated as offline.
     */
    private void getTeacherPhone(CollectionTeacher getImmediateTeacherList_temp) {
        this.getImmediateTeacherList_temp = getImmediateTeacherList_temp;
        if ("100".equals(this.getImmediateTeacherList_temp.TeacherStates)) {
            if ("null".equals(this.getImmediateTeacherList_temp.YXaccid) || "".equals(this.getImmediateTeacherList_temp.YXaccid)) {
                //老师没开启app呼叫功能
                MySelfToast.showMsg(this, "老师不在线，换个老师吧~");
            } else {
                getVerfyDuration();//获取学时
            }
        } else if ("80".equals(this.getImmediateTeacherList_temp.TeacherStates)) {
            //老师忙碌中
            ToastByMy.makeText(this, "该老师正在忙碌中，请于10分钟或者20分钟之后再进行呼叫。", 5000).show();
        } else {
            MySelfToast.showMsg(this, "老师不在线，换个老师吧~");
        }
    }

    /**
     * The dialog opened here is closed in case 998 or 999. The form carries uid, the time in ms
     * and tk, the MD5 of uid followed by the time digits; for uid "42" and time 1000 that is the
     * MD5 of "421000". uid comes from the saved "UserId" and is "" when absent.
     */
    private void getVerfyDuration() {
        showRequestDialog("加载更多信息...");
        //时间戳
        long TimeStamp = System.currentTimeMillis();
        //建立请求
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", TimeStamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + TimeStamp));
        //创建一个Request
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/Board/VerifyDuration").post(requestBody.build()).build();
        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure goes through the handler because this callback does not run on
                // the main thread.
                handler.sendEmptyMessage(998);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //获取返回的内容
                try {
                    // A missing body or unparsable JSON throws and is caught below as 998. On
                    // success the field is set before message 999 is sent.
                    baseEntry_VerfyDuration = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(999);
                } catch (Exception e) {
                    handler.sendEmptyMessage(998);
                }
            }
        });
    }

    //拨打电话
    private void makeTeacher(CollectionTeacher getImmediateTeacherList_temp) {
        // Copies the followed-teacher record into the bean the call screen takes. Id, UserId,
        // Score, BoardCount and TeacherStates are parsed from text, so a non-numeric value throws
        // here. BoardCount is turned into a string first whatever its type.
        TeacherList.AppendDataBean teacher = new TeacherList.AppendDataBean();
        teacher.setId(Integer.parseInt(getImmediateTeacherList_temp.Id));
        teacher.setUserId(Integer.parseInt(getImmediateTeacherList_temp.UserId));
        teacher.setUserHead(getImmediateTeacherList_temp.TeacherUserHead);
        teacher.setUserName(getImmediateTeacherList_temp.TeacherUserName);
        teacher.setSubjectName(getImmediateTeacherList_temp.SubjectName);
        teacher.setGradeName(getImmediateTeacherList_temp.GradeName);
        teacher.setPeriodName(getImmediateTeacherList_temp.PeriodName);
        teacher.setTeacherTypeName(getImmediateTeacherList_temp.TeacherTypeName);
        teacher.setScore(Double.parseDouble(getImmediateTeacherList_temp.Score));
        teacher.setBoardCount(Integer.parseInt(getImmediateTeacherList_temp.BoardCount + ""));
        teacher.setStates(Integer.parseInt(getImmediateTeacherList_temp.TeacherStates));
        teacher.setIsCollection(1);
        teacher.setYXAccid(getImmediateTeacherList_temp.YXaccid);
        // The teacher's YXaccid is both the call target and part of the bean passed along.
        RTSActivity.startSession(V2AttActivity.this, teacher.getYXAccid(), 1, teacher);
    }

    //关注的老师适配器
    public class V2AttionTeacherAdater extends BaseAdapter {
        /**
         * Replaced by the constructor with the list passed in, which is the same list object held
         * by collectionTeacherBase, not a copy.
         */
        private List<CollectionTeacher> moneyRecords = new ArrayList<>();
        private Context context;

        public V2AttionTeacherAdater(Context context, List<CollectionTeacher> moneyRecords) {
            this.context = context;
            this.moneyRecords = moneyRecords;
        }

        @Override
        public int getCount() {
            return moneyRecords.size();
        }

        @Override
        public Object getItem(int position) {
            return moneyRecords.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, with no link to teacher ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row and its ViewHoder through the view tag, so the findViewById
            // calls run only when a row is first inflated.
            ViewHoder viewHoder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_guanzhu_layout, null);
                viewHoder = new ViewHoder();
                viewHoder.cir_img_head = (CircleImageView) convertView.findViewById(R.id.cir_img_head);
                viewHoder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
                viewHoder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
                viewHoder.tv_haopin = (TextView) convertView.findViewById(R.id.tv_haopin);
                viewHoder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                viewHoder.btn_status = (ImageView) convertView.findViewById(R.id.btn_status);
                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }
            viewHoder.tv_username.setText(moneyRecords.get(position).TeacherUserName);
            // Period and subject are joined with no separator.
            viewHoder.tv_subject.setText(moneyRecords.get(position).PeriodName + moneyRecords.get(position).SubjectName);
            viewHoder.tv_haopin.setText("好评:" + moneyRecords.get(position).Score);
            viewHoder.tv_number.setText(moneyRecords.get(position).BoardCount + "次");
            GlideUtil.GlideDisPlayImage(V2AttActivity.this, moneyRecords.get(position).TeacherUserHead, viewHoder.cir_img_head);

            // Icon rules match getTeacherPhone: "80" busy, and "100" free unless YXaccid is "" or
            // "null". Every other state shows offline, so the icon predicts what a tap will do.
            if ("80".equals(moneyRecords.get(position).TeacherStates)) {
                //老师忙碌
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_mangl);
            } else if ("100".equals(moneyRecords.get(position).TeacherStates)) {
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_kongx);
                if ("null".equals(moneyRecords.get(position).YXaccid) ||
                        "".equals(moneyRecords.get(position).YXaccid)) {
                    viewHoder.btn_status.setImageResource(R.drawable.img_hudong_lixian);
                }
            }else{
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_lixian);
            }
            // Set again on every bind because rows are recycled; this way the click uses this
            // row's current position.
            viewHoder.btn_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTeacherPhone(moneyRecords.get(position));
                }
            });
            return convertView;
        }

        class ViewHoder {
            private CircleImageView cir_img_head;
            private TextView tv_username;
            private TextView tv_subject;
            private TextView tv_haopin;
            private TextView tv_number;
            private ImageView btn_status;
        }
    }

    //没有网络状态
    private void DetailData() {
        // INVISIBLE rather than GONE keeps the list's space in the layout while the empty view
        // shows; the R.anim.gc animation is attached to its image.
        lv_at_teacher.setVisibility(View.INVISIBLE);
        lin_no_msg.setVisibility(View.VISIBLE);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.gc);
        img_no_msg.setAnimation(operatingAnim);
    }

    //等待框
    @Override
    public void showRequestDialog(String msg) {
        // Any earlier dialog is dismissed first so only one waiting dialog exists at a time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, msg);
        mDialog.show();
    }

    @Override
    public void closeDialog() {
        // Dismisses without clearing the reference; showRequestDialog replaces it on the next
        // call.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    private void onLoad() {
        // Resets both header and footer, then labels the last refresh time "刚刚".
        lv_at_teacher.stopRefresh();
        lv_at_teacher.stopLoadMore();
        lv_at_teacher.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // A pull-down just runs the same fetch; the handler ends the refresh through onLoad.
        getData();
    }

    @Override
    public void onLoadMore() {

    }
}
