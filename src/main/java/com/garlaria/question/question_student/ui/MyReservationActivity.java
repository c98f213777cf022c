/*
 * Shows the student's reservations in two tabs, each a fragment in fragment_container that is
 * shown or hidden rather than replaced. onCreate looks for fragments restored from a saved state
 * by tag. It adds a fresh pair only when either one is missing, and shows the in-progress fragment
 * first. Tab clicks swap which fragment is visible and recolor the underline views and labels. The
 * title-bar text opens the reservation record screen.
 */
package com.garlaria.question.question_student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.MyAppLication;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.fragment.AcceptOrderFragment;
import com.garlaria.question.question_student.fragment.OrderIngFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的预约界面
 */
public class MyReservationActivity extends FragmentActivity {

    @ViewInject(R.id.rel_ording)
    private RelativeLayout rel_ording;

    @ViewInject(R.id.rel_accept)
    private RelativeLayout rel_accept;
    @ViewInject(R.id.view1)
    private View view1;
    @ViewInject(R.id.view2)
    private View view2;
    @ViewInject(R.id.tv1)
    private TextView tv1;
    @ViewInject(R.id.tv2)
    private TextView tv2;

    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.name)
    private TextView name;
    @ViewInject(R.id.tv_add)
    private TextView tv_add;

    /**
     * Both are assigned in onCreate, either from the fragment manager or freshly created; the tab
     * handler assumes neither is null.
     */
    private OrderIngFragment orderIngFragment;
    private AcceptOrderFragment acceptOrderFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation);
        ((MyAppLication)getApplication()).addActivity(this);
        ViewUtils.inject(this);
        name.setText("我的预约");
        img_back.setVisibility(View.VISIBLE);
        tv_add.setText("预约记录");
        tv_add.setVisibility(View.VISIBLE);
        // On a first launch there is no saved state, so both lookups are skipped and the fields
        // stay null.
        if (savedInstanceState != null) {
            orderIngFragment = (OrderIngFragment) getSupportFragmentManager().findFragmentByTag("orderIng");
            acceptOrderFragment = (AcceptOrderFragment) getSupportFragmentManager().findFragmentByTag("acceptOrder");
        }
        // If either fragment is missing, a new pair is created and added; this also covers a first
        // launch, where both are null.
        if (orderIngFragment == null || acceptOrderFragment == null) {
        orderIngFragment = new OrderIngFragment();
        acceptOrderFragment = new AcceptOrderFragment();
        // Both fragments are added in one transaction so they share the container, with the
        // accepted-order fragment hidden behind the in-progress one.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, orderIngFragment, "orderIng")
                .add(R.id.fragment_container, acceptOrderFragment, "acceptOrder")
                .hide(acceptOrderFragment)
                .show(orderIngFragment).commit();
        }
    }

    /**
     * Each click builds its own transaction, hides the other fragment and shows the chosen one. It
     * then sets the chosen tab's underline and label to orange and the other tab's to white and
     * black.
     */
    @OnClick(value = {R.id.rel_ording,R.id.rel_accept})
    public void OnClickButton(View view){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (view.getId()){
            case R.id.rel_ording:
                fragmentTransaction.hide(acceptOrderFragment);
                fragmentTransaction.show(orderIngFragment).commit();
                view1.setBackgroundColor(getResources().getColor(R.color.orange));
                view2.setBackgroundColor(getResources().getColor(R.color.white));
                tv1.setTextColor(getResources().getColor(R.color.orange));
                tv2.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.rel_accept:
                fragmentTransaction.hide(orderIngFragment);
                fragmentTransaction.show(acceptOrderFragment).commit();

                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.orange));
                view1.setBackgroundColor(getResources().getColor(R.color.white));
                view2.setBackgroundColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    /**
     * The back arrow closes this screen; the title-bar text, labelled in onCreate, opens
     * MyReservationRecordActivity on top of it.
     */
    @OnClick(value = {R.id.img_back,R.id.tv_add})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_add:
                startActivity(new Intent(MyReservationActivity.this, MyReservationRecordActivity.class));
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
