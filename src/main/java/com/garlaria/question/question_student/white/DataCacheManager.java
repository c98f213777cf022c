/*
 * Records the logged-in account as cached after warming its preferences on a background thread.
 * clearDataCache increments a generation counter, so a build that was started before logout does
 * nothing.
 */
package com.garlaria.question.question_student.white;

/**
 * 登录后的账号数据缓存。本应用只缓存当前账号的提醒设置，在后台线程预读，退出登录时清除。
 */
public class DataCacheManager {

    private static volatile String cachedAccount;

    private static volatile int cacheGeneration;

    /** 登录成功后在后台建缓存 */
    public static void buildDataCacheAsync() {
        final String account = DemoCache.getAccount();
        // The generation is captured on the caller's thread; e.g. captured as 3, a logout that
        // runs before the worker takes the lock makes it 4, and the build is skipped.
        final int generation = cacheGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (DataCacheManager.class) {
                    if (generation == cacheGeneration) {
                        buildDataCache(account);
                    }
                }
            }
        }, "DataCacheManager").start();
    }

    private static synchronized void buildDataCache(String account) {
        if (account == null) {
            return;
        }
        // 预读一次：SharedPreferences 首次读取会把文件载入内存
        if (DemoCache.getContext() != null) {
            // The result is ignored; the call is made only for its loading side effect.
            UserPreferences.getNotificationToggle();
        }
        cachedAccount = account;
        LogUtil.i("DataCacheManager", "data cache built for " + account);
    }

    public static synchronized void clearDataCache() {
        cacheGeneration++;
        cachedAccount = null;
    }

    public static String getCachedAccount() {
        return cachedAccount;
    }
}
