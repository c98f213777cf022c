/*
 * Drives the card wallet (卡包) reached from the v2 main screen's me tab. One test checks that
 * Alipay, WeChat and VIP purchases that are never paid credit nothing and leave no success screen,
 * and that the VIP refusal arrives as a system message. The other test credits a study-time
 * purchase from test code, standing in for the payment provider, and follows it to the success
 * screen, the wallet's time and the money records. The backend's createOrder only records unpaid
 * orders, so every credit seen here comes from the test itself. openWallet needs the main field
 * set by the test first.
 */
package com.garlaria.question.question_student;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garlaria.question.question_student.ui.MessageListActivity;
import com.garlaria.question.question_student.ui.TeacherSystemActivity;
import com.garlaria.question.question_student.v2ui.V2CardActivity;
import com.garlaria.question.question_student.v2ui.V2MainActivity;
import com.garlaria.question.question_student.v2ui.V2PayForSuccessActivity;
import com.garlaria.question.question_student.v2ui.V2MoneyRecordActivity;
import com.garlaria.question.question_student.v2ui.V2StoreActivity;
import com.garlaria.question.question_student.v2ui.V2SuccessActivity;
import com.garlaria.question.question_student.v2ui.V2TakeMoneyActivity;
import com.garlaria.question.question_student.v2ui.V2TimeTakeMoneyActivity;
import com.garlaria.question.question_student.v2ui.VipMobileActivity;

import org.junit.Test;

import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** [Job: wallet] Card wallet, store, payments and VIP. */
public class WalletTest extends AppTest {

    /**
     * Set by each test from signIn(); openWallet points app.current at it to reach the me tab.
     */
    private V2MainActivity main;

