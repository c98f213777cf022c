/*
 * On logout, clears the cached account data and then the stored account.
 */
package com.garlaria.question.question_student.white;

/**
 * 退出登录时清除本地缓存（云信的 logout 由调用者另行调用）
 */
public class LogoutHelper {
    public static void logout() {
        DataCacheManager.clearDataCache();
        DemoCache.clear();
    }
}
