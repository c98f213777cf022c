/*
 * Lets the user pick one grade within the period given by the xueduan extra, binds it on the
 * server, then either logs in or closes. On create a WorkerTask fetches the grades, and the
 * handler copies periodBase.list.get(0).list into the adapter's list. Tapping a row sets a flag on
 * one Grade, and btn_next sends the key of the flagged grade to BindGrade. After a successful
 * bind, the stored "vbind" value decides between logging in with the username and pwd extras
 * (message 3, then V2MainActivity) and saving the period id and name before finishing. Every
 * worker posts what 0 when its response is null.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.V2GradeAdapter;
import com.garlaria.question.question_student.common.view.MyListView;
import com.garlaria.question.question_student.entity.Grade;
import com.garlaria.question.question_student.entity.Login;
import com.garlaria.question.question_student.entity.PeriodBase;
import com.garlaria.question.question_student.entity.Question_User;
import com.garlaria.question.question_student.manage.BindGradeManager;
import com.garlaria.question.question_student.manage.GetGradeManager;
import com.garlaria.question.question_student.manage.LoginManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class V2NextGradeActivity extends BaseActivity {
    private Button btn_next;
    private MyListView grade_list;
    private TextView name;
    private TextView tv_back;
    /**
     * Period number from the "xueduan" extra, 0 when absent. It is passed to GetGradeManager and,
     * after a bind, mapped to PeriodId 1 to 3.
     */
    private int xueduan = 0;
    V2GradeAdapter v2GradeAdapter = null;
    List<Grade> list = null;
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Last grade response. The click listeners read it directly; onItemClick expects it to be
     * non-null with at least one entry in list.
     */
    PeriodBase periodBase = null;
    Question_User question_user = null;
    private String username;
    private String pwd;
    private Login log;
    private Cookie cookie;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_next_grade);
        ((MyAppLication) getApplication()).addActivity(this);
        cookie=Cookie.getInstance(V2NextGradeActivity.this);
        // username and pwd are used only for the login that follows a bind when vbind is false.
        xueduan=getIntent().getIntExtra("xueduan",0);
        username = getIntent().getStringExtra("username");
        pwd = getIntent().getStringExtra("pwd");
        initView();
        showRequestDialog("加载更多信息...");
        getGrade();
    }
    /**
     * 初始化
     */
    private void initView() {
         name = (TextView) findViewById(R.id.name);
        name.setText("年级");
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("返回");
        tv_back.setVisibility(View.VISIBLE);
        btn_next = (Button) findViewById(R.id.btn_next);
        grade_list = (MyListView) findViewById(R.id.grade_list);
        list = new ArrayList<Grade>();
        v2GradeAdapter = new V2GradeAdapter(list, V2NextGradeActivity.this);
        grade_list.setAdapter(v2GradeAdapter);
        Utils.setListViewHeight(grade_list);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        grade_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: clears every flag, then sets the tapped one. The adapter's
                // list holds references to these same Grade objects, so the redraw shows the
                // change. position indexes periodBase.list.get(0).list directly, which matches the
                // adapter order because list was filled from it.
                for (int j=0;j<periodBase.list.get(0).list.size();j++) {
                    periodBase.list.get(0).list.get(j).flag =false;
                }
                periodBase.list.get(0).list.get(position).flag =true;
                v2GradeAdapter.notifyDataSetChanged();

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans for the flagged grade. If several were flagged, the last one wins; -1
                // means none is selected or no response has arrived yet.
                int key=-1;
                if (periodBase != null) {
                    for (int j=0;j<periodBase.list.get(0).list.size();j++) {
                        if(periodBase.list.get(0).list.get(j).flag){key=j;}
                    }
                }
                if(key!=-1){
                    //请求
                    showRequestDialog("正在绑定年级..");
                    // Sends the grade's key string, not its list position.
                    BindGrade(periodBase.list.get(0).list.get(key).key);
                }else{
                    MySelfToast.showMsg(V2NextGradeActivity.this,"请选择年级以方便与指导！");

                }
            }

        });
    }
    /**
     * 获取年级
     */
    private void   getGrade(){
        // Fetches the grades for xueduan in the background. On success it stores periodBase and
        // posts message 1.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {

                PeriodBase periodBase1 = new GetGradeManager(V2NextGradeActivity.this,xueduan).getDataFromServer(null);
                if (periodBase1 != null) {

                    periodBase = periodBase1;
                    handler.sendEmptyMessage(1);

                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();

            }

        });
    }
    /**
     * 绑定年级
     */
    private void BindGrade(final String gradeid) {
        // On success stores question_user and posts message 2.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {

                Question_User question_user1 = new BindGradeManager(V2NextGradeActivity.this,gradeid).getDataFromServer(null);
                if (question_user1 != null) {
                    question_user = question_user1;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();

            }

        });
    }
    /**
     * Runs on the main thread and handles what 0 to 3 from the three workers. Message 0 serves all
     * of them: it closes the dialog and shows a server error toast.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2NextGradeActivity.this,"服务器Error");
                    break;
                case 1:
                    closeDialog();
                    if (periodBase.ResultType==0){
                        list.clear();
                        // Only the first period's grades are shown. get(0) throws if the
                        // response's list is empty.
                        list.addAll(periodBase.list.get(0).list);
                        v2GradeAdapter.notifyDataSetChanged();
                    }else {
                        MySelfToast.showMsg(V2NextGradeActivity.this,periodBase.Message);
                    }
                    break;
                case 2:
                    // Reads vbind before resetting it to false, so the stored value steers only
                    // this one bind result.
                    boolean vbind = cookie.getShare().getBoolean("vbind",false);
                    cookie.set("vbind",false);
                    closeDialog();
                    if (question_user.ResultType==0){
                        // When "vbind" is false or unset, this logs in with the username and pwd
                        // extras and keeps the dialog open. Otherwise it only stores the period
                        // and closes.
                        if (!vbind){
                            showRequestDialog("绑定成功,登陆中..");
                            getRegisterInfo(username, pwd);
                        }else{
                            // Example: xueduan 2 stores PeriodId 2 with its name. Any value other
                            // than 1 to 3 stores nothing and the activity just finishes.
                            switch (xueduan){
                                case 1:
                                    cookie.set("PeriodId", 1);
                                    cookie.set("PeriodName", "小学");
                                    break;
                                case 2:
                                    cookie.set("PeriodId", 2);
                                    cookie.set("PeriodName", "初中");
                                    break;
                                case 3:
                                    cookie.set("PeriodId", 3);
                                    cookie.set("PeriodName", "高中");
                                    break;
                            }
                            finish();
                        }
                    }else {
                        MySelfToast.showMsg(V2NextGradeActivity.this,question_user.Message);
                    }
                    break;

                // Login result. On success it sets the login-state cookies, opens V2MainActivity
                // and finishes without calling closeDialog. On failure it closes the dialog and
                // shows the server's message in a one-button alert.
                case 3:
                    cookie.set("vbind",false);
                    if (log.ResultType==0){
                        cookie.set("loginState_Str",true);
                        cookie.set("number_bind",false);
                        cookie.set("register_flag",false);
                        Intent intent = new Intent(V2NextGradeActivity.this,V2MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        closeDialog();
                        alertDialog_One_Button(log.Message);
                    }
                    break;
            }
        }
    };
    /**
     * Logs in with the given credentials; here it is called only after a successful bind. The
     * Login created first is replaced by the manager's result.
     */
    public void getRegisterInfo(final String editUserName, final String editPwd) {

        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                Login user1 = new Login();

                user1 = new LoginManager(V2NextGradeActivity.this, editUserName, editPwd).getDataFromServer(null);
                if (user1 != null) {
                    log = user1;
                    handler.sendEmptyMessage(3);


                } else {
                    handler.sendEmptyMessage(0);
                }
                workerTaskWipeRepeat.done();

            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);


    }
}
