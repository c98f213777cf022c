/*
 * Covers registration and the new-term regrade. Registration runs through the period list and the
 * school profile pickers into the main screen. Other tests check that refusals create no account,
 * and that the new-term dialog can be accepted, closed for good, or fail to close. Pickers are
 * popup windows whose content is a ListView; dialog buttons are pressed on whichever dialog
 * Robolectric recorded last.
 */
package com.garlaria.question.question_student;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlaria.question.question_student.ui.GuidanceActivity;
import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.ui.PersonInfoActivity;
import com.garlaria.question.question_student.v2ui.V2BindGradeActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v3ui.InputInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** [Job: register] */
public class RegisterTest extends AppTest {

    @Test
    public void newAccountRegistersSetsUpItsSchoolAndSignsIn() throws Exception {
        openRegisterPanel();
        type(R.id.register_edit_user, MOBILE);
        click(R.id.btn_get);
        // The code is read back from the backend, so the test waits until one has been recorded
        // for the number.
        assertTrue(app.waitFor(() -> backend.lastCode(MOBILE) != null, 5000));
        type(R.id.edit_code, backend.lastCode(MOBILE));
        type(R.id.register_edit_pwd, PASSWORD);
        type(R.id.register_edit_re_pwd, PASSWORD);
        click(R.id.btn_register);

        // school period: 初中
        V2BindGradeActivity bind = app.followTo(V2BindGradeActivity.class, 10000);
        assertNotNull(bind);
        ListView periods = bind.findViewById(R.id.lv_grade);
        // Exactly three periods are expected; position 1 is the second row.
        assertTrue(app.waitFor(() -> periods.getAdapter() != null && periods.getAdapter().getCount() == 3, 5000));
        periods.performItemClick(null, 1, 1);

        // school profile: district, school, enrolment year, grade and class
        assertNotNull(app.followTo(InputInfoActivity.class, 5000));
        // A non-empty school label shows that the profile screen has its first data before any
        // picker opens.
        assertTrue(app.waitFor(() -> text(R.id.tv_school).length() > 0, 5000));
        pick(R.id.tv_user_era, "浦东新区");
        assertTrue(app.waitFor(() -> text(R.id.tv_school).equals("浦东新区明珠中学"), 5000));
        pick(R.id.tv_year, 1);
        pick(R.id.tv_grade, "初二");
        // Choosing a grade first fills the class field with 1班, and the class picker is opened
        // only after that default shows.
        assertTrue(app.waitFor(() -> text(R.id.tv_chose_grade).equals("1班"), 5000));
        pick(R.id.tv_chose_grade, "3班");
        type(R.id.edt_user_name, "林小雨");
        click(R.id.btn_next);
        assertNotNull(app.followTo(V2MainActivity.class, 10000));

        User user = backend.user(MOBILE);
        assertEquals("林小雨", user.userName);
        assertEquals(4, user.schoolId);
        assertEquals(8, user.gradeId);
        // These are the ids the backend stores for the district, school, grade and class picked
        // above.
        assertEquals(403, user.classId);

        // signed out (me > 设置 > 退出登录), the new account signs in with its password
        Flows.signOut(this);
        Flows.signIn(this, MOBILE, PASSWORD);
        click(R.id.btn_4);
        // Signing back in with the password shows the account exists; the name appears on the me
        // tab and the grade on the profile.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(app.current).contains("林小雨"), 5000));
        click(R.id.rl1);
        PersonInfoActivity info = app.followTo(PersonInfoActivity.class, 5000);
        assertNotNull(info);
        assertTrue(AppDriver.visibleTexts(info).contains("初二"));
    }

    @Test
    public void registerMistakesCreateNoAccount() throws Exception {
        // An already registered number gives the duplicate check something to refuse.
        backend.register("13800000002", PASSWORD);
        openRegisterPanel();

        click(R.id.btn_register);
        // With every field empty, the first refusal is the missing phone number.
        assertEquals("请输入手机号", latestToast());

        type(R.id.register_edit_user, "13800000002");
        click(R.id.btn_get);
        assertTrue(app.waitFor(() -> "该手机号已注册".equals(latestToast()), 5000));

        type(R.id.register_edit_user, MOBILE);
        type(R.id.register_edit_pwd, PASSWORD);
        type(R.id.register_edit_re_pwd, PASSWORD);
        click(R.id.btn_register);
        assertEquals("请输入验证码", latestToast());

        // No code was requested for MOBILE in this test, so 1234 is refused.
        type(R.id.edit_code, "1234");
        click(R.id.btn_register);
        assertTrue(app.waitFor(() -> "验证码错误".equals(latestToast()), 5000));
        assertNull(backend.user(MOBILE));
        assertTrue(app.current instanceof LoginActivity);
        // The refusals leave no account, no screen change and no further activity started.
        assertNull(app.nextStarted());
    }

