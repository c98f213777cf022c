/*
 * Lets a student mark subjects and enter midterm or final exam scores, then submits the marked
 * ones. On creation a WorkerTask loads the subject list into mData, and handler then builds the
 * list adapter over it. Pressing the confirm button turns the marked entries into one text
 * parameter and posts it through a second worker, loadDataBase. The isFirst extra decides whether
 * a finished save opens V2MainActivity or just closes this screen. Both workers hand their results
 * to handler with message codes, and handler closes the wait dialog before acting.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.AchievementAdapter;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.GetInfo;
import com.garlaria.question.question_student.entity.MyInfos;
import com.garlaria.question.question_student.manage.BaseEntryManager;
import com.garlaria.question.question_student.manage.GetInfoManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChoiceAchievementActivity extends AppCompatActivity {

    @ViewInject(R.id.img_back)
    ImageView img_back;

    @ViewInject(R.id.tv_add)
    TextView tv_add;
    @ViewInject(R.id.name)
    TextView name;

    /**
     * Null until the load worker runs; after that it is the list the adapter displays and add()
     * reads.
     */
    private ArrayList<MyInfos> mData;

    @ViewInject(R.id.lv_x)
    private ListView lv_x;

    AchievementAdapter adapter;
    BaseEntry baseEntry;
    private Cookie cookie;
    /**
     * Rebuilt from an empty string on every confirm press, so text from an earlier press is never
     * resent.
     */
    String data = "";

    /**
     * Read from the launch intent; true switches the button label to next and sends the user on to
     * V2MainActivity after saving.
     */
    Boolean isFirst = false;


    /**
     * 科目异步
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    GetInfo entity=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_achievement);
        ViewUtils.inject(this);
        //cookie初始化
        cookie=Cookie.getInstance(this);

        name.setText("期中/期末考试成绩");
        name.setVisibility(View.VISIBLE);
        img_back.setVisibility(View.VISIBLE);
        tv_add.setText("确定");
        tv_add.setVisibility(View.VISIBLE);

        isFirst = getIntent().getBooleanExtra("isFirst",false);

        if (isFirst) {
            tv_add.setText("下一步");
        }

        showRequestDialog("初始化信息..");
        GetInfo();
    }



    /**
     * Runs on workerTaskWipeRepeat and replaces mData with the server's AppendData before posting
     * code 0, or posts code 1 when there is no reply.
     */
    public void GetInfo() {

        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetInfo dataFromServer = new GetInfoManager(ChoiceAchievementActivity.this).getDataFromServer(null);
                mData=new ArrayList<>();
                if (dataFromServer != null) {

                    mData=dataFromServer.AppendData;

                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }
    /**
     * 成绩提交异步
     *
     */
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Codes: 0 = subjects loaded, 1 = load failed, 2 = scores saved, 3 = not saved.
     */
    Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Built during activity construction on the main thread, so adapter and dialog work
            // here runs on the UI thread.
            switch (msg.what) {
                case 0:
                    closeDialog();
                    // The adapter receives the same mData list that add() later reads isScore and
                    // Score from.
                    adapter = new AchievementAdapter(mData, ChoiceAchievementActivity.this, R.layout.item_achievement);
                    lv_x.setAdapter(adapter);

                    break;

                case 1:
                    closeDialog();
                    Toast.makeText(ChoiceAchievementActivity.this,"成绩初始化失败!",Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    closeDialog();
                    Toast.makeText(ChoiceAchievementActivity.this,"成绩保存成功",Toast.LENGTH_LONG).show();

                    // After a save, first-run users are taken to V2MainActivity; in both branches
                    // this screen is then closed.
                    if (isFirst){
                        Intent intent = new Intent(ChoiceAchievementActivity.this,V2MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        finish();
                    }
                    break;
                case 3:
                    closeDialog();
                    // The server's message when it refused the scores; the fixed failure text
                    // when the save request got no response.
                    Toast.makeText(ChoiceAchievementActivity.this,baseEntry != null ? baseEntry.Message : "成绩保存失败!",Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
            // Passes the message on to the default Handler dispatch after the switch has handled
            // it.
            super.dispatchMessage(msg);
        }

    };

    /**
     * Sends one named parameter to the given address and keeps the reply in baseEntry, which
     * handler case 3 reads when it shows the failure text.
     */
    public void loadDataBase(final String URI, final String strName, final String strValue) {

        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                baseEntry = new BaseEntryManager(ChoiceAchievementActivity.this,URI,strName,strValue).getDataFromServer(null);
                // Only a reply with ResultType 0 counts as saved (message 2).
                if(null != baseEntry && baseEntry.ResultType == 0){
                    handler.sendEmptyMessage(2);
                }else {
                    handler.sendEmptyMessage(3);
                }
                wipeRepeat.done();
            }
        });
    }

    public void setText(){
        tv_add.setText("确定");
    }

    /**
     * Dismisses any dialog that is already showing before opening a new one with the given text,
     * so at most one wait dialog is open.
     */
    public void showRequestDialog(String msg) {
        // 若之前的已经创建则取消
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, msg);
        mDialog.show();
    }
    private Dialog mDialog = null;

    /**
     * Tolerates a missing dialog and dismisses only a showing one; the field keeps its reference
     * until showRequestDialog replaces it.
     */
    public void closeDialog() {
        if (mDialog == null) {
            return;
        }
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @OnClick(R.id.tv_add)
    public void add(View v) {


        // Each entry with isScore set adds "SubjectId,Score;". For example, entries (3, 90, set),
        // (5, 0, not set) and (7, 85, set) produce "3,90;7,85;".
        data = "";
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isScore) {
                data += mData.get(i).SubjectId + "," + mData.get(i).Score+";";
            }
        }

        //是否是第一次初始化
        if (isFirst){

            // With no marked subjects nothing is sent and the user goes straight on to the main
            // screen.
            if ("".equals(data)){
                Intent intent = new Intent(ChoiceAchievementActivity.this,V2MainActivity.class);
                startActivity(intent);
                finish();
            }else{
                showRequestDialog("正在提交成绩...");
                HostUrlUtil.getInstance();
                // The endpoint path is appended to the base address that HostUrlUtil derives from
                // the cookie, and the scores travel in the parameter named "data".
                loadDataBase(HostUrlUtil.getUrl(cookie)+"/Student/MyInfos/UpdateStudentScores","data",data);
            }
        }else{

            // With nothing marked, the success toast is shown without any request and the screen
            // closes.
            if ("".equals(data)){
                Toast.makeText(ChoiceAchievementActivity.this,"成绩保存成功",Toast.LENGTH_LONG).show();
                finish();
            }else{
                showRequestDialog("正在提交成绩...");
                HostUrlUtil.getInstance();
                loadDataBase(HostUrlUtil.getUrl(cookie)+"/Student/MyInfos/UpdateStudentScores","data",data);
            }
        }

    }

    @OnClick(R.id.img_back)
    public void back(View v) {
        finish();
    }

    /**
     * 友盟统计
     */
    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
