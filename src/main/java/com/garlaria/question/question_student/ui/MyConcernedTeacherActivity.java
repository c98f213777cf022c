/*
 * Lists the teachers the user follows and lets a long press unfollow one. On creation, views are
 * injected by xUtils, a progress dialog is shown, and getData loads the list through
 * GetAttentionListManager in a scheduled task. The handler then shows the list with
 * MyAttionTeacherAdapter or shows a message. A long press records the row index in postion and
 * opens a confirm dialog whose positive button calls cancle_attention for that row's teacher id.
 * On ResultType 0 the handler removes that row from the shared list and sets a fresh adapter. A
 * tap opens TeacherPersonInfoActivity with the teacher's id, head and name as extras.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MyAttionTeacherAdapter;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.CollectionTeacherBase;
import com.garlaria.question.question_student.manage.CancleAttentionManager;
import com.garlaria.question.question_student.manage.GetAttentionListManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.DialogListener;
import com.garlaria.question.question_student.util.DialogUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class MyConcernedTeacherActivity extends BaseActivity{
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.teacher_xlist)
    private ListView teacher_xlist;

    /**
     * Index of the row last long-pressed. The confirm dialog's positive button and the handler's
     * case 3 both read it, to pick the teacher to unfollow and the row to drop.
     */
    int postion = 0;
    /**
     * Reply of the last unfollow request, set by the scheduled task just before it posts message
     * 3.
     */
    BaseEntry baseEntry_attention = null;

    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Followed-teacher list from getData. Case 1 shows it, and taps, long presses and case 3 all
     * index into its collectionTeachers.
     */
    CollectionTeacherBase collectionTeacherBase = null;

    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {

            // Messages 1 and 2 answer getData, and 3 and 4 answer cancle_attention; each case
            // closes the progress dialog first.
            switch (msg.what) {

                case 1:
                    closeDialog();
                    if (collectionTeacherBase.ResultType == 0) {
                        teacher_xlist.setAdapter(new MyAttionTeacherAdapter(MyConcernedTeacherActivity.this, collectionTeacherBase.collectionTeachers));
                    } else {
                        MySelfToast.showMsg(MyConcernedTeacherActivity.this, collectionTeacherBase.Message);
                    }
                    break;

                case 2:
                    closeDialog();
                    MySelfToast.showMsg(MyConcernedTeacherActivity.this, "信息获取失败！");
                    break;
                case 3:
                    closeDialog();
                    if (baseEntry_attention.ResultType == 0) {
                        // Removing from the same list that backs the new adapter keeps row
                        // positions in step with collectionTeachers, so later taps and postion
                        // still index the right teacher. Example: with three teachers, unfollowing
                        // row 1 leaves two rows, and the old row 2 is now row 1.
                        collectionTeacherBase.collectionTeachers.remove(postion);
                        teacher_xlist.setAdapter(new MyAttionTeacherAdapter(MyConcernedTeacherActivity.this, collectionTeacherBase.collectionTeachers));

                    } else {
                        MySelfToast.showMsg(MyConcernedTeacherActivity.this, baseEntry_attention.Message);
                    }
                    break;
                case 4:
                    closeDialog();
                    MySelfToast.showMsg(MyConcernedTeacherActivity.this, "取消关注失败！");
                    break;
            }

            super.dispatchMessage(msg);
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_concerned_teacher);
        ((MyAppLication) getApplication()).addActivity(this);

        // Fills the @ViewInject fields and binds the @OnClick method from the layout set just
        // above, so it must come after setContentView and before name and img_back are used.
        ViewUtils.inject(this);
        name.setText("我关注的老师");
        img_back.setVisibility(View.VISIBLE);

        // Shown before the load starts, so that message 1 or 2 has a dialog to close.
        showRequestDialog("获取更多信息..");
        getData();

        teacher_xlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // postion is set right after the dialog is shown; this order works because postion
                // is read only when the user presses the positive button.
                alertDialog("确定取消关注？");
                postion = position;
                // Returning true consumes the long press, so the item click listener does not also
                // open the teacher's page.
                return true;

            }
        });

        teacher_xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(MyConcernedTeacherActivity.this, TeacherPersonInfoActivity.class);
                // teacherid, teacherHead and teacherName are read from the row at the tapped
                // position of the loaded list.
                intent.putExtra("teacherid", collectionTeacherBase.collectionTeachers.get(position).TeacherUserId);
                intent.putExtra("teacherHead", collectionTeacherBase.collectionTeachers.get(position).TeacherUserHead);
                intent.putExtra("teacherName", collectionTeacherBase.collectionTeachers.get(position).TeacherUserName);
                startActivity(intent);
            }
        });
    }


    @Override
    public void alertDialog(String content_msg) {
        DialogUtil dialogUtil = new DialogUtil(MyConcernedTeacherActivity.this);
        dialogUtil.setMessage(content_msg);
        dialogUtil.setPositiveButton("确定");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog alertDailog) {
                // The id is looked up when the button is pressed, not when the dialog was built,
                // so it follows the latest long press.
                cancle_attention(collectionTeacherBase.collectionTeachers.get(postion).TeacherUserId);
                alertDailog.cancel();
            }

            @Override
            public void cancel(Dialog alertDailog) {
                alertDailog.cancel();
            }
        });
        dialogUtil.showDialog();
    }


    //取消关注
    public void cancle_attention(final String id) {

        // Uses the same WorkerTaskWipeRepeat as getData; the result comes back only through
        // baseEntry_attention and message 3 or 4.
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                CancleAttentionManager attentionManager = new CancleAttentionManager(MyConcernedTeacherActivity.this, id);
                BaseEntry entry = attentionManager.getDataFromServer(null);

                if (entry != null) {
                    baseEntry_attention = entry;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Loads the followed list, and is called only from onCreate. A null reply posts message 2;
     * otherwise the entity is stored before message 1, so the handler finds it set.
     */
    public void getData() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetAttentionListManager attentionListManager = new GetAttentionListManager(MyConcernedTeacherActivity.this);

                CollectionTeacherBase collectionTeacherBase_entity = attentionListManager.getDataFromServer(null);

                if (collectionTeacherBase_entity != null) {
                    collectionTeacherBase = collectionTeacherBase_entity;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }


    /**
     * xUtils binds this method to clicks on img_back during ViewUtils.inject, so no listener is
     * set by hand.
     */
    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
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
