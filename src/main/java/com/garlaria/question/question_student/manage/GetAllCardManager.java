/*
 * Fetches the signed-in user's cards and VIP details with a signed POST to /Common/GetAllCard and
 * turns the JSON reply into a CardBase. getResponseString reads the stored user id, builds the
 * timestamp, tk and uid parameters and returns the raw response text. parseJson fills the payload
 * fields of a CardBase only when ResultType is 0. If parsing fails, it returns null instead of a
 * partly filled object.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Card;
import com.garlaria.question.question_student.entity.CardBase;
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

public class GetAllCardManager extends AbstractManager<CardBase> {
	private Context mContext;
	private Cookie mCookie;

	public GetAllCardManager(Context pContext) {
		super(pContext);
		TAG = getClass().getSimpleName();
		this.mContext = pContext;
	}

	@Override
	protected String getResponseString(Bundle bundle) {
		// The Cookie is looked up again on every request and kept in mCookie. A user id that was
		// never stored comes back as the empty string, and it is still sent and hashed.
		mCookie = Cookie.getInstance(mContext);
		String uid = mCookie.getShare().getString("UserId", "");
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		long timestamp = System.currentTimeMillis();
		parameters.add(new BasicNameValuePair("timestamp", "" + timestamp));
		// tk is MD5Encode of uid and timestamp joined as text, so uid 42 at timestamp 1000 hashes
		// "421000". The same timestamp value is sent as its own parameter so both sides use
		// matching inputs.
		parameters.add(new BasicNameValuePair("tk",
				Question_MD5.MD5Encode(uid + timestamp)));
		parameters.add(new BasicNameValuePair("uid", uid));
		Log.e("TAG", "====" + HostUrlUtil.getInstance().getUrl(mCookie)
				+ "/Common/GetAllCard?uid=" + uid + "&tk="
				+ Question_MD5.MD5Encode(uid + timestamp) + "&timestamp="
				+ timestamp);

		return CSInteraction.getInstance().requestServerWithPost(
				context,
				HostUrlUtil.getInstance().getUrl(mCookie) + "/Common/GetAllCard",
				parameters, false, true).responseString;
	}

	@Override
	protected CardBase parseJson(String json) {
		Log.e("TAG", "鼬=====" + json);
		try {
			CardBase myAnswerBase = new CardBase();
			JSONObject jsonObject = new JSONObject(json);
			myAnswerBase.ResultType = jsonObject.getInt("ResultType");
			myAnswerBase.Message = jsonObject.getString("Message");
			// For a nonzero ResultType only ResultType and Message are set, and the cards and VIP
			// fields keep whatever CardBase gives them on construction.
			if (myAnswerBase.ResultType == 0) {
				JSONObject j_data = jsonObject.getJSONObject("AppendData");
				JSONArray jsonArray1 = j_data.getJSONArray("card");
				myAnswerBase.time = j_data.getInt("time");
				myAnswerBase.isVip = j_data.getInt("isVip");
				myAnswerBase.bateTime =j_data.getString("bateTime");
				myAnswerBase.bateCard = j_data.getString("bateCard");
				myAnswerBase.bateExTime = j_data.getString("bateExTime");
				// vipData must be an object with price and desc strings. If any of these, or any
				// of the scalar keys above, is missing, the exception discards the whole result
				// and returns null.
				JSONObject j_vip = j_data.getJSONObject("vipData");
				myAnswerBase.vipData.price = j_vip.getString("price");
				myAnswerBase.vipData.desc = j_vip.getString("desc");
				if (jsonArray1 != null) {
					for (int i = 0; i < jsonArray1.length(); i++) {
						JSONObject j_object = jsonArray1.getJSONObject(i);
						Card card=new Card();
						card.name = j_object.getString("name");
						card.image = j_object.getString("image");
						card.data = j_object.getInt("data");
						card.type = j_object.getInt("type");

						myAnswerBase.cards_list.add(card);
					}
				}
			}
			return myAnswerBase;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
