/*
 * Resets a password from a mobile number and a verification code. getResponseString posts mobile,
 * code, new password, UserType 2, a timestamp and a token to a fixed absolute address, reading
 * nothing from the Cookie. parseJson returns ResultType and Message.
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

public class ForgetPasswordManager extends AbstractManager<BaseEntry>{
	private Context mContext;
	private String name;
	private String newpwd;
	/**
	 * Verification code, sent as code and also part of the token input.
	 */
	private String key;



	public ForgetPasswordManager(Context context,String name,String newpwd,String key) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.name=name;
		this.newpwd=newpwd;
		this.key=key;
	}

	@Override
	protected String getResponseString(Bundle requestParams) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		long currentTime = System.currentTimeMillis();
		// The token is the MD5 of mobile, code and timestamp digits concatenated; for example,
		// mobile 555 and code 12 at 1000 ms hash "555121000". currentTime is sent as timestamp, so
		// both agree.
		String token = User_MyMD5.MD5Encode(name+key+currentTime);
		params.add(new BasicNameValuePair("timestamp", currentTime+""));
		params.add(new BasicNameValuePair("tk", token));
		params.add(new BasicNameValuePair("mobile", name));
		params.add(new BasicNameValuePair("code", key));
		// UserType is fixed at 2 for requests made through this class.
		params.add(new BasicNameValuePair("UserType","2"));
		params.add(new BasicNameValuePair("password", newpwd));
		// The logged query string is only a trace; its token is rehashed from the same inputs and
		// matches the posted tk.
		Log.e("TAG", "TAS===https://api.example/Account/ForgetPassWrod" + 
				"?timestamp="+currentTime+"&UserType=2" + 
				"&tk="+User_MyMD5.MD5Encode(name+key+currentTime)+
				"&name="+name);
		String responseString = CSInteraction.getInstance()
				.requestServerWithPost(context,
						"https://api.example/Account/ForgetPassWrod", params, false,
						true).responseString;
		return responseString;
	}

	@Override
	protected BaseEntry parseJson(String jsonStirng) {
		BaseEntry baseEntry=null;
		// Any JSON error gives null, which callers must read as a failed reset.
		try {
			baseEntry=new BaseEntry();
			JSONObject jsonObject=new JSONObject(jsonStirng);
			baseEntry.ResultType=jsonObject.getInt("ResultType");
			baseEntry.Message=jsonObject.getString("Message");
		} catch (Exception e) {
			e.printStackTrace();
			baseEntry=null;
		}
		return baseEntry;
	}
	
	
	
	
}
