/*
 * Shows selectable subject chips in a RecyclerView, one choose_subject_layout per ChooseSubject,
 * reading the public Value and isChoose fields. Chosen items get title_color text on img_line, and
 * the others get black text on btn_my_back_white. A tap sends the position to
 * QuestionsActivity.OnClickReulst. The adapter never changes isChoose itself, so the highlight
 * follows the list's contents on the next bind.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.ChooseSubject;
import com.garlaria.question.question_student.ui.QuestionsActivity;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView_H_Adapter extends
		RecyclerView.Adapter<RecyclerView_H_Adapter.ViewHolder> {

	/**
	 * The empty default is replaced by the constructor's list, which is held by reference.
	 */
	private List<ChooseSubject> chooseSubjects = new ArrayList<ChooseSubject>();

	private Context context;

	public RecyclerView_H_Adapter(List<ChooseSubject> chooseSubjects,Context context) {
		this.chooseSubjects = chooseSubjects;
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view;
		// Inflated with no parent, because RecyclerView attaches the row itself.
		view = View.inflate(parent.getContext(), R.layout.choose_subject_layout, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		holder.mTextView.setText(chooseSubjects.get(position).Value);
		// Both branches reset the color and the background, so a recycled row shows only this
		// item's state.
		if(chooseSubjects.get(position).isChoose){
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.title_color));
			holder.lin_choose_subject.setBackgroundResource(R.drawable.img_line);
		}else{
			holder.mTextView.setTextColor(context.getResources().getColor(R.color.black));
			holder.lin_choose_subject.setBackgroundResource(R.drawable.btn_my_back_white);
		}
		// Each bind installs a new listener that captures this bind's position. The context must
		// be a QuestionsActivity or the cast throws ClassCastException.
		holder.lin_choose_subject.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((QuestionsActivity)context).OnClickReulst(position);
			}
		});
	}

	@Override
	public int getItemCount() {
		return chooseSubjects.size();
	}

	// 重写的自定义ViewHolder
	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TextView mTextView;
		public LinearLayout lin_choose_subject;

		public ViewHolder(View v) {
			super(v);
			mTextView = (TextView) v.findViewById(R.id.subject_name);
			lin_choose_subject = (LinearLayout)v.findViewById(R.id.lin_choose_subject);
		}
	}

}
