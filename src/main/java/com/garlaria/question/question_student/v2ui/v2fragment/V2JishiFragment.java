/*
 * Shows a teacher list for live tutoring, filtered by a horizontal row of subject tabs, and starts
 * a whiteboard session when an available teacher's status icon is tapped. Background work (OkHttp
 * callbacks, a worker task for subjects and a Timer for the 30-second refresh) reports back only
 * by sending a message code to the single handler, which then updates the adapters, dialogs and
 * toasts. The fields getTeacherListBase, chooseSubject_base and baseEntry_VerfyDuration carry each
 * response from its background thread to the handler, so each one is assigned before its message
 * is sent. Starting a session takes two steps in order: button_click records click_teacher and
 * asks the server to verify the student's remaining time, and only the 999 reply uses that
 * recorded teacher.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.common.view.ToastByMy;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.ChooseSubject;
import com.garlaria.question.question_student.entity.ChooseSubject_Base;
import com.garlaria.question.question_student.entity.TeacherList;
import com.garlaria.question.question_student.manage.GetWhiteSubjectManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v2ui.RTSActivity;
import com.garlaria.question.question_student.v2ui.V2CardActivity;
import com.garlaria.question.question_student.v2ui.V2ChooseSubjectActivity;
import com.garlaria.question.question_student.v2ui.V2TeacherInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 即时辅导
 */

public class V2JishiFragment extends Fragment {
    private ListView lv_teacher;
    private RecyclerView scrool_view;
    private TeacherAdapter teacherAdapter;
    private RecyclerView_white_Adapter adapter2;
    private Button btn_fast_request;
    private TextView tv_f;
    private Cookie cookie;
    private TextView grade_name;
    //接口返回数据的实体类
    private TeacherList getTeacherListBase;

    /**
     * Set by the worker task in getSubjectData and read only by handler case 2, which appends its
     * subjects to the tab list.
     */
    private ChooseSubject_Base chooseSubject_base;//接口数据
    private List<ChooseSubject> chooseSubjects;
    /**
     * Key of the selected subject tab, sent as SubjectId. It starts as "0", the key of the "全部"
     * tab added in onCreateView, and only changeSubject changes it, so the periodic refresh
     * reloads the tab that was chosen last.
     */
    private String subjectId = "0";
    /**
     * This is the same list instance that TeacherAdapter wraps, so the handler updates the rows by
     * clearing and refilling it in place; assigning a new list here would detach it from the
     * adapter.
     */
    public List<TeacherList.AppendDataBean> list = new ArrayList<>();

    private int click_position = 0;//用于记录点击的老师position
    /**
     * Set in button_click before the duration check and read when reply 999 arrives, so the
     * session opens with the teacher who was tapped even if the list refreshes in between.
     */
    private TeacherList.AppendDataBean click_teacher = null;//用于记录点击的老师

    private WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();