    /** Me tab → 卡包 → the wallet. */
    private V2CardActivity openWallet() throws Exception {
        // Resets app.current so btn_4 is found in the main screen whatever screen is in front.
        app.current = main;
        click(R.id.btn_4);
        GridView grid = main.findViewById(R.id.mgv_square_data);
        // Waits for the grid's adapter to have rows, since clickRow looks for a row titled 卡包.
        assertTrue(app.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0, 5000));
        clickRow(grid, "卡包");
        V2CardActivity card = app.followTo(V2CardActivity.class, 3000);
        assertNotNull(card);
        // Gives the wallet time to load before its tv_time is read. Common/GetAllCard sends time
        // as studyMinutes × 60 seconds.
        app.settle(500);
        return card;
    }

    /** Wallet → 充值 → the 60-minute study-time package → the payment screen. */
    private void openStudyTimePayment() throws Exception {
        click(R.id.btn_save_money);
        assertNotNull(app.followTo(V2StoreActivity.class, 3000));
        ListView packages = app.current.findViewById(R.id.my_time_gv);
        assertTrue(app.waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getCount() > 0, 3000));
        // the first package (白板学时60分钟, 60元; its row is a picture and the count of buyers)
        packages.performItemClick(packages.getAdapter().getView(0, null, packages), 0, 0);
        assertNotNull(app.followTo(V2TimeTakeMoneyActivity.class, 3000));
    }

    /**
     * Reads every intent that app.nextStarted gives until it returns null, and fails if any of
     * them names cls as its component. Intents without a component are passed over.
     */
    private void assertNothingStarted(Class<?> cls) {
        for (Intent intent = app.nextStarted(); intent != null; intent = app.nextStarted()) {
            assertFalse(intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName()));
        }
    }

    @Test
    public void unpaidPurchasesAreRefusedAndCreditNothing() throws Exception {
        User user = registeredUser();
        main = signIn();
        V2CardActivity card = openWallet();
        // A new user has no study minutes, so the wallet shows 0 seconds as 00:00:00.
        assertEquals("00:00:00", ((TextView) card.findViewById(R.id.tv_time)).getText().toString());

        // a product with Alipay: the order is made, the payment comes back unpaid (6001)
        click(R.id.btn_save_money);
        // Follows the store screen reached from the wallet's 充值 button.
        V2StoreActivity store = app.followTo(V2StoreActivity.class, 3000);
        GridView products = store.findViewById(R.id.lv_data);
        assertTrue(app.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0, 3000));
        // The row is matched by its price text, 30.0元.
        clickRow(products, "30.0元"); // 提问卡10次 (its row is a picture and the price)
        assertNotNull(app.followTo(V2TakeMoneyActivity.class, 3000));
        ((CheckBox) app.current.findViewById(R.id.cbButton1)).setChecked(true);
        // The Alipay checkbox is set on the line above. The backend makes the order, but the
        // payment comes back unpaid (see the comment above), so the app shows 支付失败.
        click(R.id.btn_sure);
        assertTrue(app.waitFor(() -> "支付失败".equals(latestToast()), 5000));
        assertNothingStarted(V2PayForSuccessActivity.class);
        // createOrder recorded an unpaid order and credited nothing, so the question allowance is
        // still 0.
        assertEquals(0, user.questionAllowance);

        // a study-time package with WeChat: the order is made, the client never calls back
        app.current = card;
        openStudyTimePayment();
        ((CheckBox) app.current.findViewById(R.id.cbButton2)).setChecked(true);
        // The WeChat checkbox is set on the line above. No client callback ever comes, so there is
        // nothing to wait for: the test allows a fixed second and then checks that nothing was
        // started.
        click(R.id.btn_sure);
        app.settle(1000);
        assertNothingStarted(V2PayForSuccessActivity.class);
        // No study time is credited without the payment notification.
        assertEquals(0, user.studyMinutes);

        // VIP is a purchase too: refused, isVip stays 0, no success screen
        app.current = card;
        click(R.id.lin_no_vip);
        assertNotNull(app.followTo(VipMobileActivity.class, 3000));
        // Order/VipSendCode stores a fresh code for this number; lastCode reads it back, so the
        // test can type what no SMS delivers.
        type(R.id.tv_mobile, MOBILE);
        click(R.id.btn_get_code);
        assertTrue(app.waitFor(() -> backend.lastCode(MOBILE) != null, 3000));
        type(R.id.edit_email_code, backend.lastCode(MOBILE));
        click(R.id.btn_commit);
        // Order/CreateVip checks the code and then always fails with a message containing 未支付.
        assertTrue(app.waitFor(() -> latestToast() != null && latestToast().contains("未支付"), 5000));
        app.settle(500);
        assertNothingStarted(V2SuccessActivity.class);
        // vip is never set by the backend, so it stays 0.
        assertEquals(0, user.vip);

        // the refusal reaches the messages as a system message (→ TeacherSystemActivity)
        app.current = main;
        // The me-tab grid is still on the main screen, so its 消息 row opens the message list.
        clickRow(main.findViewById(R.id.mgv_square_data), "消息");
        MessageListActivity messages = app.followTo(MessageListActivity.class, 3000);
        ListView list = messages.findViewById(R.id.message_list);
        // This is the text that CreateVip stores as a type-903 message. Types of 900 and above are
        // counted as system news.
        String refusal = "VIP会员开通未完成：订单未支付，未扣费";
        assertTrue(app.waitFor(() -> rowTexts(list).contains(refusal), 3000));
        clickRow(list, refusal);
        TeacherSystemActivity system = app.followTo(TeacherSystemActivity.class, 3000);
        assertTrue(AppDriver.visibleTexts(system).contains(refusal));
    }

    @Test
    public void paidPathSetByTestCodeCreditsTheStudyTime() throws Exception {
        User user = registeredUser();
        main = signIn();
        openWallet();
        openStudyTimePayment();
        click(R.id.btn_sure); // WeChat
        app.settle(500);
        // Test code plays the payment provider: its notification credits the server, and the WeChat
        // client's callback tells the app (the "pay_for_success" broadcast that WXPayEntryActivity sends).
        user.studyMinutes += 60;
        backend.orderPaid(user.id);
        // Sent the way the app's WeChat callback screen sends it, telling the app the payment
        // succeeded.
        app.app().sendBroadcast(new Intent("pay_for_success"));
        V2PayForSuccessActivity success = app.followTo(V2PayForSuccessActivity.class, 3000);
        assertNotNull(success);
        // The amount is the package's price, 60, times one, shown as 60.0元.
        assertTrue(AppDriver.visibleTexts(success).contains("消费金额:60.0元"));
        assertTrue(AppDriver.visibleTexts(success).contains("支付方式:微信支付"));

        V2CardActivity card = openWallet();
        // 60 minutes → 3600 seconds from GetAllCard → 01:00:00.
        assertEquals("01:00:00", ((TextView) card.findViewById(R.id.tv_time)).getText().toString());

        // the paid order is in the money records
        click(R.id.btn_save_money);
        assertNotNull(app.followTo(V2StoreActivity.class, 3000));
        click(R.id.img_add);
        V2MoneyRecordActivity records = app.followTo(V2MoneyRecordActivity.class, 3000);
        assertNotNull(records);
        ListView list = records.findViewById(R.id.xv_money_record);
        // MyOrder's TotalFee is the amount formatted with two decimals (60 × 1 → "60.00"), shown
        // here with a ￥ sign.
        assertTrue(app.waitFor(() -> rowTexts(list).contains("￥60.00"), 3000));
    }
}
