/*
 * Drives the student app through browsing, searching, following and unfollowing a teacher, and
 * checks the search screen's cancel path. Each step is checked twice: against the text the screens
 * show and against the User record that the backend keeps, whose followedTeachers set feeds the
 * profile's 粉丝 count (Backend.followers counts the users holding the id). The private text() reads
 * from whichever activity app.current points to, so the test resets app.current before it works on
 * the main screen again.
 */
package com.garlaria.question.question_student;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlaria.question.question_student.v2ui.V2AttActivity;
import com.garlaria.question.question_student.v2ui.V2TeacherInfoActivity;
import com.garlaria.question.question_student.v3ui.teacher.FindAllTeacherActivity;
import com.garlaria.question.question_student.v3ui.teacher.SearchTeacherActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: teachers] */
public class TeachersTest extends AppTest {

    @Test
    public void searchATeacherFollowSeeHimInMyTeachersAndUnfollow() throws Exception {
        // The asserts on user.followedTeachers below expect this object to change when the app
        // follows or unfollows, so it is kept for the whole test.
        User user = registeredUser();
        Activity main = signIn();

        // home tab → all teachers (paged list of the seed's teachers)
        click(R.id.btn_1);
        click(R.id.tv_find_all);
        assertNotNull(app.followTo(FindAllTeacherActivity.class, 5000));
        assertTrue(app.waitFor(() -> isShowing(R.id.item_lin, "李慧"), 5000));

        // search by name; a second search shows only its own results
        click(R.id.img_add);
        assertNotNull(app.followTo(SearchTeacherActivity.class, 5000));
        type(R.id.edit_user_name, "李");
        click(R.id.tv_cancle);
        assertTrue(app.waitFor(() -> isShowing(R.id.item_lin, "李慧"), 5000));
        type(R.id.edit_user_name, "王建");
        assertEquals("搜索", text(R.id.tv_cancle));
        click(R.id.tv_cancle);
        // The backend's name filter is a plain substring match (contains), so "王建" matches 王建国 and
        // not 李慧.
        assertTrue(app.waitFor(() -> isShowing(R.id.item_lin, "王建国"), 5000));
        // 李慧 was on screen after the first search; its absence shows that the second search
        // replaced the rows rather than adding to them.
        assertFalse(isShowing(R.id.item_lin, "李慧"));

        // the teacher's profile; follow
        clickShowing(R.id.item_lin, "王建国");
        // Tapping the 王建国 row of the result list opens that teacher's profile.
        assertNotNull(app.followTo(V2TeacherInfoActivity.class, 5000));
        assertTrue(app.waitFor(() -> "王建国".equals(text(R.id.user_name)), 5000));
        assertEquals("擅长用图形讲清代数问题。", text(R.id.info));
        // A freshly registered user and no other follower gives a count of 0.
        assertEquals("粉丝 0", text(R.id.user_answer));
        click(R.id.img_hert);
        // Following adds the teacher's id to the user's set, so the backend's follower count
        // becomes 1. The next line checks that the same id, 2001, is now on the server.
        assertTrue(app.waitFor(() -> "粉丝 1".equals(text(R.id.user_answer)), 5000));
        assertTrue(user.followedTeachers.contains(2001));

        // me tab → 关注: exactly the followed teacher
        app.current = main;
        // app.current was reset on the line above, so this click and the grid lookup hit the main
        // screen and not the profile still in front.
        click(R.id.btn_4);
        // The me tab's grid is filled asynchronously, so the wait covers both the view existing
        // and its 关注 row being there.
        assertTrue(app.waitFor(() -> main.findViewById(R.id.mgv_square_data) != null
                && rowTexts((AdapterView<?>) main.findViewById(R.id.mgv_square_data)).contains("关注"), 5000));
        clickRow((AdapterView<?>) main.findViewById(R.id.mgv_square_data), "关注");
        V2AttActivity mine = app.followTo(V2AttActivity.class, 5000);
        assertNotNull(mine);
        AdapterView<?> list = (AdapterView<?>) mine.findViewById(R.id.lv_at_teacher);
        assertTrue(app.waitFor(() -> rowTexts(list).contains("王建国"), 5000));
        // Only followed teachers are listed: 李慧 was seen in the search but never followed.
        assertFalse(rowTexts(list).contains("李慧"));

        // opened from there, unfollowed after the confirmation
        clickRow(list, "王建国");
        assertNotNull(app.followTo(V2TeacherInfoActivity.class, 5000));
        // Reopened from the followed list, the profile still shows 1, so the follow was stored on
        // the server and not only on the first profile screen.
        assertTrue(app.waitFor(() -> "粉丝 1".equals(text(R.id.user_answer)), 5000));
        click(R.id.img_hert);
        // On a followed teacher, the heart asks for confirmation first. The unfollow is sent only
        // after the dialog's positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_positive).performClick();
        assertTrue(app.waitFor(() -> "粉丝 0".equals(text(R.id.user_answer)), 5000));
        // The unfollow removed 2001 from the server's set, which also brings the count back to 0.
        assertFalse(user.followedTeachers.contains(2001));
    }

    @Test
    public void anEmptySearchCancels() throws Exception {
        // opened as FindAllTeacherActivity's search icon opens it
        SearchTeacherActivity search = app.start(SearchTeacherActivity.class);
        assertEquals("取消", text(R.id.tv_cancle));
        click(R.id.tv_cancle);
        // With the field empty, the button closes the screen instead of searching.
        assertTrue(search.isFinishing());
    }

    /**
     * Throws NullPointerException when the id is not in the screen app.current points to.
     */
    private String text(int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }
}
