/*
 * Drives whiteboard tutoring calls, with RTSStandIn playing the teacher's side of the session. The
 * main test places a call from the tutoring tab, then covers drawing both ways, pen colours, a pen
 * scan, a picture put on the board, the teacher's hang-up, the rating and a follow. Smaller tests
 * check that one tap on a profile starts one call, that no call starts without study time, that an
 * incoming call can be declined, and that an incoming call after a relaunch opens a single
 * whiteboard. The backend allows a call only while studyMinutes is above 0, and boardSessionEnded
 * takes the session's length off in whole minutes. @Before registers the wait sound and @After
 * closes every screen, so that no test inherits the whiteboard's static busy flag.
 */
package com.garlaria.question.question_student;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlaria.question.question_student.v2ui.RTSActivity;
import com.garlaria.question.question_student.v2ui.V2TeacherInfoActivity;
import com.garlaria.question.question_student.v2ui.V2JudgeActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.white.DoodleView;
import com.netease.nimlib.sdk.rts.RTSStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** [Job: whiteboard] */
public class WhiteboardTest extends AppTest {

    /**
     * The name shown in the teacher lists and on the call screen; TEACHER_ACCOUNT is the account
     * incoming calls ring from.
     */
    private static final String TEACHER = "王建国";
    private static final String TEACHER_ACCOUNT = "t2001";

