package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.MessageListAdapter;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.NewMsg;
import com.garlaria.question.question_student.entity.NewMsgBase;
import com.garlaria.question.question_student.manage.DeleteMsgManager;
import com.garlaria.question.question_student.manage.GetNewListManageManager;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.xlistview.XListView;
import com.garlaria.question.question_student.v2ui.V2RedPacketActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表
 */


public class MessageListActivity extends BaseActivity implements XListView.IXListViewListener  {

    @ViewInject(R.id.lin_no_msg)
    private LinearLayout lin_no_msg;

    @ViewInject(R.id.img_no_msg)
    private ImageView img_no_msg;

    @ViewInject(R.id.message_list)
    private XListView message_list;

    @ViewInject(R.id.name)
    private TextView name;

    @ViewInject(R.id.img_back)
    private ImageView img_back;

    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }


    List<NewMsg> list_all = new ArrayList<NewMsg>();

    MessageListAdapter messageListAdapter = null;
    private int page = 1;
    private int pagesize = 10;


    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    NewMsgBase newMsgBase_entity = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        ((MyAppLication) getApplication()).addActivity(MessageListActivity.this);//添加到管理中
        ViewUtils.inject(this);

        name.setText("消息中心");

        img_back.setVisibility(View.VISIBLE);

        messageListAdapter = new MessageListAdapter(MessageListActivity.this, list_all);
        message_list.setAdapter(messageListAdapter);
        messageListAdapter.notifyDataSetChanged();

        showRequestDialog("获取更多信息...");
        getMsg(page, pagesize);


        message_list.setPullLoadEnable(true);
        message_list.setPullRefreshEnable(true);
        message_list.setXListViewListener(this);//xlistview设置上拉下拉监听回调函数
        message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                int postion = arg2 - 1;
                if (postion >= 0 && postion < list_all.size()) {
                    if ("101".equals(list_all.get(postion).Type) ||
                            "102".equals(list_all.get(postion).Type) ||
                            "121".equals(list_all.get(postion).Type) ||
                            "122".equals(list_all.get(postion).Type) ||
                            "103".equals(list_all.get(postion).Type)) {
                        Intent intent = new Intent(MessageListActivity.this, TeacherAcceptActivity.class);
                        intent.putExtra("context", list_all.get(postion).Contents);
                        intent.putExtra("Type", list_all.get(postion).Type);
                        intent.putExtra("id", list_all.get(postion).TypeAboutId);
                        startActivity(intent);
                    } else if ("201".equals(list_all.get(postion).Type)) {
                        Intent intent = new Intent(MessageListActivity.this, QuestionDetailActivity.class);
                        intent.putExtra("id", list_all.get(postion).TypeAboutId);
                        startActivity(intent);
                    } else if ("123".equals(list_all.get(postion).Type)) {

                        Intent intent = new Intent(MessageListActivity.this, TeacherPersonInfoActivity.class);
                        intent.putExtra("teacherid",list_all.get(postion).TypeAboutId);
                        startActivity(intent);

                    } else if ("901".equals(list_all.get(postion).Type)) {//打开红包
                        Intent intent = new Intent(MessageListActivity.this, V2RedPacketActivity.class);
                        intent.putExtra("context", list_all.get(postion).ContentsEx);
                        startActivity(intent);
                    } else if ("902".equals(list_all.get(postion).Type)) {//打开链接
                        Intent intent = new Intent(MessageListActivity.this, WebDisplayActivity.class);
                        intent.putExtra("context", list_all.get(postion).ContentsEx);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MessageListActivity.this, TeacherSystemActivity.class);
                        intent.putExtra("context", list_all.get(postion).Contents);
                        startActivity(intent);
                    }
                }

            }
        });
    }


    private void onLoad() {
        message_list.stopRefresh();
        message_list.stopLoadMore();
        message_list.setRefreshTime("刚刚");
    }


    public void getMsg(final int page, final int size) {

        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                GetNewListManageManager manager = new GetNewListManageManager(MessageListActivity.this, page,
                        size);
                NewMsgBase temp = manager.getDataFromServer(null);
                if (temp != null) {
                    newMsgBase_entity = temp;
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    BaseEntry delete_base = null;

    public void deleteMsg(final String id, int p) {
        showRequestDialog("正在删除消息...");
        this.current_click_p = p;
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                DeleteMsgManager manager = new DeleteMsgManager(MessageListActivity.this, id);
                BaseEntry temp = manager.getDataFromServer(null);
                if (temp != null) {
                    delete_base = temp;
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    private int current_click_p = 0;

    @Override
    public void onLoadMore() {
        if (newMsgBase_entity != null) {
            if (newMsgBase_entity.TotalPage <= page) {
                onLoad();
                MySelfToast.showMsg(MessageListActivity.this, "没有更多内容了");
            } else {
                page = page + 1;
                getMsg(page, pagesize);
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        list_all.clear();
        messageListAdapter.notifyDataSetChanged();
        getMsg(page, pagesize);
    }

    private void DetailData() {
        message_list.setVisibility(View.GONE);
        lin_no_msg.setVisibility(View.VISIBLE);
        Animation animation = new AlphaAnimation(1, 0); //初始化闪烁对象
        animation.setDuration(1000); //持续时间
        animation.setInterpolator(new LinearInterpolator()); //设置线性插值器 .
        animation.setRepeatCount(Animation.INFINITE); // 设置重复次数 无限 .
        animation.setRepeatMode(Animation.REVERSE);// 反转动画
        img_no_msg.setAnimation(animation);
    }


    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    closeDialog();
                    onLoad();
                    if (newMsgBase_entity.ResultType == 0) {
                        list_all.addAll(newMsgBase_entity.newMsgs);
                        if (list_all.size() > 0) {
                            message_list.setVisibility(View.VISIBLE);
                            lin_no_msg.setVisibility(View.GONE);
                        } else {
                            DetailData();
                        }
                        messageListAdapter.notifyDataSetChanged();
                    } else {
                        if (list_all.isEmpty()) {
                            DetailData();
                        }
                        MySelfToast.showMsg(MessageListActivity.this, newMsgBase_entity.Message);
                    }
                    break;
                case 2:
                    if (list_all.isEmpty()) {
                        DetailData();
                    }
                    closeDialog();
                    onLoad();
                    MySelfToast.showMsg(MessageListActivity.this, "新消息获取失败！");
                    break;
                case 3:
                    closeDialog();
                    if (delete_base.ResultType == 0) {
                        list_all.remove(current_click_p);
                        messageListAdapter.notifyDataSetChanged();//删除成功
                    } else {
                        MySelfToast.showMsg(MessageListActivity.this, delete_base.Message);
                    }
                    break;
                case 4:
                    closeDialog();
                    MySelfToast.showMsg(MessageListActivity.this, "系统繁忙！请稍后再试");
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
