package com.garlaria.question.question_student;

import com.garlaria.question.question_student.ui.GuidanceActivity;
import com.garlaria.question.question_student.ui.LoginActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** [Job: start and sign in] */
public class StartAndSignInTest extends AppTest {

    @Test
    public void launcherLeadsThroughSignInToTheMainScreen() throws Exception {
        registeredUser();
        app.launch();
        assertNotNull(app.followTo(GuidanceActivity.class, 5000));
        click(R.id.btn_login);
        assertNotNull(app.followTo(LoginActivity.class, 5000));
        type(R.id.edit_user, MOBILE);
        type(R.id.edit_pwd, PASSWORD);
        click(R.id.btn_login);
        assertNotNull(app.followTo(V2MainActivity.class, 10000));
    }
}
