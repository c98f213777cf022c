/*
 * Feeds a grid of Subject cells, inflating grid_layout only for new views and reusing old ones
 * through a holder kept in each view's tag. A cell whose flag is true gets white text on
 * btn_green, and any other cell gets black text on btn_unselected.
 */
package com.garlaria.question.question_student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.Subject;

import java.util.List;

public class SubjectGrid_Adapter extends BaseAdapter{
	private Context context;
	List<Subject> list;
	
	public SubjectGrid_Adapter(Context context,List<Subject> list){
		this.context = context;
		this.list = list;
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
		// The position serves as the id, so an id follows the slot rather than the Subject when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder = null;
		// Only a fresh view inflates the layout and looks up tv_grade_name. A recycled view gets
		// its holder back from the tag.
		if(convertView == null){
			holder = new ViewHoder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_layout, null);
			holder.grade = (TextView)convertView.findViewById(R.id.tv_grade_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHoder)convertView.getTag();
		}
		
		// Both branches set the color and the background, so a recycled cell never keeps the
		// previous cell's selection look.
		if(list.get(position).flag){
			holder.grade.setTextColor(context.getResources().getColor(R.color.white));
			holder.grade.setBackgroundResource(R.drawable.btn_green);
		}else{
			holder.grade.setTextColor(context.getResources().getColor(R.color.black));
			holder.grade.setBackgroundResource(R.drawable.btn_unselected);
		}
		
		holder.grade.setText(list.get(position).value);
		
		return convertView;
	}
	
	private class ViewHoder{
		private TextView grade;
	}

}
