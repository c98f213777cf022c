/*
 * Asks the server whether the student has new messages and returns the reply as a BaseEntry.
 * getResponseString posts the stored user id, a fresh timestamp and a tk derived from both to the
 * HasNews endpoint. parseJson copies ResultType, Message and AppendData as they arrive.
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
 * 是否有新的消息红点
 */
public class GetNewManageManager extends AbstractManager<BaseEntry> {
	private Context mContext;
	private Cookie mCookie;

	public GetNewManageManager(Context context) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		// An absent UserId becomes an empty uid, so tk then depends on the timestamp alone.
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		long timestamp = System.currentTimeMillis();
		list.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// tk hashes uid followed by this timestamp; e.g. uid 2 and timestamp 60 give
		// MD5Encode("260").
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
		list.add(new BasicNameValuePair("uid", uid));

		return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/News/HasNews", list, false, true).responseString;
	}

	@Override
	protected BaseEntry parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		try {
			BaseEntry baseEntry = new BaseEntry();
			JSONObject JSONObject = new JSONObject(response);
			baseEntry.ResultType = JSONObject.getInt("ResultType");
			baseEntry.Message = JSONObject.getString("Message");
			// AppendData is read as a string whatever ResultType is, with no further check on its
			// content.
			baseEntry.AppendData = JSONObject.getString("AppendData");
			return baseEntry;
		} catch (Exception e) {
			// A missing ResultType, Message or AppendData key, or malformed JSON, returns null
			// instead of a BaseEntry.
			e.printStackTrace();
		}
		return null;
	}
}
