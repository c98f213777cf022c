/*
 * Checks connectivity through ConnectivityManager's active network, and offers a DialogUtil prompt
 * whose yes button opens the system wireless settings.
 */
package com.garlaria.question.question_student.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络状态检查，以及无网络时引导用户去设置网络
 */
public class NetworkHelper {

    /**
     * Returns false for a null context or a missing service. True means an active network reports
     * isConnected, which does not test whether a server is reachable.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 提示网络异常，确定后打开系统的网络设置
     */
    public static void alertSetNetwork(final Activity activity) {
        try {
            // Any exception while building or showing the dialog is only logged.
            DialogUtil dialogUtil = new DialogUtil(activity);
            dialogUtil.setMessage("网络异常，是否设置网络?");
            dialogUtil.setPositiveButton("是");
            dialogUtil.setCancelButton("否");
            dialogUtil.setDialogListener(new DialogListener() {
                @Override
                public void positive(Dialog dialog) {
                    try {
                        // If the settings screen cannot be started, the error is logged and the
                        // dialog is still closed.
                        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Because a listener is set, DialogUtil does not close the dialog itself, so
                    // both handlers cancel it explicitly.
                    dialog.cancel();
                }

                @Override
                public void cancel(Dialog dialog) {
                    dialog.cancel();
                }
            });
            dialogUtil.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
