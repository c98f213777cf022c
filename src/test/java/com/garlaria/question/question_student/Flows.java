package com.garlaria.question.question_student;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garlaria.question.question_student.teachers.entity.MySquare;
import com.garlaria.question.question_student.ui.GuidanceActivity;
import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v2ui.V2SettingActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Steps the account jobs share: signing in on the sign-in screen, opening settings from the me tab, signing out. */
final class Flows {

    private Flows() {
    }

    /** From the launcher: the welcome screen's sign-in button, up to the sign-in screen. */
    static LoginActivity openLogin(AppTest t) throws Exception {
        t.app.launch();
        assertNotNull(t.app.followTo(GuidanceActivity.class, 5000));
        t.click(R.id.btn_login);
        LoginActivity login = t.app.followTo(LoginActivity.class, 5000);
        assertNotNull(login);
        return login;
    }

    /** On LoginActivity: types the mobile and password, signs in and waits for the main screen. */
    static V2MainActivity signIn(AppTest t, String mobile, String password) throws Exception {
        assertTrue(t.app.current instanceof LoginActivity);
        t.type(R.id.edit_user, mobile);
        t.type(R.id.edit_pwd, password);
        t.click(R.id.btn_login);
        V2MainActivity main = t.app.followTo(V2MainActivity.class, 10000);
        assertNotNull(main);
        return main;
    }

    /** On the main screen: the me tab's grid item with this name, followed to the screen it opens. */
    static void openFeature(AppTest t, String name) throws Exception {
        t.click(R.id.btn_4);
        GridView grid = t.app.current.findViewById(R.id.mgv_square_data);
        assertTrue(t.app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        ListAdapter items = grid.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (name.equals(((MySquare.AppendDataBean.FieldsBean) items.getItem(i)).getName())) {
                grid.performItemClick(null, i, i);
                t.app.settle(200);
                assertNotNull(t.app.follow(5000));
                return;
            }
        }
        throw new AssertionError("no feature " + name);
    }

    /** Whether the latest dialog is showing and one of its texts contains this text. */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** From the main screen: me > 设置 > 退出登录, up to the sign-in screen. */
    static void signOut(AppTest t) throws Exception {
        openFeature(t, "设置");
        assertTrue(t.app.current instanceof V2SettingActivity);
        t.click(R.id.button);
        assertNotNull(t.app.followTo(LoginActivity.class, 5000));
    }
}
