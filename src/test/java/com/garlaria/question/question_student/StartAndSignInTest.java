/*
 * Checks start-up and sign-in: the main screen's four tabs after sign-in, leaving that screen
 * mid-request, an empty grid reply, sign-in refusals, a user with no school profile, and a restart
 * with a saved sign-in. Many checks count entries in Backend.log before and after an action, which
 * proves the action itself sent the request. Visible text is matched by substring through shows.
 */
package com.garlaria.question.question_student;

import android.os.Looper;
import android.widget.Button;

import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.v2ui.V2BindGradeActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;

import org.junit.Test;

import java.util.List;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** [Job: start and sign in] */
public class StartAndSignInTest extends AppTest {

    @Test
    public void launcherLeadsThroughSignInToTheMainScreenWithItsTabs() throws Exception {
        User user = registeredUser();
        user.userName = "林小雨";
        backend.inviteToBook(user.id, 2001); // one unread message
        // Counted before sign-in, so the later check needs a banner request newer than any already
        // logged.
        long bannerLoads = Backend.log().stream().filter(l -> l.endsWith("/static/banner2.png")).count();
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, PASSWORD);

        // home: banners, the important-notice button, teachers (GetTeacherIntroduce), courses (FDWCourse list)
        assertTrue(app.waitFor(() -> shows("王建国") && shows("一元二次方程的解法"), 5000));
        assertTrue(app.current.findViewById(R.id.img_notice).isShown());
        // Home is the selected tab right after sign-in, not the ask tab.
        assertTrue(app.current.findViewById(R.id.btn_1).isSelected() && !app.current.findViewById(R.id.btn_2).isSelected());
        // the unread count (GetNewMsgService) shows as the red dot on the bell and on the home tab
        // push registration: the XG token reaches PushMessage/DeviceRegister
        assertTrue(app.waitFor(() -> user.deviceToken.length() > 0, 5000));
        // Runs the services started so far; at least one must have been started.
        assertTrue(app.runStartedServices() > 0);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.right_red).isShown(), 5000));
        // The single unread message lights both the bell's dot and the home tab's count.
        assertTrue(app.current.findViewById(R.id.tv_unread_1).isShown());
        assertTrue(app.waitFor(() -> Backend.log().stream().filter(l -> l.endsWith("/static/banner2.png")).count() > bannerLoads, 5000));
        // ask tab: the texts of GetQuestionText2
        showsAfterTab(R.id.btn_2, "答疑时间：每天 18:00-22:00");
        // tutoring: board subjects and the teachers on the board
        showsAfterTab(R.id.btn_3, "物理");
        assertTrue(shows("李慧"));
        // me: the user's name and the feature grid of /pw/public/getfields
        showsAfterTab(R.id.btn_4, "林小雨");
        assertTrue(shows("设置") && shows("我的积分"));
    }

    @Test
    public void leavingTheMainScreenBeforeItsTabsAreAnsweredDoesNotCrash() throws Exception {
        registeredUser().questionAllowance = 1;
        V2MainActivity main = signIn();
        // Every click and destroyAll run while the test holds the backend's lock. Only after the
        // block ends does settle give pending replies 1500 ms to reach the destroyed screen.
        synchronized (backend) { // the replies wait until the screen is gone
            main.findViewById(R.id.btn_2).performClick();
            // Runs the main looper's pending tasks so the ask tab is shown before the photo button
            // is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.take_photo).performClick(); // Common/CanQuestion
            main.findViewById(R.id.btn_4).performClick(); // the me tab's grid, pw/public/getfields
            shadowOf(Looper.getMainLooper()).idle();
            app.destroyAll();
        }
        app.settle(1500);
        // The test passes only if the main screen is destroyed and no late reply threw.
        assertTrue(main.isDestroyed());
    }

    @Test
    public void anEmptyReplyToTheMeTabsGridShowsTheBusyMessage() throws Exception {
        registeredUser();
        backend.emptyRoute("/pw/public/getfields");
        signIn();
        click(R.id.btn_4);
        assertTrue(app.waitFor(() -> "服务器繁忙，请稍后再试".equals(latestToast()), 5000));
    }

    @Test
    public void signInRefusalsStayOnTheSignInScreen() throws Exception {
        registeredUser();
        Flows.openLogin(this);
        // Taken before any attempt, so the later counts cover only this test's sign-ins.
        long before = loginRequests();

        type(R.id.edit_user, "");
        type(R.id.edit_pwd, PASSWORD);
        click(R.id.btn_login);
        assertEquals("请输入手机号!", latestToast());

        type(R.id.edit_user, MOBILE);
        type(R.id.edit_pwd, "");
        click(R.id.btn_login);
        assertEquals("密码需要6~18位字符!", latestToast());
        // The two local refusals send no request; the wrong password below must send exactly one.
        assertEquals(before, loginRequests());

        type(R.id.edit_pwd, "wrong-pass");
        click(R.id.btn_login);
        assertTrue(app.waitFor(() -> Flows.dialogShows("用户名或密码错误"), 5000));
        assertEquals(before + 1, loginRequests());
        app.settle(500);
        // A refused sign-in starts no screen and stays on the sign-in screen.
        assertEquals(null, app.nextStarted());
        assertTrue(app.current instanceof LoginActivity);
    }

    @Test
    public void userWithoutSchoolProfileGoesToGradeBinding() throws Exception {
        backend.register(MOBILE, PASSWORD); // Step 0: profile not set up yet
        Flows.openLogin(this);
        type(R.id.edit_user, MOBILE);
        type(R.id.edit_pwd, PASSWORD);
        click(R.id.btn_login);
        assertNotNull(app.followTo(V2BindGradeActivity.class, 10000));
    }

    @Test
    public void savedSignInRestartsStraightToTheMainScreen() throws Exception {
        registeredUser();
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, PASSWORD);

        long restores = Backend.log().stream().filter(l -> l.endsWith("/login/LoginLog")).count();
        app.launch();
        assertNotNull(app.followTo(V2MainActivity.class, 10000));
        // The relaunch must reach the main screen and log at least one more LoginLog request than
        // before.
        assertTrue(Backend.log().stream().filter(l -> l.endsWith("/login/LoginLog")).count() > restores);
    }

    // ------------------------------------------------------------------ helpers

    private void showsAfterTab(int tab, String text) {
        ((Button) app.current.findViewById(tab)).performClick();
        // The failing assertion names the text that never appeared.
        assertTrue(text, app.waitFor(() -> shows(text), 5000));
    }

    private boolean shows(String text) {
        // Substring match: 物理, for example, matches any visible text that contains it, not only an
        // exact label.
        List<String> texts = AppDriver.visibleTexts(app.current);
        for (String t : texts) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    private static long loginRequests() {
        // Counts every matching entry across the whole log, so callers compare values taken before
        // and after.
        return Backend.log().stream().filter(l -> l.endsWith("/login/StudentLogin")).count();
    }
}
