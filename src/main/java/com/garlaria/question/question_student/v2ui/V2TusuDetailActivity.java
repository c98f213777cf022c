/*
 * Shows one complaint's detail: it reads a complaint id from the launching intent, fetches the
 * record on a worker task, and hands the outcome to a main-thread handler that fills the avatar,
 * name, reason text and image grid. The worker stores the fetched record in a shared field before
 * posting message 1, or posts 0 when nothing came back. The handler then reads that field, so the
 * field must be set before the message is sent. A loading dialog opens before the request, and
 * each handler branch closes it.
 */
package com.garlaria.question.question_student.v2ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.GridImg_Adapter;
import com.garlaria.question.question_student.common.view.CircleImageView;
import com.garlaria.question.question_student.entity.ComplaintDetail;
import com.garlaria.question.question_student.manage.ComplaintDetailManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * V2_投诉详情
 */
public class V2TusuDetailActivity extends BaseActivity {

    private CircleImageView cir_teacher_head;
    private TextView teacher_name;
    private TextView tv_content;
    private GridView gv_grid;
    private TextView name;
    private ImageView img_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_tusu_detail);
        initView();

    }

    private void initView() {
        cir_teacher_head = (CircleImageView) findViewById(R.id.cir_teacher_head);
        teacher_name = (TextView) findViewById(R.id.teacher_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gv_grid = (GridView) findViewById(R.id.gv_grid);
        name = (TextView) findViewById(R.id.name);
        img_back = (ImageView) findViewById(R.id.img_back);
        name.setText("投诉详情");
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The id is passed on as-is; if the intent carries no "id" extra it is null and the
        // request still runs.
        String id = getIntent().getStringExtra("id");
        getTuSuDeatil(id);
    }

    /**
     * Written by the worker thread and read by the handler only after message 1, so it is non-null
     * whenever case 1 runs.
     */
    ComplaintDetail complaintDetail = null;
    private void getTuSuDeatil(final String id){
        showRequestDialog("加载更多信息...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                ComplaintDetail dataFromServer = new ComplaintDetailManager(V2TusuDetailActivity.this,id).getDataFromServer(null);
                if(dataFromServer != null){
                    complaintDetail = dataFromServer;
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(0);
                }
                // Called on both branches, so the task scheduler is told this request has ended
                // whether or not data arrived.
                workerTaskWipeRepeat.done();
            }
        });
    }

    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what){
                case 1:
                    closeDialog();
                    // ResultType 0 is the success case; any other value shows the server's own
                    // Message instead of filling the detail views.
                    if(complaintDetail.ResultType == 0){
                        GlideUtil.GlideDisPlayImage(V2TusuDetailActivity.this, complaintDetail.UserHead, cir_teacher_head);
                        teacher_name.setText(complaintDetail.UserName);
                        tv_content.setText(complaintDetail.Reason);
                        List<String> img_list = new ArrayList<String>();
                        // Keeps only resources whose ResourceType is "1": for types "1","2","1"
                        // the grid gets the first and third URLs, so two images.
                        for(int i=0;i<complaintDetail.complaintDetailResourses.size();i++){
                            if("1".equals(complaintDetail.complaintDetailResourses.get(i).ResourceType)){
                                img_list.add(complaintDetail.complaintDetailResourses.get(i).ResourceUrl);
                            }
                        }
                        gv_grid.setAdapter(new GridImg_Adapter(V2TusuDetailActivity.this,img_list));

                    }else{
                        MySelfToast.showMsg(V2TusuDetailActivity.this,complaintDetail.Message);
                    }
                    break;
                case 0:
                    closeDialog();
                    // Reached when the fetch returned null; the dialog is closed first so it does
                    // not stay over the toast.
                    MySelfToast.showMsg(V2TusuDetailActivity.this,"系统繁忙！请稍后再试");
                    break;
            }
        }
    };

    /**
     * Field initialisers run before onCreate, so this exists by the time initView starts the
     * request.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();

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
