/*
 * Requests runtime permissions and reports the outcome by reflectively calling annotated methods
 * on the Activity. The builder records a request code and permissions. request() calls the granted
 * method at once when everything is already granted; otherwise it asks the system for the missing
 * permissions only. The static onRequestPermissionsResult then chooses granted, never-ask-again or
 * denied, and calls the methods whose annotation value equals the request code.
 */
package com.garlaria.question.question_student.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请。结果回调到界面里带 @OnMPermissionGranted / @OnMPermissionDenied /
 * @OnMPermissionNeverAskAgain（值为请求码）注解的方法。
 * 用法：MPermission.with(activity).addRequestCode(code).permissions(...).request();
 * 并在 onRequestPermissionsResult 里调用 MPermission.onRequestPermissionsResult。
 */
public class MPermission {
    private final Activity activity;
    private int requestCode;
    /**
     * Starts empty, so request() without permissions reports granted at once; the request code is
     * 0 unless it is set.
     */
    private String[] permissions = new String[0];

    private MPermission(Activity activity) {
        this.activity = activity;
    }

    public static MPermission with(Activity activity) {
        return new MPermission(activity);
    }

    public MPermission addRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public MPermission permissions(String... permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
        return this;
    }

    /**
     * 已全部授权时直接回调授权成功，否则向系统申请未授权的权限
     */
    public void request() {
        List<String> denied = new ArrayList<String>();
        // Only permissions not yet granted are requested: if camera is granted and storage is not,
        // only storage goes to the system.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        List<String> denied = new ArrayList<String>();
        // Bounded by both arrays, so a length mismatch cannot index past either one.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Empty grantResults are not treated as granted. With no denied entries, neverAsk stays
        // false and the denied method is called.
        if (denied.isEmpty() && grantResults.length > 0) {
            invoke(activity, OnMPermissionGranted.class, requestCode);
            return;
        }
        boolean neverAsk = false;
        for (String permission : denied) {
            // A denied permission whose rationale check returns false counts as never-ask-again,
            // and one such permission is enough.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                neverAsk = true;
                break;
            }
        }
        // If no never-ask-again method matches the code, the denied method is called instead.
        if (neverAsk && invoke(activity, OnMPermissionNeverAskAgain.class, requestCode)) {
            return;
        }
        invoke(activity, OnMPermissionDenied.class, requestCode);
    }

    /**
     * 调用带指定注解且值等于请求码的方法
     *
     * @return 是否找到并调用了方法
     */
    private static boolean invoke(Object target, Class<? extends Annotation> annotation, int requestCode) {
        boolean found = false;
        // Walks from the runtime class up to, but not including, Object. Every match in the first
        // class that has any is called, and superclasses are not searched after that.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Annotation a = method.getAnnotation(annotation);
                if (a == null || valueOf(a) != requestCode) {
                    continue;
                }
                try {
                    // setAccessible allows private methods. invoke passes no arguments, so a
                    // method with parameters throws, is logged, and does not count as found.
                    method.setAccessible(true);
                    method.invoke(target);
                    found = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (found) {
                break;
            }
        }
        return found;
    }

    private static int valueOf(Annotation a) {
        if (a instanceof OnMPermissionGranted) {
            return ((OnMPermissionGranted) a).value();
        }
        if (a instanceof OnMPermissionDenied) {
            return ((OnMPermissionDenied) a).value();
        }
        if (a instanceof OnMPermissionNeverAskAgain) {
            return ((OnMPermissionNeverAskAgain) a).value();
        }
        // Unknown annotation types yield Integer.MIN_VALUE, which matches only a request code of
        // that value.
        return Integer.MIN_VALUE;
    }
}
