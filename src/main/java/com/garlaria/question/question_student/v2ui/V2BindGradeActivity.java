/*
 * Shows the school periods a student can pick while binding an account and passes the pick on to
 * InputInfoActivity. onCreate opens a waiting dialog, reads uid and the "v_b" flag from the
 * intent, and posts a signed request for the list. The OkHttp callback parses the reply and posts
 * 1 or 0 to a main-thread handler, which fills the list with one image per period on success.
 * Choosing a row forwards the period id, uid and flag and closes this page. Back opens
 * LoginActivity unless the flag is true.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.GradeEntry;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.v3ui.InputInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 年段的选择
 */
public class V2BindGradeActivity extends BaseActivity {
    private ImageView img_back;
    private ListView lv_grade;
    private GradeEntry gradeEntry;
    private Cookie cookie;
    private String uid = "";
    /**
     * Read from the "v_b" extra; chooses where back leads and is forwarded unchanged to
     * InputInfoActivity.
     */
    private boolean upgradeMode = false;
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // Used for network failure and for unparsable replies alike.
                    MySelfToast.showMsg(V2BindGradeActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    closeDialog();
                    if (gradeEntry.getResultType() == 0) {
                        // "v_bind" is saved as true only when the list loads with ResultType 0,
                        // before the rows are shown.
                        cookie.set("v_bind", true);
                        lv_grade.setAdapter(new GradeAdater(gradeEntry.getAppendData(), V2BindGradeActivity.this));
                    } else {
                        MySelfToast.showMsg(V2BindGradeActivity.this, gradeEntry.getMessage());
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_bind_grade);
        cookie = Cookie.getInstance(this);
        showRequestDialog(getResources().getString(R.string.loading));
        img_back = (ImageView) findViewById(R.id.img_back);
        uid = getIntent().getStringExtra("uid");
        lv_grade = (ListView) findViewById(R.id.lv_grade);
        lv_grade.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same AppendData list the adapter shows, so the row and the
                // id match.
                startActivity(new Intent(V2BindGradeActivity.this, InputInfoActivity.class)
                        .putExtra("PieriodId", gradeEntry.getAppendData().get(position).getId())
                        .putExtra("uid", uid)
                        .putExtra("v_b",upgradeMode));
                // Finishing removes this page from the back stack once a period is chosen.
                finish();
            }
        });
        // Read after the click listener is attached but still within onCreate, before any click
        // can reach it.
        upgradeMode = getIntent().getBooleanExtra("v_b",false);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        getGrade();
    }
    //返回键业务
    private void back(){
        // When not in upgrade mode, back opens LoginActivity before this page closes.
        if (!upgradeMode){
            startActivity(new Intent(V2BindGradeActivity.this, LoginActivity.class));
            finish();
        }else{
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key triggers back() once. super is still called
        // afterwards, so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    //获得年段
    private void getGrade() {
        //时间戳
        long TimeStamp = System.currentTimeMillis();
        //建立请求
        OkHttpClient okHttpClient = new OkHttpClient();
        // uid + "" turns a null uid into "null", and tk is the MD5 of uid followed by the ms
        // timestamp digits. phoneType is always "1".
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid + "")
                .addFormDataPart("timestamp", TimeStamp + "")
                .addFormDataPart("phoneType", "1")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + TimeStamp));
        //创建一个Request
        Request request = new Request.Builder().url(HostUrlUtil.getInstance().getUrl(cookie) + "/Account/GetRegisterPeriod").post(requestBody.build()).build();
        // Logs the same request written as a query string, tk included.
        Log.e("LoginActivity", "接口:" + HostUrlUtil.getInstance().getUrl(cookie) + "/Account/GetRegisterPeriod?uid=" + uid +
                "&timestamp=" + TimeStamp + "&phoneType=1" + "&tk=" + Question_MD5.MD5Encode(uid + TimeStamp));
        //new call
        Call call = okHttpClient.newCall(request);
        //请求加入调度;
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //获取返回的内容
                try {
                    // Runs on OkHttp's callback thread, so the result reaches the list only
                    // through the handler; any parse or body error becomes message 0.
                    gradeEntry = JSON.parseObject(response.body().string(), GradeEntry.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    //适配器展示年级
    private class GradeAdater extends BaseAdapter {
        private List<GradeEntry.AppendDataBean> list;
        private Context context;

        private GradeAdater(List<GradeEntry.AppendDataBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call without using convertView; each row shows only the
            // period's image.
            View view = LayoutInflater.from(context).inflate(R.layout.item_grade_img_layout, null);
            GlideUtil.GlideDisPlayImage(context, list.get(position).getImg(), (ImageView) view.findViewById(R.id.img_icon));
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause called in pairs to time each visit to the
        // page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
