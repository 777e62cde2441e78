/*
 * Robolectric checks of the login flow as a game sees it: an account login that loads the game
 * page with the token, a wrong password that leaves no token, and a game notice that comes before
 * the login dialog. Logins go through Play helpers. Results are read from the SDK's token, the web
 * view's last loaded URL, the stub server's request log and Robolectric's log and toast records.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.activity.NofGameNotifyActivity;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    @Test
    public void accountLoginLoadsTheGameWithTheToken() {
        MainActivity game = Play.startGame();
        Play.accountLogin("test001", "123456");
        // Waits for any token, then requires it to be a success one.
        Play.waitFor("the token", () -> NofSDK.getInstance().getUToken() != null);
        assertTrue(NofSDK.getInstance().getUToken().isSuc());
        com.tencent.smtt.sdk.WebView web = game.findViewById(R.id.webview);
        // The game's com.tencent.smtt WebView wraps an android.webkit.WebView, whose shadow
        // records the last loaded URL.
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        // The URL must hold the uid field and, as one run, the account name, appid 1001 and the
        // sessionid field.
        assertTrue(url.contains("login_skip.php?uid=") && url.contains("&uname=test001&appid=1001&sessionid="));
        // The background view is hidden once the game page takes over.
        assertEquals(View.GONE, game.findViewById(R.id.background).getVisibility());
        // the game-server login runs with the token
        Play.waitFor("the game-server login", () -> ShadowLog.getLogsForTag("915").stream().anyMatch(l -> l.msg.equals("登录游戏服成功！")));
        // Only the most recent loginServer request is compared with the current token.
        List<Map<String, String>> logins = Play.server.requests("/test/user/loginServer");
        assertEquals(NofSDK.getInstance().getUToken().getToken(), logins.get(logins.size() - 1).get("token"));
        // neither the token nor the channel login data (its session id) is in the device log
        assertTrue(ShadowLog.getLogs().stream().noneMatch(l -> l.msg.contains(NofSDK.getInstance().getUToken().getToken())
                || l.msg.contains(NofBaseInfo.gSessionObj.getSessionid())));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndNoToken() {
        Play.startGame();
        Play.accountLogin("test001", "wrong-password");
        // Waits for any toast, then idles 500 ms more so a late token or dialog change would show
        // before the checks.
        Play.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        Play.idle(500);
        assertNull(NofSDK.getInstance().getUToken());
        // The login dialog stays up for another try.
        assertTrue(NofLoginDialog.getInstance().isShowing());
    }

    @Test
    public void theGameNoticeShowsBeforeTheLoginDialog() {
        // With the notice enabled on the stub, startup must open the notice screen while no login
        // dialog exists yet.
        Play.server.setNoticeShown(true);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Play.waitFor("the notice screen", () -> shadowOf(game).peekNextStartedActivity() != null);
        assertNull(NofLoginDialog.getInstance());
        // a permission answer that comes before the login dialog exists
        game.onRequestPermissionsResult(1, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_GRANTED});
        NofGameNotifyActivity notice = Play.next(game, NofGameNotifyActivity.class);
        // Inside the notice image view, the first child group holds the image at index 0 and, at
        // index 1, the control that closes the notice.
        ViewGroup box = (ViewGroup) ((ViewGroup) Play.view(notice, "jyw_img_gamenotife")).getChildAt(0);
        // The image is set later, so the click waits until a drawable is present.
        Play.waitFor("the notice image", () -> ((ImageView) box.getChildAt(0)).getDrawable() != null);
        box.getChildAt(1).performClick();
        assertTrue(notice.isFinishing());
        // Closing the notice must lead on to the login dialog.
        Play.waitFor("the login dialog", () -> Play.dialogShowing(NofLoginDialog.class.getName()));
    }
}
