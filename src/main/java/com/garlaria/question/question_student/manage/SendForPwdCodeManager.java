/*
 * Asks the server to send a password-recovery code to a mobile number, without needing a stored
 * user or the Cookie store. The request carries the mobile number, a fixed UserType, the timestamp
 * and a tk computed from mobile and timestamp. The reply is reduced to its ResultType and Message.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 取回密码发送手机验证
 *
 */
public class SendForPwdCodeManager extends AbstractManager<BaseEntry> {
	private Context mContext;
	/**
	 * result holds the mobile number, not a server result.
	 */
	private String result;

	public SendForPwdCodeManager(Context context, String result) {
		super(context);
		TAG = getClass().getSimpleName();
		this.result = result;
	}

	@Override
	protected String getResponseString(Bundle backupData) {
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		long res = System.currentTimeMillis();
		headerParams.add(new BasicNameValuePair("timestamp", res + ""));
		headerParams.add(new BasicNameValuePair("tk", User_MyMD5
				.MD5Encode(result + res)));
		headerParams.add(new BasicNameValuePair("mobile", result));
		// UserType is always "2" here, the same value VerifyPhoneCodeManager sends.
		headerParams.add(new BasicNameValuePair("UserType", "2"));
		Log.e("TAG", "鼬=====http://answer.example/Account/ForgetPassWrodVerifyCode?timestamp=" + res
				+ "&mobile=" + result + "&tk=" + User_MyMD5.MD5Encode(result+res));
		return CSInteraction.getInstance()
				.requestServerWithPost(
						context,
						"http://answer.example/Account/ForgetPassWrodVerifyCode",
						headerParams, false, false).responseString;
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
			// On malformed JSON or a missing key the error is logged and the method falls through
			// to return null.
			Log.e(TAG, "parseJson failed", e);
		}

		return null;

	}

}
