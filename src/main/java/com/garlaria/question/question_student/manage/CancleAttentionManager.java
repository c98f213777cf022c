/*
 * Cancels the signed-in user's follow of a teacher and returns the server's status.
 * getResponseString signs uid and timestamp and posts them with the teacher id. parseJson logs the
 * raw reply before keeping ResultType and Message, and no profile data is stored.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CancleAttentionManager extends AbstractManager<BaseEntry> {

    /**
     * Teacher user id to unfollow, posted as "TeacherUserId" and not signed.
     */
    private String id;
    private Context mContext;
    private Cookie mCookie;

    public CancleAttentionManager(Context context,String id) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext=context;
        this.id=id;
    }

    @Override
    protected String getResponseString(Bundle parames) {
        mCookie = Cookie.getInstance(mContext);
        String uid = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> pairs=new ArrayList<>();

        // The form fields come in a different order from the bind requests, but tk is still
        // Question_MD5 of uid then timestamp, as in BindGradeManager: "421000" for uid "42" at
        // time 1000.
        long time = System.currentTimeMillis();
        pairs.add(new BasicNameValuePair("timestamp", time+""));
        pairs.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + time)));
        pairs.add(new BasicNameValuePair("uid", uid));
        pairs.add(new BasicNameValuePair("TeacherUserId", id));

        // The last argument is true here, where the bind requests pass false for both flags; what
        // it changes is decided inside CSInteraction.
        return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)+"/Student/CollectionTeacher/CancelCollect", pairs,false,true).responseString;
    }

    @Override
    protected BaseEntry parseJson(String arg0) {
        Log.e("TAG", "鼬=====" + arg0);
        try {
            BaseEntry bean = new BaseEntry();
            JSONObject mObject = new JSONObject(arg0);
            bean.ResultType = mObject.getInt("ResultType");
            bean.Message = mObject.getString("Message");

            return bean;

        } catch (Exception e1) {
            // Parse failures are printed and the method returns null.
            e1.printStackTrace();

        }

        return null;
    }

}
