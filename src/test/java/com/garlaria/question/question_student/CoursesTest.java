/*
 * Drives the course screens: the more-courses list with its subject and near-day filters, a
 * course's detail page, enrolling, searching, the me tab's live-course list, and a failed
 * enrolment from the home tab. openMoreCourses returns only once the subject filter shows 数学, so
 * each test's filter clicks land on a loaded screen. Enrolment is checked on both sides, in the
 * backend user's joinedCourses and in the app's lists. A broken backend route covers the failure
 * path, where the enrol dialog must close.
 */
package com.garlaria.question.question_student;

import android.widget.GridView;
import android.widget.ListView;

import com.garlaria.question.question_student.ui.TV_Activity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v3ui.course.CourseDetailActivity;
import com.garlaria.question.question_student.v3ui.course.MoreCourseActivity;
import com.garlaria.question.question_student.v3ui.course.MyLiveCourseActivity;
import com.garlaria.question.question_student.v3ui.course.SearchCourseActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: courses] Live and synchronous courses. */
public class CoursesTest extends AppTest {

    private MoreCourseActivity openMoreCourses(V2MainActivity main) throws Exception {
        click(R.id.btn_1);
        // The home tab's link opens the more-courses screen, which must show the subject filter
        // before it is used.
        click(R.id.tv_find_all_course);
        MoreCourseActivity more = app.followTo(MoreCourseActivity.class, 3000);
        assertNotNull(more);
        assertTrue(app.waitFor(() -> isShowing(R.id.lin_choose_subject, "数学"), 3000));
        return more;
    }

    @Test
    public void filterBySubjectEnrolAndSeeItInMyLiveCourses() throws Exception {
        registeredUser();
        V2MainActivity main = signIn();
        openMoreCourses(main);

        clickShowing(R.id.lin_choose_subject, "英语");
        // 英语 lists no course, so the empty text shows; switching back to 数学 must list that
        // subject's course.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(app.current).contains("暂无课程"), 3000));
        clickShowing(R.id.lin_choose_subject, "数学");
        assertTrue(app.waitFor(() -> isShowing(R.id.all_lin, "一元二次方程的解法"), 3000));

        clickShowing(R.id.all_lin, "一元二次方程的解法");
        CourseDetailActivity detail = app.followTo(CourseDetailActivity.class, 3000);
        assertNotNull(detail);
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(detail).contains("王建国")
                && isShowing(R.id.all_lin, "勾股定理与应用"), 3000));

        // 报名 the teacher's course of tomorrow, which has not begun whatever the time of day
        findShowing(detail.getWindow().getDecorView(), R.id.all_lin, "勾股定理与应用").findViewById(R.id.img_see).performClick();
        // Enrolling opens the web screen with the course's /web/course/502 address and records
        // course 502 on the backend user.
        TV_Activity tv = app.followTo(TV_Activity.class, 5000);
        assertNotNull(tv);
        assertTrue(tv.getIntent().getStringExtra("Url").contains("/web/course/502"));
        assertTrue(backend.user(MOBILE).joinedCourses.contains(502));

        // The main screen is made current again so that the me-tab click reaches it.
        app.current = main;
        click(R.id.btn_4);
        GridView grid = main.findViewById(R.id.mgv_square_data);
        assertTrue(app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        clickRow(grid, "直播");
        MyLiveCourseActivity mine = app.followTo(MyLiveCourseActivity.class, 3000);
        assertNotNull(mine);
        ListView list = mine.findViewById(R.id.lv_course);
        assertTrue(app.waitFor(() -> rowTexts(list).contains("勾股定理与应用"), 3000));
        // Only the enrolled course shows in my live courses, not the one that was merely opened.
        assertFalse(rowTexts(list).contains("一元二次方程的解法"));
    }

    @Test
    public void theNearDayWindowsListTheCoursesOfTheirDays() throws Exception {
        // Joined before sign-in, so the 未报名 window, which the comment translation-free test
        // expects to be empty, must leave this course out.
        registeredUser().joinedCourses.add(505); // 化学方程式配平
        openMoreCourses(signIn());
        click(R.id.lin_nearday);
        assertTrue(app.waitFor(() -> isShowing(R.id.lin_choose_subject, "三天内"), 3000));
        clickShowing(R.id.lin_choose_subject, "化学"); // its one course is three days ahead
        clickShowing(R.id.lin_choose_subject, "三天内");
        // The chemistry course is three days ahead, so the three-day window is empty and the
        // one-week window lists it; 未报名 then shows nothing because the user has joined it.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(app.current).contains("暂无课程"), 3000));
        clickShowing(R.id.lin_choose_subject, "一周内");
        assertTrue(app.waitFor(() -> isShowing(R.id.all_lin, "化学方程式配平"), 3000));
        clickShowing(R.id.lin_choose_subject, "未报名");
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(app.current).contains("暂无课程"), 3000));
    }

    @Test
    public void searchRefusesEmptyWordsAndFindsCoursesByTheWordsTyped() throws Exception {
        registeredUser();
        openMoreCourses(signIn());
        click(R.id.img_search);
        SearchCourseActivity search = app.followTo(SearchCourseActivity.class, 3000);
        assertNotNull(search);

        click(R.id.btn_search);
        // An empty keyword is refused at once with a toast, with no wait.
        assertEquals("请输入搜索内容！", latestToast());

        type(R.id.edt_key, "勾股");
        click(R.id.btn_search);
        ListView list = search.findViewById(R.id.lv_course);
        assertTrue(app.waitFor(() -> rowTexts(list).contains("勾股定理与应用"), 3000));
        // Only titles holding the typed words match: 勾股 finds one course and not the other.
        assertFalse(rowTexts(list).contains("一元二次方程的解法"));
    }

    @Test
    public void aFailedEnrolFromTheHomeTabClosesItsDialog() throws Exception {
        registeredUser();
        V2MainActivity main = signIn();
        // From here on the enrol route fails on the backend, so enrolling from the home tab must
        // end in the busy toast.
        backend.breakRoute("/Student/FDWCourse/GoForAndroid");
        click(R.id.btn_1);
        assertTrue(app.waitFor(() -> isShowing(R.id.all_lin, "一元二次方程的解法"), 5000));
        findShowing(main.getWindow().getDecorView(), R.id.all_lin, "一元二次方程的解法").findViewById(R.id.img_see).performClick();
        assertTrue(app.waitFor(() -> "服务器繁忙！请稍后再试".equals(latestToast()), 5000));
        // ShadowDialog returns the last dialog shown, which must no longer be showing after the
        // failure.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }
}
