/*
 * Walks the question bank from the home tab. The first test collects a question on its detail
 * screen, finds it in the me tab's collection list, uncollects it there, and checks that it is
 * gone after a refresh. The second test checks that choosing a subject reveals its knowledge
 * points and that choosing one point narrows the question list. Where it applies, each step checks
 * both screen text and the backend User's collectedQuestions set.
 */
package com.garlaria.question.question_student;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.garlaria.question.question_student.ui.QuestionsActivity;
import com.garlaria.question.question_student.ui.QuestionsDetailActivity;
import com.garlaria.question.question_student.v3ui.collectquestion.CollectQuestionActivity;

import org.junit.Test;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** [Job: question bank] */
public class QuestionBankTest extends AppTest {

    /**
     * Matched with List.contains against row texts in both the bank and the collection list, so it
     * must equal a row's text exactly.
     */
    private static final String QUESTION = "解方程 x²-5x+6=0";

    @Test
    public void collectABankQuestionSeeItInMyCollectionsAndUncollectIt() throws Exception {
        User user = registeredUser();
        Activity main = signIn();

        // home tab → 题库: subjects and the answered questions of the bank
        click(R.id.btn_1);
        click(R.id.lin_question);
        QuestionsActivity bank = app.followTo(QuestionsActivity.class, 5000);
        assertNotNull(bank);
        AdapterView<?> list = (AdapterView<?>) bank.findViewById(R.id.lv_x);
        assertTrue(app.waitFor(() -> rowTexts(list).contains(QUESTION), 5000));
        // A separate wait, since rows and subject names are checked independently and either may
        // appear later than the other.
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(bank).contains("物理"), 5000));

        // the question's answer; collect it
        clickRow(list, QUESTION);
        assertNotNull(app.followTo(QuestionsDetailActivity.class, 5000));
        assertTrue(app.waitFor(() -> AppDriver.visibleTexts(app.current)
                .contains("因式分解得 (x-2)(x-3)=0，所以 x=2 或 x=3。"), 5000));
        assertEquals("收藏", text(R.id.tv_add));
        click(R.id.tv_add);
        assertTrue(app.waitFor(() -> "取消收藏".equals(text(R.id.tv_add)), 5000));
        // Collecting switches the button to its uncollect label and adds 9001 to the backend
        // user's collected set.
        assertTrue(user.collectedQuestions.contains(9001));

        // me tab → 收藏: the collected question, opened and uncollected there
        app.current = main;
        // app.current was reset to the main screen just above, because the detail screen was still
        // current and the me tab lives on the main screen.
        click(R.id.btn_4);
        assertTrue(app.waitFor(() -> main.findViewById(R.id.mgv_square_data) != null
                && rowTexts((AdapterView<?>) main.findViewById(R.id.mgv_square_data)).contains("收藏"), 5000));
        clickRow((AdapterView<?>) main.findViewById(R.id.mgv_square_data), "收藏");
        CollectQuestionActivity mine = app.followTo(CollectQuestionActivity.class, 5000);
        assertNotNull(mine);
        AdapterView<?> collected = (AdapterView<?>) mine.findViewById(R.id.lv_x);
        assertTrue(app.waitFor(() -> rowTexts(collected).contains(QUESTION), 5000));

        clickRow(collected, QUESTION);
        assertNotNull(app.followTo(QuestionsDetailActivity.class, 5000));
        assertEquals("取消收藏", text(R.id.tv_add));
        click(R.id.tv_add);
        // Opened from the collection list, uncollecting closes the detail screen; opened from the
        // bank, the test saw only the label change.
        assertTrue(app.waitFor(() -> app.current.isFinishing(), 5000));
        assertFalse(user.collectedQuestions.contains(9001));

        // pulled to refresh, my collections no longer hold it
        mine.onRefresh();
        assertTrue(app.waitFor(() -> !rowTexts(collected).contains(QUESTION), 5000));
    }

    @Test
    public void aSubjectListsItsKnowledgePointsAndOneFiltersTheQuestions() throws Exception {
        registeredUser();
        signIn();
        click(R.id.btn_1);
        click(R.id.lin_question);
        QuestionsActivity bank = app.followTo(QuestionsActivity.class, 5000);
        AdapterView<?> list = (AdapterView<?>) bank.findViewById(R.id.lv_x);
        assertTrue(app.waitFor(() -> isShowing(R.id.lin_choose_subject, "数学"), 5000));
        // Before a subject is chosen, none of its knowledge points is shown.
        assertFalse(isShowing(R.id.lin_choose_subject, "勾股定理"));

        clickShowing(R.id.lin_choose_subject, "数学");
        assertTrue(app.waitFor(() -> isShowing(R.id.lin_choose_subject, "勾股定理"), 5000));
        // Only the chosen subject's points appear; a point from another subject stays hidden.
        assertFalse(isShowing(R.id.lin_choose_subject, "欧姆定律"));
        clickShowing(R.id.lin_choose_subject, "勾股定理");
        // The filter must both show the point's question and drop the unrelated QUESTION row.
        assertTrue(app.waitFor(() -> rowTexts(list).contains("直角三角形两直角边为6和8，求斜边。")
                && !rowTexts(list).contains(QUESTION), 5000));
    }

    private String text(int id) {
        // Reads a label on the current screen; the view must exist there and be a TextView.
        return ((TextView) app.current.findViewById(id)).getText().toString();
    }
}