    @Test
    public void newTermDialogLeadsThroughTheSameScreensToTheNewGrade() throws Exception {
        User user = registeredUser();
        // Flagging the user for an upgrade before sign-in is what makes the new-term dialog
        // appear.
        user.isUpgrade = 1;
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, PASSWORD);
        assertTrue(app.waitFor(() -> Flows.dialogShows("新学期开始了"), 5000));
        clickInDialog(R.id.dialog_util_positive);

        V2BindGradeActivity bind = app.followTo(V2BindGradeActivity.class, 5000);
        assertNotNull(bind);
        ListView periods = bind.findViewById(R.id.lv_grade);
        assertTrue(app.waitFor(() -> periods.getAdapter() != null && periods.getAdapter().getCount() == 3, 5000));
        periods.performItemClick(null, 2, 2); // 高中
        assertNotNull(app.followTo(InputInfoActivity.class, 5000));
        assertTrue(app.waitFor(() -> text(R.id.tv_school).length() > 0, 5000));
        // In the upgrade flow the name field stays hidden, so btn_next is pressed with the school
        // defaults and no name.
        assertTrue(!app.current.findViewById(R.id.edt_user_name).isShown());
        click(R.id.btn_next);
        assertNotNull(app.followTo(V2MainActivity.class, 10000));
        assertEquals(3, user.periodId);
        assertEquals(10, user.gradeId);
        assertEquals(0, user.isUpgrade);
        // The tutoring tab names the new period, not the province.
        click(R.id.btn_3);
        assertTrue(app.waitFor(() -> "高中".equals(text(R.id.tv_grade)), 5000));
    }

    @Test
    public void newTermPromptClosedForGoodIsCancelledOnTheServer() throws Exception {
        User user = registeredUser();
        user.isUpgrade = 1;
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, PASSWORD);
        assertTrue(app.waitFor(() -> Flows.dialogShows("新学期开始了"), 5000));
        clickInDialog(R.id.dialog_util_cancel); // 等一下
        assertTrue(Flows.dialogShows("是否永久关闭提示"));
        clickInDialog(R.id.dialog_util_positive);
        // Closing the prompt for good clears isUpgrade on the backend and leaves gradeId at 0.
        assertTrue(app.waitFor(() -> user.isUpgrade == 0, 5000));
        assertEquals(0, user.gradeId);
        app.settle(300);
        // Resuming the current screen again must not bring the new-term dialog back.
        app.comeBack(app.current);
        assertFalse(Flows.dialogShows("新学期开始了"));
    }

    @Test
    public void aFailedCancelOfTheNewTermPromptClosesItsLoadingDialog() throws Exception {
        User user = registeredUser();
        user.isUpgrade = 1;
        // With the cancel route broken, the request fails: the busy toast shows, the loading
        // dialog must be dismissed, and isUpgrade stays 1.
        backend.breakRoute("/Common/UpgradeCancel");
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, PASSWORD);
        assertTrue(app.waitFor(() -> Flows.dialogShows("新学期开始了"), 5000));
        clickInDialog(R.id.dialog_util_cancel);
        clickInDialog(R.id.dialog_util_positive);
        assertTrue(app.waitFor(() -> "服务器繁忙，请稍后再试".equals(latestToast()), 5000));
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, user.isUpgrade);
    }

    // ------------------------------------------------------------------ helpers

    private void openRegisterPanel() throws Exception {
        // Launches the app, goes from the guidance screen to the sign-in screen through its
        // register button, and requires the register panel to be visible.
        app.launch();
        assertNotNull(app.followTo(GuidanceActivity.class, 5000));
        click(R.id.btn_register);
        assertNotNull(app.followTo(LoginActivity.class, 5000));
        assertTrue(app.current.findViewById(R.id.rel_register).isShown());
    }

    private void clickInDialog(int id) {
        // Clicks a view on the latest dialog, then settles 300 ms so the click's effects run
        // before the next check.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.settle(300);
    }

    private String text(int id) {
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    /** Opens the picker of a field and chooses the entry with this text. */
    private void pick(int field, String entry) {
        click(field);
        ListView list = (ListView) latestPopup().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals, so the adapter must hold the entry text itself for a
            // match.
            if (entry.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(null, i, i);
                app.settle(300);
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }

    private void pick(int field, int position) {
        click(field);
        ((ListView) latestPopup().getContentView()).performItemClick(null, position, position);
        app.settle(300);
    }

    private static PopupWindow latestPopup() {
        // The most recent popup window Robolectric recorded for the application; pick expects the
        // field click to have opened it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
