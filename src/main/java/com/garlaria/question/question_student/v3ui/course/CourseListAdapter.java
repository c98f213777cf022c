/*
 * Renders each course item into an item_course_simple row. Every server string first passes
 * through text(), so null and the literal "null" show as empty. Three lines are built from the
 * item: teacher with optional subject, day with begin and optional end time, and a state line. The
 * state line joins the server's state name with either 已报名 or the price.
 */
package com.garlaria.question.question_student.v3ui.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.R;
import com.garlaria.question.question_student.entity.GoodGourse;

import java.util.List;

/**
 * Plain list rows for the course items of /Student/FDWCourse/GetListForAndroid, used by
 * SearchCourseActivity and MyLiveCourseActivity: title, teacher, time, state and whether the
 * student has enrolled. The list is the caller's; notifyDataSetChanged after changing it.
 */
public class CourseListAdapter extends BaseAdapter {

    private final Context context;
    private final List<GoodGourse.AppendDataBean.ItemsBean> list;

    public CourseListAdapter(Context context, List<GoodGourse.AppendDataBean.ItemsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list must not be null; both callers pass a list created with their activity.
        return list.size();
    }

    @Override
    public GoodGourse.AppendDataBean.ItemsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the caller reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_simple, parent, false);
            holder = new ViewHolder();
            holder.tv_course_title = (TextView) convertView.findViewById(R.id.tv_course_title);
            holder.tv_course_teacher = (TextView) convertView.findViewById(R.id.tv_course_teacher);
            holder.tv_course_time = (TextView) convertView.findViewById(R.id.tv_course_time);
            holder.tv_course_state = (TextView) convertView.findViewById(R.id.tv_course_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodGourse.AppendDataBean.ItemsBean item = list.get(position);
        holder.tv_course_title.setText(text(item.getCourseTitle()));
        String subject = text(item.getSubjectName());
        // The subject is appended after four spaces only when it is non-empty; with an empty
        // subject the line is just 老师： and the teacher name.
        holder.tv_course_teacher.setText("老师：" + text(item.getTeacherName()) + ("".equals(subject) ? "" : "    " + subject));
        // When the end time is empty, the line stops after the begin time with no dash.
        holder.tv_course_time.setText("时间：" + text(item.getCourseDay()) + " " + text(item.getCourseBeginTime())
                + ("".equals(text(item.getCourseEndTime())) ? "" : " - " + text(item.getCourseEndTime())));
        String state = text(item.getStatesName());
        // Enrolment takes precedence: an enrolled course shows 已报名 and never its price.
        if (item.getIsJoin() == 1) {
            state = "".equals(state) ? "已报名" : state + "    已报名";
        } else if (item.getIsFree() != 1 && item.getPrice() > 0) {
            state = state + "    ￥" + item.getPrice();
        }
        // trim removes the leading spaces left when the state name is empty, e.g. state "" with
        // price 99 builds "    ￥99" and shows "￥99".
        holder.tv_course_state.setText(state.trim());
        return convertView;
    }

    /**
     * Maps null and the text "null" to "", so concatenations never print "null".
     */
    private static String text(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    private static class ViewHolder {
        TextView tv_course_title, tv_course_teacher, tv_course_time, tv_course_state;
    }
}
