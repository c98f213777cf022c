/*
 * Binds Question items through CommonAdapter for the collected-questions screen. Each row shows
 * the subject, an optional knowledge point, an icon that alternates by position, the info text and
 * an optional image. When audio exists, the voice view is configured from the question. A click on
 * it hands the position to the hosting CollectQuestionActivity. On every bind the question's
 * isPlay flag decides whether the voice view stops or plays, keeping recycled rows in step with
 * the model.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.common.view.LinearLayoutByMy;
import com.garlaria.question.question_student.entity.Question;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.v3ui.collectquestion.CollectQuestionActivity;

import java.util.List;

/**
 * 我的问题适配器
 */
public class MyQuestionsAdapter extends CommonAdapter<Question> {
    private Context context;
    /**
     * The same list given to the superclass.
     */
    private List<Question> mDatas;

    public MyQuestionsAdapter(List<Question> mDatas, Context context, int layoutId) {
        super(mDatas, context, layoutId);
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public void convert(ViewHolder holder, Question question, int position) {
        TextView subject = (TextView) holder.getView(R.id.tv_state1);
        TextView tv_konwledge = (TextView) holder.getView(R.id.tv_state2);
        TextView info = (TextView) holder.getView(R.id.tv_info);
        ImageView image= (ImageView) holder.getView(R.id.iv_img);
        ImageView img_icon= (ImageView) holder.getView(R.id.img_icon);
        LinearLayout lin_kn=(LinearLayout)holder.getView(R.id.lin_kn);
        LinearLayoutByMy layoutByMy = (LinearLayoutByMy) holder.getView(R.id.lin_voice);
        subject.setText(question.SubjectText);
        // A KnowledgeName value of "" or the literal text "null" counts as having no knowledge point.
        if(question.KnowledgeName == null || "null".equals(question.KnowledgeName) || "".equals(question.KnowledgeName)){
            lin_kn.setVisibility(View.GONE);
        }else {
            tv_konwledge.setText(question.KnowledgeName);
            lin_kn.setVisibility(View.VISIBLE);
        }
        // Even positions (0, 2, …) get img_zstk_wl and odd positions (1, 3, …) get img_zstk_wf.
        if(position % 2 == 0){
            img_icon.setImageResource(R.drawable.img_zstk_wl);
        }else {
            img_icon.setImageResource(R.drawable.img_zstk_wf);
        }
        // Audio is treated as present unless Audios is "" or the text "null". A real null passes
        // both tests and reaches setDataSource.
        if(!"null".equals(question.Audios) && !"".equals(question.Audios)){
            layoutByMy.setDataSource(question.Audios);
            layoutByMy.setTime(question.AudiosTime);
            layoutByMy.setVisibility(View.VISIBLE);

            // The cast requires the adapter's context to be a CollectQuestionActivity; any other
            // context throws ClassCastException when the view is clicked.
            layoutByMy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CollectQuestionActivity)context).stopVoice(position);
                }
            });
            // With isPlay false the view's StopVoice is called; with it true the view's onClick is
            // invoked. This runs on every bind so reused rows follow the current question's flag.
            if(!question.isPlay){
                layoutByMy.StopVoice();
            }else{
                layoutByMy.onClick();
            }
        }else {
            layoutByMy.setVisibility(View.GONE);
        }
        info.setText(question.Infos);

        // The image view is shown and loaded only when Images is neither "" nor "null", and is
        // hidden otherwise so recycled rows lose old pictures.
        if(!"".equals(question.Images)  && !"null".equals(question.Images)){
            image.setVisibility(View.VISIBLE);
            GlideUtil.GlideDisPlayImage(context, question.Images, image);
        }else{
            image.setVisibility(View.GONE);
        }
    }
}
