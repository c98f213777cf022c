package com.garlaria.question.question_student;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.manage.GetNewManageManager;
import com.garlaria.question.question_student.util.Cookie;

/**
 * Asks the server for the number of unread messages and sends it as the "updata.red" broadcast,
 * whose "count" extra (a String, "0" = nothing new) drives the red dot on the bell of
 * V2FindFragment and on the main tab. V2FindFragment starts it in every onResume. V2FindFragment
 * registers its receiver with Context.registerReceiver, so this is a normal (global) broadcast,
 * limited to this app's package.
 *
 * The count comes from /Student/News/HasNews (GetNewManageManager: AppendData = unread count).
 * One check per start; the service stops itself when the last started check is done. Nothing is
 * sent when the user is not signed in or the server does not answer.
 */
public class GetNewMsgService extends Service {

    public static final String ACTION_RED = "updata.red";

    private static final String TAG = "GetNewMsgService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    checkNewMessages();
                } catch (Exception e) {
                    Log.e(TAG, "unread check failed", e);
                } finally {
                    stopSelf(startId);
                }
            }
        }.start();
        return START_NOT_STICKY;
    }

    private void checkNewMessages() {
        String uid = Cookie.getInstance(this).getShare().getString("UserId", "");
        if (uid == null || "".equals(uid)) {
            return;
        }
        BaseEntry entry = new GetNewManageManager(this).getDataFromServer(null);
        if (entry == null || entry.ResultType != 0) {
            return;
        }
        Intent red = new Intent(ACTION_RED);
        red.setPackage(getPackageName());
        red.putExtra("count", String.valueOf(parseCount(entry.AppendData)));
        sendBroadcast(red);
    }

    /**
     * AppendData is the unread count as text; an empty, "null" or non-numeric value counts as 0.
     */
    static int parseCount(String appendData) {
        if (appendData == null) {
            return 0;
        }
        try {
            int count = (int) Double.parseDouble(appendData.trim());
            return count < 0 ? 0 : count;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
