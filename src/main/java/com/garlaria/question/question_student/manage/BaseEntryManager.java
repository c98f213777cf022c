/*
 * Posts to a caller-given full URL with uid, optional extra name/value pairs, timestamp and tk,
 * then reduces the JSON reply to a BaseEntry of ResultType and Message. The constructor used
 * decides the extras, recorded in type: none, one pair, or two parallel arrays. URI is used
 * exactly as passed, with no base address added.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BaseEntryManager extends AbstractManager<BaseEntry> {
    /**
     * Holds 1, 2 or 3 after construction, matching the constructor used; only 3 is tested when the
     * request is built.
     */
    int type = 0;
    String URI;
    String strName, strValue;
    String[] LstrName, LstrValue;
    Cookie mCookie;

    Context mContext;


    public BaseEntryManager(Context context, String URI) {
        super(context);
        this.mContext = context;
        this.URI = URI;
        type = 1;
    }

    public BaseEntryManager(Context context, String URI, String strName, String strValue) {
        super(context);
        this.mContext = context;
        this.URI = URI;
        this.strName = strName;
        this.strValue = strValue;
        type = 2;
    }

    /**
     * names and values are paired by index, so values needs at least as many entries as names.
     */
    public BaseEntryManager(Context context, String URI, String[] names, String[] values) {
        super(context);
        this.mContext = context;
        this.URI = URI;
        this.LstrName = names;
        this.LstrValue = values;
        type = 3;
    }

    @Override
    protected String getResponseString(Bundle params) {
        mCookie = Cookie.getInstance(mContext);

        String UserId = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> lstParams = new ArrayList<NameValuePair>();
        lstParams.add(new BasicNameValuePair("uid", UserId));
        String pr = "";
        // Array pairs go after uid and before timestamp and tk. For names {"a","b"} and values
        // {"1","2"}, it adds a=1 and b=2 and the log suffix "&a=1&b=2". The + "" turns a null
        // entry into the text "null".
        if (type == 3) {
            for (int i = 0; i < LstrName.length; i++) {
                lstParams.add(new BasicNameValuePair(LstrName[i] + "", LstrValue[i] + ""));
                pr += "&" + LstrName[i] + "=" + LstrValue[i];
            }
        } else if (strName != null) {
            lstParams.add(new BasicNameValuePair(strName, strValue));
            pr = "&" + strName + "=" + strValue;
        }
        long timestamp = System.currentTimeMillis(); // 获取系统的日期
        lstParams.add(new BasicNameValuePair("timestamp", "" + timestamp));
        // tk is derived from the same UserId and timestamp sent in this request.
        lstParams.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        Log.e("TAG", URI + "?uid=" + UserId + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(UserId + timestamp) + pr);
        return CSInteraction.getInstance()
                .requestServerWithPost(mContext, URI, lstParams, false,
                        false).responseString;
    }

    @Override
    protected BaseEntry parseJson(String json) {
        try {
            BaseEntry baseEntry = new BaseEntry();
            JSONObject jb = new JSONObject(json);
            baseEntry.ResultType = jb.getInt("ResultType");
            baseEntry.Message = jb.getString("Message");
            return baseEntry;
        } catch (Exception e) {
            // Unparseable JSON or a missing ResultType or Message is logged and gives null.
            Log.e(TAG, "parseJson failed", e);
            return null;
        }

    }
}
