package com.garlaria.question.question_student;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.white.DemoCache;
import com.garlaria.question.question_student.white.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 应用入口：保存打开的界面（addActivity / finishActivity），并在进程启动时初始化云信 SDK，
 * 让登录页、主页和白板页面可以直接使用 NIMClient。
 * 腾讯 IM（SplashActivity）和信鸽推送（V2MainActivity）由各自的页面初始化。
 */
public class MyAppLication extends Application {

    private static MyAppLication instance;

    /**
     * 已打开的界面，退出程序时统一关闭；只弱引用，已销毁的界面可以被回收
     */
    private final Set<Activity> activityList = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static MyAppLication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initNim();
    }

    /**
     * 云信：带上次保存的帐号自动登录；通知栏点击回到主页
     */
    private void initNim() {
        try {
            DemoCache.setContext(this);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.notificationEntrance = V2MainActivity.class;
            DemoCache.setNotificationConfig(config);
            SDKOptions options = new SDKOptions();
            options.statusBarNotificationConfig = config;
            NIMClient.init(this, getLoginInfo(), options);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        }
        return null;
    }

    /**
     * 添加界面到管理列表
     */
    public void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有打开的界面
     */
    public void finishActivity() {
        for (Activity activity : new LinkedList<Activity>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

    /**
     * 按钮点击效果：缩小后弹回
     *
     * @param view     做动画的控件
     * @param duration 一次缩放的时长（毫秒）
     * @param repeat   弹回的次数
     */
    public static void startAnimation(View view, int duration, int repeat) {
        if (view == null) {
            return;
        }
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration / 2);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Math.max(1, repeat * 2 - 1));
        view.startAnimation(animation);
    }
}
