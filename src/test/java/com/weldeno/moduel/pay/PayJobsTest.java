/*
 * Drives WeldeNo.onlinePay from the example game, for a freshly created account whose server-side
 * balances, pay password, ID card and coupons each test sets before the pay screen opens. Each
 * test presses through the pay dialogs and then checks the callback text the game shows, the order
 * and requests the stub server recorded, and the balances left. The default order is 6 yuan (600
 * cents) for 60 元宝, and the new account's 1-yuan coupon lowers it to 50 coins or ¥5.0. Helpers
 * walk the dialog's view tree for the coupon lists and the window manager's views for prompts
 * shown outside dialogs.
 */
package com.weldeno.moduel.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevel.res.RR;
import com.weldeno.api.PayCallBack;
import com.weldeno.api.WeldeNo;
import com.weldeno.moduel.auth.AuthTipDialog;
import com.weldeno.moduel.pay.dialog.PayDialog;
import com.weldeno.moduel.pay.dialog.PayPasswordDialog;
import com.weldeno.moduel.phonebind.PhoneBindDialog;
import com.weldeno.stubserver.StubServer;
import com.weldeno.ui.widget.ConfirmDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import example.Player;

/**
 * WeldeNo.onlinePay from the example game: the pay screen, cancel, the balance channels, the pay
 * password, an order paid before, Alipay through its stand-in, the pay-type page, coupons, and
 * what follows a payment.
 */
public class PayJobsTest extends PayHarness {

    @Test
    public void thePayScreenShowsTheOrderAndCancelAnswersFailed() {
        login();
        PayDialog dialog = openPay();
        assertEquals("草花充值中心", text(dialog, "pay_title"));
        assertEquals("商品: 60 【元宝】", text(dialog, "pay_product"));
        assertEquals("6.0", text(dialog, "pay_amount"));
        // Only two methods show before layout_more, and all five after.
        assertEquals("草花币 绑银", methodNames(dialog));
        press(dialog, "layout_more");
        assertEquals("草花币 绑银 支付宝 微信 银联", methodNames(dialog));
        assertEquals("-¥1.0", text(dialog, "pay_discount"));
        // 60 coins for 6 yuan, less 10 coins for the 1-yuan coupon, gives 50.
        assertEquals("50个", text(dialog, "tv_confirm_money"));

        press(dialog, "pay_close");
        assertTrue(Player.shows(game, "PayCallBack.failed(支付取消)"));
        assertTrue(payActivity.isFinishing());
        // Cancelling makes no order for this account: either there are no orders, or the last one
        // belongs to another user.
        assertTrue(server.orders.isEmpty() || !account.name.equals(lastOrder().user));
    }

    @Test
    public void closingThePayScreenEarlyAnswersTheExceptionMessage() {
        login();
        openPay();
        // Destroying the screen with no choice made answers the abnormal-close message.
        payController.pause().stop().destroy();
        Player.idle(100);
        assertTrue(Player.shows(game, "PayCallBack.failed(支付界面异常关闭,若已付款请及时联系客服)"));
    }

    @Test
    public void flowerCoinsPayTheOrderLessTheCoupon() {
        login();
        account.chb = 100;
        PayDialog dialog = openPay();
        assertEquals("(剩余100个)", firstRowCount(dialog));
        payAndConfirm(dialog, "是否支付50草花币");
        waitForAnswer();

        StubServer.Order order = lastOrder();
        assertTrue(Player.shows(game, "PayCallBack.success(orderNo=" + order.orderNo + ")"));
        assertEquals("paid", order.status);
        assertEquals(50, account.chb);
        assertEquals("20", order.params.get("pt"));
        // oa is the full price in cents and cpa the coupon in cents. The payment request carries
        // the 50 coins actually taken.
        assertEquals("600", order.params.get("oa"));
        assertEquals(account.coupons.get(0).code, order.params.get("cpc"));
        assertEquals("100", order.params.get("cpa"));
        assertEquals("50", lastRequest("chb/payment").get("nc"));
        assertTrue(account.coupons.get(0).used);
        assertTrue(payActivity.isFinishing());
    }

