/*
 * Submits a student's question, with text, images and audio, to a teacher and returns the server's
 * ResultType and Message. The constructor stores the question fields. getResponseString adds
 * timestamp, tk and the stored uid, turns the two int fields into decimal strings, and POSTs
 * everything to the question-save path under HostUrlUtil's base address. parseJson reads the reply
 * into a BaseEntry and returns null on any parse error.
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

/**
 * 提交提问接口
 */
public class QuestionManager extends AbstractManager<BaseEntry> {
    private Context mContext;
    private Cookie mCookie;
    private String SubjectId;
    /**
     * Stored as an int and sent as decimal text, so TeacherUserId 7 becomes "7".
     */
    private int TeacherUserId;
    private String Infos;
    private String Images;
    private String QuestionCardType;
    private String Audios;
    private String Audiostime;
    private int isSchool;

    /**
     * TeacherUserId comes before context in the argument list, unlike the other managers here, so
     * callers must pass the int first.
     */
    public QuestionManager(int TeacherUserId, Context context, String SubjectId, String Infos,
                           String Images, String QuestionCardType, String Audios, String Audiostime, int isSchool) {
        super(context);
        this.TAG = this.getClass().getSimpleName();
        this.mContext = context;
        this.TeacherUserId = TeacherUserId;
        this.SubjectId = SubjectId;
        this.Infos = Infos;
        this.Images = Images;
        this.Audios = Audios;
        this.QuestionCardType = QuestionCardType;
        this.Audiostime = Audiostime;
        this.isSchool = isSchool;
    }

    @Override
    protected String getResponseString(Bundle object) {
        mCookie = Cookie.getInstance(mContext);
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        // tk must use the same timestamp as the parameter above; uid "42" at 1234 gives
        // MD5Encode("421234").
        params.add(new BasicNameValuePair("tk",
                Question_MD5.MD5Encode(uid + "" + timestamp)));
        params.add(new BasicNameValuePair("uid", uid));
        params.add(new BasicNameValuePair("SubjectId", SubjectId));
        params.add(new BasicNameValuePair("TeacherUserId", TeacherUserId + ""));
        params.add(new BasicNameValuePair("Infos", Infos));
        params.add(new BasicNameValuePair("Images", Images));
        params.add(new BasicNameValuePair("QuestionCardType", QuestionCardType));
        params.add(new BasicNameValuePair("Audios", Audios));
        // isSchool 0 is sent as "0" and 1 as "1"; the int is not range-checked here.
        params.add(new BasicNameValuePair("isSchool", isSchool+""));
        // The stored Audiostime value is sent under the key "AudiosTime".
        params.add(new BasicNameValuePair("AudiosTime", Audiostime));


        // This string is for the log only. It lists part of the request and leaves out tk and
        // TeacherUserId.
        Log.e("TAG", "============" + HostUrlUtil.getInstance().getUrl(mCookie)
                + "/Question/Save?uid=" + uid
                + "&timestamp=" + timestamp
                + "&SubjectId=" + SubjectId
                + "&Infos=" + Infos
                + "&Images=" + Images
                + "&QuestionCardType=" + QuestionCardType
                + "&Audios=" + Audios
                + "&AudioTime=" + Audiostime
                + "&isSchool=" + isSchool
        );
        return CSInteraction.getInstance().
                requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie)
                                + "/Question/Save", params,
                        false, true).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        Log.e("TAG", "鼬x2=====" + json + "");
        try {
            BaseEntry myUser = new BaseEntry();
            JSONObject jsonObject = new JSONObject(json);
            myUser.ResultType = jsonObject.getInt("ResultType");
            myUser.Message = jsonObject.getString("Message");


            return myUser;
        } catch (Exception e) {
            // An unreadable reply yields null, so callers treat a null result as a failed parse.
            e.printStackTrace();
            return null;
        }
    }
}
