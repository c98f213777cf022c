/*
 * Creates an order for the stored user in the same form as WeixinManager, posting uid, timestamp,
 * a User_MyMD5 signature of uid and timestamp, Sum and ProductId. It posts to a different order
 * path under the HostUrlUtil host. Here AppendData is not unpacked: parseJson keeps it as one
 * string in a BaseEntry. ResultType, Message and AppendData must all be present, or the result is
 * null.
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

public class ZhiFuBaoManager extends AbstractManager<BaseEntry> {
	
	
	private Context mContext;
	private String Sum,ProductId;//产品ID
	private Cookie mCookie;
	
	public ZhiFuBaoManager(Context context,String Sum,String ProductId) {
		super(context);
		TAG=getClass().getSimpleName();
		this.mContext=context;
		this.ProductId=ProductId;
		this.Sum=Sum;
	}

	@Override
	protected String getResponseString(Bundle backupData) {
		mCookie = Cookie.getInstance(mContext);
		// With no stored user the default "" is sent as uid, and the tk input is just the
		// timestamp digits.
		String UserId = mCookie.getShare().getString("UserId", "");//uid
		List<NameValuePair> headerParams = new ArrayList<NameValuePair>();
		headerParams.add(new BasicNameValuePair("uid", UserId));
		long res = System.currentTimeMillis();
		headerParams.add(new BasicNameValuePair("timestamp", res+""));
		// The same res feeds both the timestamp parameter and the signature. For example, UserId
		// "7" and res 1000 give the input "71000".
		headerParams.add(new BasicNameValuePair("tk", User_MyMD5.MD5Encode(UserId + res)));
		headerParams.add(new BasicNameValuePair("Sum", Sum));
		headerParams.add(new BasicNameValuePair("ProductId", ProductId));
		Log.e("TAG", "===="+HostUrlUtil.getInstance().getUrl(mCookie) +"/Order/AlipayCreateOrder"+"?uid="+UserId+"&timestamp="+res+"&tk="+User_MyMD5.MD5Encode(UserId + res)+"&Sum="+1+"&ProductId="+ProductId);
		return CSInteraction.getInstance().requestServerWithPost(
				context, HostUrlUtil.getInstance().getUrl(mCookie) +"/Order/AlipayCreateOrder", 
				headerParams, false, false).responseString;
	}

	@Override
	protected BaseEntry parseJson(String jsonStr) {
		Log.e("TAG", "===="+jsonStr);
		try {
			BaseEntry entry = new BaseEntry();
			JSONObject json = new JSONObject(jsonStr);
			entry.ResultType = json.getInt("ResultType");
			entry.Message = json.getString("Message");
			// The order data is kept as a raw string whatever ResultType is, and any further
			// parsing is left to the caller.
			entry.AppendData = json.getString("AppendData");
			return entry;
		}catch(Exception e){
		e.printStackTrace();
		}
		return null;
		
	}

}
