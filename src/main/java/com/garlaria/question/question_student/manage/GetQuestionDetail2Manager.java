/*
 * Fetches the history detail of one question from /Question/GetHisDetail and parses it into a
 * GetQuestionsHisDetail holding the question fields and its reply list. getResponseString signs
 * the request with the stored UserId and the current time, and adds the question id given to the
 * constructor. parseJson fills only the returned object and changes no shared state.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.GetQuestionsHisDetail;
import com.garlaria.question.question_student.entity.QuestionReplyList;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.Question_MD5;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取学生问题详情
 */
public class GetQuestionDetail2Manager extends
        AbstractManager<GetQuestionsHisDetail> {

    private Context mContext;
    private Cookie mCookie;


    /**
     * The question id sent with each request. Because it is concatenated with an empty string, a
     * null id is sent as the text "null".
     */
    private String id;

    public GetQuestionDetail2Manager(Context context, String id) {
        super(context);
        TAG = getClass().getSimpleName();
        mContext = context;
        this.id = id;
    }

    @Override
    protected String getResponseString(Bundle params) {

        mCookie = Cookie.getInstance(mContext);

        // Empty string when no UserId is stored; the token below is then the MD5 of the timestamp
        // digits alone.
        String uid = mCookie.getShare().getString("UserId", "");

        List<BasicNameValuePair> _httpParams = new ArrayList<BasicNameValuePair>();

        long _timestamp = System.currentTimeMillis();
        _httpParams.add(new BasicNameValuePair("timestamp",
                String.valueOf(_timestamp)));

        // The token input is uid followed directly by the millisecond timestamp: uid "7" with
        // timestamp 123 gives "7123". The parameter order in the list differs from
        // GetProductsManager, but the input string is built the same way.
        String _tk = Question_MD5.MD5Encode(uid + _timestamp);
        _httpParams.add(new BasicNameValuePair("tk", _tk));
        _httpParams.add(new BasicNameValuePair("uid", uid));
        _httpParams.add(new BasicNameValuePair("id", id + ""));

        CSInteraction cs = CSInteraction.getInstance();

        // Returns only the raw response string; parseJson does the parsing.
        String result = cs.requestServerWithPost(context, HostUrlUtil
                        .getInstance().getUrl(mCookie) + "/Question/GetHisDetail",
                _httpParams, false, true).responseString;
        return result;
    }

    @Override
    protected GetQuestionsHisDetail parseJson(String jsonString) {
        GetQuestionsHisDetail base = null;
        Log.e("TAG", "鼬====="+jsonString);
        try {
            // Created first, so a reply with a non-zero ResultType still returns its ResultType
            // and Message.
            base = new GetQuestionsHisDetail();
            JSONObject jBase = new JSONObject(jsonString);
            base.ResultType = jBase.getInt("ResultType");
            base.Message = jBase.getString("Message");

            // On success every AppendData field below must be present with a matching type.
            // Otherwise getString or getInt throws and the method returns null.
            if (base.ResultType == 0) {

                JSONObject jAppendData = jBase.getJSONObject("AppendData");

                base.Id = jAppendData.getString("Id");
                base.SubjectText = jAppendData.getString("SubjectText");
                base.KnowledgeName = jAppendData.getString("KnowledgeName");
                base.Images = jAppendData.getString("Images");
                base.Infos = jAppendData.getString("Infos");
                base.CreateTime = jAppendData.getString("CreateTime");
                base.AudiosTime = jAppendData.getInt("AudiosTime");
                base.Audios = jAppendData.getString("Audios");
                base.isCollect = jAppendData.getInt("isCollect");

                JSONArray jReplyList = jAppendData.getJSONArray("QuestionReplyList");

                if (jReplyList != null) {

                    for (int i = 0; i < jReplyList.length(); i++) {

                        JSONObject jChats = jReplyList.getJSONObject(i);

                        QuestionReplyList chats = new QuestionReplyList();
                        // The reply time is read from the key CreateTime here, while
                        // GetQuestionDetailManager reads TCreateTime for the same field.
                        chats.TCreateTime = jChats.getString("CreateTime");
                        chats.Contents = jChats.getString("Contents");
                        chats.Image = jChats.getString("Image");
                        chats.Audio = jChats.getString("Audio");
                        chats.AudioTime = jChats.getInt("AudioTime");
                        chats.IsTeacher = jChats.getInt("IsTeacher");


                        // Replies are appended in the order the array gives them.
                        base.QuestionReplyList.add(chats);

                    }


                }


            }


        } catch (Exception e) {
            // A failure anywhere, even in one reply entry, discards the whole result, including
            // ResultType and Message.
            base = null;
            e.printStackTrace();
        }
        return base;

    }

}
