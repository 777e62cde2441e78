/*
 * Robolectric checks of what a game activity gets from the SDK outside the login screen itself:
 * init results, forwarded lifecycle calls, account getters, analytics hooks and WechatUtil.login.
 * Each test starts from Play.setUp. It then either calls Play.startGame or builds MainActivity
 * directly. Outcomes are read from Robolectric's log, toast and dialog records and from the
 * request log of the stub in Play.server. Work that finishes later is awaited with Play.waitFor on
 * a condition, not with fixed sleeps.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ss.android.common.applog.TeaAgent;
import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.plugin.TanwanAnalytics;
import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.plugins.WechatUtil;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** What the game gets from the SDK around the login: init, lifecycle, getters, analytics, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {

    /**
     * Every test here reads Play.server or shadow records, so Play.setUp runs before each one.
     */
    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    /**
     * True when any line logged under the tag equals the message exactly; a partial message never
     * matches.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void initReportsToTheGameAndAFailureCodeOffersARetry() {
        Play.startGame();
        assertTrue(logged("nof", "onResult:init success"));
        // Exactly one activation request and a logged do=update answer with ret=1 mark init's
        // round trips as done, so the count taken next is stable.
        Play.waitFor("activation and app info", () -> Play.server.requests("/activate.php").size() == 1
                && Play.server.log().contains("[server] do=update -> ret=1"));
        // The retry is proven only by this count growing, not by any absolute number of state
        // requests.
        int asked = Play.server.requests("/user/state.php").size();

        // Code 2 is fed straight into the SDK's result callback as an init failure, which must
        // raise the retry dialog with this network message.
        NofSDK.getInstance().onResult(2, "init fail");
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络不给力哦！点\"确定\"重试。", shadowOf(retry).getMessage().toString());
        // The neutral button is the retry; it must send a fresh state request, seen when the count
        // passes asked.
        retry.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Play.waitFor("init again", () -> Play.server.requests("/user/state.php").size() > asked);
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        // setup() already drives create, start and resume, so those three calls are logged before
        // the explicit ones below.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        Play.waitFor("the login dialog", () -> Play.dialogShowing(NofLoginDialog.class.getName()));
        // Only the forwarded method name is checked later, so these codes and empty arrays matter
        // only in reaching the SDK.
        game.get().onActivityResult(7, 0, null);
        game.get().onRequestPermissionsResult(9, new String[0], new int[0]);
        game.configurationChange(new Configuration());
        game.newIntent(new Intent());
        // A full cycle with a restart in the middle, so onSaveInstanceState and onRestart are
        // logged as well.
        game.pause().saveInstanceState(new Bundle()).stop().restart().start().resume().pause().stop().destroy();
        // The first space-separated word of each "NofSDK" line is taken as the call name; order
        // and repeats are not checked.
        List<String> calls = ShadowLog.getLogsForTag("NofSDK").stream().map(l -> l.msg.split(" ")[0]).collect(Collectors.toList());
        for (String call : new String[] {"onCreate", "onStart", "onResume", "onActivityResult", "onConfigurationChanged",
                "onNewIntent", "onRequestPermissionsResult", "onPause", "onSaveInstanceState", "onStop", "onRestart", "onDestroy"}) {
            assertTrue(call, calls.contains(call));
        }
    }

    @Test
    public void gettersTellTheGameWhoIsLoggedIn() {
        MainActivity game = Play.startGame();
        NofPlatform platform = NofPlatform.getInstance();
        assertNull(platform.nofGetAccount(game));
        Play.accountLogin("test001", "123456");
        // A non-null session id marks the login as finished; every other getter is read only after
        // it.
        Play.waitFor("the session", () -> platform.nofGetSessionId(game) != null);
        assertEquals("test001", platform.nofGetAccount(game));
        // The id must be the very one held in NofBaseInfo.gSessionObj, not merely non-null.
        assertEquals(NofBaseInfo.gSessionObj.getSessionid(), platform.nofGetSessionId(game));
        assertEquals("10001", platform.twGetUid());
        assertEquals("test001", platform.nofGetAccountName(game));
        assertEquals("0", platform.nofGetPlatformType(game));
        assertEquals(0, platform.getScreenPort());
        assertEquals(1, platform.getScreenLand());
        assertEquals(2, platform.getScreenAuto());
    }

    @Test
    public void analyticsEventsGoToTheLibraryOffTheOwnPlatform() {
        // Both metadata values are set before the activity is built; resuming MainActivity must
        // then leave a resume event in TeaAgent's record.
        Play.meta("NOF_CHANNELID", 5);
        Play.meta("NOF_APPLOG_ID", 123);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(TeaAgent.getEvents().contains("resume MainActivity"));
        // no analytics plug-in is configured, so the facade does nothing
        TanwanAnalytics.getInstance().startLevel("1");
        // startLevel must return without error, and isSupport must report it as unsupported.
        assertTrue(!TanwanAnalytics.getInstance().isSupport("startLevel"));
    }

    @Test
    public void wechatLoginTellsThePlayerTheAppIsMissing() {
        Play.meta("NOF_CHANNELID", 5);
        Play.meta("NOF_WECHAT_ID", "wx0000000000000000");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Nothing in this test installs the app the login calls, so it must end with the
        // not-installed toast.
        WechatUtil.login();
        assertEquals("用户未安装微信", ShadowToast.getTextOfLatestToast());
    }
}
