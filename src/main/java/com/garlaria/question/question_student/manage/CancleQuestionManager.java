/*
 * Cancels a student's question order by posting to the Cancel endpoint of the host chosen through
 * the stored Cookie, then turns the reply into a BaseEntry. getResponseString builds a signed form
 * from the stored user id, a millisecond timestamp and the Id given to the constructor. parseJson
 * keeps only ResultType and Message.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.content.SharedPreferences;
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

public class CancleQuestionManager extends AbstractManager<BaseEntry> {
	private Cookie mCookie;
	private Context mContext;
	/**
	 * Sent unchanged as the Id form field; the constructor does not check it for null or empty.
	 */
	private String  Id;

	public CancleQuestionManager(Context context,String Id) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.Id = Id;
	}

	@Override
	protected String getResponseString(Bundle requestParams) {

		// The Cookie and UserId are read on each request, not in the constructor, so the id in use
		// is the one stored at call time. If no UserId is stored the default is the empty string,
		// and uid goes out empty.
		mCookie = Cookie.getInstance(mContext);
		SharedPreferences user_table = mCookie.getShare();
		String userid = user_table.getString("UserId", "");

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		long currentTime = System.currentTimeMillis();
		params.add(new BasicNameValuePair("timestamp", currentTime + ""));
		// The token is the MD5 of the user id followed by the decimal timestamp; for example, user
		// 42 at 1000 ms hashes "421000". The same currentTime goes out as timestamp, so the two
		// fields agree.
		String token = Question_MD5.MD5Encode(userid + currentTime);
		params.add(new BasicNameValuePair("tk", token));

		params.add(new BasicNameValuePair("uid", userid));
		params.add(new BasicNameValuePair("Id", Id));

		String responseString = CSInteraction.getInstance()
				.requestServerWithPost(context,
						HostUrlUtil.getInstance().getUrl(mCookie)
								+ "/Student/OrderQuestion/Cancel", params,
						false, true).responseString;
		return responseString;
	}

	@Override
	protected BaseEntry parseJson(String jsonStirng) {
		Log.e("TAG", "\u9f2c====="+jsonStirng);
		BaseEntry baseEntry = null;
		// Any parse failure, such as a missing or non-numeric ResultType, is caught and reported
		// as a null result, so callers must treat null as a failed call.
		try {
			baseEntry = new BaseEntry();
			JSONObject jsonObject = new JSONObject(jsonStirng);
			baseEntry.ResultType = jsonObject.getInt("ResultType");
			baseEntry.Message = jsonObject.getString("Message");
		} catch (Exception e) {
			e.printStackTrace();
			baseEntry = null;
		}
		return baseEntry;
	}

}
