/*
 * Shows a teacher's avatar for one answered question, lets the student rate it with a star bar,
 * and lets them follow that teacher. The question id arrives as the "id" intent extra. onCreate
 * binds the views, then loads the question detail, which fills orderQuestion for the rating and
 * follow handlers to read. Each network call runs as a WorkerTask on the shared
 * workerTaskWipeRepeat, stores its reply in a field and posts a numbered message. handler then
 * reads that field on its own thread to update views, show a toast and close the progress dialog.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.OrderQuestion;
import com.garlaria.question.question_student.manage.AttentionManager;
import com.garlaria.question.question_student.manage.OrderQuestionDetailManager;
import com.garlaria.question.question_student.manage.OrderScoreManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class CommentActivity extends BaseActivity {
    private CircleImageView teacher_head;
    private RatingBar ratingbar;
    private Button teacher_attention;
    private TextView name, tv_add;
    private ImageView img_back;

    /**
     * Id of the question being rated, taken from the "id" extra in onCreate; it becomes null if
     * the intent carries no such extra.
     */
    private String quesiontID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        quesiontID = getIntent().getStringExtra("id");
        initView();
        set_View_Listener();
        getQuesion_Detail();
    }

    /**
     * Written by the detail task before it posts message 5; the rating and follow listeners read
     * Id and TeacherUserId from it.
     */
    OrderQuestion orderQuestion;

    public void initView() {
        img_back = findViewById(R.id.img_back);
        name = findViewById(R.id.name);
        tv_add = findViewById(R.id.tv_add);
        name.setText("评分");
        tv_add.setText("确定");
        img_back.setVisibility(View.VISIBLE);
        teacher_head = (CircleImageView) findViewById(R.id.teacher_head);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        teacher_attention = (Button) findViewById(R.id.teacher_attention);

        // A locked bar only shows the stored score and sends nothing.
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                if (!ratingBar.isEnabled()) {
                    return;
                }
                // The star value is truncated and sent as text, so 3.5 stars becomes 3 and is
                // posted as "3".
                Comment(orderQuestion.Id, (int) rating + "");
            }
        });

        teacher_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attiontion_Teacher(orderQuestion.TeacherUserId);
            }
        });
    }

    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Loads the question detail behind a progress dialog; message 5 shows the avatar and any
     * stored score, and message 6 shows a toast and closes the screen.
     */
    public void getQuesion_Detail() {
        showRequestDialog("获取更多信息..");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                OrderQuestion baseEntry = new OrderQuestionDetailManager(CommentActivity.this, quesiontID).getDataFromServer(null);
                if (baseEntry != null) {
                    orderQuestion = baseEntry;
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(6);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }


    BaseEntry baseEntry_attention_teacher = null;

    /**
     * Follows the teacher; a reply makes the handler show the server's Message (code 1), and a
     * null reply shows a fixed failure text (code 2).
     */
    public void attiontion_Teacher(final String teacherId) {
        showRequestDialog("正在关注老师...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                BaseEntry baseEntry = new AttentionManager(CommentActivity.this, teacherId).getDataFromServer(null);
                if (baseEntry != null) {
                    baseEntry_attention_teacher = baseEntry;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Posts the score without opening a progress dialog of its own, though the handler still calls
     * closeDialog afterwards; any non-null reply locks the bar in case 3.
     */
    public void Comment(final String questionId, final String Score) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {

            @Override
            public void run() {
                BaseEntry baseEntry = new OrderScoreManager(CommentActivity.this, questionId, Score).getDataFromServer(null);
                if (baseEntry != null) {
                    baseEntry_comment = baseEntry;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void set_View_Listener() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    BaseEntry baseEntry_comment = null;


    /**
     * Codes 1-2 answer the follow request, 3-4 the rating and 5-6 the detail load; after the
     * switch the super call still runs the normal message handling.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    closeDialog();
                    MySelfToast.showMsg(CommentActivity.this, baseEntry_attention_teacher.Message);
                    break;
                case 2:
                    closeDialog();
                    MySelfToast.showMsg(CommentActivity.this, "关注失败！！");
                    break;
                case 3:
                    ratingbar.setEnabled(false);
                    MySelfToast.showMsg(CommentActivity.this, baseEntry_comment.Message);
                    closeDialog();
                    break;
                case 4:
                    MySelfToast.showMsg(CommentActivity.this, "评分失败！！");
                    closeDialog();
                    break;
                case 5:
                    GlideUtil.GlideDisPlayImage(CommentActivity.this, orderQuestion.TeacherHead, teacher_head);
                    // Score arrives as text; a value of 0 leaves the bar enabled for rating, while
                    // "4", for example, locks it and shows four stars.
                    if (Integer.parseInt(orderQuestion.Score) > 0) {
                        // Disabling before setRating matters: the change listener sees a disabled
                        // bar and returns, so showing the stored score does not post it again.
                        ratingbar.setEnabled(false);
                        ratingbar.setRating(Integer.parseInt(orderQuestion.Score));
                    }
                    closeDialog();
                    break;
                case 6:
                    closeDialog();
                    MySelfToast.showMsg(CommentActivity.this, "信息获取失败！！");
                    // The screen closes because both the rating and the follow actions depend on
                    // the loaded detail.
                    finish();
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen to the analytics agent; paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
