/*
 * Registers an account by posting the mobile number, password and code, along with a name taken
 * from the number, a timestamp and a tk signature, then turns the JSON reply into a BaseEntry.
 * getResponseString must run before parseJson because it is what loads mCookie. On success
 * parseJson writes the returned AppendData into that store as UserId. If parseJson ran first, the
 * set call would throw, the catch would swallow it and the result would be null.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 注册接口
 *
 */
public class RegisterManager extends AbstractManager<BaseEntry> {
	private Context mContext;
	/**
	 * data is the mobile number. It must have at least six characters, or the substring calls
	 * below throw StringIndexOutOfBoundsException.
	 */
	private String data, password, key;
	private Cookie mCookie;

	public RegisterManager(Context context, String string, String password,
			String key) {
		super(context);
		this.mContext = context;
		TAG = getClass().getSimpleName();
		data = string;
		this.password = password;
		this.key = key;
	}

	@Override
	protected String getResponseString(Bundle backupData) {
		mCookie = Cookie.getInstance(mContext);
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("mobile", data));
		// the real name defaults to the last six digits of the mobile number
		headerParams.add(new BasicNameValuePair("RealName", data.substring(
				data.length() - 6, data.length())));
		headerParams.add(new BasicNameValuePair("PassWord", password));
		headerParams.add(new BasicNameValuePair("Code", key));

		// One timestamp value feeds both the timestamp parameter and the tk input, so they agree.
		// For mobile "12345678901", code "4321" and res 1000 the tk input is
		// "1234567890143211000".
		long res = System.currentTimeMillis();
		headerParams.add(new BasicNameValuePair("timestamp", res + ""));
		headerParams.add(new BasicNameValuePair("tk", User_MyMD5
				.MD5Encode(data + key + res)));
		// The logged copy rebuilds the same tk from the same res, and it shows the password as
		// ***.
		Log.e("TAG",
				"鸣人===============http://answer.example/Account/Register?Mobile=" + data
						+ "&RealName"
						+ data.substring(data.length() - 6, data.length())
						+ "&Password=***" + "&key=" + key
						+ "&timestamp="+res+"&tk="+User_MyMD5
						.MD5Encode(data + key + res));
		return CSInteraction.getInstance()
				.requestServerWithPost(context, "http://answer.example/Account/Register",
						headerParams, false, true).responseString;
	}

	@Override
	protected BaseEntry parseJson(String jsonStr) {
		Log.e("TAG", "鼬====="+jsonStr);
		try {
			BaseEntry entry = new BaseEntry();
			JSONObject json = new JSONObject(jsonStr);
			entry.ResultType = json.getInt("ResultType");
			entry.Message = json.getString("Message");
			// Only a ResultType of 0 reads AppendData. On any other value AppendData stays unset
			// and the stored UserId is left unchanged. A missing ResultType or Message makes the
			// JSON calls throw, and the method returns null.
			if (entry.ResultType == 0) {
				entry.AppendData = json.getString("AppendData");
				mCookie.set("UserId", json.getString("AppendData"));
			}

			return entry;
		} catch (Exception e) {
		}

		return null;

	}

}
