/*
 * Drives the profile screen of a registered, signed-in user. Each test opens the profile from the
 * me tab header, edits one field on a child screen, and checks both the backend User object and
 * the text the profile shows. openProfile stores the main screen in the main field, so a test can
 * reopen the profile later. The text helper reads whichever activity app.current points at.
 */
package com.garlaria.question.question_student;

import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.ui.Bind_EmailActivity;
import com.garlaria.question.question_student.ui.ChoiceAddressActivity;
import com.garlaria.question.question_student.ui.ModifyNickActivity;
import com.garlaria.question.question_student.ui.PersonInfoActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;

import org.junit.Test;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: profile] */
public class ProfileTest extends AppTest {

    /**
     * Set by every openProfile call. The email test reuses it when reopening the profile, because
     * that test passes signIn() straight in and keeps no reference of its own.
     */
    private V2MainActivity main;

    private PersonInfoActivity openProfile(V2MainActivity main) throws Exception {
        this.main = main;
        // Earlier steps may leave app.current on a child screen, and the me tab and header clicks
        // only reach their views when the main screen is current.
        app.current = main;
        click(R.id.btn_4);
        click(R.id.rl1);
        PersonInfoActivity info = app.followTo(PersonInfoActivity.class, 5000);
        assertNotNull("the profile opens from the me tab header", info);
        return info;
    }

    private String text(int id) {
        // Reads a label on the current screen. The view must exist there and be a TextView;
        // otherwise a NullPointerException or ClassCastException fails the test.
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }

    @Test
    public void nicknameAndAddressAreStoredAndShowAfterReopening() throws Exception {
        User user = registeredUser();
        V2MainActivity main = signIn();
        PersonInfoActivity info = openProfile(main);

        click(R.id.rel_02);
        assertNotNull(app.followTo(ModifyNickActivity.class, 5000));
        type(R.id.edi_nick_input, "小明");
        click(R.id.tv_add);
        app.returnResult();
        assertTrue(app.waitFor(() -> "小明".equals(user.userName), 5000));
        assertEquals("小明", text(R.id.tv_nick_name));

        click(R.id.rel_add_1);
        ChoiceAddressActivity address = app.followTo(ChoiceAddressActivity.class, 5000);
        assertNotNull(address);
        ListView cities = address.findViewById(R.id.lv_x);
        // Row 0 is clicked only once the adapter holds at least one row. The district list below
        // is waited on the same way after a city is chosen.
        assertTrue(app.waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getCount() > 0, 5000));
        cities.performItemClick(null, 0, 0);
        ListView districts = address.findViewById(R.id.lv_x2);
        assertTrue(app.waitFor(() -> districts.getAdapter() != null && districts.getAdapter().getCount() > 0, 5000));
        districts.performItemClick(null, 0, 0);
        click(R.id.tv_add);
        assertTrue(app.waitFor(address::isFinishing, 5000));
        app.returnResult();
        assertTrue(user.districtId > 0);
        // The expected label is city and district joined with no separator. For example, cityName
        // X and districtName Y give XY.
        String place = user.cityName + user.districtName;
        assertEquals(place, text(R.id.tv_address));

        // Closing and reopening the profile shows that both values come back on a fresh screen,
        // not just on the old one.
        info.finish();
        openProfile(main);
        assertEquals("小明", text(R.id.tv_nick_name));
        assertEquals(place, text(R.id.tv_address));
    }

    @Test
    public void anEmptyNicknameIsRefusedAndChangesNothing() throws Exception {
        User user = registeredUser();
        user.userName = "原名";
        openProfile(signIn());
        click(R.id.rel_02);
        ModifyNickActivity nick = app.followTo(ModifyNickActivity.class, 5000);
        type(R.id.edi_nick_input, "");
        click(R.id.tv_add);
        assertEquals("昵称有效位数1到5位", latestToast());
        assertFalse(nick.isFinishing());
        assertEquals("原名", user.userName);
    }

    @Test
    public void anEmailIsBoundWithItsCodeButNotInTheWrongFormOrWithAWrongCode() throws Exception {
        User user = registeredUser();
        openProfile(signIn());
        click(R.id.rel_07);
        Bind_EmailActivity bind = app.followTo(Bind_EmailActivity.class, 5000);
        assertNotNull(bind);

        type(R.id.edit_email, "not-an-email");
        click(R.id.btn_get_code);
        assertEquals("Email格式不正确!", latestToast());
        // A malformed address is refused before any code is issued, so the backend holds none for
        // it.
        assertEquals(null, backend.lastCode("not-an-email"));

        type(R.id.edit_email, "xm@example.com");
        click(R.id.btn_get_code);
        assertTrue(app.waitFor(() -> backend.lastCode("xm@example.com") != null, 5000));
        String code = backend.lastCode("xm@example.com");
        // Picks a code that cannot match: if the real code is 000000 the test types 111111,
        // otherwise it types 000000.
        type(R.id.edit_email_code, code.equals("000000") ? "111111" : "000000");
        click(R.id.title_right);
        assertTrue(app.waitFor(() -> "验证码错误".equals(latestToast()), 5000));
        // A wrong code binds nothing: the email stays empty and the bind screen stays open.
        assertEquals("", user.email);
        assertFalse(bind.isFinishing());

        type(R.id.edit_email_code, code);
        click(R.id.title_right);
        assertTrue(app.waitFor(bind::isFinishing, 5000));
        assertEquals("xm@example.com", user.email);
        app.returnResult().finish();
        openProfile(main);
        assertEquals("xm@example.com", text(R.id.email));
    }
}
