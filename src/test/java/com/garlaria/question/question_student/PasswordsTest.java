/*
 * Covers password reset from sign-in, a password change from settings, the forced change of a
 * too-simple password right after sign-in, and a change of mobile number. Each test registers the
 * user, drives the screens directly or through Flows helpers, and checks the backend User's
 * password or mobile. Wrong attempts come first and are checked to be refused before the right
 * value is entered; wrong codes come from wrong. Each test ends by signing in with the new
 * password or mobile.
 */
package com.garlaria.question.question_student;

import android.app.Activity;

import com.garlaria.question.question_student.ui.ForgetPwdActivity;
import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.ui.Modify_PwdActivity;
import com.garlaria.question.question_student.ui.RePwdActivity;
import com.garlaria.question.question_student.v3ui.ModifyPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: passwords] */
public class PasswordsTest extends AppTest {

    /**
     * Differs from the registered PASSWORD, so the checks on user.password can tell old from new.
     */
    private static final String NEW_PASSWORD = "xyz98765";
    private static final String NEW_MOBILE = "13900000009";

    @Test
    public void forgottenPasswordIsResetAndOnlyTheNewOneSignsIn() throws Exception {
        User user = registeredUser();
        // The sign-in screen is kept to return to once the reset screens have finished.
        Activity login = Flows.openLogin(this);
        click(R.id.tv_forget_pwd);
        assertNotNull(app.followTo(ForgetPwdActivity.class, 5000));
        type(R.id.edit_phone, MOBILE);
        click(R.id.btn_get_mobile);
        assertTrue(app.waitFor(() -> backend.lastCode(MOBILE) != null, 5000));

        // A code of the right length but wrong last digit is refused with 验证码错误, and the reset
        // screen stays on top.
        type(R.id.edit_code, wrong(backend.lastCode(MOBILE)));
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> "验证码错误".equals(latestToast()), 5000));
        assertTrue(app.current instanceof ForgetPwdActivity);

        type(R.id.edit_code, backend.lastCode(MOBILE));
        click(R.id.tv_add);
        assertNotNull(app.followTo(RePwdActivity.class, 5000));
        type(R.id.new_pwd, NEW_PASSWORD);
        // The repeat differs by an added 0; the mismatch is refused with a toast and the stored
        // password is still the old one.
        type(R.id.re_pwd, NEW_PASSWORD + "0");
        click(R.id.tv_add);
        assertEquals("两次密码输入的不一致", latestToast());
        assertEquals(PASSWORD, user.password);

        type(R.id.re_pwd, NEW_PASSWORD);
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 5000));
        assertEquals("密码重置成功", latestToast());
        assertTrue(Backend.log().contains("POST https://api.example/Account/ForgetPassWrod"));

        // back on the sign-in screen: the old password is refused, the new one signs in
        app.current = login;
        type(R.id.edit_user, MOBILE);
        type(R.id.edit_pwd, PASSWORD);
        click(R.id.btn_login);
        assertTrue(app.waitFor(() -> Flows.dialogShows("用户名或密码错误"), 5000));
        // The error dialog is dismissed before signing in with the new password.
        ShadowDialog.getLatestDialog().dismiss();
        Flows.signIn(this, MOBILE, NEW_PASSWORD);
    }

    @Test
    public void passwordIsChangedFromSettingsOnlyWithTheRightOldOne() throws Exception {
        User user = registeredUser();
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, PASSWORD);
        Flows.openFeature(this, "设置");
        click(R.id.rel_08);
        assertNotNull(app.followTo(Modify_PwdActivity.class, 5000));

        type(R.id.edit_old_pwd, "not-my-password");
        type(R.id.edit_new_pwd, NEW_PASSWORD);
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> Flows.dialogShows("原密码错误"), 5000));
        assertEquals(PASSWORD, user.password);
        ShadowDialog.getLatestDialog().dismiss();

        // Only the old password is retyped; the new-password field still holds NEW_PASSWORD from
        // the refused attempt.
        type(R.id.edit_old_pwd, PASSWORD);
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 5000));
        assertEquals("操作成功", latestToast());
        assertEquals(NEW_PASSWORD, user.password);
    }

    @Test
    public void tooSimplePasswordIsChangedRightAfterSignIn() throws Exception {
        User user = registeredUser();
        // The backend password is set to 123456 before sign-in, and such a password leads straight
        // to Modify_PwdActivity.
        user.password = "123456";
        Flows.openLogin(this);
        type(R.id.edit_user, MOBILE);
        type(R.id.edit_pwd, "123456");
        click(R.id.btn_login);
        assertNotNull(app.followTo(Modify_PwdActivity.class, 10000));
        type(R.id.edit_old_pwd, "123456");
        type(R.id.edit_new_pwd, NEW_PASSWORD);
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 5000));
        assertEquals(NEW_PASSWORD, user.password);

        // the next start signs in with the new password
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, NEW_PASSWORD);
    }

    @Test
    public void mobileIsChangedWithItsCodeThenTheNewMobileSignsIn() throws Exception {
        User user = registeredUser();
        Flows.openLogin(this);
        Flows.signIn(this, MOBILE, PASSWORD);
        Flows.openFeature(this, "设置");
        // The settings screen shows the current mobile before it is changed.
        assertTrue(AppDriver.visibleTexts(app.current).contains(MOBILE));
        click(R.id.rel_phone);
        assertNotNull(app.followTo(ModifyPhoneActivity.class, 5000));
        type(R.id.edt_phone, NEW_MOBILE);
        click(R.id.btn_send_code);
        assertTrue(app.waitFor(() -> backend.lastCode(NEW_MOBILE) != null, 5000));

        type(R.id.edt_code, wrong(backend.lastCode(NEW_MOBILE)));
        click(R.id.btn_commit);
        assertTrue(app.waitFor(() -> "验证码错误".equals(latestToast()), 5000));
        assertEquals(MOBILE, user.mobile);

        type(R.id.edt_code, backend.lastCode(NEW_MOBILE));
        click(R.id.btn_commit);
        // After the change the app goes back to the sign-in screen, where the new mobile with the
        // old password signs in.
        assertNotNull(app.followTo(LoginActivity.class, 10000));
        assertEquals(NEW_MOBILE, user.mobile);
        Flows.signIn(this, NEW_MOBILE, PASSWORD);
    }

    // ------------------------------------------------------------------ helpers

    /** A code of the same length that is not the one sent. */
    private static String wrong(String code) {
        // Keeps every character but the last and swaps the last: a 0 becomes 1, anything else
        // becomes 0, so "482913" gives "482910" and "482910" gives "482911"; an empty code throws
        // StringIndexOutOfBoundsException.
        return code.substring(0, code.length() - 1) + (code.charAt(code.length() - 1) == '0' ? '1' : '0');
    }
}
