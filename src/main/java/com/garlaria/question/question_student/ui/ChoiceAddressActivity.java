/*
 * Lets the user pick a city and then a district, and saves that pair to the server. onCreate shows
 * a wait dialog and calls GetCity. Each network call runs as a worker task and reports back to the
 * handler with a message code. The handler fills the city list, fetches districts for the chosen
 * city, then fills the district list. Each tap stores the chosen id and name both in fields and in
 * Cookie under Question_* keys. Confirming posts the four values to /Common/BindArea and, on
 * success, returns the joined city and district name to the caller with result code 7777.
 */
package com.garlaria.question.question_student.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.adapter.GetCityAdapter;
import com.garlaria.question.question_student.adapter.GetDistrictAdapter;
import com.garlaria.question.question_student.entity.BaseEntry;
import com.garlaria.question.question_student.entity.City;
import com.garlaria.question.question_student.entity.District;
import com.garlaria.question.question_student.entity.GetCity;
import com.garlaria.question.question_student.entity.GetDistrict;
import com.garlaria.question.question_student.manage.BaseEntryManager;
import com.garlaria.question.question_student.manage.GetCityManager;
import com.garlaria.question.question_student.manage.GetGetDistrictManager;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.networkutil.thread.WorkerTask;
import com.garlaria.question.question_student.networkutil.thread.WorkerTaskWipeRepeat;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChoiceAddressActivity extends AppCompatActivity {
    /**
     * Both adapters are rebuilt from scratch each time their data arrives (message 0 or 2), not
     * refreshed in place.
     */
    GetCityAdapter adapter;

    GetDistrictAdapter adapter2;
    @ViewInject(R.id.lv_x)
    private ListView lv_x;

    @ViewInject(R.id.lv_x2)
    private ListView lv_x2;

    @ViewInject(R.id.name)
    TextView name;

    @ViewInject(R.id.tv_add)
    TextView tv_add;

    @ViewInject(R.id.img_back)
    ImageView img_back;

    BaseEntry baseEntry;
    private Cookie cookie;

    /**
     * Both lists are replaced whole on a worker thread and then read on the main thread once the
     * handler gets message 0 or 2. Their isSelected flags are the only record of which row the
     * list shows as chosen.
     */
    private ArrayList<City> mData;//city
    private ArrayList<District> mData2;
    /**
     * The current selection. These start empty and are only filled by a tap or by restoring a row
     * already flagged isSelected, so a save sends empty strings for any part not yet chosen.
     */
    String CityId = "";
    String CityName = "";
    String DistrictId = "";
    String DistrictName = "";
    /**
     * Kept as a field so that message 3 can show the server's own Message text when a district
     * reply exists.
     */
    GetDistrict entity;

    /**
     * City and district lookups share the first scheduler, and saving uses the second, so a save
     * is scheduled apart from area loading.
     */
    WorkerTaskWipeRepeat workerTaskWipeRepeat = new WorkerTaskWipeRepeat();
    WorkerTaskWipeRepeat wipeRepeat = new WorkerTaskWipeRepeat();

    /**
     * Message codes: 0 cities loaded, 1 cities failed, 2 districts loaded, 3 districts failed, 4
     * save succeeded, 5 save failed. Every branch that touches views runs here, on the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    adapter = new GetCityAdapter(mData, ChoiceAddressActivity.this, R.layout.item_city);

                    lv_x.setAdapter(adapter);
                    lv_x.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Clears every flag before setting the tapped one, so at most one city
                            // is highlighted after a tap.
                            for (int i = 0; i < mData.size(); i++) {
                                mData.get(i).isSelected = false;
                            }
                            mData.get(position).isSelected = true;
                            CityId = mData.get(position).Id;
                            CityName = mData.get(position).Name;

                            // The Cookie keys hold the choice outside this screen, and message 4
                            // reads the names back from them.
                            cookie.set("Question_CityId", CityId);
                            cookie.set("Question_CityName", CityName);
                            adapter.notifyDataSetChanged();

                            // This dialog stays open until message 2 or 3 closes it.
                            showRequestDialog("正在加载地区...");
                            GetDistrict(mData.get(position).Id);
                        }
                    });

                    // Restores the first city the server already flagged as selected and loads its
                    // districts without a tap. The loop stops at the first match, so if two are
                    // flagged, only the earlier one is used.
                    for (int i=0;i<mData.size();i++){
                        if (mData.get(i).isSelected){
                            CityId = mData.get(i).Id;
                            CityName = mData.get(i).Name;
                            cookie.set("Question_CityId", CityId);
                            cookie.set("Question_CityName", CityName);
                            GetDistrict(mData.get(i).Id);
                            break;
                        }
                    }



                    // Closes the city dialog even when a district request was just scheduled
                    // above. That request therefore runs with no dialog showing.
                    closeDialog();
                    break;
                case 1:
                    closeDialog();
                    Toast.makeText(ChoiceAddressActivity.this, "城市初始化失败!", Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    closeDialog();
                    // A new district list replaces the old one, so a district picked under a
                    // previous city is no longer shown as selected.
                    adapter2 = new GetDistrictAdapter(mData2, ChoiceAddressActivity.this, R.layout.item_district);

                    lv_x2.setAdapter(adapter2);
                    lv_x2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            for (int i = 0; i < mData2.size(); i++) {
                                mData2.get(i).isSelected = false;
                            }
                            Log.e("AAA", " mData2.get(position).isSelected = true; ========== " + position);

                            mData2.get(position).isSelected = true;
                            DistrictId = mData2.get(position).Id;
                            DistrictName = mData2.get(position).Name;

                            cookie.set("Question_DistrictId", DistrictId);
                            cookie.set("Question_DistrictName", DistrictName);
                            adapter2.notifyDataSetChanged();
                        }
                    });


                    // Same restore step as for cities. DistrictId and DistrictName keep their
                    // previous values if no district comes back flagged.
                    for (int i = 0; i < mData2.size(); i++) {
                        if (mData2.get(i).isSelected) {
                            DistrictId = mData2.get(i).Id;
                            DistrictName = mData2.get(i).Name;
                            cookie.set("Question_DistrictId", DistrictId);
                            cookie.set("Question_DistrictName", DistrictName);
                            break;
                        }
                    }
                    break;
                case 3:
                    closeDialog();
                    // A null entity means the request itself failed; otherwise the server's
                    // message is shown.
                    Toast.makeText(ChoiceAddressActivity.this, entity != null ? entity.Message : "地区加载失败!", Toast.LENGTH_LONG).show();
                    break;
                case 4:
                    closeDialog();
                    // Names come from the shared preferences behind Cookie, with "" as the
                    // default. For "A" and "B" the caller receives "AB".
                    CityName = cookie.getShare().getString("Question_CityName", "");
                    DistrictName = cookie.getShare().getString("Question_DistrictName", "");

                    Intent data = new Intent();
                    data.putExtra("city", CityName + DistrictName);
                    setResult(7777, data);
                    finish();
                    break;
                case 5:
                    closeDialog();
                    Toast.makeText(ChoiceAddressActivity.this, baseEntry != null ? baseEntry.Message : "保存信息失败!", Toast.LENGTH_LONG).show();
                    break;
            }
            // Passes the message on to the normal Handler dispatch after the switch has handled
            // it.
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_address);
        // Must follow setContentView, because it resolves the @ViewInject fields from the inflated
        // layout and binds the @OnClick methods. The setText calls below would fail on null views
        // without it.
        ViewUtils.inject(this);
        cookie = Cookie.getInstance(this);
        name.setText("地区");
        name.setVisibility(View.VISIBLE);

        img_back.setVisibility(View.VISIBLE);

        tv_add.setText("确定");
        tv_add.setVisibility(View.VISIBLE);

        // Starts the chain: cities, then districts for any city the server preselected.
        showRequestDialog("初始化城市..");
        GetCity();
    }

    public void GetCity() {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Runs off the main thread, so results go through the handler instead of touching
                // views here.
                GetCity entity = new GetCityManager(ChoiceAddressActivity.this).getDataFromServer(null);
                mData = new ArrayList<City>();
                if (entity != null) {
                    mData = entity.AppendData;
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
                // Signals the scheduler that this task has finished.
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void GetDistrict(final String cityId) {
        workerTaskWipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // Writes the shared entity field, which message 3 later reads.
                entity = new GetGetDistrictManager(ChoiceAddressActivity.this, cityId).getDataFromServer(null);
                mData2 = new ArrayList<District>();
                if (entity != null) {
                    mData2 = entity.AppendData;
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
                workerTaskWipeRepeat.done();
            }
        });
    }

    public void loadData(final String URI,
                         final String[] strName,
                         final String[] strValue) {
        wipeRepeat.scheduleWorkerTask(new WorkerTask() {
            @Override
            public void run() {
                // baseEntry is a field so that message 5 can show its Message text.
                baseEntry = new BaseEntryManager(ChoiceAddressActivity.this, URI, strName, strValue).getDataFromServer(null);
                if (baseEntry != null) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
                wipeRepeat.done();
            }
        });
    }

    private Dialog mDialog = null;

    /**
     * Dismisses any dialog already open first, so only one wait dialog is ever referenced.
     */
    public void showRequestDialog(String msg) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this, msg);
        mDialog.show();
    }

    /**
     * Leaves mDialog set after dismissing it, and showRequestDialog replaces it on the next call.
     */
    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }

    @OnClick(R.id.tv_add)
    public void add(View view) {
        // no districts loaded yet
        if (mData2 == null) {
            return;
        }
        // A save is sent only when some district row is flagged selected. The values come from the
        // fields, not from that row.
        for (int i=0;i<mData2.size();i++){
            if (mData2.get(i).isSelected==true){
                showRequestDialog("正在保存信息...");
                String[] strName = new String[]{"CityId", "CityName", "DistrictId", "DistrictName"};
                String[] strValue = new String[]{CityId, CityName, DistrictId, DistrictName};
                // The endpoint is the host from HostUrlUtil, which depends on cookie, plus the
                // /Common/BindArea path.
                loadData(HostUrlUtil.getInstance().getUrl(cookie)+"/Common/BindArea",strName,strValue);
            }
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics agent can track time spent on this screen.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
