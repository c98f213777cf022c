/*
 * Shows a list of teachers passed in through the intent and, when one is tapped, asks the server
 * whether the student may still start a session before opening a whiteboard session with that
 * teacher. A tap stores the row index in click_position and calls getVerfyDuration, which posts a
 * signed form request. The OkHttp callback stores the parsed reply in baseEntry_VerfyDuration and
 * signals the handler, which closes the loading dialog and either calls makeTeacher or shows a
 * toast. makeTeacher converts the chosen entry's text fields into a typed bean and hands it to
 * RTSActivity.startSession.
 */
package com.garlaria.question.question_student.v2ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.GetImmediateTeacherList;
import com.garlaria.question.question_student.entity.GetImmediateTeacherListBase;
import com.garlaria.question.question_student.entity.TeacherList;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.LogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class V2ChooseTeacherActivity extends BaseActivity {
    private Cookie cookie = null;

    private ListView lv_teacher;

    private GetImmediateTeacherListBase getImmediateTeacherListBase;
    private TextView name;
    private ImageView img_back;

    /**
     * Index of the most recently tapped row. It is only read when the server reply arrives, so it
     * always refers to the latest tap, not necessarily the one that sent the request.
     */
    private int click_position = 0;

    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_choose_teacher);

        cookie = Cookie.getInstance(this);

        name = ((TextView) findViewById(R.id.name));
        name.setText("选择老师");

        img_back = ((ImageView) findViewById(R.id.img_back));
        img_back.setVisibility(View.VISIBLE);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_teacher = ((ListView) findViewById(R.id.lv_teacher));

        // The list comes only from the "data" extra. The adapter dereferences it immediately, so
        // the caller must supply a non-null GetImmediateTeacherListBase whose
        // getImmediateTeacherLists is non-null.
        getImmediateTeacherListBase = (GetImmediateTeacherListBase) getIntent().getSerializableExtra("data");

        lv_teacher.setAdapter(new TeacherAdapter());

        lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                click_position = position;
                // Every tap sends a fresh duration check; nothing is cached between taps.
                getVerfyDuration();
            }
        });
    }

    /**
     * Reads straight from the list held by the activity, so the row count and contents always
     * match that list.
     */
    private class TeacherAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return getImmediateTeacherListBase.getImmediateTeacherLists.size();
        }

        @Override
        public Object getItem(int position) {
            return getImmediateTeacherListBase.getImmediateTeacherLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder viewHoder;

            // View-holder pattern: child views are looked up once per inflated row and cached in
            // the tag, so recycled rows skip findViewById.
            if (convertView == null) {
                viewHoder = new ViewHoder();

                convertView = LayoutInflater.from(V2ChooseTeacherActivity.this).inflate(R.layout.item_choose_teacher_layout, null);

                viewHoder.teacher_head = ((CircleImageView) convertView.findViewById(R.id.teacher_head));
                viewHoder.tv_teacher_name = ((TextView) convertView.findViewById(R.id.tv_teacher_name));
                viewHoder.tv_teacher_subject = ((TextView) convertView.findViewById(R.id.tv_teacher_subject));
                viewHoder.tv_judge = ((TextView) convertView.findViewById(R.id.tv_judge));
                viewHoder.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));
                viewHoder.btn_status = ((ImageView) convertView.findViewById(R.id.btn_status));

                convertView.setTag(viewHoder);
            } else {
                viewHoder = (ViewHoder) convertView.getTag();
            }

            // Every field is rewritten on each call because a recycled convertView still shows the
            // previous row's data.
            GlideUtil.GlideDisPlayImage(V2ChooseTeacherActivity.this, getImmediateTeacherListBase.getImmediateTeacherLists.get(position).UserHead, viewHoder.teacher_head);
            viewHoder.tv_teacher_name.setText(getImmediateTeacherListBase.getImmediateTeacherLists.get(position).UserName);
            viewHoder.tv_teacher_subject.setText(getImmediateTeacherListBase.getImmediateTeacherLists.get(position).SubjectName);
            viewHoder.tv_judge.setText("好评:" + getImmediateTeacherListBase.getImmediateTeacherLists.get(position).Score);
            viewHoder.tv_time.setText(getImmediateTeacherListBase.getImmediateTeacherLists.get(position).BoardCount + "次");

            // States text "80" and "100" each pick their own icon. Any other value falls to the
            // third icon, including null, because the literal is the receiver of equals.
            if ("80".equals(getImmediateTeacherListBase.getImmediateTeacherLists.get(position).States)) {
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_mangl);
            } else if ("100".equals(getImmediateTeacherListBase.getImmediateTeacherLists.get(position).States)) {
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_kongx);
            } else {
                viewHoder.btn_status.setImageResource(R.drawable.img_hudong_lixian);
            }

            return convertView;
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
     * Id, UserId and States must hold integer text and Score decimal text, or the parse calls
     * throw before the session starts. BoardCount is first concatenated with "" so it is converted
     * to text whatever its type, then parsed as an integer.
     */
    private void makeTeacher(GetImmediateTeacherList getImmediateTeacherList) {
        TeacherList.AppendDataBean appendDataBean = new TeacherList.AppendDataBean();
        appendDataBean.setId(Integer.parseInt(getImmediateTeacherList.Id));
        appendDataBean.setUserId(Integer.parseInt(getImmediateTeacherList.UserId));
        appendDataBean.setUserHead(getImmediateTeacherList.UserHead);
        appendDataBean.setUserName(getImmediateTeacherList.UserName);
        appendDataBean.setSubjectName(getImmediateTeacherList.SubjectName);
        appendDataBean.setGradeName(getImmediateTeacherList.GradeName);
        appendDataBean.setPeriodName(getImmediateTeacherList.PeriodName);
        appendDataBean.setTeacherTypeName(getImmediateTeacherList.TeacherTypeName);
        appendDataBean.setScore(Double.parseDouble(getImmediateTeacherList.Score));
        appendDataBean.setBoardCount(Integer.parseInt(getImmediateTeacherList.BoardCount + ""));
        appendDataBean.setStates(Integer.parseInt(getImmediateTeacherList.States));
        // Always set to 1, whatever the chosen entry holds.
        appendDataBean.setIsCollection(1);
        appendDataBean.setYXAccid(getImmediateTeacherList.YXAccid);

        // The account id is passed both directly and inside the bean.
        RTSActivity.startSession(V2ChooseTeacherActivity.this, appendDataBean.getYXAccid(), 1, appendDataBean);
    }

    /**
     * Written on the OkHttp callback thread and read in the handler; the message sent after the
     * assignment hands the value to the main thread.
     */
    private BaseEntry baseEntry_VerfyDuration = null;

    private void getVerfyDuration() {

        // The dialog stays open until the handler receives either message 999 or 0, and both
        // branches close it.
        showRequestDialog("加载更多信息...");

        long timestamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        // An empty string is sent if no UserId is stored.
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timestamp))
                .build();
        HostUrlUtil.getInstance();
        Request request = new Request.Builder().url(HostUrlUtil.getUrl(cookie) + "/Student/Board/VerifyDuration").post(requestBody).build();
        // enqueue returns at once and runs the callbacks on an OkHttp worker thread, so all UI
        // work is routed through handler instead of being done here.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not checked; any body is parsed. A read or parse
                    // exception is reported as message 0, the same as a network failure.
                    baseEntry_VerfyDuration = JSON.parseObject(response.body().string(), BaseEntry.class);
                    handler.sendEmptyMessage(999);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    // 999: duration check answered, 0: request failed
    private Handler handler = new Handler() {
        // Overriding dispatchMessage catches every message before the default routing. The super
        // call at the end still lets a message callback or handleMessage run.
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case 999:
                    closeDialog();
                    // Only ResultType 0 with AppendData exactly "1" opens the session. ResultType
                    // 0 with any other AppendData shows the "no study hours left" toast.
                    if (baseEntry_VerfyDuration.ResultType == 0) {
                        if ("1".equals(baseEntry_VerfyDuration.AppendData)) {
                            LogUtil.log("接通白板:" + getImmediateTeacherListBase.getImmediateTeacherLists.get(click_position).UserName);
                            // Uses click_position from the tap, so the teacher opened is the row
                            // last tapped.
                            makeTeacher(getImmediateTeacherListBase.getImmediateTeacherLists.get(click_position));
                        } else {
                            LogUtil.log("没有学时了！");
                            MySelfToast.showMsg(V2ChooseTeacherActivity.this, "没有学时了！");
                        }
                    } else {
                        // A non-zero ResultType shows the server's own Message text to the user.
                        MySelfToast.showMsg(V2ChooseTeacherActivity.this, baseEntry_VerfyDuration.Message);
                        LogUtil.log("学时:" + baseEntry_VerfyDuration.getMessage());
                    }
                    break;
                // Covers both a failed network call and an unreadable reply, and shows a generic
                // retry toast.
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2ChooseTeacherActivity.this, "请求失败，请重试");
                    break;
            }
            super.dispatchMessage(msg);
        }
    };
}
