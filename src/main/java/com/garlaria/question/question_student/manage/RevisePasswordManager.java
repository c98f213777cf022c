/*
 * Changes the stored user's password. It reads UserId from the Cookie store and posts it with the
 * old and new passwords and a signed timestamp to a path under the host from HostUrlUtil. The JSON
 * reply is parsed into a RevisePassword. The Cookie is loaded inside getResponseString, so nothing
 * is read from storage until the request is built.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.RevisePassword;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RevisePasswordManager extends AbstractManager<RevisePassword> {
	private Context mContext;
	private String OldPwd, NewPwd;
	private Cookie mCookie;

	public RevisePasswordManager(Context context, String oldpassword,
			String newpassword) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		OldPwd = oldpassword;
		NewPwd = newpassword;
	}

	@Override
	protected String getResponseString(Bundle backupData) {
		mCookie = Cookie.getInstance(mContext);
		// With no stored UserId the default "" is sent as uid, and the tk input is just OldPwd
		// followed by the timestamp.
		String UserId = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		long res = System.currentTimeMillis();
		headerParams.add(new BasicNameValuePair("timestamp", res + ""));
		// The signature covers the user id, the old password and the same res sent as timestamp,
		// but not the new password. For example, UserId "7", OldPwd "abc" and res 1000 give
		// "7abc1000".
		headerParams.add(new BasicNameValuePair("tk", User_MyMD5
				.MD5Encode(UserId + OldPwd + res)));
		headerParams.add(new BasicNameValuePair("uid", UserId));
		headerParams.add(new BasicNameValuePair("OldPassword", OldPwd));
		headerParams.add(new BasicNameValuePair("Password", NewPwd));

		return CSInteraction.getInstance()
				.requestServerWithPost(
						context,
						HostUrlUtil.getInstance().getUrl(mCookie)+"/Account/ChangePassWrod",
						headerParams, false, true).responseString;
	}

	@Override
	protected RevisePassword parseJson(String jsonStr) {
		try {
			RevisePassword entry = new RevisePassword();
			JSONObject json = new JSONObject(jsonStr);
			entry.ResultType = json.getInt("ResultType");
			entry.Message = json.getString("Message");
			// AppendData is required whatever ResultType says. If any of the three keys is
			// missing, the exception is printed and null is returned.
			entry.AppendData = json.getString("AppendData");
			return entry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;

	}

}
