package com.teldetro.mobile.lyzs;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.activity.NofControlCenterActivity;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.floatView.NofFloatView;

import org.robolectric.RuntimeEnvironment;

/** A logged-in player's steps, for the pay and in-game platform tests. */
final class InGame {

    /** The game started and test001 logged in: the game page has its token. */
    static MainActivity login() {
        MainActivity game = Play.startGame();
        NofLoginDialog dialog = NofLoginDialog.getInstance();
        // This switches the dialog to the account form that the two fields below belong to.
        Play.view(dialog, "jyw_alreadyaccount").performClick();
        ((EditText) Play.view(dialog, "jyw_account_login_account")).setText("test001");
        ((EditText) Play.view(dialog, "jyw_account_login_password")).setText("123456");
        Play.view(dialog, "jyw_account_login_log").performClick();
        // It waits for a successful token, so a failed login cannot end the wait.
        Play.waitFor("the token", () -> NofSDK.getInstance().getUToken() != null && NofSDK.getInstance().getUToken().isSuc());
        Play.idle(1500); // a player's next tap comes after the fast-tap guards' windows
        return game;
    }

    /** Taps the float ball, then this item of its menu, which opens a platform screen. */
    static NofControlCenterActivity fromFloatMenu(MainActivity game, String item) {
        Play.view(NofFloatView.getInstance().getContentView(), "img_floatwindows").performClick();
        // The float menu is the application's latest popup window.
        Play.view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item).performClick();
        NofControlCenterActivity screen = Play.next(game, NofControlCenterActivity.class);
        Play.idle(100); // screens swap in 10 ms after they are asked for
        return screen;
    }

    /**
     * The X5 WebView wraps a platform WebView. Its shadow holds the bridge registered as
     * "AndroidCallBack".
     */
    static MainActivity.WebViewJsInterface bridge(MainActivity game) {
        com.tencent.smtt.sdk.WebView web = game.findViewById(R.id.webview);
        return (MainActivity.WebViewJsInterface) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("AndroidCallBack");
    }

    /**
     * A bare package entry is enough for installed-app checks to find it.
     */
    static void install(String app) {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = app;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    static void pay(MainActivity game, String price) {
        // The price is the fourth argument. Every other argument is a fixed test value.
        bridge(game).pay("1", "10", "ext1", price, "p1", "元宝", "desc", "r1", "5", "role", "s1", "server", "0");
    }
}