    /**
     * Runs before each test, since the screens play the wait sound when a call opens.
     */
    @Before
    public void waitSound() {
        // Robolectric plays no media: the wait sound (raw placeholder) is registered with a length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.garlaria.question.question_student/" + R.raw.wait),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Runs after every test, including failed ones, so the next test starts with no whiteboard
     * screen alive.
     */
    @After
    public void closeScreens() {
        // the whiteboard screen keeps a static "busy" flag until it is destroyed
        app.destroyAll();
    }

    @Test
    public void callATeacherDrawBothWaysHangUpAndRate() throws Exception {
        User user = registeredUser();
        user.studyMinutes = 30; // bought in [Job: wallet]; given here by test code
        signIn();
        // location was allowed at an earlier call (the whiteboard asks for it before it sets up the pen's Bluetooth)
        org.robolectric.Shadows.shadowOf(app.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);

        // tutoring tab: the online teacher's status button
        callFromTutoringTab();
        RTSActivity rts = app.followTo(RTSActivity.class, 5000);
        assertNotNull(rts);
        assertEquals(TEACHER, text(R.id.tv_user_name));
        assertTrue(RTSStandIn.isOpen());

        // the teacher answers and starts the clock
        assertEquals(1, RTSStandIn.answer(true));
        app.settle(100);
        // After the answer, the app tells the teacher's side it may scroll.
        assertTrue(RTSStandIn.sentCommands().contains("allowScroll#yes"));
        // The teacher's chargingStart starts the student's clock: the step text turns to 正在辅导 and
        // the chronometer shows.
        RTSStandIn.sendCommand("chargingStart");
        app.settle(100);
        assertEquals("正在辅导", text(R.id.session_step_text));
        assertEquals(View.VISIBLE, rts.findViewById(R.id.chronometer).getVisibility());

        // a stroke drawn by touch goes on the session
        DoodleView doodle = (DoodleView) rts.findViewById(R.id.dv_result_view);
        stroke(doodle, 40, 40, 120, 90);
        List<String> sent = RTSStandIn.sentData();
        assertFalse(sent.isEmpty());
        assertTrue(String.join("", sent).startsWith("1:0,"));
        assertTrue(String.join("", sent).contains("3:0,"));
        // One local stroke makes one path on page 0; the teacher's stroke then makes it two.
        assertEquals(1, doodle.getPaths(0).size());

        // the teacher's stroke is drawn
        RTSStandIn.sendData("1:0,0.1000,0.1000;2:0,0.3000,0.4000;3:0,0.5000,0.5000;");
        app.settle(100);
        assertEquals(2, doodle.getPaths(0).size());

        // colour and eraser controls
        click(R.id.btn_rl_pen_3);
        // The pen-colour button sends penColor#1 and the eraser sends penColor#3.
        assertTrue(RTSStandIn.sentCommands().contains("penColor#1"));
        click(R.id.btn_rl_del_3);
        assertTrue(RTSStandIn.sentCommands().contains("penColor#3"));

        // the pen list opens: the scan runs and Robolectric's Bluetooth finds no pen
        org.robolectric.Shadows.shadowOf(rts.getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        // Bluetooth LE is reported present on the line above, so tapping the pen icon starts a
        // real scan rather than being skipped.
        click(R.id.img_fspen);
        app.settle(200);
        android.app.Dialog scanning = ShadowDialog.getLatestDialog();
        assertTrue(scanning.isShowing());
        // Advances the main looper by 15 seconds of virtual time, long enough for the scan to end
        // without a pen and close its dialog.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertFalse(scanning.isShowing());

        // a picture put on the board goes up and shows
        click(R.id.img_center);
        click(R.id.img_center_4);
        // A real 40×30 PNG is written to the cache, so the file named in the result below exists
        // and can be read and uploaded.
        java.io.File png = new java.io.File(app.app().getCacheDir(), "question.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers a result for request code 777 as if the camera screen had returned with the
        // picture's path in the "path" extra.
        org.robolectric.Shadows.shadowOf(rts).receiveResult(new android.content.Intent(rts, com.camerademo.TakePhoteActivity.class), 777,
                new android.content.Intent().putExtra("path", png.getPath()));
        // The upload is asynchronous, so the test waits until the newImage command has been sent
        // before checking the picture is shown.
        assertTrue(app.waitFor(() -> String.join(" ", RTSStandIn.sentCommands()).contains("newImage#0#"), 5000));
        assertEquals(View.VISIBLE, rts.findViewById(R.id.img_content1).getVisibility());

        // the teacher hangs up: the server records the session, the student sees it end
        backend.boardSessionEnded(user.id, 125);
        // The backend is told of a 125-second session first, so the screens that read the duration
        // after the hang-up see it.
        RTSStandIn.hangUp();
        app.settle(100);
        assertEquals("计时已停止", text(R.id.session_step_text));
        assertEquals(View.VISIBLE, rts.findViewById(R.id.img_exit).getVisibility());
        click(R.id.img_exit);
        V2JudgeActivity judge = app.followTo(V2JudgeActivity.class, 5000);
        assertNotNull(judge);
        assertEquals(TEACHER, text(R.id.tv_username));
        // The duration text arrives from the server after the screen opens, hence the wait.
        assertTrue(app.waitFor(() -> text(R.id.tv_time).contains("通话时长"), 5000));
        // 30 − ceil(125 / 60) = 30 − 3 = 27.
        assertEquals(27, user.studyMinutes);

        // follow the teacher from here, rate 4 stars
        click(R.id.img_cancel_action);
        // On the rating screen, img_cancel_action follows the teacher through the backend's
        // Collect route.
        assertTrue(app.waitFor(() -> user.followedTeachers.contains(2001), 5000));
        ((android.view.ViewGroup) judge.findViewById(R.id.ratingBar)).getChildAt(3).performClick();
        // The fourth star (child index 3) gives 4 and the label 优秀.
        assertEquals("优秀", text(R.id.tv_judge_state));
        click(R.id.tv_add);
        // Confirming the dialog sends the rating; the screen finishes once the backend has
        // accepted it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_util_positive).performClick();
        assertTrue(app.waitFor(judge::isFinishing, 5000));
        // Board/Score stores the rating under ChannelId, which is the sessionId extra the rating
        // screen was started with. It accepts 1 to 5, and only once per session.
        assertEquals(Integer.valueOf(4), backend.boardScore(judge.getIntent().getStringExtra("sessionId")));
    }

    @Test
    public void oneTapOnTheTeachersProfileStartsOneCall() throws Exception {
        // The study time is set on the registered user's record so the call is allowed.
        registeredUser().studyMinutes = 30;
        signIn();
        org.robolectric.Shadows.shadowOf(app.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        click(R.id.btn_3);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.lv_teacher) != null
                && rowTexts((AdapterView<?>) app.current.findViewById(R.id.lv_teacher)).contains(TEACHER), 5000));
        clickRow((AdapterView<?>) app.current.findViewById(R.id.lv_teacher), TEACHER);
        assertNotNull(app.followTo(V2TeacherInfoActivity.class, 5000));
        assertTrue(app.waitFor(() -> TEACHER.equals(text(R.id.user_name)), 5000));
        // On the profile, img_cancel_action starts a call.
        click(R.id.img_cancel_action);
        assertNotNull(app.followTo(RTSActivity.class, 5000));
        // Any RTSActivity start still queued after the one followTo found would mean that a single
        // tap opened two calls.
        for (android.content.Intent next = app.nextStarted(); next != null; next = app.nextStarted()) {
            assertFalse(String.valueOf(next.getComponent()).contains("RTSActivity"));
        }
    }

    @Test
    public void withoutStudyTimeTheServersMessageShowsAndNoCallStarts() throws Exception {
        registeredUser();
        signIn();
        callFromTutoringTab();
        // With no study minutes, the backend refuses with this message and the app shows it.
        assertTrue(app.waitFor(() -> "您的学时已用完，请先购买学时".equals(latestToast()), 5000));
        // A short 500 ms wait is enough here: it only confirms that no whiteboard opens.
        assertNull(app.followTo(RTSActivity.class, 500));
        assertNull(RTSStandIn.currentSessionId());
    }

    @Test
    public void anIncomingCallDeclined() throws Exception {
        registeredUser();
        signIn();
        // An incoming call rings from the teacher's account and opens the whiteboard with the
        // accept button showing.
        RTSStandIn.ring(TEACHER_ACCOUNT);
        RTSActivity rts = app.followTo(RTSActivity.class, 5000);
        assertNotNull(rts);
        assertEquals(View.VISIBLE, rts.findViewById(R.id.accept).getVisibility());
        assertTrue(app.waitFor(() -> TEACHER.equals(text(R.id.tv_user_name)), 5000));

        // hang-up button → "退出" in the confirmation
        click(R.id.img_close);
        android.app.AlertDialog confirm = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出", confirm.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        app.settle(100);
        assertFalse(RTSStandIn.isOpen());
        // the screen closes a second later
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        assertTrue(rts.isFinishing());
    }

    @Test
    public void anIncomingCallAfterTheAppIsReopenedOpensOneWhiteboard() throws Exception {
        registeredUser();
        signIn();
        // Closes everything and relaunches the app, waiting up to 10 s for the v2 main screen as
        // after a cold start.
        app.destroyAll();
        app.launch();
        assertNotNull(app.followTo(V2MainActivity.class, 10000));
        RTSStandIn.ring(TEACHER_ACCOUNT);
        int whiteboards = 0;
        // Counts every queued start of RTSActivity after the ring. Exactly one must have been
        // started, so a relaunched app must not open a second whiteboard for the same call.
        for (android.content.Intent i; (i = app.nextStarted()) != null; ) {
            if (i.getComponent() != null && RTSActivity.class.getName().equals(i.getComponent().getClassName())) whiteboards++;
        }
        assertEquals(1, whiteboards);
    }

    /**
     * Opens the tutoring tab, waits until the teacher's row is listed, then builds each row
     * through the adapter and presses btn_status on the row whose tv_teacher_name equals TEACHER.
     * The status button, not the row, starts the call. If no row matches, it returns without
     * clicking.
     */
    private void callFromTutoringTab() {
        click(R.id.btn_3);
        assertTrue(app.waitFor(() -> app.current.findViewById(R.id.lv_teacher) != null
                && rowTexts((AdapterView<?>) app.current.findViewById(R.id.lv_teacher)).contains(TEACHER), 5000));
        AdapterView<?> list = (AdapterView<?>) app.current.findViewById(R.id.lv_teacher);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (TEACHER.equals(((TextView) row.findViewById(R.id.tv_teacher_name)).getText().toString())) {
                row.findViewById(R.id.btn_status).performClick();
                app.settle(300);
                return;
            }
        }
    }

    /**
     * Sends one gesture as DOWN, MOVE to the midpoint, and UP, 20 ms apart. All three share the
     * down time t, so the view sees a single stroke. The settle lets the view send its data before
     * the caller reads RTSStandIn.sentData().
     */
    private void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
        app.settle(50);
    }

    private String text(int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }
}
