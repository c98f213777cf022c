/*
 * Loads the full detail of one complaint. getResponseString posts the signed user id, timestamp
 * and TypesId to Complaint/Detail on the Cookie-selected host, signing with User_MyMD5. parseJson
 * copies ResultType and Message. On ResultType 0 it also copies each field of AppendData into the
 * ComplaintDetail and turns each element of its Resouces array into a ComplaintDetailResourse with
 * ComplaintId, ResourceType, ResourceUrl and ResourceTime.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.ComplaintDetail;
import com.garlaria.question.question_student.entity.ComplaintDetailResourse;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.User_MyMD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ComplaintDetailManager extends AbstractManager<ComplaintDetail> {

	private Cookie mCookie;
	private Context mContext;
	/**
	 * Identifier sent as TypesId to select the complaint; parseJson also reads a TypesId from the
	 * reply into the result, separate from this field.
	 */
	private String TypesId;

	public ComplaintDetailManager(Context context, String TypesId) {
		super(context);
		TAG = getClass().getSimpleName();
		mContext = context;
		this.TypesId = TypesId;
	}

	@Override
	protected String getResponseString(Bundle requestParams) {

		mCookie = Cookie.getInstance(mContext);
		SharedPreferences user_table = mCookie.getShare();
		String userid = user_table.getString("UserId", "");

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uid", userid));
		long currentTime = System.currentTimeMillis();
		params.add(new BasicNameValuePair("timestamp", currentTime + ""));
		// The token is the MD5 of user id followed by timestamp digits, for example "9" at 1000 ms
		// hashes "91000". uid is added before timestamp here, but the token input is still user id
		// then time.
		String token = User_MyMD5.MD5Encode(userid + currentTime);
		params.add(new BasicNameValuePair("tk", token));
		params.add(new BasicNameValuePair("TypesId", TypesId));

		String responseString = CSInteraction.getInstance()
				.requestServerWithPost(context,
						HostUrlUtil.getInstance().getUrl(mCookie) + "/Complaint/Detail",
						params, false, false).responseString;
		return responseString;
	}

	@Override
	protected ComplaintDetail parseJson(String jsonStirng) {
		Log.e("TAG", "responseString==" + jsonStirng);
		ComplaintDetail baseEntry = null;
		try {
			baseEntry = new ComplaintDetail();
			JSONObject jsonObject = new JSONObject(jsonStirng);
			baseEntry.ResultType = jsonObject.getInt("ResultType");
			baseEntry.Message = jsonObject.getString("Message");
			if (baseEntry.ResultType == 0) {
				// From here jsonObject refers to the AppendData object, not the root; the detail
				// fields and the resource list are all read from it.
				jsonObject=jsonObject.getJSONObject("AppendData");
				// Every field uses getString, so each key must be present; if any one is absent
				// the exception is caught below and the whole detail becomes null.
				baseEntry.Id=jsonObject.getString("Id");
				baseEntry.UserId=jsonObject.getString("UserId");
				baseEntry.UserHead=jsonObject.getString("UserHead");
				baseEntry.UserName=jsonObject.getString("UserName");
				baseEntry.UserMobile=jsonObject.getString("UserMobile");
				baseEntry.TeacherUserId=jsonObject.getString("TeacherUserId");
				baseEntry.TeacherName=jsonObject.getString("TeacherName");
				baseEntry.TeacherMobile=jsonObject.getString("TeacherMobile");
				baseEntry.Reason=jsonObject.getString("Reason");
				baseEntry.Image=jsonObject.getString("Image");
				baseEntry.CreateTime=jsonObject.getString("CreateTime");
				baseEntry.Types=jsonObject.getString("Types");
				baseEntry.TypesId=jsonObject.getString("TypesId");
				baseEntry.States=jsonObject.getString("States");
				baseEntry.StatesName=jsonObject.getString("StatesName");
				baseEntry.TreatedUserId=jsonObject.getString("TreatedUserId");
				baseEntry.TreatedUserName=jsonObject.getString("TreatedUserName");
				baseEntry.TreatedUserMobile=jsonObject.getString("TreatedUserMobile");
				baseEntry.TreatedTime=jsonObject.getString("TreatedTime");
				baseEntry.TreatedContent=jsonObject.getString("TreatedContent");
				// The key is looked up exactly as Resouces. A missing array throws and nulls the
				// whole result, even when every scalar field above parsed.
				JSONArray banners = jsonObject.getJSONArray("Resouces");
				if (banners != null) {
					for (int i = 0; i < banners.length(); i++) {
						JSONObject bannerObject = banners.getJSONObject(i);
						ComplaintDetailResourse banner = new ComplaintDetailResourse();
						banner.ComplaintId = bannerObject.getString("ComplaintId");
						banner.ResourceType = bannerObject.getString("ResourceType");
						banner.ResourceUrl = bannerObject.getString("ResourceUrl");
						banner.ResourceTime = bannerObject.getString("ResourceTime");
						baseEntry.complaintDetailResourses.add(banner);
					}
				}
			}
		} catch (Exception e) {
			// The catch discards anything already copied, so callers see either a fully parsed
			// detail or null.
			e.printStackTrace();
			baseEntry = null;
		}
		return baseEntry;
	}

}
