/*
 * Fetches the student's card summary from the server on a worker task and renders it into this
 * screen's views on the main thread. getCard calls GetAllCardManager inside a WorkerTask. It
 * stores a non-null result in the shared cardBase field and posts message 1, or posts message 0
 * when the result is null. The handler then closes the loading dialog and fills the views. The
 * fetch runs in onCreate and again in onRestart, so the figures are reloaded each time the user
 * comes back from one of the activities this screen starts.
 */
package com.garlaria.question.question_student.v2ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.CardBase;
import com.garlaria.question.question_student.manage.GetAllCardManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Utils;

public class V2CardActivity extends BaseActivity {

    /**
     * Assigned in onCreate; supplies the SharedPreferences that the handler reads the IsBeta flag
     * from.
     */
    private Cookie mCookie = null;
    private ImageView img_back;
    private TextView name;
    private TextView tv_add, tv_public, tv_vip, tv_time, tv_info;
    private Button btn_save_money;
    /**
     * Written by the worker task before message 1 is posted, then read by the handler and by the
     * lin_no_vip click listener; stays null until the first non-null result arrives.
     */
    private CardBase cardBase = null;
    private LinearLayout lin_no_vip;
    private ImageView img_g, img_v;
    private TextView tv_send_time, tv_send_number, tv_send;
    private LinearLayout lin_is_beta;
    private RelativeLayout rel_head;
    private TextView desc, price;
    /**
     * One scheduler per activity instance; every getCard call goes through it, and the task
     * reports done() when it finishes.
     */
    private WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    /**
     * Created during field initialisation on the main thread, so it is bound to the main Looper
     * and messages posted from the worker are handled where views may be touched; what 0 means the
     * fetch returned null, what 1 means cardBase holds a fresh result.
     */
    private Handler handler = new Handler() {
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    closeDialog();
                    MySelfToast.showMsg(V2CardActivity.this, "系统繁忙！请稍后再试");
                    break;
                case 1:
                    try {
                        closeDialog();
                        // A ResultType of 0 is treated as success; any other value only shows the
                        // server's Message in a toast and leaves the views as they were.
                        if (cardBase.ResultType == 0) {
                            SharedPreferences share = mCookie.getShare();
                            // IsBeta defaults to 0 when the key is absent. When it is 1 the beta
                            // block is shown and the VIP and non-VIP blocks keep their current
                            // visibility; otherwise the beta block is hidden and exactly one of
                            // rel_head and lin_no_vip is shown, chosen by isVip == 1.
                            if (1 == share.getInt("IsBeta", 0)) {
                                lin_is_beta.setVisibility(View.VISIBLE);
                            } else {
                                lin_is_beta.setVisibility(View.GONE);
                                if (cardBase.isVip == 1) {
                                    rel_head.setVisibility(View.VISIBLE);
                                    lin_no_vip.setVisibility(View.GONE);
                                } else {
                                    rel_head.setVisibility(View.GONE);
                                    lin_no_vip.setVisibility(View.VISIBLE);
                                }
                            }
                            // These lines run whichever branch was taken above; a null vipData or
                            // cards_list throws here, and the catch below skips all remaining
                            // updates.
                            tv_send.setText("有效期:" + cardBase.bateExTime);
                            tv_send_time.setText(cardBase.bateTime);
                            tv_send_number.setText(cardBase.bateCard);
                            price.setText(cardBase.vipData.price);
                            desc.setText(cardBase.vipData.desc);
                            // A time of 0 shows the fixed 00:00:00 text and forces the info line
                            // visible with the no-hours message; any other value is formatted by
                            // Utils.getTime.
                            if (cardBase.time != 0) {
                                tv_time.setText(Utils.getTime(cardBase.time));
                                if (cardBase.time < cardBase.time / 3600 / 60) {
                                    tv_info.setText("学时不多，请尽快充值呦~~");
                                } else {
                                    tv_info.setVisibility(View.GONE);
                                }
                            } else {
                                tv_time.setText("00:00:00");
                                tv_info.setVisibility(View.VISIBLE);
                                tv_info.setText("没有学时，请尽快充值呦~~");
                            }
                            // Only types 0 and 10 are rendered and other types are ignored; if
                            // several entries share a type, the last one wins, e.g. entries [type
                            // 0 data 3, type 0 data 5] leave tv_public showing "5".
                            for (int i = 0; i < cardBase.cards_list.size(); i++) {
                                // type 0: free card, type 10: vip card
                                if (cardBase.cards_list.get(i).type == 0) {
                                    tv_public.setText("" + cardBase.cards_list.get(i).data);
                                    GlideUtil.GlideDisPlayImage(V2CardActivity.this, cardBase.cards_list.get(i).image, img_g);
                                }
                                if (10 == cardBase.cards_list.get(i).type) {
                                    tv_vip.setText("" + cardBase.cards_list.get(i).data);
                                    GlideUtil.GlideDisPlayImage(V2CardActivity.this, cardBase.cards_list.get(i).image, img_v);
                                }
                            }
                        } else {
                            MySelfToast.showMsg(V2CardActivity.this, cardBase.Message);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v2_card);
        mCookie = Cookie.getInstance(this);
        getCard();
        showRequestDialog("加载更多信息...");
        initView();
    }

    @Override
    protected void onRestart() {
        showRequestDialog("加载更多信息...");
        getCard();
        super.onRestart();
    }

    /**
     * Binds every view the handler writes to, sets the header title, shows the back icon and the
     * record action, and wires the four click listeners.
     */
    private void initView() {
        img_g = (ImageView) findViewById(R.id.img_g);
        img_v = (ImageView) findViewById(R.id.img_v);
        lin_is_beta = (LinearLayout) findViewById(R.id.lin_is_beta);
        rel_head = (RelativeLayout) findViewById(R.id.rel_head);
        desc = (TextView) findViewById(R.id.desc);
        price = (TextView) findViewById(R.id.price);
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        name = (TextView) findViewById(R.id.name);
        name.setText("我的卡包");
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setVisibility(View.VISIBLE);
        tv_add.setText("记录");
        tv_public = (TextView) findViewById(R.id.tv_public);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_info = (TextView) findViewById(R.id.tv_info);
        btn_save_money = (Button) findViewById(R.id.btn_save_money);
        lin_no_vip = (LinearLayout) findViewById(R.id.lin_no_vip);
        tv_send_time = (TextView) findViewById(R.id.tv_send_time);
        tv_send_number = (TextView) findViewById(R.id.tv_send_number);
        tv_send = (TextView) findViewById(R.id.tv_send);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(V2CardActivity.this, V2TimeRecordActivity.class));
            }
        });

        btn_save_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(V2CardActivity.this, V2StoreActivity.class));
            }
        });
        // Forwards the price and description from the last loaded vipData as the "money" and
        // "info" extras.
        lin_no_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(V2CardActivity.this, VipMobileActivity.class);
                intent.putExtra("money", cardBase.vipData.price);
                intent.putExtra("info", cardBase.vipData.desc);
                startActivity(intent);
            }
        });
    }

    private void getCard() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // A null return is the only failure signal used here; it maps to message 0.
                CardBase cardBase1 = new GetAllCardManager(V2CardActivity.this).getDataFromServer(null);
                if (cardBase1 != null) {
                    cardBase = cardBase1;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
                // Reached on both the success and failure paths, after the message has been
                // posted.
                workerTaskWipeRepeat.done();
            }
        });
    }
}
