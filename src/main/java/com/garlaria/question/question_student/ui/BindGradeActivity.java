/*
 * Lets the user pick a grade and bind it to the account. On creation it shows a progress dialog
 * and fetches the grade list for the saved PeriodId on a worker task. Each worker task stores its
 * result in a field and posts a numbered message to the handler, which updates the UI on the main
 * thread. getGradeKey marks exactly one entry and records its key, which the confirm button sends
 * to the bind request. A successful bind updates cookie flags and moves to
 * ChoiceAchievementActivity.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.Grade_Grid_Register_Adapter;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.PeriodBase;
import com.garlaria.question.question_student.manage.BindGradeManager;
import com.garlaria.question.question_student.manage.GetGradeManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 绑定年级
 */
public class BindGradeActivity extends BaseActivity {
    private ImageView img_back;
    private TextView name, tv_add;
    Grade_Grid_Register_Adapter grade_grid_adapter = null;
    Cookie cookie = null;
    WorkerTaskWipeRepeat workerTaskWipeRepeat2 = new WorkerTaskWipeRepeat();
    PeriodBase periodBase_entity = null;
    /**
     * Key of the selected grade. While it is empty, the confirm button only shows a toast.
     */
    public String grade_key = "";
    BaseEntry baseEntry_bind = null;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_grade);
        cookie = Cookie.getInstance(this);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        name.setText("绑定年级");
        img_back.setVisibility(View.VISIBLE);

        list = (ListView) findViewById(R.id.list);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setText("确定");

        img_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The handler closes the progress dialog opened here on both the success and the failure
        // reply.
        showRequestDialog("加载更多信息...");
        getGrade();

        //确定绑定年级
        tv_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A selection must exist before binding; in this class grade_key is set only by
                // getGradeKey.
                if (!"".equals(grade_key)) {
                    showRequestDialog("绑定年级...");
                    Bind_Grade(grade_key);
                } else {
                    MySelfToast.showMsg(BindGradeActivity.this, "请选择班级");
                }
            }
        });
    }

    /**
     * 获取年级接口
     */
    public void getGrade() {
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // If the PeriodId preference is missing, it defaults to 0 and is passed to the
                // request as is.
                GetGradeManager mGetNewVersion = new GetGradeManager(BindGradeActivity.this, cookie.getShare().getInt("PeriodId", 0));
                PeriodBase periodBase_entity = mGetNewVersion.getDataFromServer(null);
                if (periodBase_entity != null) {
                    // The local variable shadows the field, so the outer instance is named
                    // explicitly to store the result before message 0 is sent.
                    BindGradeActivity.this.periodBase_entity = periodBase_entity;
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                workerTaskWipeRepeat2.done();
            }
        });
    }

    /**
     * 在子集里循环查找
     *
     * @param num 选中position
     * @param j
     */
    public void getGradeKey(int num, int j) {
        // All flags in every group are cleared first, so exactly one item stays selected after
        // this call.
        for (int i = 0; i < periodBase_entity.list.size(); i++) {
            for (int k = 0; k < periodBase_entity.list.get(i).list.size(); k++) {
                periodBase_entity.list.get(i).list.get(k).flag = false;
            }
        }

        // num indexes the outer group and j the item within it. For example, num 1 and j 2 selects
        // the third item of the second group and takes its key.
        periodBase_entity.list.get(num).list.get(j).flag = true;
        grade_grid_adapter.notifyDataSetChanged();

        //获取key
        grade_key = periodBase_entity.list.get(num).list.get(j).key;
    }

    /*** 绑定年级*/
    public void Bind_Grade(String key) {
        // The key is copied into a final local so the anonymous task can capture it.
        final String grade_key_result = key;
        workerTaskWipeRepeat2.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                BindGradeManager mBindGrade = new BindGradeManager(BindGradeActivity.this, grade_key_result);
                BaseEntry baseEntry = mBindGrade.getDataFromServer(null);
                if (baseEntry != null) {
                    BindGradeActivity.this.baseEntry_bind = baseEntry;
                    // Message 2 carries a bind reply. A null reply reuses message 1, the same
                    // server-error toast shown for a failed grade fetch.
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(1);
                }
                workerTaskWipeRepeat2.done();
            }
        });
    }

    /**
     * The handler is created while the activity is constructed on the main thread, so its cases
     * run on the UI thread and may touch views. The what codes are 0 for the grade list, 1 for no
     * reply and 2 for the bind reply.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0: // 获取年级信息
                    closeDialog();
                    // ResultType 0 marks success; any other value shows the server's Message text
                    // instead of filling the list.
                    if (periodBase_entity.ResultType == 0) {
                        grade_grid_adapter = new Grade_Grid_Register_Adapter(BindGradeActivity.this, periodBase_entity);
                        list.setAdapter(grade_grid_adapter);
                    } else {
                        MySelfToast.showMsg(BindGradeActivity.this, periodBase_entity.Message);
                    }
                    break;
                case 1:// 服务器异常
                    closeDialog();
                    MySelfToast.showMsg(BindGradeActivity.this, "服务器开小差了");
                    break;
                case 2:// 绑定结果
                    closeDialog();
                    if (baseEntry_bind.ResultType == 0) {
                        // The cookie flags are updated before the next screen opens with isFirst
                        // set to true. This activity then finishes, so going back does not return
                        // here.
                        cookie.set("number_bind", false);
                        cookie.set("register_flag", false);
                        cookie.set("loginState_Str", true);
                        Intent intent = new Intent(BindGradeActivity.this, ChoiceAchievementActivity.class);
                        intent.putExtra("isFirst", true);
                        startActivity(intent);
                        finish();
                    } else {
                        MySelfToast.showMsg(BindGradeActivity.this, baseEntry_bind.Message);
                    }
                    break;
                default:
                    break;

            }
            // Calling the superclass after the switch still lets Handler run message callbacks and
            // handleMessage as usual.
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Page timing for MobclickAgent is paired between onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
