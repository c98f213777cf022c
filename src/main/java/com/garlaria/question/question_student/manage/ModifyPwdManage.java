/*
 * Sends a password change request built from the values held in mail and mid and reads back a
 * result code, message and AppendData string. The Cookie instance is fetched in the constructor.
 * getResponseString signs the stored id with a timestamp and posts pw, mid, uid, timestamp and tk
 * to a path under the host HostUrlUtil returns; parseJson fills a BaseEntry from the reply.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModifyPwdManage extends AbstractManager<BaseEntry> {

    public String mail;
    public String mid;
    Cookie mCookie = null;

    /**
     * The mail argument is sent as the pw parameter and mid is sent as mid.
     */
    public ModifyPwdManage(Context context, String mail, String mid) {
        super(context);
        this.context = context;
        mCookie = Cookie.getInstance(context);
        this.mail = mail;
        this.mid = mid;
    }

    @Override
    protected String getResponseString(Bundle paramBundle) {
        String temp = "";

        // The id is read from the "id" key, not "UserId", and falls back to the literal "uid",
        // which is then hashed into tk as well.
        String uid = mCookie.getShare().getString("id", "uid");
        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        mParams.add(new BasicNameValuePair("pw", mail));

        mParams.add(new BasicNameValuePair("mid", mid));

        mParams.add(new BasicNameValuePair("uid", uid));

        // 时间戳
        long timestamp = System.currentTimeMillis();

        mParams.add(new BasicNameValuePair("timestamp", timestamp + ""));

        String tk = User_MyMD5.MD5Encode(uid + timestamp);

        mParams.add(new BasicNameValuePair("tk", tk));

        // 发请求

        temp = CSInteraction.getInstance()
                .requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/user/ChangePasswordByCode", mParams, false, true).responseString;
        return temp;
    }

    @Override
    protected BaseEntry parseJson(String paramString) {
        BaseEntry baseEntry = null;
        try {

            JSONObject jsonObject = new JSONObject(paramString);

            baseEntry = new BaseEntry();

            baseEntry.ResultType = jsonObject.getInt("ResultType");

            baseEntry.Message = jsonObject.getString("Message");

            baseEntry.AppendData = jsonObject.getString("AppendData");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseEntry;
    }
}
