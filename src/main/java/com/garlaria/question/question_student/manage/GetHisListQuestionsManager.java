/*
 * Loads one page of the user's question history, filtered by subject and knowledge point.
 * getResponseString posts Page, SubjectId and KnowledgeId, plus uid, timestamp and tk, to
 * /Question/GetHisList. parseJson reads the reply's AppendData object for Page and TotalPage, and
 * turns each entry of its Items array into a Question. The page number is fixed when the manager
 * is constructed.
 */
package com.garlaria.question.question_student.manage;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.entity.Questions;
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

public class GetHisListQuestionsManager extends AbstractManager<Questions> {

    private Context mContext;
    private Cookie mCookie;
    /**
     当前页脚
     */
    private int _curPage = 0;
    /**
     *学科
     */
    private String SubjectId= "";
    /**
     *知识点
     */
    private String KnowledgeId= "";

    public GetHisListQuestionsManager(Context context,int curpage,String subjectid,String knowledgeid) {
        super(context);
        TAG = getClass().getSimpleName();
        mContext = context;
        SubjectId=subjectid;
        // The page is set only here, because no method shown changes these fields afterwards, so
        // each page requested uses the value given at construction.
        _curPage=curpage;
        KnowledgeId=knowledgeid;
    }

    @Override
    protected String getResponseString(Bundle extras) {
        mCookie = Cookie.getInstance(mContext);
        String UserId = mCookie.getShare().getString("UserId", "");

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        long timestamp = System.currentTimeMillis();
        params.add(new BasicNameValuePair("timestamp", timestamp + ""));
        params.add(new BasicNameValuePair("tk", Question_MD5.MD5Encode(UserId + timestamp)));
        params.add(new BasicNameValuePair("uid", UserId));

        // The page number goes out as decimal text; for example, 2 becomes "2".
        params.add(new BasicNameValuePair("Page", _curPage + ""));
        // Appending "" turns a null subject or knowledge id into the text "null" rather than
        // leaving the field out.
        params.add(new BasicNameValuePair("SubjectId", SubjectId + ""));
        params.add(new BasicNameValuePair("KnowledgeId", KnowledgeId + ""));

        CSInteraction manager = CSInteraction.getInstance();
        HostUrlUtil hu = HostUrlUtil.getInstance();
        return manager.requestServerWithPost(context, hu.getUrl(mCookie) + "/Question/GetHisList", params, false,
            true).responseString;
    }

    @Override
    protected Questions parseJson(String jsonString) {
        Log.e("TAG", "鼬=====" + jsonString);
        Questions getQuestionList = new Questions();
        try {
            JSONObject a = new JSONObject(jsonString);
            getQuestionList.ResultType = a.getInt("ResultType");
            getQuestionList.Message = a.getString("Message");
            if (getQuestionList.ResultType == 0) {
                // Unlike the list replies, AppendData here is an object. If it is an array or
                // absent, the method returns null.
                JSONObject array = a.getJSONObject("AppendData");
                getQuestionList.Page = array.getInt("Page");
                // Page and TotalPage come back from the server, so a caller can compare them to
                // tell whether another page exists.
                getQuestionList.TotalPage = array.getInt("TotalPage");

                JSONArray array2 = array.getJSONArray("Items");
                if (array2 != null) {
                    for (int i = 0; i < array2.length(); i++) {
                        Question bo = new Question();
                        JSONObject item2 = array2.getJSONObject(i);
                        bo.Id = item2.getString("Id");
                        bo.Infos = item2.getString("Infos");
                        bo.Images = item2.getString("Images");
                        bo.SubjectText = item2.getString("SubjectText");
                        bo.CreateTime = item2.getString("CreateTime");
                        bo.KnowledgeName = item2.getString("KnowledgeName");
                        bo.Audios = item2.getString("Audios");
                        // AudiosTime is read as an int, while all other Question fields are
                        // strings. A missing field in any item makes the whole result null.
                        bo.AudiosTime = item2.getInt("AudiosTime");
                        getQuestionList.list.add(bo);
                    }
                }
            }
            return getQuestionList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
