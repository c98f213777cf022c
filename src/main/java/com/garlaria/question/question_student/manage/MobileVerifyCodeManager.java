/*
 * Asks the server to send a verification code to a mobile number and reads back a result code and
 * message. getResponseString signs the stored user id with a timestamp, adds the number, and posts
 * to a path under the host HostUrlUtil returns; parseJson maps the reply text to a BaseEntry.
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

public class MobileVerifyCodeManager extends AbstractManager<BaseEntry> {
	private Context mContext;

	private String Mobile;
	private Cookie mCookie;

	/**
	 * result is the mobile number, sent unchanged as the Mobile parameter.
	 */
	public MobileVerifyCodeManager(Context context, String result) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.Mobile = result;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> mParams = new ArrayList<NameValuePair>();
		// 获得用户ID
		mParams.add(new BasicNameValuePair("uid", uid));
		// 时间戳
		long timestamp = System.currentTimeMillis();
		mParams.add(new BasicNameValuePair("timestamp", timestamp + ""));
		// The token covers only uid and timestamp, so the mobile number is not part of it: uid "7"
		// at timestamp 1000 hashes "71000".
		String tk2 = User_MyMD5.MD5Encode(uid + timestamp);
		mParams.add(new BasicNameValuePair("tk", tk2));
		mParams.add(new BasicNameValuePair("Mobile", Mobile));
		// 发请求

		String json = CSInteraction.getInstance()
				.requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Order/VipSendCode", mParams, false, false).responseString;

		return json;
	}

	@Override
	protected BaseEntry parseJson(String json) {
		Log.e("TAG", "鼬=====" + json);
		BaseEntry baseEntry = null;
		try {
			baseEntry = new BaseEntry();
			JSONObject object = new JSONObject(json);
			baseEntry.ResultType = object.getInt("ResultType");
			baseEntry.Message = object.getString("Message");
		} catch (Exception e) {
			// Unparseable text or a missing ResultType or Message is logged under TAG and returns
			// null.
			Log.e(TAG, "parseJson failed", e);
			return null;
		}
		return baseEntry;
	}

}
