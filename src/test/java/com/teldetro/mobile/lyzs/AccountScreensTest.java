/*
 * Exercises the SDK control-centre account screens: phone registration, password reset and change,
 * phone binding, real-name check, logout, and the thread that runs listener callbacks. setUp
 * starts the game fresh for each test. Tests that change an account first quick-register their
 * own, so the shared test001 is left alone. Screens are reached either from a control-centre call
 * or from the personal centre opened as the float menu opens it. shown waits for a screen's
 * content to swap in before anything is tapped, and each flow checks its result by toast, session
 * object or saved history.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.NofCallBackListener;
import com.teldetro.gamesdk.NofControlCenter;
import com.teldetro.gamesdk.activity.NofControlCenterActivity;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.net.status.NofBaseInfo;
import com.teldetro.gamesdk.utils.LoginInfoUtils;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.view.NofViewID;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private MainActivity game;
    /**
     * Set by freshAccount: the quick-registered name and the password it was registered with.
     */
    private String account, password;

    @Before
    public void setUp() throws Exception {
        Play.setUp();
        game = Play.startGame();
    }

    private static boolean loggedIn() {
        return NofSDK.getInstance().getUToken() != null && NofSDK.getInstance().getUToken().isSuc();
    }

    private static void type(Activity a, String id, String text) {
        ((EditText) Play.view(a, id)).setText(text);
    }

    private static void waitForToast(String text) {
        Play.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String freshPhone() {
        // Eight random digits, zero-padded by %08d, follow 139 to make 11 digits; for example,
        // nextInt 42 gives 13900000042, so runs rarely reuse a number.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** A new account from the quick register, logged in (a test's own, so changes stay with it). */
    private void freshAccount() {
        NofLoginDialog d = NofLoginDialog.getInstance();
        Play.view(d, "jyw_registeraccount").performClick();
        EditText name = Play.view(d, "jyw_account_login_account");
        Play.waitFor("a proposed account", () -> name.length() > 0);
        account = name.getText().toString();
        // The prefixed password is written back into the field before submit, so the account is
        // registered with it.
        password = "&+%" + ((EditText) Play.view(d, "jyw_account_login_password")).getText(); // a player's own, with form characters
        ((EditText) Play.view(d, "jyw_account_login_password")).setText(password);
        Play.view(d, "jyw_account_login_reg").performClick();
        Play.waitFor("the token", AccountScreensTest::loggedIn);
    }

    /** The personal centre as the float menu opens it, its account tab, and one of its rows tapped. */
    private NofControlCenterActivity personalCentreRow(String row) {
        NofChangeCenterView.toShowView(game, -1, NofViewID.PERSONAL_CENTER_VIEW_ID);
        NofControlCenterActivity centre = Play.next(game, NofControlCenterActivity.class);
        // The account tab is picked first, since the rows sit on it.
        shown(centre, "jyw_personcenter_homepage").performClick();
        shown(centre, row).performClick();
        return centre;
    }

    /** A view of the screen once it shows (screens swap their content 10 ms after they are asked to). */
    private static View shown(Activity s, String id) {
        // Idling 20 ms outlasts the 10 ms swap, then the wait covers screens that build later; the
        // id is looked up by resource name with addRInfo.
        Play.idle(20);
        Play.waitFor(id, () -> s.findViewById(NofUtils.addRInfo("id", id)) != null);
        return Play.view(s, id);
    }

    @Test
    public void registerByPhoneLogsInWithTheNewAccount() {
        NofControlCenter.getInstance().registerbyphone(game);
        NofControlCenterActivity s = Play.next(game, NofControlCenterActivity.class);
        // The register-by-phone call starts the control-centre Activity, which Play.next picks up.
        shown(s, "jyw_register_phone_input_number");
        String phone = freshPhone();
        type(s, "jyw_register_phone_input_number", phone);
        Play.view(s, "jyw_register_phone_verification_code").performClick();
        // Waits for the send toast before reading the code, so the stub server has issued it.
        waitForToast("发送验证码成功");
        type(s, "jyw_register_phone_input_code", Play.server.lastCode(phone));
        type(s, "jyw_register_phone_input_password", "abc12345");
        Play.view(s, "jyw_register_phone_submit_regitser").performClick();
        Play.waitFor("the token", AccountScreensTest::loggedIn);
        assertEquals(phone, NofSDK.getInstance().getUToken().getUsername());
        // A successful register logs in with the phone number as user name and finishes the
        // screen.
        assertTrue(s.isFinishing());
    }

    @Test
    public void forgotPasswordResetsItWithTheBoundPhone() {
        Play.view(NofLoginDialog.getInstance(), "jyw_login_forget_password").performClick();
        NofControlCenterActivity s = Play.next(game, NofControlCenterActivity.class);
        shown(s, "jyw_forgetpwd_account_edit");
        type(s, "jyw_forgetpwd_account_edit", "test001");
        type(s, "jyw_forgetpwd_phone_edit", "13900000000");
        // A number other than the bound one is refused with a toast; the bound 13800000000 then
        // gets a code.
        Play.view(s, "jyw_forgetpwd_phone_btn").performClick();
        waitForToast("输入的手机号码与绑定的手机号码不一致");
        type(s, "jyw_forgetpwd_phone_edit", "13800000000");
        Play.view(s, "jyw_forgetpwd_phone_btn").performClick();
        waitForToast("获取验证码成功");
        type(s, "jyw_forgetpwd_code_edit", Play.server.lastCode("13800000000"));
        Play.view(s, "jyw_forgetpwd_code_btn").performClick();
        // The right code moves on to the set-password screen.
        shown(s, "jyw_set_password_old");
        // the same password again: the server's test001 is shared by every test
        type(s, "jyw_set_password_old", "123456");
        type(s, "jyw_set_password_new", "123456");
        Play.view(s, "jyw_set_password_confirm").performClick();
        waitForToast("重置成功");
        // The screen finishes shortly after the reset toast, hence the idle before the check.
        Play.idle(100);
        assertTrue(s.isFinishing());
    }

    @Test
    public void changePasswordScreenSavesTheNewPassword() {
        // Works on its own account, so the changed password breaks no other test's login.
        freshAccount();
        NofControlCenterActivity s = personalCentreRow("jyw_personal_center_changepwd_layout");
        shown(s, "jyw_changepwd_old_pwd");
        type(s, "jyw_changepwd_old_pwd", password);
        type(s, "jyw_changepwd_new_pwd", "new&pw+1");
        type(s, "jyw_changepwd_confirm_pwd", "new&pw+1");
        Play.view(s, "jyw_changepwd_confirm_btn").performClick();
        waitForToast("修改密码成功");
        // The change is written into the saved history too: this account's entry holds the new
        // password.
        assertEquals("new&pw+1", LoginInfoUtils.getLoginInfoFromFile().stream()
                .filter(i -> account.equals(i.getU())).findFirst().get().getP());
    }

    @Test
    public void bindPhoneMarksTheAccountBound() {
        freshAccount();
        NofControlCenterActivity s = personalCentreRow("jyw_personal_center_changebindphone_layout");
        // The bind screen names the logged-in account in its tips.
        assertTrue(((TextView) shown(s, "jyw_bindingphone_tips")).getText().toString().contains(account));
        String phone = freshPhone();
        type(s, "jyw_bindingphone_phone_edit", phone);
        Play.view(s, "jyw_bindingphone_phone_Btn").performClick();
        waitForToast("验证码已发送");
        type(s, "jyw_bindingphone_code_edit", Play.server.lastCode(phone));
        Play.view(s, "jyw_bindingphone_code_btn").performClick();
        waitForToast("绑定成功");
        Play.idle(100);
        // Binding sets the session's bind flag to 1 and, after a short idle, the centre's status
        // row.
        assertEquals("1", NofBaseInfo.gSessionObj.getBindPhone());
        assertEquals("已绑定", ((TextView) Play.view(s, "jyw_personal_center_changebindphone_status")).getText().toString());
    }

    @Test
    public void realNameCheckMarksTheAccountChecked() {
        freshAccount();
        NofControlCenterActivity s = personalCentreRow("jyw_personal_center_fcm_layout");
        shown(s, "jyw_idCard");
        type(s, "jyw_realname_edit", "张三");
        type(s, "jyw_idCard", "11010119900307123");
        Play.view(s, "jyw_fcm_confirm_btn").performClick();
        // Seventeen characters are refused with the 18-digit toast before any request is made.
        assertEquals("请输入18位身份证号码", ShadowToast.getTextOfLatestToast());
        type(s, "jyw_idCard", "11010119900307123X");
        // The address is kept so it can be restored after the unreachable try.
        String server = System.getProperty("nof.server");
        System.setProperty("nof.server", "http://127.0.0.1:1"); // no answer: the player can try again
        Play.view(s, "jyw_fcm_confirm_btn").performClick();
        // The failed check must close its progress dialog, leaving the button usable for the
        // retry.
        Play.waitFor("the failed check", () -> !ShadowDialog.getLatestDialog().isShowing());
        System.setProperty("nof.server", server);
        Play.idle(1000);
        Play.view(s, "jyw_fcm_confirm_btn").performClick();
        // Success sets the session's fcm flag to 1; the status row shows it after an idle.
        Play.waitFor("the check", () -> "1".equals(NofBaseInfo.gSessionObj.getFcm()));
        Play.idle(100);
        assertEquals("已认证", ((TextView) Play.view(s, "jyw_personal_center_fcm_status")).getText().toString());
    }

    @Test
    public void personalCentreLogoutAsksForTheLoginAgain() {
        freshAccount();
        Play.idle(2000);
        NofControlCenterActivity s = personalCentreRow("jyw_logout_account");
        Play.waitFor("the login dialog", () -> Play.dialogShowing(NofLoginDialog.class.getName()));
        assertTrue(s.isFinishing());
        // Logout puts the game's cover back and reopens the login dialog with the account just
        // used filled in.
        assertEquals(View.VISIBLE, game.findViewById(R.id.background).getVisibility());
        assertEquals(account, ((EditText) Play.view(NofLoginDialog.getInstance(), "jyw_account_login_account")).getText().toString());
    }

    @Test
    public void logoutAndPasswordListenersRunOnTheMainThread() {
        freshAccount();
        List<String> heard = new ArrayList<String>();
        // Records each callback's code and whether it ran on the main looper.
        class Listener extends NofCallBackListener.OnCallbackListener {
            @Override
            public void callback(int code) {
                heard.add(code + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " worker"));
            }
        }
        NofControlCenter.getInstance().changePassword(game, account, password, "newpw123", new Listener());
        Play.waitFor("the password result", () -> heard.size() == 1);
        NofControlCenter.getInstance().logout(game, new Listener());
        Play.waitFor("the logout result", () -> heard.size() == 2);
        // A password change reports 1 and a logout 3, each on the main thread; a callback run on
        // another thread would show as worker.
        assertEquals("[1 main, 3 main]", heard.toString());
    }
}
