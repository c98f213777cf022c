/*
 * Shows the student's points total and a list of point records fetched from the server, and opens
 * a page that describes the points. onCreate binds the views, builds the adapter over the shared
 * datalists and then posts a signed form request. The OkHttp callback runs off the main thread, so
 * it only parses the reply into integration and sends message 0 (failed) or 1 (parsed) to handler,
 * which updates the views on the main thread. The description link uses a URL from that reply, so
 * tapping it does nothing until a reply with appended data has arrived.
 */
package com.garlaria.question.question_student.v3ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.Integration;
import com.garlaria.question.question_student.networkutil.connection.HostUrlUtil;
import com.garlaria.question.question_student.ui.BaseActivity;
import com.garlaria.question.question_student.ui.TvBarActivity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IntegrationActivity extends BaseActivity {

    @BindView(R.id.tv_describle)
    TextView tvDescrible;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tv_integration)
    TextView tvIntegration;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.rc_data)
    RecyclerView rcData;
    private IntegrationAdapter integrationAdapter;
    private Integration integration;
    /**
     * This is the same list instance the adapter reads; it is refilled in place and never
     * replaced.
     */
    private List<Integration.AppendDataBean.DataBean.ItemsBean> datalists;

    /**
     * Created during construction on the main thread, so it handles messages on the main looper;
     * overriding dispatchMessage runs the switch before normal dispatch.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // Sent when the call fails or when reading or parsing the body throws.
                case 0:
                    checkDataLayout(false);
                    MySelfToast.showMsg(IntegrationActivity.this, getResources().getString(R.string.remind));
                    break;
                case 1:
                    // A resultType of 0 means success. A null reply, or a success without
                    // appendData, data or items, is shown as no data with the remind toast.
                    if (integration == null || (integration.getResultType() == 0 && (integration.getAppendData() == null
                            || integration.getAppendData().getData() == null
                            || integration.getAppendData().getData().getItems() == null))) {
                        checkDataLayout(false);
                        MySelfToast.showMsg(IntegrationActivity.this, getResources().getString(R.string.remind));
                    } else if (integration.getResultType() == 0) {
                        // The total is shown even when the list of items is empty.
                        tvIntegration.setText(integration.getAppendData().getAll() + "");
                        if (integration.getAppendData().getData().getItems().size() > 0) {
                            checkDataLayout(true);
                            // The adapter holds this list, so it is cleared and filled again
                            // instead of being assigned a new list.
                            datalists.clear();
                            datalists.addAll(integration.getAppendData().getData().getItems());
                            integrationAdapter.notifyDataSetChanged();
                        } else {
                            checkDataLayout(false);
                        }
                    } else {
                        // Any nonzero resultType hides the list and shows the server's message.
                        checkDataLayout(false);
                        MySelfToast.showMsg(IntegrationActivity.this, integration.getMessage());
                    }

                    break;
            }
            // The base dispatch still runs after the switch, so any handleMessage logic would run
            // as well.
            super.dispatchMessage(msg);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integration);
        ButterKnife.bind(this);
        initRecyleView();
        getIntegration();
    }

    private void initRecyleView() {
        datalists = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        integrationAdapter = new IntegrationAdapter(datalists, this);
        rcData.setLayoutManager(manager);
        rcData.setAdapter(integrationAdapter);
    }

    @OnClick({R.id.tv_describle, R.id.img_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_describle:
                // the description URL is only known once the list has loaded
                if (integration == null || integration.getAppendData() == null) {
                    break;
                }
                // The link carries the same uid, timestamp and tk as the list request, where tk is
                // the MD5 of uid followed by the millisecond timestamp. For example, uid "42" at
                // time 1000 signs "421000".
                long integrationTimestamp = System.currentTimeMillis();
                String uuid = Cookie.getInstance(this).getShare().getString("UserId", "");
                String url = integration.getAppendData().getUrl() + "?uid=" + uuid + "&timestamp=" + integrationTimestamp + "&tk=" + Question_MD5.MD5Encode(uuid + integrationTimestamp) + "&PhoneType=1";
                Intent intent_Tvbar = new Intent(this, TvBarActivity.class);
                intent_Tvbar.putExtra("Url", url);
                intent_Tvbar.putExtra("Name", "积分说明");
                startActivity(intent_Tvbar);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Posts a multipart form with uid, timestamp and tk to the host URL plus the GetList path. A
     * missing UserId gives an empty uid, and the request is still sent.
     */
    private void getIntegration() {
        long timestamp = System.currentTimeMillis();
        String uuid = Cookie.getInstance(this).getShare().getString("UserId", "");
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uid", uuid)
                .addFormDataPart("timestamp", timestamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uuid + timestamp))
                .build();
        Log.e("TAG", "====/Student/Integration/GetList?uid=" + uuid + "&timestamp=" + timestamp + "&tk=" + Question_MD5.MD5Encode(uuid + timestamp));
        HostUrlUtil.getInstance();
        Request request = new Request.Builder().url(HostUrlUtil.getUrl(Cookie.getInstance(this)) + "/Student/Integration/GetList")
                .post(requestBody).build();
        // enqueue runs these callbacks on an OkHttp worker thread, so they touch no views and
        // report only through handler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The HTTP status is not checked, so any body is parsed. integration is
                    // written here, on the worker thread, and read by the handler after message 1.
                    integration = JSON.parseObject(response.body().string(), Integration.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Renders one row per record from the list passed in, which is the activity's datalists, so it
     * changes only when that list is refilled.
     */
    private class IntegrationAdapter extends RecyclerView.Adapter<IntegrationAdapter.ViewHoder> {
        private List<Integration.AppendDataBean.DataBean.ItemsBean> dataBeans;
        private Context context;


        public IntegrationAdapter(List<Integration.AppendDataBean.DataBean.ItemsBean> dataBeans, Context context) {
            this.dataBeans = dataBeans;
            this.context = context;
        }

        @Override
        public ViewHoder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_interation_layout, parent, false);

            return new ViewHoder(view);
        }

        @Override
        public void onBindViewHolder(ViewHoder holder, int position) {
            Integration.AppendDataBean.DataBean.ItemsBean itemsBean = dataBeans.get(position);
            holder.tv_time.setText(itemsBean.getGiveTime());
            // Positive sums show in green with a leading plus; zero and negative sums show in red
            // as they are. For example, 5 gives "+5", -3 gives "-3" and 0 gives "0".
            if (itemsBean.getSum() > 0) {
                // getResources here is the enclosing activity's, because the adapter is an inner
                // class.
                holder.tv_get_integration.setTextColor(getResources().getColor(R.color.home_btn_green));
                holder.tv_get_integration.setText("+" + itemsBean.getSum());
            } else {
                holder.tv_get_integration.setTextColor(getResources().getColor(R.color.red));
                holder.tv_get_integration.setText(itemsBean.getSum() + "");
            }
            holder.tv_type.setText(itemsBean.getTypeName());
        }

        @Override
        public int getItemCount() {
            return dataBeans.size();
        }

        /**
         * Looks up the three row text views once per inflated row, so binding a position only sets
         * text and colour.
         */
        class ViewHoder extends RecyclerView.ViewHolder {

            private TextView tv_type;
            private TextView tv_time;
            private TextView tv_get_integration;


            public ViewHoder(View itemView) {
                super(itemView);
                tv_type = (TextView) itemView.findViewById(R.id.tv_type);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_get_integration = (TextView) itemView.findViewById(R.id.tv_get_integration);
            }
        }
    }

    /**
     * Shows exactly one of the two: the empty-state text or the list.
     */
    private void checkDataLayout(boolean isData) {
        if (isData) {
            tvNoData.setVisibility(View.GONE);
            rcData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            rcData.setVisibility(View.GONE);
        }
    }
}
