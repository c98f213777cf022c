/*
 * Asks the server for the latest app version and turns the reply into an AppVersion.
 * getResponseString posts a request and returns the raw response text, and parseJson reads
 * ResultType and Message from that text and, on success, one version entry.
 */
package com.garlaria.question.question_student.appversion;

import android.content.Context;
import android.os.Bundle;

import com.garlaria.question.question_student.networkutil.entity.AbstractManager;
import com.garlaria.question.question_student.networkutil.connection.CSInteraction;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AppVersionManager extends AbstractManager<AppVersion> {

    private Context mContext;

    public AppVersionManager(Context context) {
        super(context);

        TAG = this.getClass().getSimpleName();
        mContext = context;
    }

    @Override
    protected String getResponseString(Bundle paramsBundle) {
        List<NameValuePair> parameters = new ArrayList<NameValuePair>();

        // The only parameter sent is name set to "sq".
        parameters.add(new BasicNameValuePair("name", "sq"));
        return CSInteraction.getInstance().
                requestServerWithPost(context, "https://manage.quiz-host.example/AppVersion/Get",
                        parameters, false, true).responseString;
    }

    @Override
    protected AppVersion parseJson(String json) {
        AppVersion rst = null;
        System.out.println("===================3" + json);
        try {
            rst = new AppVersion();
            JSONObject jObject = new JSONObject(json);

            rst.ResultType = jObject.getInt("ResultType");
            rst.Message = jObject.getString("Message");

            // AppendData is read only when ResultType is 0; for any other code tempList stays
            // empty while ResultType and Message are still filled.
            if (jObject.getInt("ResultType") == 0) {
                JSONObject appendata = jObject.getJSONObject("AppendData");
                AppVersionList version = new AppVersionList();
                // Version is read as a double and cut to an int, so 12.7 becomes 12.
                double d = (double) appendata.getDouble("Version");
                version.Version = (int) d;
                version.DownloadUrl = appendata.getString("DownloadUrl");
                version.VersionName = appendata.getString("Name");

                rst.tempList.add(version);
            }

        } catch (Exception e) {
            // Any parse error, such as a missing key or text that is not JSON, makes the method
            // return null instead of a partly filled result.
            rst = null;
            e.printStackTrace();
        }

        return rst;
    }
}
