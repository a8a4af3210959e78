/*
 * Robolectric tests that drive the wallet screens against StubServer. MyWalletActivity loads the
 * balance and packages and starts PayActivity with a RechargeInfo extra, which pay() rebuilds
 * directly. WeChat's return is imitated by launching WXPayEntryActivity with a PayResp intent, and
 * the server-side payment is toggled with markOrderPaid. Balances are checked on the static
 * GlobalConsts.loginInfo, so each test calls login() first. Stored points are 100 times the shown
 * balance: 50000 shows as "500".
 */
package com.meldalor.yibubu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.meldalor.yibubu.activity.MyWalletActivity;
import com.meldalor.yibubu.activity.PayActivity;
import com.meldalor.yibubu.activity.TradeRecordActivity;
import com.meldalor.yibubu.entity.RechargeInfo;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;


import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet: balance and packages, recharge by WeChat pay and Alipay, trade records. */
public class WalletTest extends AppTest {

    /** PayActivity as MyWalletActivity starts it for a package. */
    static ActivityController<PayActivity> pay(String point) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class);
        // The extra key "RechargeInfo" is the same one the wallet test reads back from the intent
        // MyWalletActivity starts.
        intent.putExtra("RechargeInfo", new RechargeInfo(point, point));
        // setup() runs the activity through creation to a resumed, visible state, as a normal
        // launch would.
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    /** The order PayActivity created on the server, once its reply has arrived. */
    static String orderId(PayActivity a) throws Exception {
        Field f = PayActivity.class.getDeclaredField("OrderId");
        // Reflection is needed because the order id is kept only in that field; setAccessible
        // allows reading it whatever its access modifier.
        f.setAccessible(true);
        // The field stays null until the server's order reply arrives, so it is polled rather than
        // read at once.
        waitFor(() -> {
            try {
                return f.get(a) != null;
            } catch (IllegalAccessException e) {
                // The checked exception is rethrown unchecked so it can leave the lambda.
                throw new RuntimeException(e);
            }
        });
        return (String) f.get(a);
    }

    /** The pay result WeChat sends back to WXPayEntryActivity (signed as its SDK checks it). */
    static void weChatAnswers(int errCode) {
        PayResp resp = new PayResp();
        // An errCode of 0 is the WeChat SDK's success code, meaning "paid".
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(bundle);
        String pkg = "com.tencent.mm";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        intent.putExtra("_mmessage_sdkVersion", sdk);
        intent.putExtra("_mmessage_appPackage", pkg);
        intent.putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, sdk, pkg));
        intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
        // Building and setting up the activity delivers the intent to WXPayEntryActivity the way a
        // return from WeChat would.
        Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup();
    }

    /** Balance in study points from the server; the chosen package goes to PayActivity. */
    @Test
    public void walletShowsBalanceAndStartsPayForChosenPackage() throws Exception {
        login();
        // Zeroing the cached points means the "500" awaited next can only come from the server's
        // reply.
        GlobalConsts.loginInfo.setPoint(0);
        MyWalletActivity a = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> text(a, R.id.tvBalance).equals("500"));
        GridView grid = a.findViewById(R.id.rvRecharge);
        // The grid is filled asynchronously, so the test waits for all nine packages before
        // touching them.
        waitFor(() -> grid.getChildCount() == 9);
        assertTrue(grid.getChildAt(0).findViewById(R.id.llRoot).isSelected());
        grid.getChildAt(2).findViewById(R.id.llRoot).performClick();
        // Running the main looper lets work posted by the click finish before the selection is
        // checked.
        shadowOf(getMainLooper()).idle();
        assertTrue(grid.getChildAt(2).findViewById(R.id.llRoot).isSelected());
        assertFalse(grid.getChildAt(0).findViewById(R.id.llRoot).isSelected());
        screenshot(a, "wallet");
        a.findViewById(R.id.tvRecharge).performClick();
        // Robolectric records the started intent instead of launching it, so the target and extra
        // can be inspected.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("68", ((RechargeInfo) next.getSerializableExtra("RechargeInfo")).getPoint());
    }

    /**
     * WeChat pay: the order goes out; WeChat's "paid" before the server has the payment changes
     * nothing; once the order is paid, WeChat's answer makes PayActivity confirm it and keep the
     * new balance, which the wallet shows.
     */
    @Test
    public void weChatRechargeCountsOnlyWhenTheServerHasThePayment() throws Exception {
        login();
        ActivityController<PayActivity> c = pay("68");
        PayActivity a = c.get();
        assertEquals("购买学习点-68学习点", text(a, R.id.tvOrderInfo));
        assertEquals("￥68", text(a, R.id.tvTotalPrice));
        screenshot(a, "wallet-pay");
        // No payment method is clicked, so the activity's default choice is used; the test then
        // answers as WeChat.
        a.findViewById(R.id.payV2).performClick();
        String orderId = orderId(a);

        weChatAnswers(0);
        // A fixed wait is used because nothing observable happens when the payment must be
        // ignored.
        long end = System.currentTimeMillis() + 2500; // PayActivity asks the server 1 s later
        waitFor(() -> System.currentTimeMillis() > end);
        assertFalse(a.isFinishing());
        assertEquals(50000, GlobalConsts.loginInfo.getPoint(), 0.001);

        // Only after this does the server report the order as paid, so the same WeChat answer now
        // counts.
        StubServer.get().markOrderPaid(orderId);
        weChatAnswers(0);
        waitFor(a::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // 50000 plus 68 × 100 gives 56800, which the wallet then shows as "568".
        assertEquals(56800, GlobalConsts.loginInfo.getPoint(), 0.001);
        // The pay activity is destroyed before the wallet is opened, so the two are not live at
        // once.
        c.destroy();
        MyWalletActivity w = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        assertEquals("568", text(w, R.id.tvBalance));
    }

    /** Alipay answers "not paid" here: PayActivity says so and the balance stays. */
    @Test
    public void alipayNotPaidIsShown() throws Exception {
        login();
        PayActivity a = pay("30").get();
        a.findViewById(R.id.llZhifubao).performClick();
        assertTrue(a.findViewById(R.id.selected2).isSelected());
        assertFalse(a.findViewById(R.id.selected1).isSelected());
        a.findViewById(R.id.payV2).performClick();
        // The failure alert appears only after the Alipay round trip, so the test polls for it.
        waitFor(() -> alert() != null);
        String message = ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
        // The message is passed as the assertion text so that a mismatch shows what the alert
        // said.
        assertTrue(message, message.startsWith(a.getString(R.string.pay_failed)));
        assertFalse(a.isFinishing());
        assertEquals(50000, GlobalConsts.loginInfo.getPoint(), 0.001);
    }

    /** Purchases on the first tab, paid recharges on the second. */
    @Test
    public void tradeRecordsListPurchasesAndRecharges() throws Exception {
        login();
        TradeRecordActivity a = Robolectric.buildActivity(TradeRecordActivity.class).setup().get();
        RecyclerView list1 = a.findViewById(R.id.rvList1);
        RecyclerView list2 = a.findViewById(R.id.rvList2);
        // Both adapters fill from server replies, so the test waits for 3 purchases and 2
        // recharges.
        waitFor(() -> list1.getAdapter().getItemCount() == 3 && list2.getAdapter().getItemCount() == 2);
        // Running the looper lays out the rows; before that, findViewByPosition can return null.
        shadowOf(getMainLooper()).idle();
        View first = list1.getLayoutManager().findViewByPosition(0);
        assertEquals("听书精选", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        screenshot(a, "wallet-trade-purchases");
        a.findViewById(R.id.tv2).performClick();
        assertTrue(a.findViewById(R.id.tv2).isSelected());
        assertFalse(a.findViewById(R.id.tv1).isSelected());
        assertEquals(View.VISIBLE, list2.getVisibility());
        assertEquals(View.GONE, list1.getVisibility());
        // list2 was GONE until the tab switch, so its rows are laid out only once the looper runs.
        shadowOf(getMainLooper()).idle();
        View recharge = list2.getLayoutManager().findViewByPosition(0);
        assertEquals("+68学习点", ((TextView) recharge.findViewById(R.id.tvPoint)).getText().toString());
        assertEquals("支付宝支付", ((TextView) recharge.findViewById(R.id.tvPayMethod)).getText().toString());
        screenshot(a, "wallet-trade-recharges");
    }

    /** The support-library alert PayActivity shows (the wait dialog is a plain ProgressDialog). */
    static AlertDialog alert() {
        // A ProgressDialog is not a support-library AlertDialog, so the type check skips the wait
        // dialog; dialogs that were dismissed are skipped as well.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && d.isShowing()) {
                return (AlertDialog) d;
            }
        }
        // Returns null while no alert is showing, which is the condition the test polls on.
        return null;
    }

    static android.os.Looper getMainLooper() {
        return android.os.Looper.getMainLooper();
    }
}
