package com.garlaria.question.question_student;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garlaria.question.question_student.teachers.ChooseThemeActivity;
import com.garlaria.question.question_student.teachers.MyTeacherActivity;
import com.garlaria.question.question_student.teachers.TeacherAnsQuestionActivity;
import com.garlaria.question.question_student.teachers.YouTProgressTwoActivity;
import com.garlaria.question.question_student.teachers.YouTeacherActivity;
import com.garlaria.question.question_student.teachers.YouTeacherDetailActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: experts] Expert question appointments (师者解惑). */
public class ExpertsTest extends AppTest {

    @Test
    public void bookAThemeWithAQuestionThenCancelItInMyTeachers() throws Exception {
        registeredUser();
        signIn();
        click(R.id.btn_4);
        AdapterView<?> grid = app.current.findViewById(R.id.mgv_square_data);
        assertTrue(app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        clickItemWithText(grid, "师者解惑");
        assertNotNull(app.followTo(TeacherAnsQuestionActivity.class, 3000));

        click(R.id.img_get_teacher);
        YouTeacherActivity experts = app.followTo(YouTeacherActivity.class, 3000);
        assertNotNull(experts);
        AdapterView<?> list = experts.findViewById(R.id.lrcl_data);
        assertTrue(app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 5000));
        clickItem(list, 0);
        YouTeacherDetailActivity detail = app.followTo(YouTeacherDetailActivity.class, 3000);
        assertNotNull(detail);
        app.settle(500);

        click(R.id.lin_get);
        ChooseThemeActivity themes = app.followTo(ChooseThemeActivity.class, 3000);
        assertNotNull(themes);
        AdapterView<?> themeList = themes.findViewById(R.id.iv_half_screenlist);
        clickItem(themeList, 0);
        assertTrue(AppDriver.visibleTexts(themes).stream().anyMatch(t -> t.startsWith("￥") && t.endsWith("/次")));
        click(R.id.btn_get_t);
        assertNotNull(app.followTo(YouTProgressTwoActivity.class, 3000));
        app.settle(300);

        click(R.id.btn_step_one_commit);
        assertEquals("请输入您的问题！", latestToast());
        type(R.id.edt_step_one, "想请老师讲讲文言文虚词的用法");
        click(R.id.btn_step_one_commit);
        MyTeacherActivity mine = app.followTo(MyTeacherActivity.class, 10000);
        assertNotNull(mine);
        assertTrue(AppDriver.visibleTexts(mine).contains("我约的老师"));

        // The new appointment shows under 预约中 and can be cancelled there.
        assertTrue(app.waitFor(() -> isShowing(R.id.tv_title, "中考志愿怎么填"), 5000));
        assertTrue(isShowing(R.id.tv_type, "预约中"));
        clickShowing(R.id.btn_pay, "取消预约");
        assertTrue(app.waitFor(() -> "取消成功".equals(latestToast()), 5000));
        app.settle(200);
        assertFalse(isShowing(R.id.tv_title, "中考志愿怎么填"));
    }

    private void clickItem(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        app.settle(200);
    }

    private void clickItemWithText(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            List<String> texts = new ArrayList<>();
            collectTexts(row, texts);
            if (texts.contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                app.settle(200);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof android.widget.TextView) texts.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
