/*
 * Drives the purchase flow for a course and for activity tickets through real screens, with a
 * local backend and a logged-in user u1. An order is created on the server when the pay button is
 * pressed with a method chosen; it stays unpaid until the test calls markOrderPaid. The payment
 * SDK answers are injected directly: WeChat through WXPayEntryActivity.onResp, and Alipay through
 * a message sent to the pay screen's private handler. A successful answer starts a timed order
 * check whose count of unpaid answers is read from the screen's private retry field. Looper time
 * is advanced in four-second steps to step through those checks.
 */
package com.live.edu.ui.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.live.edu.R;
import com.live.edu.TestSupport;
import com.live.edu.ui.mine.CardActivity;
import com.live.edu.ui.show.DetailOfflineActivityShowActivity;
import com.live.edu.ui.video.VideoPlayingActivity;
import com.live.edu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.backend.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a course or activity tickets: the order, the payment SDKs' answers and the order check. Nothing pays but the test's markOrderPaid. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PayTest {

    /**
     * A new backend per test keeps order ids and coupon state from leaking between tests;
     * lastOrderId returns null until an order exists.
     */
    private BackendStub server;

    @Before
    public void setUp() {
        server = TestSupport.startServer();
        // Every test buys as u1, so the orders, coupons and lastOrderId lookups all use that user
        // id.
        TestSupport.loginAs("u1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void courseOrderStaysUnpaidUntilTheBillingServiceSettlesIt() throws Exception {
        // The course screen is opened with isCourse set, and the test waits for the buy label so
        // the course data has loaded before the buy button is tapped.
        VideoPlayingActivity course = (VideoPlayingActivity) open(new Intent(RuntimeEnvironment.getApplication(), VideoPlayingActivity.class)
                .putExtra("id", "c1").putExtra("isCourse", true), "购买");
        TestSupport.click(course.findViewById(R.id.btnCourseIsBuy));
        PayActivity pay = TestSupport.next(PayActivity.class);
        View root = pay.getWindow().getDecorView();
        // The confirm screen shows the commodity name, lecturer, live time and price, both the
        // bare 99.0 and the total with the currency sign.
        for (String text : new String[]{"确认订单", "趣味语文（一年级）", "王老师", "每周一 19:00", "99.0", "￥99.0"}) {
            assertTrue(text, TestSupport.texts(root).contains(text));
        }

        // the order is made; WeChat isn't installed here, so nothing is handed over
        TestSupport.click(pay.findViewById(R.id.rlWechat));
        // The pay button creates the order first and only then finds WeChat missing, so an order
        // id exists even though nothing was handed to the SDK.
        TestSupport.click(pay.findViewById(R.id.TV_Play));
        TestSupport.waitForToast("请先安装微信APP才可微信支付");
        String orderId = server.lastOrderId("u1");
        // Before any payment the server's order check answers status 130, the unpaid answer the
        // screen counts as a retry.
        assertEquals("{\"status\":130,\"message\":\"订单未支付\"}", TestSupport.api(server, "AppNofityServerResult?orderId=" + orderId));

        // WeChat says paid, but the server's check answers unpaid four times: the pay screen gives up
        wechatAnswers(0);
        // errCode 0 from WeChat does not complete the purchase; it shows the wait dialog and
        // starts polling the server.
        assertTrue(waitDialogShowing(pay));
        // Each round waits until retry reaches i and then advances four seconds of looper time to
        // let the next check fire; after the fourth unpaid answer the screen shows a failure
        // dialog.
        for (int i = 1; i <= 4; i++) {
            waitChecks(pay, i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        assertEquals("支付失败", shownDialogTitle());
        // Giving up does not close the pay screen, and the course screen still offers the buy
        // label, so the user can pay again.
        assertFalse(pay.isFinishing());
        assertTrue(TestSupport.texts(course.getWindow().getDecorView()).contains("购买"));

        // a second WeChat answer; the billing service settles the order before the next check
        wechatAnswers(0);
        // retry is back at 1 after the new answer, so each SDK answer starts its own count from
        // zero instead of continuing from the earlier 4.
        waitChecks(pay, 1);
        // The order is settled between two checks, so the next check, fired by the four-second
        // idle, finds it paid.
        assertTrue(server.markOrderPaid(orderId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestSupport.waitForToast("购买成功");
        assertEquals("支付成功", shownDialogTitle());
        // The pay screen finishes only after a further two seconds with the success dialog shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(pay.isFinishing());
        // The course screen refreshes to show it was bought and disables its buy button, so the
        // same course cannot be ordered twice.
        TestSupport.waitForText(course.getWindow().getDecorView(), "已购买");
        assertFalse(course.findViewById(R.id.btnCourseIsBuy).isEnabled());
    }

    @Test
    public void couponAtCheckoutLowersTheFee() throws Exception {
        PayActivity pay = payScreen("c1", 99.0);
        TestSupport.click(pay.findViewById(R.id.rlCoupon));
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        // The coupon picker is opened with type 10 for course coupons; the activity flow below
        // passes 20.
        assertEquals(10, pick.intent.getIntExtra("type", 0));
        CardActivity cards = Robolectric.buildActivity(CardActivity.class, pick.intent).setup().get();
        final View list = cards.getWindow().getDecorView();
        // Only coupons that fit the type are listed: the course coupon appears, and the asserted
        // absence of the other one proves the filter works.
        TestSupport.waitForText(list, "课程优惠券");
        assertFalse(TestSupport.texts(list).contains("新人券"));
        TestSupport.click(TestSupport.item(list, "课程优惠券"));
        TestSupport.click(cards.findViewById(R.id.tvRightCustom));
        assertTrue(cards.isFinishing());
        // Robolectric does not deliver the result by itself, so the picker's result code and
        // intent are handed back to the pay screen by hand.
        shadowOf(pay).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("课程优惠券，可抵用￥10.0", TestSupport.text(pay, R.id.tvCoupon));
        // The total is the price minus the coupon's amount: 99.0 − 10.0 = 89.0.
        assertEquals("￥89.0", TestSupport.text(pay, R.id.tvTotalMoney));

        TestSupport.click(pay.findViewById(R.id.rlWechat));
        TestSupport.click(pay.findViewById(R.id.TV_Play));
        TestSupport.waitForToast("请先安装微信APP才可微信支付");
        String orders = TestSupport.api(server, "listUserOrder?userId=u1");
        // An unpaid order does not appear in the user's order list; it appears only once
        // markOrderPaid has run.
        assertFalse(orders, orders.contains(server.lastOrderId("u1")));
        assertTrue(server.markOrderPaid(server.lastOrderId("u1")));
        orders = TestSupport.api(server, "listUserOrder?userId=u1");
        // The paid order keeps both amounts as two-decimal strings: the full 99.00 and the 89.00
        // actually charged after the coupon.
        assertTrue(orders, orders.contains("\"feeTotal\":\"99.00\",\"feeReal\":\"89.00\""));
        // Once the order is paid, the coupon uc1 no longer appears in the list the server returns
        // for flag=2.
        assertFalse(TestSupport.api(server, "getCoupon?userId=u1&flag=2").contains("uc1"));
    }

    @Test
    public void payScreenChecksAndThePaymentSdkAnswers() throws Exception {
        // no pay method chosen: no order
        PayActivity pay = payScreen("c1", 99.0);
        TestSupport.click(pay.findViewById(R.id.TV_Play));
        // With no method chosen the screen only shows a toast, and the null lastOrderId proves no
        // order was sent.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastOrderId("u1"));

        // choosing one pay method unselects the other
        TestSupport.click(pay.findViewById(R.id.rlWechat));
        TestSupport.click(pay.findViewById(R.id.rlAlipay));
        // The two selectors act as a radio pair: picking Alipay after WeChat leaves only the
        // Alipay indicator selected.
        assertTrue(pay.findViewById(R.id.ivAlipaySelector).isSelected());
        assertFalse(pay.findViewById(R.id.ivWeChatSelector).isSelected());

        // the server refuses the order (no such course)
        pay = payScreen("c404", 99.0);
        TestSupport.click(pay.findViewById(R.id.rlWechat));
        TestSupport.click(pay.findViewById(R.id.TV_Play));
        TestSupport.waitForToast("获取订单失败,请确认信息况");
        assertNull(server.lastOrderId("u1"));

        // WeChat's answers that are no payment
        wechatAnswers(-2);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        wechatAnswers(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Alipay's answers, as its PayTask returns them to the pay screen's handler
        alipayAnswers(pay, "resultStatus={8000};result={};memo={}");
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        alipayAnswers(pay, "resultStatus={6001};result={};memo={用户取消}");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        alipayAnswers(pay, null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        alipayAnswers(pay, "resultStatus={9000};result={};memo={}");
        assertTrue(waitDialogShowing(pay));
    }

    @Test
    public void activityTicketsAreCountedWithACouponAndOrdered() throws Exception {
        // The offline activity detail screen is opened with type 2, and the test waits for the
        // activity's title before pressing sign-up.
        Activity detail = open(new Intent(RuntimeEnvironment.getApplication(), DetailOfflineActivityShowActivity.class)
                .putExtra("activeId", "a2").putExtra("userId", "u1").putExtra("type", 2), "亲子手工课");
        TestSupport.click(detail.findViewById(R.id.btn_sign_up));
        ActivityPayActivity pay = TestSupport.next(ActivityPayActivity.class);
        View root = pay.getWindow().getDecorView();
        // The ticket order screen lists the activity and its address plus one row per ticket kind
        // with its price: adult 50.0, child 30.0. The total starts at 0.0.
        for (String text : new String[]{"填写订单", "亲子手工课", "北京市海淀区中关村大街1号", "成人", "￥50.0", "儿童", "￥30.0", "￥0.0"}) {
            assertTrue(text, TestSupport.texts(root).contains(text));
        }
        // The contact name is prefilled from the logged-in user's profile.
        assertEquals("小明", TestSupport.text(pay, R.id.etName));

        TestSupport.click(pay.findViewById(R.id.tvPlay));
        // Paying with no tickets chosen is refused before the pay method is even checked.
        assertEquals("请选择报名人数", ShadowToast.getTextOfLatestToast());

        View adult = TestSupport.item(root, "成人");
        View child = TestSupport.item(root, "儿童");
        TestSupport.click(adult.findViewById(R.id.tvPlus));
        TestSupport.click(adult.findViewById(R.id.tvPlus));
        TestSupport.click(child.findViewById(R.id.tvPlus));
        // Two adults and one child cost 2 × 50.0 + 1 × 30.0 = 130.0.
        assertEquals("￥130.0", TestSupport.text(pay, R.id.tvMoney));
        TestSupport.click(child.findViewById(R.id.tvReduce));
        assertEquals("0", ((TextView) child.findViewById(R.id.tvNum)).getText().toString());
        // At zero the minus button is disabled, so a count cannot go below zero; the total drops
        // back to 2 × 50.0 = 100.0.
        assertFalse(child.findViewById(R.id.tvReduce).isEnabled());
        assertEquals("￥100.0", TestSupport.text(pay, R.id.tvMoney));

        TestSupport.click(pay.findViewById(R.id.tvPlay));
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        // an activity coupon (type 20 at the coupon list)
        TestSupport.click(pay.findViewById(R.id.rlCoupon));
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(20, pick.intent.getIntExtra("type", 0));
        CardActivity cards = Robolectric.buildActivity(CardActivity.class, pick.intent).setup().get();
        TestSupport.waitForText(cards.getWindow().getDecorView(), "活动优惠券");
        TestSupport.click(TestSupport.item(cards.getWindow().getDecorView(), "活动优惠券"));
        TestSupport.click(cards.findViewById(R.id.tvRightCustom));
        shadowOf(pay).receiveResult(pick.intent, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("活动优惠券，可抵用￥5.0", TestSupport.text(pay, R.id.tvDiscountVoucher));
        // The activity coupon takes 5.0 off the ticket total: 100.0 − 5.0 = 95.0.
        assertEquals("￥95.0", TestSupport.text(pay, R.id.tvMoney));

        TestSupport.click(pay.findViewById(R.id.rlWechat));
        TestSupport.click(pay.findViewById(R.id.tvPlay));
        TestSupport.waitForToast("请先安装微信APP才可微信支付");
        String orderId = server.lastOrderId("u1");
        assertEquals("{\"status\":130,\"message\":\"订单未支付\"}", TestSupport.api(server, "AppNofityServerResult?orderId=" + orderId));

        wechatAnswers(0);
        // As with courses, the first unpaid check is awaited, the order is then marked paid, and
        // four seconds of looper time let the next check see it.
        waitChecks(pay, 1);
        assertTrue(server.markOrderPaid(orderId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        TestSupport.waitForToast("购买成功");
        String orders = TestSupport.api(server, "listUserOrder?userId=u1");
        // The paid order records the ticket choice as "count,kind", here two adults, together with
        // the full and the discounted fee.
        assertTrue(orders, orders.contains("\"2,成人\""));
        assertTrue(orders, orders.contains("\"feeTotal\":\"100.00\",\"feeReal\":\"95.00\""));
    }

    // ------------------------------------------------------------------ helpers

    private static Activity open(Intent intent, String text) throws Exception {
        // The activity class is resolved from the intent's component name, so one helper can open
        // any screen.
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the lifecycle through resume; waiting for text then makes sure the screen's
        // server request has filled it.
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        TestSupport.waitForText(a.getWindow().getDecorView(), text);
        return a;
    }

    /**
     * The pay screen is started directly with the extras it reads, skipping the course screen;
     * courseId c404 makes the server refuse the order.
     */
    private static PayActivity payScreen(String courseId, double price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("CommodityId", courseId).putExtra("CommodityName", "趣味语文（一年级）")
                .putExtra("Lecturer", "王老师").putExtra("LiveTime", "每周一 19:00").putExtra("Money", price);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** WeChat's pay result screen receives its answer (the SDK calls onResp). */
    private static void wechatAnswers(int errCode) {
        // A fresh entry screen is built for every answer. It must finish itself after onResp, and
        // idle lets whatever it posted reach the pay screen.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        TestSupport.idle();
    }

    /** What Alipay's PayTask.pay returned, handed to the pay screen's handler as its pay thread does. */
    private static void alipayAnswers(PayActivity pay, String result) throws Exception {
        // The handler is private, so it is read by reflection. Message what 1 with the raw result
        // string in obj is the input the screen's Alipay branch handles.
        Field f = PayActivity.class.getDeclaredField("mHandler");
        f.setAccessible(true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        ((Handler) f.get(pay)).sendMessage(msg);
        TestSupport.idle();
    }

    /** Waits until the pay screen has had this many "unpaid" answers from the order check. */
    private static void waitChecks(final Activity pay, final int n) throws Exception {
        // retry is looked up on the runtime class, so this works for both PayActivity and
        // ActivityPayActivity, which each declare that field.
        final Field f = pay.getClass().getDeclaredField("retry");
        f.setAccessible(true);
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The wait polls for an exact match, so it must be called before the count moves
                // past n, that is, before the next four-second idle.
                return f.getInt(pay) == n;
            }
        });
    }

    private static boolean waitDialogShowing(Activity pay) throws Exception {
        Field f = pay.getClass().getDeclaredField("waitDialog");
        f.setAccessible(true);
        // The field is read right away, without waiting, so callers invoke this only after the SDK
        // answer has been idled through.
        return ((Dialog) f.get(pay)).isShowing();
    }

    private static String shownDialogTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog has been dismissed; the cast assumes the latest
        // dialog is an AlertDialog.
        return d.isShowing() ? String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()) : null;
    }
}
