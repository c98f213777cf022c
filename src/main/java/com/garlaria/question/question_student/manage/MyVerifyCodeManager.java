/*
 * Posts a name and a key with a signed timestamp to the VerifyCodeByName path under the host
 * HostUrlUtil returns, and reads back a result code and message as a BaseEntry. Unlike the other
 * senders here it sends no uid; its token is signed from the name, the key and the timestamp.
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

public class MyVerifyCodeManager extends AbstractManager<BaseEntry> {
	private Context mContext;

	private String result;
	private String key;
	private Cookie mCookie;

	/**
	 * result is sent as name and key as key; both are also part of the token.
	 */
	public MyVerifyCodeManager(Context context, String result, String key) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.key = key;
		this.result = result;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		// The Cookie is used here only to resolve the host URL.
		mCookie = Cookie.getInstance(mContext);
		List<NameValuePair> mParams = new ArrayList<NameValuePair>();

		// 时间戳
		long timestamp = System.currentTimeMillis();
		mParams.add(new BasicNameValuePair("timestamp", timestamp + ""));
		// The order matters for the hash: name "abc", key "12" and timestamp 1000 give
		// MD5Encode("abc121000").
		String tk2 = User_MyMD5.MD5Encode(result + key + timestamp);
		mParams.add(new BasicNameValuePair("tk", tk2));
		mParams.add(new BasicNameValuePair("name", result));
		mParams.add(new BasicNameValuePair("key", key));
		Log.e("TAG", "鼬=====" + HostUrlUtil.getInstance().getUrl(mCookie) + "/Account/VerifyCodeByName" + "?&timestamp=" + timestamp
				+ "&name=" + (result) + "&tk=" + User_MyMD5.MD5Encode(result + timestamp));
		// 发请求

		String json = CSInteraction.getInstance()
				.requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Account/VerifyCodeByName", mParams, false, false).responseString;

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
