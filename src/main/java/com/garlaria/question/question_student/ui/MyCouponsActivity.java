/*
 * Shows the user's two coupon counts, one for orders and one for questions. onCreate injects the
 * views with xUtils and calls getAllCard, which shows a progress dialog and fetches a CardBase
 * through GetAllCardManager in a scheduled task. The task stores a non-null reply in
 * cardBase_entity and posts message 1, otherwise message 2. The handler closes the dialog and then
 * writes both counts on ResultType 0, or shows the server message or a fixed error toast. The back
 * icon finishes the screen.
 */
package com.garlaria.question.question_student.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.CardBase;
import com.garlaria.question.question_student.manage.GetAllCardManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.umeng.analytics.MobclickAgent;

public class MyCouponsActivity extends BaseActivity {
    @ViewInject(R.id.name)private TextView name;
    @ViewInject(R.id.img_back)private ImageView img_back;
    @ViewInject(R.id.order_tv_number)private TextView order_tv_number;
    @ViewInject(R.id.question_tv_number)private TextView question_tv_number;
    /**
     * Set by the scheduled task right before message 1 is posted, and read only in that case.
     */
    CardBase cardBase_entity = null;
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    closeDialog();
                    // Entries are taken by position: index 0 fills the order count and index 1 the
                    // question count, so a success reply needs at least two cards in that order.
                    if (cardBase_entity.ResultType == 0) {
                        // Concatenating with "" turns data into a String, so setText shows the
                        // value as text and an int value is not taken as a string resource id.
                        order_tv_number.setText("" + cardBase_entity.cards_list.get(0).data);
                        question_tv_number.setText("" + cardBase_entity.cards_list.get(1).data);
                    } else {
                        MySelfToast.showMsg(MyCouponsActivity.this, cardBase_entity.Message);
                    }
                    break;
                case 2:
                    closeDialog();
                    MySelfToast.showMsg(MyCouponsActivity.this, "服务器开小差了！");
                    break;

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupons);
        ((MyAppLication) getApplication()).addActivity(this);
        ViewUtils.inject(this);
        name.setText("我的使用券");
        img_back.setVisibility(View.VISIBLE);
        getAllCard();
    }

    public void getAllCard(){
        // The dialog is shown on the calling thread before the task is scheduled, so both handler
        // cases have one to close.
        showRequestDialog("获取更多信息...");
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {

                GetAllCardManager allCardManager=new GetAllCardManager(MyCouponsActivity.this);
               CardBase cardBase=allCardManager.getDataFromServer(null);
                if(cardBase!=null){
                    cardBase_entity=cardBase;
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
                // done() follows the posted message on both paths.
                workerTaskWipeRepeat.done();
            }
        });
    }

    /**
     * Bound by ViewUtils.inject; only img_back is listed, and it finishes the screen.
     */
    @OnClick({R.id.img_back})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
        }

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