    @Test
    public void boundSilverAnswersItsOrderWithThePrefix() {
        login();
        // 60 silver less 50 leaves 10. The order number the game gets is prefixed with
        // "ch_silver:".
        account.silver = 60;
        PayDialog dialog = openPay();
        pickMethod(dialog, "绑银");
        assertEquals("50个", text(dialog, "tv_confirm_money"));
        payAndConfirm(dialog, "是否支付50绑银");
        waitForAnswer();

        StubServer.Order order = lastOrder();
        assertTrue(Player.shows(game, "PayCallBack.success(orderNo=ch_silver:" + order.orderNo + ")"));
        assertEquals(10, account.silver);
        assertEquals("50", lastRequest("silver/payment").get("ns"));
    }

    @Test
    public void tooLittleBalanceShowsItAndMakesNoOrder() {
        login();
        // One coin short of the 50 needed.
        account.chb = 49;
        PayDialog dialog = openPay();
        press(dialog, "ch_dailog_pay_sumbit1");
        assertEquals("余额不足", toast());
        // The message is read only if a ConfirmDialog shows, so this passes only when none is
        // showing.
        assertNull(shown(ConfirmDialog.class) == null ? null : text(shown(ConfirmDialog.class), "confirm_message"));
        // Pressing pay makes no order request for this account, and the dialog stays open for
        // another method.
        assertTrue(server.received("pay/orderInfo").isEmpty() || !account.name.equals(lastRequest("pay/orderInfo").get("un")));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void thePayPasswordKeypadOpensWhenTheServerAsksAndAWrongOneCanBeRetyped() {
        login();
        account.chb = 100;
        // With a pay password set, the first pay attempt is answered by the keypad and a toast
        // asking for the password.
        account.payPassword = "123456";
        PayDialog dialog = openPay();
        payAndConfirm(dialog, "是否支付50草花币");
        PayPasswordDialog keypad = await(PayPasswordDialog.class);
        assertEquals("请输入支付密码", toast());
        type(keypad, "654321");
        ConfirmDialog wrong = await(ConfirmDialog.class);
        assertEquals("支付密码不正确", text(wrong, "confirm_message"));
        press(wrong, "confirm_ok");
        // After the error is dismissed, the same keypad is still showing and takes the right
        // password. The order then carries it as ppw.
        type(shown(PayPasswordDialog.class), "123456");
        waitForAnswer();

        assertTrue(Player.shows(game, "PayCallBack.success(orderNo=" + lastOrder().orderNo + ")"));
        assertEquals("123456", lastOrder().params.get("ppw"));
        assertEquals(50, account.chb);
    }

    @Test
    public void anOrderPaidBeforeAnswersSuccess() {
        login();
        account.chb = 200;
        // Pays the same game order number twice. The first prompt is 50 coins because of the
        // coupon, and the second is 60 because the coupon is used up. Only 50 coins leave the 200,
        // and the second answer carries a null order number.
        final String[] answers = new String[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            WeldeNo.onlinePay(game, "G-twice", 6f, 60, "元宝", "", "", new PayCallBack() {
                public void success(String orderNo) {
                    answers[n] = "success:" + orderNo;
                }

                public void failed(String msg) {
                    answers[n] = "failed:" + msg;
                }
            });
            payAndConfirm(showPay(), i == 0 ? "是否支付50草花币" : "是否支付60草花币");
            Player.waitFor("the answer", () -> answers[n] != null);
        }
        assertEquals("success:" + lastOrder().orderNo, answers[0]);
        assertEquals("success:null", answers[1]);
        assertEquals(150, account.chb);
    }

    @Test
    public void aMinorsOrderOverTheLimitShowsTheServersReasonAndTheScreenStays() {
        login();
        account.chb = 2000;
        Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -15);
        // Builds an ID whose birth date is 15 years ago, so the holder is a minor. The 60-yuan
        // order is 600 coins less the 10-coin coupon, which gives 590.
        account.idCard = "110101" + new SimpleDateFormat("yyyyMMdd").format(born.getTime()) + "0011";
        final List<String> answers = new ArrayList<>();
        WeldeNo.onlinePay(game, "G-big", 60f, 600, "元宝", "", "", new PayCallBack() {
            public void success(String orderNo) {
                answers.add("success:" + orderNo);
            }

            public void failed(String msg) {
                answers.add("failed:" + msg);
            }
        });
        PayDialog dialog = showPay();
        payAndConfirm(dialog, "是否支付590草花币");
        assertEquals("您未满18周岁，单笔充值不得超过50元", text(await(AuthTipDialog.class), "tip_content"));
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());
        // The server's refusal shows its reason, and nothing is answered or charged until the
        // player closes the pay screen, which answers cancelled.
        assertEquals(2000, account.chb);
        press(shown(AuthTipDialog.class), "left_button");
        press(dialog, "pay_close");
        assertEquals(Arrays.asList("failed:支付取消"), answers);
    }

    @Test
    public void theAlipayStandInAnswersCancelled() {
        login();
        PayDialog dialog = openPay();
        press(dialog, "layout_more");
        pickMethod(dialog, "支付宝");
        // ¥5.0 is 6 yuan less the 1-yuan coupon. Without the PaidAlipay shadow the order stays
        // unpaid, and the game hears code 6001.
        assertEquals("¥5.0", text(dialog, "tv_confirm_money"));
        press(dialog, "ch_dailog_pay_sumbit1");
        waitForAnswer();

        assertTrue(Player.shows(game, "PayCallBack.failed(支付宝支付失败(6001))"));
        assertEquals("2", lastOrder().params.get("pt"));
        assertEquals("unpaid", lastOrder().status);
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk")
    public void aPaidAlipayAnswersTheSdkOrder() {
        login();
        PayDialog dialog = openPay();
        press(dialog, "layout_more");
        pickMethod(dialog, "支付宝");
        press(dialog, "ch_dailog_pay_sumbit1");
        waitForAnswer();

        assertTrue(Player.shows(game, "PayCallBack.success(orderNo=" + lastOrder().orderNo + ")"));
        assertEquals("支付成功", toast());
    }

    @Test
    public void theSelectedMethodOpensThePayTypePage() {
        login();
        PayDialog dialog = openPay();
        // pay_back opens the pay-type page with five types. Row 4 is 银联, and choosing it returns
        // to the order with the coupon price.
        press(dialog, "pay_back");
        assertEquals("选择支付方式", text(dialog, "pay_title"));
        ListView list = (ListView) view(dialog, "pay_type_list");
        assertEquals(5, list.getAdapter().getCount());
        list.getChildAt(4).performClick();
        Player.idle(200);
        assertEquals("草花充值中心", text(dialog, "pay_title"));
        assertEquals("银联", text(dialog, "pay_method_name"));
        assertEquals("¥5.0", text(dialog, "tv_confirm_money"));
    }

    private StubServer.Coupon addCoupon(String name, int limitCents, int amountCents, String payTypes) {
        StubServer.Coupon c = new StubServer.Coupon();
        c.code = name;
        c.name = name;
        c.limitCents = limitCents;
        c.amountCents = amountCents;
        c.payTypes = payTypes;
        // The coupon expires an hour later, so it is still valid for the whole test. Amounts are
        // in cents, and payTypes is the text the server stores.
        c.expires = System.currentTimeMillis() + 3600000;
        account.coupons.add(c);
        return c;
    }

    /** The coupon page's lists: usable first, then unusable, as name or reason per row. */
    private static List<String> couponRows(PayDialog dialog, int page) {
        List<ListView> lists = new ArrayList<>();
        // Every coupon_list in the dialog's decor view is collected in tree order. Page 0 is the
        // usable list, whose rows read coupon_name, and page 1 the unusable list, whose rows read
        // coupon_reason.
        collect(dialog.getWindow().getDecorView(), RR.get("id", "coupon_list"), lists);
        ListView list = lists.get(page);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(RR.get("id", page == 0 ? "coupon_name" : "coupon_reason"))).getText().toString());
        }
        return rows;
    }

    private static void collect(View view, int id, List<ListView> found) {
        // The match is cast to ListView, so a view of another type with this id fails the test.
        if (view.getId() == id) found.add((ListView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static void tapCoupon(PayDialog dialog, int row) {
        List<ListView> lists = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), RR.get("id", "coupon_list"), lists);
        ListView list = lists.get(0);
        // A row fresh from the adapter is clicked, so the click relies on the listener getView
        // sets on it.
        list.getAdapter().getView(row, null, list).performClick();
        Player.idle(200);
    }

    @Test
    public void theCouponPageSplitsUsableFromUnusableAndThePickIsSentWithTheOrder() {
        login();
        // The 2-yuan coupon is for Alipay and orders of at least 6 yuan. The 3-yuan one is for any
        // type but needs 10 yuan, so on this 6-yuan order it lands in the unusable list.
        addCoupon("支付宝2元券", 600, 200, "[\"2\"]");
        addCoupon("满10元券", 1000, 300, "");
        // This is a baseline count, so exactly one coupon query with the 600-cent amount is
        // expected from opening pay.
        int queries = server.received("pay/couponList").size();
        PayDialog dialog = openPay();
        assertEquals(queries + 1, server.received("pay/couponList").size());
        assertEquals("600", lastRequest("pay/couponList").get("oa"));

        press(dialog, "pay_submit");
        assertEquals("选择优惠券", text(dialog, "pay_title"));
        assertEquals(Arrays.asList("新用户抵扣券", "草花币支付不可用"), couponRows(dialog, 0));
        assertEquals(Arrays.asList("订单金额未满10元"), couponRows(dialog, 1));
        // After tapping row 0 while paying in coins, the discount reads 选择 and the full 60 coins
        // are asked.
        tapCoupon(dialog, 0);
        assertEquals("草花充值中心", text(dialog, "pay_title"));
        assertEquals("选择", text(dialog, "pay_discount"));
        assertEquals("60个", text(dialog, "tv_confirm_money"));

        press(dialog, "layout_more");
        pickMethod(dialog, "支付宝");
        // Switching to Alipay applies the 1-yuan coupon again, and the Alipay coupon is now listed
        // as usable.
        assertEquals("-¥1.0", text(dialog, "pay_discount"));
        press(dialog, "pay_submit");
        assertEquals(Arrays.asList("新用户抵扣券", "支付宝2元券"), couponRows(dialog, 0));
        tapCoupon(dialog, 1);
        assertEquals("-¥2.0", text(dialog, "pay_discount"));
        // 6 yuan less the 2-yuan coupon is ¥4.0. The order carries that coupon's code and 200
        // cents.
        assertEquals("¥4.0", text(dialog, "tv_confirm_money"));
        press(dialog, "ch_dailog_pay_sumbit1");
        waitForAnswer();

        assertEquals("支付宝2元券", lastOrder().params.get("cpc"));
        assertEquals("200", lastOrder().params.get("cpa"));
    }

    /** Pays 6 yuan in flower coins from the game's pay button and waits until the screen closes. */
    private void payInCoins(String confirmation) {
        payAndConfirm(openPay(), confirmation);
        // Waits until the pay screen finishes, then idles so that whatever follows the payment can
        // show.
        Player.waitFor("the payment", () -> payActivity.isFinishing());
        Player.idle(300);
    }

    private static boolean windowShows(String text) {
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            // Only views still attached (with a parent) are searched, so closed windows don't
            // match.
            if (view.getParent() != null && shows(view, text)) return true;
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void afterAPaymentComesTheVipPromptElseTheBindOfferElseThePush() {
        login();
        account.chb = 500;
        int promotes = server.received("sdk/promote").size();
        payInCoins("是否支付50草花币");
        // The first payment, 50 coins with the coupon, sends one promote request.
        assertEquals(promotes + 1, server.received("sdk/promote").size());

        payInCoins("是否支付60草花币");
        // The second payment shows the VIP1 prompt instead, and sends no promote request.
        assertTrue(windowShows("恭喜您升级为VIP1"));
        assertEquals(promotes + 1, server.received("sdk/promote").size());

        // With pay_bound_count set, the third payment shows the phone-bind offer and sends no
        // promote request. 500 − 50 − 60 − 60 leaves 330.
        server.conf.put("pay_bound_count", 1);
        payInCoins("是否支付60草花币");
        await(PhoneBindDialog.class);
        assertEquals(promotes + 1, server.received("sdk/promote").size());
        assertEquals(330, account.chb);
    }
}
