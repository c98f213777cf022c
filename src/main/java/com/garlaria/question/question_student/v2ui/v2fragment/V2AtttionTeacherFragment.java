/*
 * Shows the student's followed teachers in a pull-to-refresh list and lets the student start a
 * remote whiteboard session with one of them. onResume, pull-down refresh and a tap on the
 * empty-state panel all call getData, which fetches the list on a worker task and posts message 1
 * or 0 to the handler. The handler then fills the list or shows the empty panel. Tapping a row's
 * status icon runs getTeacherPhone, and for an eligible teacher that posts a duration check over
 * OkHttp whose result comes back as message 999 or 998. The chosen teacher and the check result
 * sit in fields shared between the network callback and the handler.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.garlaria.question.question_student.v2ui.RTSActivity;
import com.garlaria.question.question_student.v2ui.V2TeacherInfoActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2AtttionTeacherFragment extends Fragment implements XListView.IXListViewListener {
    private XListView lv_at_teacher;
    private LinearLayout parent_lin,lin_no_msg;
    private TextView name;
    private ImageView remind_teachers,img_no_msg;
    private TranslateAnimation mShowAction;
    private boolean flag=true;
    private Cookie cookie=null;
    /**
     * Runs each list fetch; every task scheduled here calls done() as its last step, after its
     * handler message is sent.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Holds the last non-null list response. It is written on the worker thread and read by the
     * handler for message 1, so a failed fetch keeps the previous value.
     */
    CollectionTeacherBase collectionTeacherBase = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are not resolved against the
        // container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.v2_at_teacher_fragment_layout, null);
        // Needed later by getVerfyDuration for the saved user id and the host URL.
        cookie=Cookie.getInstance(getActivity());
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides a view from one full own height above its place (Y from -1 to 0, relative to
        // itself) down into place over 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        mShowAction.setDuration(500);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the icon slides in each time the fragment becomes visible
        // again.
        remind_teachers.startAnimation(mShowAction);
    }

    private void initView(View view) {
        lin_no_msg= (LinearLayout) view.findViewById(R.id.lin_no_msg);
        img_no_msg= (ImageView) view.findViewById(R.id.img_no_msg);
        name= (TextView) view.findViewById(R.id.name);
        lv_at_teacher= (XListView) view.findViewById(R.id.lv_at_teacher);
        // Only pull-to-refresh is on; onLoadMore does nothing and the whole list comes from one
        // request.
        lv_at_teacher.setPullLoadEnable(false);
        lv_at_teacher.setPullRefreshEnable(true);
        lv_at_teacher.setXListViewListener(this);
        remind_teachers= (ImageView) view.findViewById(R.id.remind_teachers);
        name.setText("师友");
        lv_at_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // TeacherUserId is a string parsed to int here, so a non-numeric id throws
                // NumberFormatException on click.
                startActivity(new Intent(getActivity(), V2TeacherInfoActivity.class).putExtra("id",Integer.parseInt(((CollectionTeacher) parent.getItemAtPosition(position)).TeacherUserId)).putExtra("IsCollection",1));
            }
        });
        lin_no_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler closes this dialog when message 0 or 1 arrives.
                showRequestDialog("加载更多信息...");
                getData();
            }
        });
    }

    @Override
    public void onResume() {
        // The list is reloaded each time the fragment returns to the foreground.
        getData();
        super.onResume();
    }
    public void getData() {
            workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
                @Override
                public void run() {
                    // A null result counts as failure and leaves collectionTeacherBase unchanged.
                    CollectionTeacherBase collectionTeacherBase1=new GetAttentionListManager(getActivity()).getDataFromServer(null);
                    if (collectionTeacherBase1 != null) {
                        collectionTeacherBase = collectionTeacherBase1;
                        // The handler carries the result to the thread that created the fragment,
                        // where the views can be touched.
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                    workerTaskWipeRepeat.done();
                }
            });
    }
    /*****
     * 根据老师的状态决定是否发起呼叫
     */
    private void getTeacherPhone(CollectionTeacher getImmediateTeacherList_temp) {
        // Kept in a field because the duration check answers later, in the handler, which needs
        // this teacher to start the session.
        this.getImmediateTeacherList_temp = getImmediateTeacherList_temp;
        // The constant is on the left, so a null TeacherStates gives false instead of throwing and
        // falls through to the offline toast.
        if ("100".equals(this.getImmediateTeacherList_temp.TeacherStates)) {
            //在线的老师
            if (!"null".equals(this.getImmediateTeacherList_temp.YXaccid) && !"".equals(this.getImmediateTeacherList_temp.YXaccid)) {
                //调用验证远程白板时长接口，如果有时长就直接链接远程白板，没有时长就提示没有学时
                getVerfyDuration();
            } else {
                MySelfToast.showMsg(getActivity(), "老师不在线，换个老师吧~");
            }
        } else if ("80".equals(this.getImmediateTeacherList_temp.TeacherStates)) {
            //忙碌中的老师
            ToastByMy.makeText(getActivity(),"该老师正在忙碌中，请于10分钟或者20分钟之后再进行呼叫。",5000).show();
        } else {
            //离线的老师
            MySelfToast.showMsg(getActivity(), "老师不在线，换个老师吧~");
        }
    }

    /**
     * Only the last teacher tapped is kept; a second tap before the first check answers replaces
     * it, so the session opens with the later teacher.
     */
    CollectionTeacher getImmediateTeacherList_temp = null;
    //获取远程白板时长
    private void getVerfyDuration() {
        showRequestDialog("加载更多信息...");
        // The timestamp is in milliseconds and is sent both plainly and inside the token.
        long setamp=System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        // Falls back to an empty string when no UserId is saved.
        String userId = cookie.getShare().getString("UserId", "");
        // tk is the MD5 of the user id joined with the timestamp; for example, uid "42" at time
        // 1000 hashes "421000".
        okhttp3.RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid",userId)
                .addFormDataPart("timestamp", setamp+"")
                .addFormDataPart("tk", Question_MD5.MD5Encode (userId+setamp+""))
                .build();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(HostUrlUtil.getInstance().getUrl(cookie) + "/Student/Board/VerifyDuration")
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // enqueue returns at once and runs the callbacks on an OkHttp background thread, so
        // results go through the handler and never touch views here.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                handler.sendEmptyMessage(998);
            }
            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    // The field is set before 999 is posted, so the handler reads this response.
                    // Any read or JSON parse error becomes message 998, the same as a network
                    // failure.
                    baseEntry_VerfyDuration=JSON.parseObject(response.body().string(),BaseEntry.class);
                    handler.sendEmptyMessage(999);
                } catch (Exception e) {
                   handler.sendEmptyMessage(998);
                }
            }
        });
    }

    private BaseEntry baseEntry_VerfyDuration = null;
    /**
     * Converts the list's string fields into the entity RTSActivity expects. Id, UserId, Score,
     * BoardCount and TeacherStates are parsed, so a non-numeric value throws on the main thread.
     * BoardCount is first joined to "" so its value is parsed as text whatever its type.
     */
    private void makeTeacher(CollectionTeacher Teachers) {
        TeacherList.AppendDataBean teacherEntity = new TeacherList.AppendDataBean();
        teacherEntity.setId(Integer.parseInt(Teachers.Id));
        teacherEntity.setUserId(Integer.parseInt(Teachers.UserId));
        teacherEntity.setUserHead(Teachers.TeacherUserHead);
        teacherEntity.setUserName(Teachers.TeacherUserName);
        teacherEntity.setSubjectName(Teachers.SubjectName);
        teacherEntity.setGradeName(Teachers.GradeName);
        teacherEntity.setPeriodName(Teachers.PeriodName);
        teacherEntity.setTeacherTypeName(Teachers.TeacherTypeName);
        teacherEntity.setScore(Double.parseDouble(Teachers.Score));
        teacherEntity.setBoardCount(Integer.parseInt("" + Teachers.BoardCount));
        teacherEntity.setStates(Integer.parseInt(Teachers.TeacherStates));
        teacherEntity.setIsCollection(1);
        teacherEntity.setYXAccid(Teachers.YXaccid);
        RTSActivity.startSession(getActivity(), teacherEntity.getYXAccid(),1,teacherEntity);
    }

    /**
     * Messages 0 and 1 come from getData; 998 and 999 come from the duration check.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Overriding dispatchMessage instead of handleMessage still runs the default dispatch
            // first, then this switch.
            super.dispatchMessage(msg);
            // Once the fragment is detached the message is dropped, and an open dialog is not
            // closed here.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    // A failed fetch shows the empty panel even if a list was on screen.
                    DetailData();
                    onLoad();
                    closeDialog();
                    MySelfToast.showMsg(getActivity(), "系统繁忙！请稍后再试");
                    break;
                case 1:
                    onLoad();
                    closeDialog();
                    // ResultType 0 is success; any other value shows the empty panel and the
                    // server's Message.
                    if(collectionTeacherBase.ResultType==0){
                        // A non-empty list is shown and the panel hidden; an empty one shows the
                        // panel. A new adapter is set in both cases.
                        if(collectionTeacherBase.collectionTeachers.size()>0){
                            lv_at_teacher.setVisibility(View.VISIBLE);
                            lin_no_msg.setVisibility(View.GONE);
                        }else {
                            DetailData();
                        }
                        lv_at_teacher.setAdapter(new V2AttionTeacherAdater(getActivity(), collectionTeacherBase.collectionTeachers));
                    }else {
                        DetailData();
                        MySelfToast.showMsg(getActivity(),collectionTeacherBase.Message);
                    }
                break;
                case 998:
                    closeDialog();
                    MySelfToast.showMsg(getActivity(), "系统繁忙！请稍后再试");
                    break;
                case 999:
                    closeDialog();
                    // Message 999 reads baseEntry_VerfyDuration and getImmediateTeacherList_temp,
                    // which were both set before the request was sent or the message posted.
                    if (baseEntry_VerfyDuration.ResultType == 0) {
                        // AppendData "1" is the only answer that opens the session; any other
                        // value with ResultType 0 gives the no-hours toast.
                        if ("1".equals(baseEntry_VerfyDuration.AppendData)) {
                            LogUtil.log("接通白板:" + getImmediateTeacherList_temp.TeacherUserName);
                            makeTeacher(getImmediateTeacherList_temp);
                        } else {
                            LogUtil.log("没有学时了！");
                            MySelfToast.showMsg(getActivity(),"没有学时了！");
                        }
                    } else {
                        MySelfToast.showMsg(getActivity(), baseEntry_VerfyDuration.Message);
                        LogUtil.log("学时:" + baseEntry_VerfyDuration.getMessage());
                    }

                    break;
            }
        }
    };


    private void DetailData() {
        // INVISIBLE keeps the list's space in the layout while the panel is shown.
        lv_at_teacher.setVisibility(View.INVISIBLE);
        lin_no_msg.setVisibility(View.VISIBLE);
        Animation order = AnimationUtils.loadAnimation(getActivity(), R.anim.gc);
        img_no_msg.setAnimation(order);
    }


    // 等待进度条对话框
    private Dialog mDialog = null;

    /**
     * 显示数据请求进度对话框
     */
    public void showRequestDialog(String message) {
        // Dismissing the previous dialog first means at most one progress dialog is shown at a
        // time.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(getActivity(), message);
        mDialog.show();
    }
    /**
     * 关闭数据请求进度对话框
     */
    public void closeDialog() {
        // mDialog stays non-null after closing, and showRequestDialog dismisses it again before
        // making a new one.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onRefresh() {
        //下拉刷新，获取数据
        getData();
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Called for both fetch outcomes, so the pull-down header always stops spinning.
     */
    private void onLoad() {
        lv_at_teacher.stopRefresh();
        lv_at_teacher.stopLoadMore();
        lv_at_teacher.setRefreshTime("刚刚");
    }

    /**
     * Binds each followed teacher to a row with name, subject, score, board count, avatar and a
     * status icon whose click starts the call flow.
     */
    public class V2AttionTeacherAdater extends BaseAdapter {
        private List<CollectionTeacher> moneyRecords = new ArrayList<>();
        private Context context;

        public V2AttionTeacherAdater(Context context, List<CollectionTeacher> moneyRecords) {
            this.context = context;
            // Keeps the caller's list itself, replacing the empty ArrayList, so changes to that
            // list show up here.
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
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;
            // Rows are inflated once and reused; the holder in the tag saves the findViewById
            // lookups.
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
            viewHoder.tv_subject.setText(moneyRecords.get(position).PeriodName + moneyRecords.get(position).SubjectName);
            viewHoder.tv_haopin.setText("好评:" + moneyRecords.get(position).Score);
            viewHoder.tv_number.setText(moneyRecords.get(position).BoardCount + "次");
            // The avatar loads with the fragment's context rather than the adapter's stored one.
            GlideUtil.GlideDisPlayImage(V2AtttionTeacherFragment.this.getContext(),moneyRecords.get(position).TeacherUserHead,viewHoder.cir_img_head);
            // Status "80" shows the busy icon and "100" shows the idle icon. Any other value,
            // including null, shows the offline icon.
            if ("80".equals(moneyRecords.get(position).TeacherStates)) {
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_mangl);
            } else if ("100".equals(moneyRecords.get(position).TeacherStates)) {
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_kongx);
                if ("null".equals(moneyRecords.get(position).YXaccid) || "".equals(moneyRecords.get(position).YXaccid)) {
                    //在线但没有云信账号，按离线显示
                    viewHoder.btn_status.setImageResource(R.drawable.img_hudong_lixian);
                }
            } else {
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_lixian);
            }
            // The listener is replaced on every bind, so a reused row calls getTeacherPhone with
            // the teacher at its current position.
            viewHoder.btn_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getTeacherPhone(moneyRecords.get(position));
                }
            });
            return convertView;
        }

        class ViewHoder {
            private CircleImageView cir_img_head;
            private TextView tv_username,tv_subject,tv_haopin,tv_number;
            private ImageView btn_status;
        }
    }
}
