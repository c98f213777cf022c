/*
 * Submits feedback made of info text, imgUrls and a value e. It is tagged with the stored UserId,
 * a fixed phoneType of "1" and a timestamp signature from Question_MD5. The target is the
 * HostUrlUtil host plus RequestUrl.SUBMIT_SUGGESSTION. The JSON reply becomes a BaseEntry holding
 * ResultType and Message, or null if parsing fails.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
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

/**
 * 提交意见反馈
 * 
 */
public class SubmitSuggesstionManager extends AbstractManager<BaseEntry> {
	private Context mContext;
	/**
	 * imgUrls travels as one string in the imageUrls parameter, so any joining of several URLs
	 * happens before construction.
	 */
	private String e, info, imgUrls;
	private Cookie mCookie;

	public SubmitSuggesstionManager(Context context, String e, String info,
			String imgUrls) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		this.e = e;
		this.info = info;
		this.imgUrls = imgUrls;
	}

	@Override
	protected String getResponseString(Bundle backupData) {
		mCookie = Cookie.getInstance(mContext);
		// Without a stored UserId, uid is sent as "" and the tk input is only the timestamp
		// digits.
		String UserId = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		long res = System.currentTimeMillis();
		headerParams.add(new BasicNameValuePair("timestamp", res + ""));
		headerParams.add(new BasicNameValuePair("tk", Question_MD5
				.MD5Encode(UserId + res)));
		headerParams.add(new BasicNameValuePair("uid", UserId));
		headerParams.add(new BasicNameValuePair("e", e));
		headerParams.add(new BasicNameValuePair("phoneType", "1"));
		headerParams.add(new BasicNameValuePair("info", info));
		headerParams.add(new BasicNameValuePair("imageUrls", imgUrls));
		return CSInteraction.getInstance()
				.requestServerWithPost(
						context,
						HostUrlUtil.getInstance().getUrl(mCookie) + RequestUrl.SUBMIT_SUGGESSTION,
						headerParams, false, true).responseString;
	}

	@Override
	protected BaseEntry parseJson(String jsonStr) {
		Log.e("TAG", "鼬=====" + jsonStr);
		try {
			BaseEntry entry = new BaseEntry();
			JSONObject json = new JSONObject(jsonStr);
			entry.ResultType = json.getInt("ResultType");
			entry.Message = json.getString("Message");

			return entry;
		} catch (Exception e) {
			// Within this block e is the caught exception, which hides the field of the same name.
			// Bad JSON or a missing key lands here, and the method returns null.
			Log.e(TAG, "parseJson error", e);
		}

		return null;

	}

}
