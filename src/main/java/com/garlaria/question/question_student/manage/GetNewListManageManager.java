/*
 * Fetches one page of the student's messages and maps it onto a NewMsgBase. getResponseString
 * reads the stored user id, derives tk from it and a fresh timestamp, and posts them with the page
 * and page size to the news list endpoint. When ResultType is 0, parseJson fills Page, TotalPage,
 * Total and one NewMsg per element of AppendData.Items.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.NewMsg;
import com.garlaria.question.question_student.entity.NewMsgBase;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class GetNewListManageManager extends AbstractManager<NewMsgBase> {
	private Context mContext;
	private Cookie mCookie;
	private int page;
	private int pagesize;

	/**
	 * page and pagesize are sent as _curPage and _pageSize without any bounds check.
	 */
	public GetNewListManageManager(Context context, int page, int pagesize) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;

		this.page = page;
		this.pagesize = pagesize;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		// An absent UserId yields an empty uid, so tk is then built from the timestamp alone.
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		long timestamp = System.currentTimeMillis();
		list.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// tk hashes uid followed by the same timestamp sent in the timestamp field; e.g. uid 9 and
		// timestamp 40 give MD5Encode("940").
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("_curPage", "" + page));
		list.add(new BasicNameValuePair("_pageSize", "" + pagesize));

		return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Student/News/GetList", list, false, true).responseString;
	}

	@Override
	protected NewMsgBase parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		try {
			NewMsgBase baseEntry = new NewMsgBase();
			JSONObject JSONObject = new JSONObject(response);
			baseEntry.ResultType = JSONObject.getInt("ResultType");
			baseEntry.Message = JSONObject.getString("Message");
			// A non-zero ResultType returns only ResultType and Message, leaving the counters and
			// newMsgs as constructed.
			if (baseEntry.ResultType == 0) {
				JSONObject items = JSONObject.getJSONObject("AppendData");
				baseEntry.Page = items.getInt("Page");
				baseEntry.TotalPage = items.getInt("TotalPage");
				baseEntry.Total = items.getInt("Total");
				// Items is required; a missing key throws and the catch turns the result into
				// null.
				JSONArray list = items.getJSONArray("Items");
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						JSONObject OrderItemJson = list.getJSONObject(i);
						NewMsg newMsg = new NewMsg();
						newMsg.UserId = OrderItemJson.getString("UserId");
						newMsg.UserTypeId = OrderItemJson.getString("UserTypeId");
						newMsg.Contents = OrderItemJson.getString("Contents");
						newMsg.Type = OrderItemJson.getString("Type");
						newMsg.TypeAboutId = OrderItemJson.getString("TypeAboutId");
						newMsg.IsRead = OrderItemJson.getString("IsRead");
						newMsg.IsDel = OrderItemJson.getString("IsDel");
						newMsg.Id = OrderItemJson.getString("Id");
						newMsg.ContentsEx = OrderItemJson.getString("ContentsEx");
						// CreateTime is filled from the CreateTimeStr key, so a response carrying
						// only CreateTime makes the whole parse fail.
						newMsg.CreateTime = OrderItemJson.getString("CreateTimeStr");
						baseEntry.newMsgs.add(newMsg);
					}
				}
			}
			return baseEntry;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