    //定时器，30秒刷新一次
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own thread, so it touches no views and only posts code 1000 for the
     * handler to act on.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1000;
            handler.sendMessage(message);
        }
    };

    //定义handler，异步刷新数据
    Handler handler = new Handler() {
        // Returns early once the fragment has no activity, because queued replies and timer ticks
        // can still arrive after the screen is gone, and every branch below needs getActivity for
        // toasts or sessions.
        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                // Shared failure path for network errors, unparseable replies and a null subject
                // result; it also closes any loading dialog opened by getVerfyDuration.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(getActivity(), "系统繁忙！请稍后再试！");
                    break;
                case 1:
                    // A ResultType of 0 replaces the whole visible list with the new AppendData;
                    // any other value keeps the old rows and shows the server's message.
                    if (getTeacherListBase.getResultType() == 0) {
                        list.clear();
                        list.addAll(getTeacherListBase.getAppendData());
                        teacherAdapter.notifyDataSetChanged();
                    } else {
                        MySelfToast.showMsg(getActivity(), getTeacherListBase.getMessage());
                    }
                    break;
                case 2:
                    // Appends after the "全部" entry without clearing first, since onCreateView
                    // creates chooseSubjects fresh with only that entry.
                    chooseSubjects.addAll(chooseSubject_base.chooseSubjects);
                    adapter2.notifyDataSetChanged();
                    break;
                case 999:
                    closeDialog();
                    // The session starts only when ResultType is 0 and AppendData is the string
                    // "1"; any other AppendData with ResultType 0 shows the no-hours toast.
                    if (baseEntry_VerfyDuration.ResultType == 0) {
                        if ("1".equals(baseEntry_VerfyDuration.AppendData))
                        //可以学时
                        {
                            LogUtil.log("接通白板:" + click_teacher.getUserName());
                            RTSActivity.startSession(getActivity(), click_teacher.getYXAccid(), 1, click_teacher);
                        } else {
                            LogUtil.log("没有学时了！");
                            MySelfToast.showMsg(getActivity(), "没有学时了！");
                        }
                    } else {
                        MySelfToast.showMsg(getActivity(), baseEntry_VerfyDuration.Message);
                        LogUtil.log("学时:" + baseEntry_VerfyDuration.getMessage());
                    }
                    break;
                // On each timer tick, reloads teachers for the current subjectId, but only while
                // the last onHiddenChanged call reported the fragment as not hidden.
                case 1000:
                    Log.e("LoginActivity", System.currentTimeMillis() + ":isVisibleToUser" + mUserVisibleHint);
                    if (!mUserVisibleHint) {
                        getTeacherList(subjectId);
                    }
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Holds the hidden flag passed to onHiddenChanged, not a visibility flag; its starting value
     * of false lets the timer refresh run.
     */
    boolean mUserVisibleHint = false;


    @Override
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.v2_jishi_fragment_layout, null);
        cookie = Cookie.getInstance(getActivity());
        lv_teacher = (ListView) view.findViewById(R.id.lv_teacher);
        scrool_view = (RecyclerView) view.findViewById(R.id.scrool_view);
        btn_fast_request = (Button) view.findViewById(R.id.btn_fast_request);
        tv_f = (TextView) view.findViewById(R.id.tv_time);


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // The tab list always begins with a local "全部" entry keyed "0" and marked as chosen;
        // getSubjectData later appends the server's subjects after it.
        chooseSubjects = new ArrayList<>();
        ChooseSubject subject = new ChooseSubject();
        subject.Key = "0";
        subject.Value = "全部";
        subject.isChoose = true;
        chooseSubjects.add(subject);
        scrool_view.setLayoutManager(manager);
        adapter2 = new RecyclerView_white_Adapter(chooseSubjects, getActivity());
        scrool_view.setAdapter(adapter2);
        // Subject loading can start before the teacher adapter exists, because its reply only
        // touches adapter2.
        getSubjectData();

        teacherAdapter = new TeacherAdapter(list);
        lv_teacher.setAdapter(teacherAdapter);

        // Tapping a row opens the teacher's profile with the teacher's id and collection flag; the
        // status icon inside the row has its own listener, which calls button_click instead.
        lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Exceptions are caught and printed, so a tap on a row that just vanished in a
                // refresh does not crash the screen.
                try {
                    LogUtil.log("学生查看了" + list.get(position).getUserName() + "的信息");
                    startActivity(new Intent(getActivity(), V2TeacherInfoActivity.class).putExtra("id", list.get(position).getUserId()).putExtra("IsCollection", list.get(position).getIsCollection()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_fast_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到选学科页面
                startActivity(new Intent(getActivity(), V2ChooseSubjectActivity.class));
            }
        });
        tv_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到学习卡
                startActivity(new Intent(getActivity(), V2CardActivity.class));
            }
        });
        // The first tick fires at once and then every 30000 ms (30 seconds), posting code 1000;
        // together with the direct call two lines below, this sends two list requests at start
        // when the fragment is not hidden.
        timer.schedule(task, 0, 30000);
        grade_name = (TextView) view.findViewById(R.id.tv_grade);
        getTeacherList(subjectId);
        return view;


    }

    //抖动效果的方法
    public void nope(View view) {
        // Loads the shake animation resource and plays it once on the given view; onResume uses it
        // on the quick-request button.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        view.startAnimation(shake);
    }

    //按钮点击
    private void button_click(int position) {
        if (getTeacherListBase.getAppendData() == null) {
            return;

        }
        //判断是否大于数据源的size，由于刷新数据会消失，避免刷新页面直接点击报错
        if (position < getTeacherListBase.getAppendData().size()) {
            click_position = position;
            click_teacher = getTeacherListBase.getAppendData().get(click_position);
            // State 100 goes on to the server duration check, 80 shows a five-second busy toast,
            // and every other state shows the offline toast; the same codes choose the status
            // icons in TeacherAdapter.getView.
            if (100 == (getTeacherListBase.getAppendData().get(click_position).getStates())) {
                getVerfyDuration();
            } else if (80 == (getTeacherListBase.getAppendData().get(click_position).getStates())) {
                ToastByMy.makeText(getActivity(), "该老师正在忙碌中，请于10分钟或者20分钟之后再进行呼叫。", 5000).show();
            } else {
                MySelfToast.showMsg(getActivity(), "老师不在线，换个老师吧~");
            }

        }
    }

    //学科接口数据
    public void getSubjectData() {
        // Runs GetWhiteSubjectManager off the main thread and reports through the handler: code 2
        // with chooseSubject_base set on success, or code 0 when the manager returns null.
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                ChooseSubject_Base base = new GetWhiteSubjectManager(getActivity()).getDataFromServer(null);
                if (base != null) {
                    chooseSubject_base = base;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // Called at the end of run on both outcomes, after the message has been sent.
                workerTaskWipeRepeat2.done();
            }
        });
    }

    @Override
    public void onResume() {
        //设置跳动
        try {
            nope(btn_fast_request);
            // A stored literal "null" and a missing key both leave the grade label empty; any
            // other saved PeriodName is shown as it is.
            if (!"null".equals(cookie.getShare().getString("PeriodName", ""))) {
                grade_name.setText(cookie.getShare().getString("PeriodName", ""));
            } else {
                grade_name.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Posts the teacher-list form and hands the parsed reply to the handler as code 1, or as code
     * 0 on a network failure or a parse exception. The callbacks run on OkHttp's threads, so the
     * result is stored in getTeacherListBase before the message is sent.
     */
    private void getTeacherList(String subjectId) {
        //获取系统时间
        final long timeStamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // PeriodId defaults to 0 and UserId to the empty string when they are absent from
        // preferences.
        int periodId = cookie.getShare().getInt("PeriodId", 0);
        String uid = cookie.getShare().getString("UserId", "");
        // tk is the MD5 of uid followed directly by the timestamp digits. For example, uid "42"
        // with timestamp 1234 gives MD5Encode("421234"), and the same timestamp is sent in its own
        // field.
        RequestBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timeStamp + "")
                .addFormDataPart("SubjectId", subjectId + "")
                .addFormDataPart("PeriodId", periodId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/Board/GetTeacherList")
                .post(requestBody)
                .build();

        // Logs the request as a query string for tracing only; the real request sends these fields
        // as multipart form data.
        Log.e("LoginActivity", "error" + HostUrlUtil.getInstance().getUrl(cookie) + "/Student/Board/GetTeacherList" + "?uid=" + uid + "&timestamp=" + timeStamp + "&SubjectId=" + subjectId + "&PeriodId=" + periodId
                + "&tk=" + Question_MD5.MD5Encode(uid + timeStamp));


        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //invoked on a failure
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //Invoked when the HTTP response was successfully returned by the remote server
                try {
                    // Any exception here, including a body that fastjson cannot map to
                    // TeacherList, falls through to code 0, so the user sees the busy toast
                    // instead of a crash.
                    getTeacherListBase = JSON.parseObject(response.body().string(), TeacherList.class);
                    handler.sendEmptyMessage(1);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0);

                }

            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stores the hidden flag directly, so a value of true while hidden suppresses the timer
        // refresh in case 1000.
        mUserVisibleHint = hidden;

    }

    @Override
    public void onDestroy() {
        // Cancelling stops further ticks; messages already queued still reach the handler, which
        // ignores them through its getActivity check once the fragment is detached.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 切换课程
     */
    private void changeSubject(int position) {
        try {
            // 清空全部
            for (int i = 0; i < chooseSubjects.size(); i++) {
                chooseSubjects.get(i).isChoose = false;
            }
            //设置选中
            chooseSubjects.get(position).isChoose = true;
            subjectId = chooseSubjects.get(position).Key;
            adapter2.notifyDataSetChanged();
            // Clears the previous reply's rows so that button_click ignores taps on the stale list
            // until the new reply replaces getTeacherListBase; the visible list is a separate copy
            // and stays until then.
            if (getTeacherListBase != null && getTeacherListBase.getAppendData() != null) {
                getTeacherListBase.getAppendData().clear();
            }
            getTeacherList(subjectId);

        } catch (Exception e) {
            e.printStackTrace();
            MySelfToast.showMsg(getContext(), "操作引发异常");
        }
    }

    //RecyclerView的数据绑定
    private class RecyclerView_white_Adapter extends RecyclerView.Adapter<RecyclerView_white_Adapter.ViewHolder> {
        /**
         * Refers to the fragment's own chooseSubjects after construction, so entries appended by
         * handler case 2 appear after notifyDataSetChanged.
         */
        private List<ChooseSubject> chooseSubjects = new ArrayList<>();
        private Context context;

        public RecyclerView_white_Adapter(List<ChooseSubject> chooseSubjects, Context context) {
            this.chooseSubjects = chooseSubjects;
            this.context = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.item_choose_subject_layout, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.mTextView.setText(chooseSubjects.get(position).Value);
            // The chosen tab gets the title colour and its underline; the others are black with
            // the underline gone rather than just invisible.
            if (chooseSubjects.get(position).isChoose) {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
                holder.line.setVisibility(View.GONE);
            }
            // The position is captured at bind time and stays correct, because tabs are only
            // appended and every change calls notifyDataSetChanged, which rebinds all rows.
            holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeSubject(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return chooseSubjects.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mTextView;
            public LinearLayout lin_choose_subject;
            public View line;

            public ViewHolder(View itemView) {
                super(itemView);
                line = itemView.findViewById(R.id.line);
                mTextView = (TextView) itemView.findViewById(R.id.subject_name);
                lin_choose_subject = (LinearLayout) itemView.findViewById(R.id.lin_choose_subject);
            }
        }
    }

    //ListView的数据绑定
    private class TeacherAdapter extends BaseAdapter {
        /**
         * Wraps the fragment's list by reference, so the rows follow the handler's clear and
         * addAll calls.
         */
        private List<TeacherList.AppendDataBean> getTeacherList = new ArrayList<>();

        private TeacherAdapter(List<TeacherList.AppendDataBean> getTeacherList) {
            this.getTeacherList = getTeacherList;
        }

        @Override
        public int getCount() {
            return getTeacherList.size();
        }

        @Override
        public Object getItem(int position) {
            return getTeacherList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row and its ViewHoder from the tag, or else inflates a new row and
         * caches its views; then fills in the head image, name, grade plus subject, score, board
         * count and status icon.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            ViewHoder hoder;
            if (convertView == null) {
                hoder = new ViewHoder();
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher_layout, null);
                hoder.teacher_head = (CircleImageView) view.findViewById(R.id.teacher_head);
                hoder.tv_teacher_name = (TextView) view.findViewById(R.id.tv_teacher_name);
                hoder.tv_teacher_subject = (TextView) view.findViewById(R.id.tv_teacher_subject);
                hoder.tv_judge = (TextView) view.findViewById(R.id.tv_judge);
                hoder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                hoder.btn_status = (ImageView) view.findViewById(R.id.btn_status);
                view.setTag(hoder);
            } else {
                view = convertView;
                hoder = (ViewHoder) view.getTag();
            }
            GlideUtil.GlideDisPlayImage(getContext(), getTeacherList.get(position).getUserHead(), hoder.teacher_head);
            hoder.tv_teacher_name.setText(getTeacherList.get(position).getUserName());
            hoder.tv_teacher_subject.setText(getTeacherList.get(position).getGradeName() + getTeacherList.get(position).getSubjectName());
            hoder.tv_judge.setText("好评:" + getTeacherList.get(position).getScore());
            hoder.tv_time.setText(getTeacherList.get(position).getBoardCount() + "次");
            // Uses the same codes as button_click: 80 and 100 each get their own icon, and every
            // other state gets the offline icon.
            if (80 == (getTeacherList.get(position).getStates())) {
                hoder.btn_status.setImageResource(R.drawable.img_hudong_mangl);
            } else if (100 == (getTeacherList.get(position).getStates())) {
                hoder.btn_status.setImageResource(R.drawable.img_hudong_kongx);
            } else {
                hoder.btn_status.setImageResource(R.drawable.img_hudong_lixian);
            }
            // The listener is set again on every bind, so a recycled row always reports its
            // current position.
            hoder.btn_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button_click(position);
                }
            });
            return view;
        }

        private class ViewHoder {
            private CircleImageView teacher_head;
            private TextView tv_teacher_name;
            private TextView tv_teacher_subject;
            private TextView tv_judge;
            private TextView tv_time;
            private ImageView btn_status;

        }
    }

    /**
     * Shows a dropdown below the given view with two entries: one opens V2CardActivity and the
     * other only shows a toast, and both dismiss the popup. The last constructor argument makes
     * the popup focusable.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.itempop_window_time, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        TextView tv_record = (TextView) contentView.findViewById(R.id.tv_record);
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), V2CardActivity.class));
                popupWindow.dismiss();
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySelfToast.showMsg(getActivity(), "正在开发中..");
                popupWindow.dismiss();
            }
        });
        //设置popupwindow可触摸
        popupWindow.setTouchable(true);
        //不拦截触摸事件
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.showAsDropDown(view);
    }


    //验证定时长的信息
    private BaseEntry baseEntry_VerfyDuration = null;

    /**
     * Opens the loading dialog and asks the server whether the student still has tutoring time.
     * The reply is stored in baseEntry_VerfyDuration and handled as code 999, which closes the
     * dialog; failures go to code 0, which also closes it.
     */
    private void getVerfyDuration() {
        showRequestDialog("加载更多信息...");
        //获取系统时间
        final long timeStamp = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        // Signed the same way as getTeacherList, with tk as the MD5 of uid followed by the
        // timestamp, but without subject or period fields.
        RequestBody requestBody = new MultipartBody
                .Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timeStamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/Board/VerifyDuration")
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //invoked on a failure
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //Invoked when the HTTP response was successfully returned by the remote server
                try {
                    baseEntry_VerfyDuration = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(999);

                } catch (Exception e) {
                    handler.sendEmptyMessage(0);

                }

            }
        });
    }

    /**
     * At most one loading dialog is tracked here; showRequestDialog replaces it and closeDialog
     * dismisses it.
     */
    private Dialog mDialog = null;

    /**
     * 显示加载动画
     */
    public void showRequestDialog(String message) {
        // Dismisses any earlier dialog first, so repeated taps do not stack dialogs that
        // closeDialog could no longer reach.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), message);
        mDialog.show();
    }

    /**
     * 关闭加载动画
     */
    public void closeDialog() {
        // Does nothing when no dialog was created or it is already closed, so code 0 can call it
        // even when no dialog was opened; the reference is kept for showRequestDialog to check.
        if ((null != mDialog) && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
