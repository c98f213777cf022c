/*
 * Fills notice rows through CommonAdapter, whose convert method receives a view holder, the notice
 * item and its position. Each call sets the title and body text and shows a red dot only for
 * unread notices. It shows tv_left only when the notice has a non-empty FUrls value, then sets the
 * creation time text.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.Notices;

import java.util.ArrayList;
import java.util.List;

public class NoticesAdapter extends CommonAdapter<Notices.AppendDataBean.ItemsBean> {
    private Context context;
    private List<Notices.AppendDataBean.ItemsBean> mDatas;

    /**
     * Passes the list, context and layout id to CommonAdapter and also keeps the same list
     * reference here.
     */
    public NoticesAdapter(ArrayList<Notices.AppendDataBean.ItemsBean> datas, Context context, int layoutId) {
        super(datas, context, layoutId);
        this.context = context;
        this.mDatas = datas;

    }

    @Override
    public void convert(ViewHolder helper, Notices.AppendDataBean.ItemsBean item, int pos) {
        LinearLayout ll_time= (LinearLayout) helper.getView(R.id.ll_time);
        TextView tv_time= (TextView) helper.getView(R.id.tv_time);
        ImageView img_red= (ImageView) helper.getView(R.id.img_red);
        TextView tv_title= (TextView) helper.getView(R.id.tv_title);
        TextView tv_content= (TextView) helper.getView(R.id.tv_content);
        TextView tv_left= (TextView) helper.getView(R.id.tv_left);
        TextView tv_right= (TextView) helper.getView(R.id.tv_right);

        tv_title.setText(item.getTitle());
        tv_content.setText(item.getInfos());
        // IsRead 0 shows the dot. Any other value hides it with INVISIBLE, which keeps its space
        // in the layout.
        if (item.getIsRead()==0){
            img_red.setVisibility(View.VISIBLE);
        }else{
            img_red.setVisibility(View.INVISIBLE);
        }
        // Only the empty string hides tv_left; a null FUrls is not equal to "" and leaves it
        // visible.
        if ("".equals(item.getFUrls())){
            tv_left.setVisibility(View.INVISIBLE);
        }else{
            tv_left.setVisibility(View.VISIBLE);
        }
        tv_time.setText(item.getCreateTimeStr());

    }
}
