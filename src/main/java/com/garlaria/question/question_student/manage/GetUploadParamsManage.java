/*
 * Requests the parameters needed before uploading a file. getResponseString posts uid, a timestamp
 * and an MD5 token to the host plus RequestUrl.GETFILE_PARAMS and returns the raw body. parseJson
 * reads ResultType, Message and the AppendData text from a reply of that shape. On ResultType 0 it
 * also copies AppendData's uploadUrl, fileUrl, sd and uid into an UploadParams.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.UploadParams;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.connection.RequestUrl;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetUploadParamsManage extends AbstractManager<UploadParams> {

    /**
     * Looked up once in the constructor, so each request from this instance reads UserId through
     * this same Cookie reference.
     */
    Cookie mCookie = null;

    public GetUploadParamsManage(Context context) {
        super(context);
        this.context = context;
        mCookie = Cookie.getInstance(context);
    }

    @Override
    protected String getResponseString(Bundle params) {
        String uid = mCookie.getShare().getString("UserId", "");
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        nvps.add(new BasicNameValuePair("timestamp",timestamp+""));
        nvps.add(new BasicNameValuePair("uid",uid+""));
        // tk hashes uid followed by the posted timestamp, as the server check on this endpoint is
        // fed by those two posted values.
        nvps.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));

        Log.e("TAG","======"+HostUrlUtil.getInstance().getUrl(mCookie) + RequestUrl.GETFILE_PARAMS + "?uid=" + uid
                + "&timestamp=" + timestamp + "&tk=" +  Question_MD5.MD5Encode(uid + timestamp)
         );
        // Exceptions from building or sending the request are not caught here and reach the
        // caller.
        return CSInteraction.getInstance().requestServerWithPost(context,
                HostUrlUtil.getInstance().getUrl(mCookie) + RequestUrl.GETFILE_PARAMS, nvps, false,true).responseString;
    }

    @Override
    protected UploadParams parseJson(String json) {
        Log.e("sss","卡卡西=================="+json);
        JSONObject jsonObject = null;
        UploadParams uploadParams=null;
        // Failure handling differs from the other parsers. null comes back only if the text is not
        // valid JSON; a later failure returns the partly filled object. For example, ResultType 0
        // with AppendData not an object keeps ResultType, Message and AppendData but leaves
        // uploadUrl, fileUrl, sd and uid unset.
        try {
            jsonObject = new JSONObject(json);
            uploadParams=new UploadParams();
            uploadParams.ResultType = jsonObject.getInt("ResultType");
            uploadParams.Message = jsonObject.getString("Message");
            // AppendData is first kept as text whatever its JSON type, then reread as an object
            // below. A missing AppendData key throws here, after ResultType and Message are
            // already set.
            uploadParams.AppendData = jsonObject.getString("AppendData");
            if (uploadParams.ResultType == 0) {
                JSONObject appenddata = jsonObject.getJSONObject("AppendData");
                uploadParams.uploadUrl=appenddata.getString("uploadUrl");
                uploadParams.fileUrl=appenddata.getString("fileUrl");
                uploadParams.sd=appenddata.getString("sd");
                // This uid is taken from the reply, not from the Cookie value posted in the
                // request.
                uploadParams.uid=appenddata.getString("uid");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadParams;
    }
}
