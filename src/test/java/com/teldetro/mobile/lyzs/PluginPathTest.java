/*
 * Checks the login path taken when the stub server's /user/state.php answers "0" instead of the
 * "1" that Play.setUp sets. Login still ends with a successful token for test001, role data
 * reaches /getUserInfo.php, and a logout from the JS bridge drops that token before a new one
 * appears. The back key then raises the exit prompt.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.verify.NofUToken;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The third-party plug-in path: the server's login flag is "0", so SDKUser and JywSDK run the login. */
@RunWith(RobolectricTestRunner.class)
public class PluginPathTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
        // This must come after Play.setUp, which sets the flag back to "1". The stub returns it
        // from /user/state.php for any known appid.
        Play.server.setLoginFlag("0");
    }

    @Test
    public void pluginLoginGetsATokenThenExtraDataLogoutAndExitTakeThePluginRoutes() {
        // loggedInGame returns only once the token reports success, so the token is never null
        // here.
        MainActivity game = Play.loggedInGame();
        assertTrue(NofSDK.getInstance().getUToken().getUsername().equals("test001"));

        // Of these twenty-one strings the test checks only that "3" arrives as dataType and "战士"
        // as roleName.
        Play.js(game).submitExtendData("3", "1", "一区", "战士", "10", "r1", "500", "1700000000", "g1", "公会", "2", "会长",
                "900", "1", "战士", "男", "2", "副职", "3", "4", "成员");
        // The stub server records each request's parameters under its path, so a non-empty list
        // means the upload has arrived.
        Play.waitFor("the role data upload", () -> !Play.server.requests("/getUserInfo.php").isEmpty());
        Map<String, String> stats = Play.server.requests("/getUserInfo.php").get(0);
        assertEquals("3", stats.get("dataType"));
        assertEquals("战士", stats.get("roleName"));
        // The stub's getToken replies carry the account's numeric uid as userID, so both sides
        // must name the same account.
        assertEquals(String.valueOf(NofSDK.getInstance().getUToken().getUserID()), stats.get("userid"));

        // Advances the main looper by 1600 ms, so tasks already posted with delays up to that
        // length run before the logout.
        Play.idle(1600);
        // Holding the old token lets the wait below tell a new one apart by identity, not only by
        // its success flag.
        final NofUToken first = NofSDK.getInstance().getUToken();
        Play.js(game).logout();
        // Logout completion is seen only through the "logout success" line logged under the tag
        // "nof".
        Play.waitFor("the game's logout", () -> ShadowLog.getLogsForTag("nof").stream().anyMatch(l -> l.msg.equals("logout success")));
        assertFalse(first.isSuc());
        // the stored account of this H5 game logs in again by itself
        Play.waitFor("logged in again", () -> NofSDK.getInstance().getUToken() != first && NofSDK.getInstance().getUToken().isSuc());

        // A back-key press on the game, then 100 ms of looper time so the confirmation dialog can
        // show.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Play.idle(100);
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals("确定退出？", ((org.robolectric.shadows.ShadowAlertDialog) org.robolectric.Shadows.shadowOf(exit)).getMessage().toString());
    }
}
