package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.dialog.NofLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    private void accountLogin(String account, String password) {
        NofLoginDialog dialog = NofLoginDialog.getInstance();
        Play.view(dialog, "jyw_alreadyaccount").performClick();
        ((EditText) Play.view(dialog, "jyw_account_login_account")).setText(account);
        ((EditText) Play.view(dialog, "jyw_account_login_password")).setText(password);
        Play.view(dialog, "jyw_account_login_log").performClick();
    }

    @Test
    public void accountLoginLoadsTheGameWithTheToken() {
        MainActivity game = Play.startGame();
        accountLogin("test001", "123456");
        Play.waitFor("the token", () -> NofSDK.getInstance().getUToken() != null);
        assertTrue(NofSDK.getInstance().getUToken().isSuc());
        com.tencent.smtt.sdk.WebView web = game.findViewById(R.id.webview);
        String url = shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl();
        System.out.println("URL " + url);
        assertTrue(url.contains("login_skip.php?uid=") && url.contains("&uname=test001&appid=1001&sessionid="));
        assertEquals(View.GONE, game.findViewById(R.id.background).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndNoToken() {
        Play.startGame();
        accountLogin("test001", "wrong-password");
        Play.waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        Play.idle(500);
        assertNull(NofSDK.getInstance().getUToken());
        assertTrue(NofLoginDialog.getInstance().isShowing());
    }
}
