/*
 * Fills award rows for the red-packet list through CommonAdapter, which supplies the holder and
 * calls convert for each position. Each row shows the creation time, the award name and image, and
 * a payout state label chosen from StatesDesc.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.AwardEntry;

import java.util.List;

/**
 * 红包奖励
 * */
public class MyAwardsAdapter extends CommonAdapter<AwardEntry.AppendDataBean.ItemsBean> {
    private Context context;
    /**
     * The same list that goes to the superclass; convert reads entries from it by position.
     */
    private List<AwardEntry.AppendDataBean.ItemsBean> mDatas;

    public MyAwardsAdapter(List<AwardEntry.AppendDataBean.ItemsBean> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder holder, AwardEntry.AppendDataBean.ItemsBean bean, int position) {
        TextView tv_time = (TextView)holder.getView(R.id.tv_time);
        TextView tv_describle = (TextView)holder.getView(R.id.tv_describle);
        ImageView img_red_packet=(ImageView)holder.getView(R.id.img_red_packet);
       TextView tv_award_state=(TextView)holder.getView(R.id.tv_award_state);
        // An empty StatesDesc shows the paid label, and any other text shows the pending label
        // with an arrow. The entry is taken from mDatas at position rather than from the bean
        // parameter.
        if("".equals(mDatas.get(position).getStatesDesc())){
           tv_award_state.setText("已打款");
        }else {
            tv_award_state.setText("待打款>");
        }
        tv_time.setText(mDatas.get(position).getCreateTime());
        tv_describle.setText(mDatas.get(position).getAward().getName());
        // Glide loads the award's image URL into the row's image view with this adapter's context.
        Glide.with(context).load(mDatas.get(position).getAward().getImgUrl()).into(img_red_packet);

    }
}
