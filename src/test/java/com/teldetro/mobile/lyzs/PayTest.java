/*
 * Robolectric checks of game payment: the game page's pay call, the SDK's pay centre or channel
 * pay dialog, and the result dialogs ("支付成功！" / "支付失败！") the game then shows. Every test logs in
 * through InGame.login and pays through InGame.pay on the page's JavaScript bridge. It then picks
 * a pay route and reads the outcome from the shown alert dialogs or the latest toast. Some tests
 * first change the stub server's flags, the app's manifest metadata or the nof.server system
 * property. The two channel 56 tests share the channel56Paying setup.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.NofSDKParams;
import com.teldetro.gamesdk.activity.NofControlCenterActivity;
import com.teldetro.gamesdk.activity.NofWebReActivity;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.stream.Collectors;

import nofstub.NofStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import paystub.PayApp;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    /** The game's result dialogs ("支付成功！" / "支付失败！") on screen, oldest first. */
    private static List<String> results() {
        // Keeps only alert dialogs that are still showing and whose message matches 支付…！, so
        // confirmations and closed dialogs never count.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing())
                .map(d -> String.valueOf(shadowOf((AlertDialog) d).getMessage())).filter(m -> m.matches("支付.*！")).collect(Collectors.toList());
    }

    private static List<String> waitForResult() {
        // Waits for at least one result, then returns the whole list so a test can also catch an
        // unwanted second result.
        Play.waitFor("the game's pay result", () -> !results().isEmpty());
        return results();
    }

    private static NofControlCenterActivity payCentre(Activity from) {
        // The centre is the next activity the caller starts; once it is asked for, Play.next takes
        // it as NofControlCenterActivity.
        Play.waitFor("the pay centre", () -> shadowOf(from).peekNextStartedActivity() != null);
        return Play.next(from, NofControlCenterActivity.class);
    }

    private static void metaData(String key, int value) {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        // Changes the metadata of the app's own installed package in place; the tests that use it
        // call it before logging in.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(app).applicationInfo.metaData.putInt(key, value);
    }

    private static void toast(String text) {
        // Only the latest toast is compared, so a matching toast already on record would also
        // pass.
        Play.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void alipayAnswersUnpaidTheGameShowsFailureOnceAndBackLeaves() {
        MainActivity game = InGame.login();
        InGame.pay(game, "6");
        NofControlCenterActivity centre = payCentre(game);
        // Picks the jyw_alipayButton route and confirms; the answer is unpaid, so the game must
        // get exactly one failure.
        Play.view(centre, "jyw_alipayButton").performClick();
        Play.view(centre, "jyw_sure_button").performClick();
        assertEquals(List.of("支付失败！"), waitForResult());
        Play.view(centre, "jyw_title_bar_button_left").performClick(); // a result was given: back reports nothing more
        Play.idle(100);
        assertTrue(centre.isFinishing());
        // After back there is still exactly one failure dialog: leaving adds no second result.
        assertEquals(List.of("支付失败！"), results());
    }

    @Test
    public void refusalsOrderInFlightPriceOverTheCapFailedOrderAndNoLogin() {
        metaData("NOF_TYPE", 0); // no auto login after a logout
        MainActivity game = InGame.login();
        InGame.pay(game, "6");
        // The second call comes while the first order is still being fetched and is refused with a
        // toast; the first call's pay centre is then closed.
        InGame.pay(game, "6");
        toast("订单获取中，请勿重复下单");
        payCentre(game).finish();

        // An amount of 10001 is refused with the too-large toast, and 500 ms later no screen has
        // been started.
        InGame.pay(game, "10001");
        toast("充值金额过大，请重新选择");
        Play.idle(500);
        assertNull(shadowOf(game).peekNextStartedActivity());

        // nof.server points at port 1 on localhost so the order request gets no order, then the
        // old value is restored for the steps after it.
        String server = System.getProperty("nof.server");
        System.setProperty("nof.server", "http://127.0.0.1:1");
        InGame.pay(game, "6");
        toast("获取订单号失败！");
        System.setProperty("nof.server", server);

        // Logging out through the bridge leaves the login dialog up; a pay made then must ask the
        // player to log in first.
        InGame.bridge(game).logout();
        Play.waitFor("the login dialog", () -> Play.dialogShowing("com.teldetro.gamesdk.dialog.NofLoginDialog"));
        InGame.pay(game, "6");
        toast("请先登录");
    }

    /** Channel 56 with WeChat there, test001 logged in and paying 6: its pay dialog shows. */
    private static MainActivity channel56Paying() {
        metaData("NOF_CHANNELID", 56);
        InGame.install("com.tencent.mm");
        MainActivity game = InGame.login();
        InGame.pay(game, "6");
        // The channel's pay dialog is a plain android.app.Dialog, so it is found by that class
        // name.
        Play.waitFor("the pay dialog", () -> Play.dialogShowing("android.app.Dialog"));
        return game;
    }

    @Test
    public void channel56PaysOnTheWebRechargePageAndCloseReportsCancel() {
        MainActivity game = channel56Paying();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pay button leads to NofWebReActivity, whose web view must load a /pay/page URL with
        // an orderid.
        Play.view(dialog, "tanwan_bt_pay_paybutton").performClick();
        Play.waitFor("the recharge page", () -> shadowOf(game).peekNextStartedActivity() != null);
        NofWebReActivity web = Play.next(game, NofWebReActivity.class);
        String url = shadowOf((android.webkit.WebView) Play.view(web, "nof_web_recharge")).getLastLoadedUrl();
        assertTrue(url, url.contains("/pay/page?orderid="));
        // After back, the page's RESULT_CANCELED result is handed to the game through its shadow;
        // the pay dialog must then be closed.
        web.onBackPressed();
        shadowOf(game).receiveResult(web.getIntent(), Activity.RESULT_CANCELED, null);
        Play.idle(0);
        assertFalse(dialog.isShowing());

        InGame.pay(game, "6");
        // Waits for a dialog other than the first before using the latest one.
        Play.waitFor("the pay dialog", () -> ShadowDialog.getLatestDialog() != dialog && Play.dialogShowing("android.app.Dialog"));
        // Closing the second dialog with its close icon must report a failure to the game.
        Play.view(ShadowDialog.getLatestDialog(), "tanwan_iv_close_dia").performClick();
        assertEquals(List.of("支付失败！"), waitForResult());
    }

    @Test
    public void channel56OrderLostByTheServerFailsTheGamesPayAndALateReplyIsDropped() throws Exception {
        MainActivity game = channel56Paying();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back while the order request is on its way: the late reply finds the dialog gone
        long replies = Play.server.log().stream().filter(l -> l.contains("/pay/sdk/index.php")).count();
        // The click and the back key run while this thread holds Play.server's monitor, so any
        // server code synchronizing on that object waits until the dialog is gone.
        synchronized (Play.server) {
            Play.view(dialog, "tanwan_bt_pay_paybutton").performClick();
            dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        Play.waitFor("the late reply", () -> Play.server.log().stream().filter(l -> l.contains("/pay/sdk/index.php")).count() > replies);
        // A real 300 ms pause after the reply is logged, since the app can finish handling it
        // after the stub logs it.
        Thread.sleep(300);
        Play.idle(0);
        assertEquals(List.of("支付失败！"), waitForResult()); // the cancel

        InGame.pay(game, "6");
        Play.waitFor("the pay dialog", () -> ShadowDialog.getLatestDialog() != dialog && Play.dialogShowing("android.app.Dialog"));
        NofStubServer fresh = NofStubServer.start(0); // a server that does not know the order
        // From here nof.server names the fresh stub, so the order is submitted to a server that
        // does not know it.
        System.setProperty("nof.server", fresh.origin());
        Dialog second = ShadowDialog.getLatestDialog();
        Play.view(second, "tanwan_bt_pay_paybutton").performClick();
        toast("提交数据失败，请重新下单");
        fresh.stop();
        assertFalse(game.isFinishing());
        assertFalse(second.isShowing());
        // Two results in all: the first round's cancel and this failed submit, with the game still
        // running.
        assertEquals(2, results().size());
    }

    @Test
    public void payCentreMadeAgainByTheSystemStillPays() {
        MainActivity game = InGame.login();
        InGame.pay(game, "6");
        Play.waitFor("the pay centre", () -> shadowOf(game).peekNextStartedActivity() != null);
        // The centre is built from the exact intent the game started, then recreate() destroys and
        // rebuilds it as the system would; the new instance must still carry the pay through.
        ActivityController<NofControlCenterActivity> c = Robolectric.buildActivity(NofControlCenterActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        NofControlCenterActivity centre = c.recreate().get();
        Play.idle(100);
        Play.view(centre, "jyw_alipayButton").performClick();
        Play.view(centre, "jyw_sure_button").performClick();
        assertEquals(List.of("支付失败！"), waitForResult());
    }

    @Test
    public void payFlagZeroGoesThroughThePlugInAndUnionPayPaidShowsSuccess() {
        // Pay flag "0" sends the pay through the plug-in route; PayApp is told to answer paid
        // before the pay starts.
        Play.server.setPayFlag("0");
        MainActivity game = InGame.login();
        PayApp.answerPaid(true);
        InGame.pay(game, "6");
        NofControlCenterActivity centre = payCentre(game);
        Play.view(centre, "jyw_upmpButton").performClick();
        Play.view(centre, "jyw_sure_button").performClick();
        Play.waitFor("UnionPay", () -> shadowOf(centre).peekNextStartedActivity() != null);
        PayApp app = Play.next(centre, PayApp.class);
        // PayApp's result code and intent go back to the pay centre, which must turn them into a
        // success dialog for the game.
        shadowOf(centre).receiveResult(app.getIntent(), shadowOf(app).getResultCode(), shadowOf(app).getResultIntent());
        assertEquals(List.of("支付成功！"), waitForResult());
    }

    @Test
    public void aPayAppLeftWithBackAnswersWithNoExtrasACancel() {
        Play.server.setPayFlag("0");
        MainActivity game = InGame.login();
        InGame.pay(game, "6");
        NofControlCenterActivity centre = payCentre(game);
        Play.view(centre, "jyw_upmpButton").performClick();
        Play.view(centre, "jyw_sure_button").performClick();
        Play.waitFor("UnionPay", () -> shadowOf(centre).peekNextStartedActivity() != null);
        // A cancel with an empty Intent, as a pay app left with back gives, must still report a
        // failure.
        shadowOf(centre).receiveResult(shadowOf(centre).getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        assertEquals(List.of("支付失败！"), waitForResult());
    }

    @Test
    public void withNoPayPlugInTheDefaultPayReportsFailure() throws Exception {
        // developInfo is replaced by parameters naming just plugin.1; with pay flag "0" the
        // default pay must fail and no screen may be started.
        NofSDK.getInstance().developInfo = NofSDKParams.load(new ByteArrayInputStream("plugin.1=com.bridezo.sdk.SDKUser".getBytes()));
        Play.server.setPayFlag("0");
        MainActivity game = InGame.login();
        InGame.pay(game, "6");
        assertEquals(List.of("支付失败！"), waitForResult());
        assertNull(shadowOf(game).peekNextStartedActivity());
    }
}
