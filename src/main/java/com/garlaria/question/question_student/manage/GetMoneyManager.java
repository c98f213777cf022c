/*
 * Fetches one page of the student's payment records and maps it onto a MoneyRecordBase.
 * getResponseString reads the stored user id, derives tk from it and a fresh timestamp, and posts
 * them with the page number to the order endpoint under the HostUrlUtil base. When ResultType is
 * 0, parseJson fills moneyRecordPage with Page, TotalPage, Total and one MoneyRecord per element
 * of AppendData.Items.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.MoneyRecord;
import com.garlaria.question.question_student.entity.MoneyRecordBase;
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
 * 消费记录
 */
public class GetMoneyManager extends AbstractManager<MoneyRecordBase> {
	private Context mContext;
	private Cookie mCookie;
	private int _curPage;

	/**
	 * Only the page number is configurable; the request carries no page size.
	 */
	public GetMoneyManager(Context context, int curPage) {
		super(context);
		TAG = getClass().getSimpleName();
		this.mContext = context;
		_curPage = curPage;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		mCookie = Cookie.getInstance(mContext);
		// An absent UserId becomes an empty uid, so tk is then built from the timestamp alone.
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> list = new ArrayList<NameValuePair>();

		long timestamp = System.currentTimeMillis();
		// tk hashes uid followed by this same timestamp; e.g. uid 3 and timestamp 100 give
		// MD5Encode("3100").
		list.add(new BasicNameValuePair("timestamp", "" + timestamp));
		list.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(uid + timestamp)));
		list.add(new BasicNameValuePair("uid", uid));
		list.add(new BasicNameValuePair("_curPage", "" + _curPage));

		return CSInteraction.getInstance().requestServerWithPost(context, HostUrlUtil.getInstance().getUrl(mCookie) + "/Order/MyOrder", list, false, true).responseString;
	}

	@Override
	protected MoneyRecordBase parseJson(String response) {
		Log.e("TAG", "鼬=====" + response);
		try {
			MoneyRecordBase baseEntry = new MoneyRecordBase();
			JSONObject JSONObject = new JSONObject(response);
			baseEntry.ResultType = JSONObject.getInt("ResultType");
			baseEntry.Message = JSONObject.getString("Message");
			// A non-zero ResultType leaves moneyRecordPage untouched and returns only ResultType
			// and Message.
			if (baseEntry.ResultType == 0) {
				JSONObject items = JSONObject.getJSONObject("AppendData");
				baseEntry.moneyRecordPage.Page = items.getInt("Page");
				baseEntry.moneyRecordPage.TotalPage = items.getInt("TotalPage");
				baseEntry.moneyRecordPage.Total = items.getInt("Total");
				JSONArray items1 = items.getJSONArray("Items");
				// Records are appended in array order. ListType is the only item field read with
				// getInt, so a non-numeric ListType in any element makes the whole parse return
				// null.
				for (int i = 0; i < items1.length(); i++) {
					JSONObject ordersJson = items1.getJSONObject(i);
					MoneyRecord order = new MoneyRecord();
					order.Id = ordersJson.getString("Id");
					order.TradeNo = ordersJson.getString("TradeNo");
					order.TotalFee = ordersJson.getString("TotalFee");
					order.TradeName = ordersJson.getString("TradeName");
					order.CreateTime = ordersJson.getString("CreateTime");
					order.ProductName = ordersJson.getString("ProductName");
					order.ListType = ordersJson.getInt("ListType");
					baseEntry.moneyRecordPage.list.add(order);
				}
			}
			return baseEntry;
		} catch (Exception e) {
			// Malformed JSON or a missing key anywhere in the page yields null, not a partial
			// list.
			e.printStackTrace();
		}
		return null;
	}
}
