/*
 * Sends an update of the user's real name, sex and head value and reads back a result code and
 * message. The Cookie instance is fetched once in the constructor. getResponseString adds a fixed
 * appid, the stored user id and a token signed from uid and timestamp, then posts to a path under
 * the host HostUrlUtil returns; parseJson maps the reply to a BaseEntry.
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
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ModifyInfoManage extends AbstractManager<BaseEntry> {

    public String n;
    public String s;
    public String h;
    Cookie mCookie = null;

    /**
     * name, sex and head are kept in n, s and h and sent unchanged as realname, Sex and head.
     */
    public ModifyInfoManage(Context context, String name, String sex, String head) {
        super(context);
        this.context = context;
        mCookie = Cookie.getInstance(context);
        this.n = name;
        this.s = sex;
        this.h = head;
    }

    @Override
    protected String getResponseString(Bundle paramBundle) {
        String temp = "";

        // With no stored "UserId", the literal text "uid" is sent as the id and is also hashed
        // into tk.
        String uid = mCookie.getShare().getString("UserId", "uid");

        List<NameValuePair> mParams = new ArrayList<NameValuePair>();

        mParams.add(new BasicNameValuePair("realname", n));

        mParams.add(new BasicNameValuePair("head", h));

        mParams.add(new BasicNameValuePair("Sex", s));

        mParams.add(new BasicNameValuePair("appid", "33"));

        mParams.add(new BasicNameValuePair("uid", uid));

        // 时间戳
        long timestamp = System.currentTimeMillis();

        mParams.add(new BasicNameValuePair("timestamp", timestamp + ""));

        String tk = User_MyMD5.MD5Encode(uid + timestamp);

        mParams.add(new BasicNameValuePair("tk", tk));

        // 发请求

        temp = CSInteraction.getInstance()
                .requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Account/UpdateUserInfo", mParams, false, true).responseString;
        return temp;
    }

    @Override
    protected BaseEntry parseJson(String paramString) {
        BaseEntry baseEntry = null;
        Log.e("TAG", "2======" + paramString);
        try {

            JSONObject jsonObject = new JSONObject(paramString);

            baseEntry = new BaseEntry();

            baseEntry.ResultType = jsonObject.getInt("ResultType");

            baseEntry.Message = jsonObject.getString("Message");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseEntry;
    }
}
