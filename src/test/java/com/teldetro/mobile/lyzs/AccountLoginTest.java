/*
 * Drives the game's login flows through Robolectric against a stub passport server, judging each
 * login by the SDK token. Each test starts MainActivity, sometimes over a history file written
 * beforehand. Helpers read back the requests the stub logged, fire the page's JavaScript logout
 * bridge, and answer the runtime permission prompt the way Android returns it. The tests cover
 * silent login from history, logout and re-login, a server that is down, one-tap SMS login under
 * each permission answer, the history popup, quick register, phone code login and the login-type
 * chooser.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.custom.CustProgressDialog;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.context.ApplicationContext;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    /** The history file an earlier run left behind (oldest first), and the game started on it. */
    private MainActivity startWithHistory(String json) throws Exception {
        File f = Play.accountFile();
        // mkdirs comes first because Files.write does not create parent directories, and the file
        // must be in place before the Activity is built so the first start finds it.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean loggedIn() {
        // A token object alone is not a login: it must also report success, while a null token
        // means no login has finished yet.
        return NofSDK.getInstance().getUToken() != null && NofSDK.getInstance().getUToken().isSuc();
    }

    /** The parameters of the last passport request with this do=. */
    private static Map<String, String> last(String what) {
        List<Map<String, String>> r = Play.server.requests("/user/sdk_passport.php");
        // Walks backwards so the newest matching request wins; returns null when no request
        // carried that do value.
        for (int i = r.size() - 1; i >= 0; i--) {
            if (what.equals(r.get(i).get("do"))) {
                return r.get(i);
            }
        }
        return null;
    }

    private static void jsLogout(MainActivity game) {
        // The page view wraps a platform WebView whose shadow holds the object registered as
        // AndroidCallBack; calling its logout does what the page's script would.
        com.tencent.smtt.sdk.WebView web = game.findViewById(R.id.webview);
        ((MainActivity.WebViewJsInterface) shadowOf((android.webkit.WebView) web.getView())
                .getJavascriptInterface("AndroidCallBack")).logout();
    }

    @Test
    public void storedAccountLogsInSilentlyWithTheNewest() throws Exception {
        // The history is oldest first, so the silent login must pick the second entry, as the
        // request and token asserts check.
        startWithHistory("[{\"gone01\":\"abcdef1\"},{\"test001\":\"123456\"}]");
        Play.waitFor("the token", AccountLoginTest::loggedIn);
        assertEquals("test001", last("login").get("uname"));
        assertEquals("test001", NofSDK.getInstance().getUToken().getUsername());
        // The dialog may never have been made, hence the null check; either way no login form was
        // shown.
        assertTrue(NofLoginDialog.getInstance() == null || !NofLoginDialog.getInstance().isShowing());
        // the game made again in a new Activity logs in silently with a progress dialog of its own
        Play.idle(1500);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The progress dialog must belong to the new Activity: its context is a wrapper whose base
        // context is compared by identity with again.
        Play.waitFor("the second silent login's progress", () -> ShadowDialog.getLatestDialog() instanceof CustProgressDialog
                && ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext() == again);
    }

    @Test
    public void jsLogoutShowsTheCoverAndLogsInAgain() throws Exception {
        MainActivity game = startWithHistory("[{\"test001\":\"123456\"}]");
        Play.waitFor("the token", AccountLoginTest::loggedIn);
        // The token is asserted gone right after the bridge call, and the cover must show until
        // the automatic re-login brings the token back and hides it.
        Play.idle(2000);
        jsLogout(game);
        Play.idle(0);
        assertFalse(loggedIn());
        assertEquals(View.VISIBLE, game.findViewById(R.id.background).getVisibility());
        Play.waitFor("the token again", AccountLoginTest::loggedIn);
        assertEquals(View.GONE, game.findViewById(R.id.background).getVisibility());
    }

    @Test
    public void autoLoginThatCannotReachTheServerIsNoLogin() throws Exception {
        MainActivity game = startWithHistory("[{\"test001\":\"123456\"}]");
        Play.waitFor("the token", AccountLoginTest::loggedIn);
        // from here every request gets a 404, as from a server that is down
        System.setProperty("nof.server", Play.server.origin() + "/down");
        Play.idle(2000);
        jsLogout(game);
        // Done once the down path has logged a passport request and the latest dialog, the login
        // progress, has closed.
        Play.waitFor("the failed auto login", () -> !Play.server.requests("/down/user/sdk_passport.php").isEmpty()
                && !ShadowDialog.getLatestDialog().isShowing());
        Play.idle(100);
        // After a short idle the game is still logged out and its cover stays up instead of the
        // game going on.
        assertFalse(loggedIn());
        assertEquals(View.VISIBLE, game.findViewById(R.id.background).getVisibility());
    }

    /** The player's answer to the permission prompt, as Android hands it back to the game (none: cancelled). */
    private static void answer(MainActivity game, int... result) {
        // The request arrives as an activity started for result; the reply carries the names and
        // results extras the platform's permission callback reads, with no names when nothing was
        // answered.
        IntentForResult prompt = shadowOf(game).getNextStartedActivityForResult();
        shadowOf(game).receiveResult(prompt.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", result.length == 0 ? new String[0] : new String[] {Manifest.permission.SEND_SMS})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", result));
    }

    @Test
    public void oneTapSmsLoginGoesOnWithThePlayersPermissionAnswer() {
        // SEND_SMS starts denied, so tapping one-tap login has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
        MainActivity game = Play.startGame();
        NofLoginDialog d = NofLoginDialog.getInstance();
        Play.view(d, "jyw_img_entermoment").performClick();
        // A denial falls back to the verification code view instead of sending an SMS.
        answer(game, PackageManager.PERMISSION_DENIED);
        assertEquals(View.VISIBLE, Play.view(d, "jyw_linearlayout_sendmsg").getVisibility());
        // Goes back to the phone login screen before each new try.
        Play.view(d, "jyw_phonelogin").performClick();
        Play.view(d, "jyw_img_entermoment").performClick();
        answer(game); // the prompt cancelled: no SMS, the code view
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(View.VISIBLE, Play.view(d, "jyw_linearlayout_sendmsg").getVisibility());
        Play.view(d, "jyw_phonelogin").performClick();
        Play.view(d, "jyw_img_entermoment").performClick();
        // Granted before the answer arrives, so any check the game makes after the reply sees the
        // permission held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        answer(game, PackageManager.PERMISSION_GRANTED);
        Play.waitFor("the token", AccountLoginTest::loggedIn);
        TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        // The SMS goes to the number in the jyw_net_num string, and its text is the msg the
        // reg_msg request sent to the server.
        assertEquals(game.getString(R.string.jyw_net_num), sms.getDestinationAddress());
        assertEquals(sms.getText(), last("reg_msg").get("msg"));
    }

    @Test
    public void oneTapSmsLoginRefusedByTheServerEndsItsProgress() throws Exception {
        Play.startGame();
        // a device key the server does not know: it refuses the SMS login (ret 0)
        ApplicationContext.shareContext().privateKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate();
        Play.view(NofLoginDialog.getInstance(), "jyw_img_entermoment").performClick();
        Play.waitFor("the refusal", () -> "设备标识校验失败，请重新打开游戏".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must also close the progress dialog, and no token may appear.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(loggedIn());
    }

    @Test
    public void historyListPicksAndDeletesAccounts() throws Exception {
        // Here gone01 is newest, and its silent login fails: the credentials toast and the
        // prefilled account field both show it was the one tried.
        startWithHistory("[{\"test001\":\"123456\"},{\"gone01\":\"abcdef1\"}]");
        Play.waitFor("the login dialog", () -> Play.dialogShowing(NofLoginDialog.class.getName()));
        assertEquals("账号或密码错误，请检查后重试", ShadowToast.getTextOfLatestToast());
        NofLoginDialog d = NofLoginDialog.getInstance();
        EditText account = Play.view(d, "jyw_account_login_account");
        assertEquals("gone01", account.getText().toString());
        Play.view(d, "jyw_account_login_more").performClick();
        Play.idle(0);
        // The history opens as a popup window whose content is the ListView of saved accounts, one
        // row per entry.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(2, list.getChildCount());
        // the rows' views carry their position as id: 1 is the name, 2 the delete button
        ((ViewGroup) list.getChildAt(0)).getChildAt(2).performClick();
        Play.idle(0);
        // Deleting the account shown in the field clears the field, rewrites the file with only
        // test001, and shrinks the list while it stays open.
        assertEquals("", account.getText().toString());
        assertEquals("[{\"test001\":\"123456\"}]", new String(Files.readAllBytes(Play.accountFile().toPath())));
        assertEquals(1, list.getChildCount());
        ((ViewGroup) list.getChildAt(0)).getChildAt(1).performClick();
        // Tapping a row's name view fills the account field with that entry.
        assertEquals("test001", account.getText().toString());
        // The login from the picked entry uses its saved password.
        Play.view(d, "jyw_account_login_log").performClick();
        Play.waitFor("the token", AccountLoginTest::loggedIn);
        assertEquals("test001", NofSDK.getInstance().getUToken().getUsername());
    }

    @Test
    public void quickRegisterSavesAScreenshotAndLogsIn() {
        Play.startGame();
        NofLoginDialog d = NofLoginDialog.getInstance();
        Play.view(d, "jyw_registeraccount").performClick();
        EditText account = Play.view(d, "jyw_account_login_account");
        // The register button proposes an account name asynchronously, so the test waits for the
        // field to fill before reading it.
        Play.waitFor("a proposed account", () -> account.length() > 0);
        String name = account.getText().toString();
        Play.view(d, "jyw_account_login_reg").performClick();
        Play.waitFor("the token", AccountLoginTest::loggedIn);
        assertEquals(name, NofSDK.getInstance().getUToken().getUsername());
        // The first broadcast asks the media scanner to index a file, which must exist with
        // content.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertTrue(new File(scan.getData().getPath()).length() > 0);
    }

    @Test
    public void phoneCodeLoginChecksTheNumberAndCountsDown() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        Play.startGame();
        NofLoginDialog d = NofLoginDialog.getInstance();
        EditText phone = Play.view(d, "jyw_phonenum_input");
        Button get = Play.view(d, "jyw_btn_getverificationcode");
        // Ten digits fail the number check with a toast and no countdown; eleven pass.
        phone.setText("1380000000");
        get.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        get.performClick();
        Play.waitFor("the countdown", () -> !get.isEnabled());
        // The button is disabled while it counts down from 60 seconds, and is enabled again once
        // that much time has idled by.
        assertEquals("60秒", get.getText().toString());
        Play.idle(60000);
        assertTrue(get.isEnabled());
        ((EditText) Play.view(d, "jyw_verificationcode_input")).setText(Play.server.lastCode("13800000000"));
        Play.view(d, "jyw_account_login_log").performClick();
        Play.waitFor("the token", AccountLoginTest::loggedIn);
        // The stub server ties 13800000000 to test001, so the code login lands on that account.
        assertEquals("test001", NofSDK.getInstance().getUToken().getUsername());
    }

    @Test
    public void chooseLoginTypeOnlyPhoneOpensTheLogin() {
        MainActivity game = Play.startGame();
        NofLoginDialog.getInstance().dismiss();
        // Dismissing the login dialog first makes the chooser the latest dialog.
        NofControlCenter.getInstance().chooseLoginType(game);
        Dialog choose = ShadowDialog.getLatestDialog();
        // The WeChat option leaves the chooser open; only the phone option closes it and shows the
        // login dialog.
        Play.view(choose, "jyw_login_wechat").performClick();
        assertTrue(choose.isShowing());
        Play.view(choose, "jyw_login_phone").performClick();
        Play.waitFor("the login dialog", () -> Play.dialogShowing(NofLoginDialog.class.getName()));
        assertFalse(choose.isShowing());
    }
}
