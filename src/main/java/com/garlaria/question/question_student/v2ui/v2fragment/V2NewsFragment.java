/*
 * Shows a grid of news items. onCreateView inflates the layout and sets a click listener that
 * opens News_Activity with the tapped item's path URL. It then starts a signed form request and
 * scrolls the scroll view near the top. The OkHttp callback stores the parsed News in a field and
 * posts 1 or 0 to a main-thread handler. If resultType is 0, the handler sets a new MyGridAdapter
 * over the response list and scrolls again; otherwise it shows a toast. Each cell is sized to half
 * the screen width.
 */
package com.garlaria.question.question_student.v2ui.v2fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.MyGridView;
import com.garlaria.question.question_student.common.view.MyScrollView;
import com.garlaria.question.question_student.entity.News;
import com.garlaria.question.question_student.ui.News_Activity;
import com.garlaria.question.question_student.util.Cookie;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.MySelfToast;
import com.garlaria.question.question_student.util.Question_MD5;
import com.garlaria.question.question_student.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 动态界面
 */
public class V2NewsFragment extends Fragment {
    private Cookie cookie;

    private MyScrollView my_scrool_view;//滑动控制
    private MyGridView my_grid;
    /**
     * Set by the network callback and read by the handler and by the grid click listener. Cells
     * exist only after the handler has built an adapter from it, so a click always has a populated
     * response.
     */
    private News news;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.news_layout, null);
        my_grid = view.findViewById(R.id.my_grid);
        cookie = Cookie.getInstance(getActivity());
        my_scrool_view = view.findViewById(R.id.my_scrool_view);
        my_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), News_Activity.class);
                // position indexes news.getAppendData(), the same list the current adapter was
                // built from.
                intent.putExtra("url", news.getAppendData().get(position).getPathUrl());
                startActivity(intent);
            }
        });
        // The request is asynchronous, so the grid is still empty when this method returns.
        getNews();
        // Scrolls 10 pixels below the top now. The handler repeats this after the grid fills and
        // the content height has changed.
        my_scrool_view.smoothScrollTo(0, 10);
        return view;
    }

    private void getNews() {
        // Signed like the profile request: tk is the MD5 of uid followed by the timestamp's
        // digits, and both come from this one value.
        long timeStamp = System.currentTimeMillis();
        OkHttpClient okHttpClient = new OkHttpClient();
        String uid = cookie.getShare().getString("UserId", "");
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid)
                .addFormDataPart("timestamp", timeStamp + "")
                .addFormDataPart("tk", Question_MD5.MD5Encode(uid + timeStamp))
                .build();
        Request request = new Request.Builder().url("http://192.168.5.151:8007/News/Get").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Any read or parse error posts 0. The parsed object is stored before message
                    // 1 is posted, so the handler reads this response.
                    news = JSON.parseObject(response.body().string(), News.class);
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that constructs the
     * fragment, where view updates belong.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // A response arriving after the fragment is detached finds getActivity null and is
            // ignored.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    MySelfToast.showMsg(getActivity(), "服务器繁忙！请稍后再试");
                    break;
                case 1:
                    if (news.getResultType() == 0) {
                        // A new adapter is set on each success rather than updating an existing
                        // one, so the grid shows exactly the latest response list.
                        my_grid.setAdapter(new MyGridAdapter(news.getAppendData(), getActivity()));
                        my_scrool_view.smoothScrollTo(0, 10);
                    } else {
                        MySelfToast.showMsg(getActivity(), news.getMessage());
                    }

                    break;

            }
        }
    };

    private class MyGridAdapter extends BaseAdapter {
        private List<News.AppendDataBean> list = new ArrayList<>();
        private Context context = null;
        private LinearLayout.LayoutParams layoutParams = null;

        /**
         * Keeps the list reference it is given. layoutParams stays null until getView creates it.
         */
        private MyGridAdapter(List<News.AppendDataBean> list, Context context) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHoder hoder = null;
            // A recycled view carries its holder in the tag, so child lookups happen only on first
            // inflation.
            if (convertView == null) {
                hoder = new ViewHoder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news_layout, null);
                hoder.content_lin = convertView.findViewById(R.id.content_lin);
                hoder.img_pic = convertView.findViewById(R.id.img_pic);
                hoder.tv_title = convertView.findViewById(R.id.tv_title);
                hoder.tv_time = convertView.findViewById(R.id.tv_time);
                hoder.tv_number = convertView.findViewById(R.id.tv_number);
                convertView.setTag(hoder);
            } else {
                hoder = (ViewHoder) convertView.getTag();
            }
            // A new params object is created on every bind: half the screen width, with height
            // wrapping the content. On a 1080-pixel-wide screen each cell is 540 wide.
            layoutParams = new LinearLayout.LayoutParams(Utils.getScreenWidth(context) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
            hoder.content_lin.setLayoutParams(layoutParams);
            // The cover image is loaded through GlideUtil using the fragment's context.
            GlideUtil.GlideDisPlayImage(getContext(), list.get(position).getCoverUrl(), hoder.img_pic);
            hoder.tv_title.setText(list.get(position).getTitle());
            hoder.tv_time.setText(list.get(position).getPublishTimeStr());
            // Concatenating with an empty string makes text from the count; passing a bare int to
            // setText would be looked up as a string resource id.
            hoder.tv_number.setText(list.get(position).getReadCount() + "");
            return convertView;
        }

        public class ViewHoder {
            private LinearLayout content_lin;
            private ImageView img_pic;
            private TextView tv_title;
            private TextView tv_time;
            private TextView tv_number;
        }
    }
}
