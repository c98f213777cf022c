/*
 * Lists the student's teachers for one subject and returns the chosen teacher to the caller.
 * onCreate reads SubjectId from the launching intent and posts it, with the user id, a timestamp
 * and an MD5 token, to GetMyTeacher. The OkHttp callback stores the parsed TeacherEntry and
 * signals the handler, which fills the list through ChooseAdater or shows the server message.
 * Tapping a row asks for confirmation; confirming sets result code 111 with the teacher's id and
 * name as extras and finishes.
 */
package com.garlaria.question.question_student.v3ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.TeacherEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 选择老师
 */
public class ChooseTeacherActivity extends BaseActivity {

    /**
     * Assigned in onCreate before getData, which reads the user id and base URL through it.
     */
    private Cookie mCookie;
    /**
     * Sent as the SubjectId form field. It stays 0 when the caller passes no such extra.
     */
    private int SubjectId = 0;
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
    @BindView(R.id.list_teacher)
    ListView listTeacher;

    /**
     * Written by the OkHttp callback before message 1. The handler reads it, and so does the
     * confirm dialog, which indexes its list by row position.
     */
    private TeacherEntry teacherEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_teachre);
        // Must follow setContentView so the @BindView fields exist before name, imgBack and
        // listTeacher are used below.
        ButterKnife.bind(this);
        mCookie = Cookie.getInstance(this);
        SubjectId = getIntent().getIntExtra("SubjectId", 0);
        // The request is asynchronous, and its reply is handled by the main-thread handler only
        // after onCreate has returned.
        getData();
        name.setText("请选择老师");
        imgBack.setVisibility(View.VISIBLE);
        listTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position equals the index in teacherEntry's list because the adapter
                // shows that list in order.
                alertDialog("确定选择该老师？", position);
            }
        });
    }

    /**
     * 是否选择此老师回到上个页面
     */
    public void alertDialog(String content, final int position) {
        // position is final so the positive callback can look up the chosen row when the user
        // confirms. Any exception while building the dialog is only printed.
        try {
            final DialogUtil du = new DialogUtil(ChooseTeacherActivity.this);
            du.setMessage(content);
            du.setPositiveButton("确定");
            du.setCancelButton("取消");
            du.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {
                    dialog.cancel();
                    Intent intent = new Intent();
                    // The id is turned into a string by appending "". The caller receives result
                    // code 111, not RESULT_OK, and must check for 111 to read the id and name
                    // extras.
                    intent.putExtra("id", teacherEntry.getAppendData().get(position).getUserId() + "");
                    intent.putExtra("name", teacherEntry.getAppendData().get(position).getUserName());
                    setResult(111, intent);
                    finish();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }
            });
            du.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the loading dialog, then posts uid, timestamp, SubjectId and tk. tk is the MD5 of the
     * user id followed by the timestamp: uid "7" at 500 hashes "7500".
     */
    private void getData() {
        String uid_login = mCookie.getShare().getString("UserId", "");
        showRequestDialog(getResources().getString(R.string.loading));
        long currentTimeMillis = System.currentTimeMillis();
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid_login)
                .addFormDataPart("timestamp", currentTimeMillis + "")
                .addFormDataPart("SubjectId", SubjectId + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid_login + currentTimeMillis))
                .build();
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/TeacherDesc/GetMyTeacher").post(requestBody).build();
        Log.e("LoginActivity", "error" + HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/TeacherDesc/GetMyTeacher?uid=" +
                "" + uid_login + "&SubjectId=" + SubjectId + "&timestamp=" + currentTimeMillis +
                "&phoneType=1&tk=" + Question_MD5.MD5Encode(uid_login + currentTimeMillis));
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp thread. A read or parse error becomes message 0, the same as
        // a network failure.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    teacherEntry = JSON.parseObject(response.body().string(), TeacherEntry.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Created on the main thread with the activity, so list and toast work here runs there. Both
     * cases close the loading dialog first.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(ChooseTeacherActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    closeDialog();
                    // Only result type 0 sets the adapter. Otherwise the server's message is shown
                    // and the list stays empty.
                    if (teacherEntry.getResultType() == 0) {//请求数据成功
                        listTeacher.setAdapter(new ChooseAdater(teacherEntry.getAppendData(), ChooseTeacherActivity.this));
                    } else {
                        MySelfToast.showMsg(ChooseTeacherActivity.this, teacherEntry.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Adapter over the teacher list in server order; each item id is simply its position.
     */
    private class ChooseAdater extends BaseAdapter {
        private List<TeacherEntry.AppendDataBean> list_bean;
        private Context context;

        private ChooseAdater(List<TeacherEntry.AppendDataBean> list_bean, Context context) {
            this.list_bean = list_bean;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list_bean.size();
        }

        @Override
        public Object getItem(int position) {
            return list_bean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row brings its holder in the tag, so findViewById runs only when a new
            // row is inflated.
            ViewHoder hoder = null;
            if (convertView == null) {
                hoder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_find_layout, null);
                hoder.user_head = (CircleImageView) convertView.findViewById(R.id.user_head);
                hoder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
                hoder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                hoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                hoder.item_lin = (LinearLayout) convertView.findViewById(R.id.item_lin);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }
            /**
             * 对view进行赋值
             */
            GlideUtil.GlideDisPlayImage(context, list_bean.get(position).getUserHead(), hoder.user_head);
            // Every shown field is set again on each call, because a recycled row still holds the
            // previous teacher's data. tv_time is always hidden in this list.
            hoder.tv_subject.setText(list_bean.get(position).getSchoolName());//学校名称
            hoder.tv_teacher_name.setText(list_bean.get(position).getUserName());//老师名称
            hoder.tv_time.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches one row's views so rebinding a recycled row needs no lookups.
         */
        private class ViewHoder {
            private CircleImageView user_head;
            private TextView tv_subject;
            private TextView tv_teacher_name, tv_time;
            private LinearLayout item_lin;
        }
    }


    /**
     * Finishes without calling setResult, so the caller gets a canceled result instead of code
     * 111.
     */
    @OnClick(R.id.img_back)
    public void onViewClicked() {
        finish();
    }
}
