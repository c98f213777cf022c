/*
 * Binds one Question to a row of the question list through CommonAdapter's convert callback,
 * filling the subject and knowledge text, an alternating icon, an optional voice clip and an
 * optional image. Each optional part is hidden when its field is "" or the literal "null", and
 * shown otherwise. Taps on the voice row go back to the hosting QuestionsActivity with the row
 * position. The voice widget's play state is set again from the item's isPlay flag on every bind.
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
import com.garlaria.question.question_student.ui.QuestionsActivity;
import com.garlaria.question.question_student.util.GlideUtil;
import com.garlaria.question.question_student.util.Utils;

import java.util.List;

public class QuestionsAdapter extends CommonAdapter<Question>{
	
	/**
	 * Holds the same list reference that is handed to CommonAdapter.
	 */
	private List<Question> mDatas;
	private Context context;
	
	public QuestionsAdapter(List<Question> mDatas, Context context,
			int layoutId) {
		super(mDatas, context,layoutId);
		// The voice click handler casts this context to QuestionsActivity, so the adapter must be
		// built with that activity or a tap throws ClassCastException.
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public void convert(ViewHolder holder, final Question question, final int position) {
		TextView tvState1 = holder.getView(R.id.tv_state1);
		TextView tvState2 = holder.getView(R.id.tv_state2);
		TextView tvInfo = holder.getView(R.id.tv_info);
		ImageView ivImg = holder.getView(R.id.iv_img);
		ImageView imgIcon = holder.getView(R.id.img_icon);
		LinearLayout linKn = holder.getView(R.id.lin_kn);
		LinearLayoutByMy linVoice = holder.getView(R.id.lin_voice);
		
		tvState1.setText(question.SubjectText);
		// The knowledge row is keyed on KnowledgeName. It shows only when KnowledgeName is
		// neither empty nor the literal text "null".
		if(!"null".equals(question.KnowledgeName) && !"".equals(question.KnowledgeName)){
			tvState2.setText(question.KnowledgeName);
			linKn.setVisibility(View.VISIBLE);
		}else{
			linKn.setVisibility(View.GONE);
		}
		
		// The icon alternates by row parity: positions 0 and 2 get img_zstk_wl, positions 1 and 3
		// get img_zstk_wf.
		if(position % 2 == 0){
			imgIcon.setImageResource(R.drawable.img_zstk_wl);
		}else{
			imgIcon.setImageResource(R.drawable.img_zstk_wf);
		}
		
		//显示语音问题
		if(!"null".equals(question.Audios) && !"".equals(question.Audios)){
			// Both literal comparisons are null-safe, so a Java null in Audios also reaches this
			// branch.
			linVoice.setDataSource(question.Audios);
			linVoice.setTime(question.AudiosTime);
			linVoice.setVisibility(View.VISIBLE);
			linVoice.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((QuestionsActivity)context).stopVoice(position);
				}
			});
			// Rows are recycled, so the playback state is set from isPlay on every bind: false
			// calls StopVoice and true calls onClick. This stops a reused row from keeping the
			// previous item's state.
			if(!question.isPlay){
				linVoice.StopVoice();
			}else{
				linVoice.onClick();
			}
		}else{
			linVoice.setVisibility(View.GONE);
		}
		//显示文字问题
		tvInfo.setText(question.Infos);
		//显示图片问题
		if(!"".equals(question.Images) && !"null".equals(question.Images)){
			ivImg.setVisibility(View.VISIBLE);
			// A failed load only prints its stack trace. The image view stays visible, and the
			// rest of the row is already bound.
			try {
				GlideUtil
						.GlideDisPlayImageAllScreen(
								context,
								Utils.getScreenWidth(context),
								Utils.getScreenHeight(context),
								question.Images,
								ivImg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			ivImg.setVisibility(View.GONE);
		}
	}

}
