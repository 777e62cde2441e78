/*
 * Robolectric checks of the platform UI a game meets in play: the float ball and its right menu,
 * the deeplink float, exit questions on back, the intro and download popups and the top bar. Most
 * tests start from InGame.login or Play.startGame. They drive views with hand-made touch events or
 * clicks. Results are read from Robolectric's records of popups, dialogs, toasts and started
 * activities. The touch and answer helpers call Play.idle(0) after each action, so later checks
 * see what the action posted.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.activity.NofControlCenterActivity;
import com.teldetro.gamesdk.deeplink.floatlink.NofDeeplinkFloat;
import com.teldetro.gamesdk.floatView.NofFloatView;
import com.teldetro.gamesdk.floatView.NofMenuRight;
import com.teldetro.gamesdk.popwindows.GameIntroducePop;
import com.teldetro.gamesdk.popwindows.NofGameDownLoadSurePop;
import com.teldetro.gamesdk.utils.NofUtils;
import com.teldetro.gamesdk.widget.NofChangeCenterView;
import com.teldetro.gamesdk.widget.NofTopBar;
import com.teldetro.gamesdk.widget.view.NofViewID;

import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InGameTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    /**
     * One MotionEvent uses the current uptime as both down and event time, with no meta state. It
     * goes straight to the view's touch handling and is recycled after use, since obtain takes it
     * from a shared pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        Play.idle(0);
    }

    /**
     * Screen position of the view's top-left corner, x at index 0 and y at index 1; drags are
     * checked by comparing these.
     */
    private static int[] at(View v) {
        int[] xy = new int[2];
        v.getLocationOnScreen(xy);
        return xy;
    }

    /**
     * Returns whichever popup was shown last anywhere in the app, so callers must read it right
     * after the popup they mean opens.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Clicks the button, lets posted work run, and returns the same dialog so the caller can check
     * whether it closed.
     */
    private static AlertDialog answer(AlertDialog ask, int button) {
        ask.getButton(button).performClick();
        Play.idle(0);
        return ask;
    }

    @Test
    public void ballShowsAfterLoginSnapsToTheRightEdgeShrinksAndOpensTheRightMenu() {
        MainActivity game = InGame.login();
        assertTrue(NofFloatView.getInstance().isShowing());
        NofFloatView.getInstance().startFloatView(game); // as each login does: the ball shown is the one it drives
        // Pausing the platform must hide the ball's view with GONE; resuming must bring it back
        // before it is touched.
        NofPlatform.getInstance().nofOnPause();
        Play.idle(0);
        assertEquals(View.GONE, NofFloatView.getInstance().getContentView().getVisibility());
        NofPlatform.getInstance().nofOnResume();
        Play.idle(0);
        View ball = Play.view(NofFloatView.getInstance().getContentView(), "img_floatwindows");
        // The x at which the ball sits flush with the right edge; a 480-pixel-wide screen and a
        // 162-pixel ball give 318.
        int right = (int) NofUtils.getScreenWidth(game) - ball.getWidth();
        // A drag from (10,200) to (250,300), released mid-screen, must still snap the ball to the
        // right edge.
        touch(ball, MotionEvent.ACTION_DOWN, 10, 200);
        touch(ball, MotionEvent.ACTION_MOVE, 250, 300);
        touch(ball, MotionEvent.ACTION_UP, 250, 300);
        assertEquals(right, at(ball)[0]);
        // Later the ball moves further right by its width minus width*80/162 in integer division;
        // a 162-pixel ball ends at right + 82.
        Play.waitFor("the ball to shrink off the edge", () -> at(ball)[0] == right + ball.getWidth() - ball.getWidth() * 80 / 162);
        // A new touch down must pull the shrunk ball back to the edge position, and the click
        // after it must open NofMenuRight.
        touch(ball, MotionEvent.ACTION_DOWN, 300, 300);
        assertEquals(right, at(ball)[0]);
        ball.performClick();
        assertTrue(popup() instanceof NofMenuRight && popup().isShowing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void floatMenuOpensTheCustomerServicePage() {
        // At xhdpi (density 2) dp and pixels differ, so the left title button's text size must
        // equal 16 dp converted by dip2px and truncated to int.
        NofControlCenterActivity page = InGame.fromFloatMenu(InGame.login(), "jyw_rbtn_float_msg_left");
        assertEquals(NofUtils.dip2px(page, 16F), (int) ((TextView) Play.view(page, "jyw_title_left_btn_id")).getTextSize());
        WebView web = Play.view(page, "jyw_customservice_webview");
        // The page loads its URL later; the test waits for any load, then requires the URL to end
        // with the service path and gameid=1001.
        Play.waitFor("the service page", () -> shadowOf(web).getLastLoadedUrl() != null);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/kf/page?gameid=1001"));
    }

    @Test
    public void backKeyWithThePlugInAsksTheExitQuestion() {
        // With the stub server's login flag at "0", back must raise the "确定退出？" question instead
        // of leaving.
        Play.server.setLoginFlag("0");
        MainActivity game = Play.startGame();
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出？", shadowOf(ask).getMessage());
        // Clicking the positive button closes the question, and the game must not be finishing
        // afterwards.
        assertFalse(answer(ask, DialogInterface.BUTTON_POSITIVE).isShowing()); // "取消"
        assertFalse(game.isFinishing());
    }

    @Test
    @SuppressWarnings("removal")
    public void backKeyOnTheOwnPlatformReachesTheGamesOnExit() {
        MainActivity game = Play.startGame();
        // The game's onExit ends the process with System.exit(0): stopped there, for this call only.
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exits are affected while this manager
            // is installed.
            @Override
            public void checkPermission(Permission perm) {
            }

            // Turns System.exit into a SecurityException carrying the status, which the catch
            // below checks for 0.
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Reached only when the back key returns without any call to System.exit.
            throw new AssertionError("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removed in finally, so the exit block never outlives this call, whatever the
            // outcome.
            System.setSecurityManager(null);
        }
        // By the time exit is called the activity has already been asked to finish.
        assertTrue(game.isFinishing());
    }

    @Test
    public void nofExitWithAListenerAsksAndConfirmReachesTheListener() {
        // A one-element array so the lambda can record that the listener ran.
        boolean[] exited = {false};
        // nofExit with a listener asks its own "确定退出游戏吗？" question, and the listener runs only on
        // the positive answer.
        NofPlatform.getInstance().nofExit(Play.startGame(), () -> exited[0] = true);
        Play.idle(0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出游戏吗？", shadowOf(ask).getMessage());
        answer(ask, DialogInterface.BUTTON_POSITIVE);
        assertTrue(exited[0]);
    }

    @Test
    public void deeplinkFloatDragsByTheFingersTravelAndItsTapOpensTheNewsAppOrLeaves() {
        MainActivity game = Play.startGame();
        NofDeeplinkFloat.getInstance().createFloat(game);
        // The first float is kept to show that hiding it and creating again leaves it closed and
        // shows a new one.
        PopupWindow first = popup();
        NofDeeplinkFloat.getInstance().hideLinkFloat(); // as a login does; the next round makes it again
        NofDeeplinkFloat.getInstance().createFloat(game);
        assertFalse(first.isShowing());
        PopupWindow pop = popup();
        View button = Play.view(pop.getContentView(), "jyw_deeplink_IB");
        // Posted layout work runs first, so the starting y is read after the button is placed.
        Play.idle(0);
        int top = at(button)[1];
        touch(button, MotionEvent.ACTION_DOWN, 10, 200);
        touch(button, MotionEvent.ACTION_MOVE, 10, 240);
        // The finger travels 40 pixels down (200 to 240), so the button must move by exactly 40
        // from wherever it started.
        assertEquals(top + 40, at(button)[1]);
        touch(button, MotionEvent.ACTION_UP, 10, 240);

        InGame.install("com.tencent.news"); // the tap opens it and reports
        button.performClick();
        // The started activity's data must be exactly this deep link.
        assertEquals("qqnews://article_9528?act=restore&from=examplegame", shadowOf(game).getNextStartedActivity().getDataString());
        Play.waitFor("the deeplink report", () -> !Play.server.requests("/index.html").isEmpty());
        // With the package removed, the same tap must close the float instead of opening anything.
        shadowOf(game.getPackageManager()).deletePackage("com.tencent.news");
        button.performClick();
        assertFalse(pop.isShowing());
    }

    @Test
    public void gameIntroAndDownloadConfirmPopups() {
        MainActivity game = Play.startGame();
        View anchor = game.getWindow().getDecorView();
        new GameIntroducePop(game, "示例游戏二", null, "一款示例游戏", 300, -2).showAtLocation(anchor, Gravity.CENTER, 0, 0);
        PopupWindow intro = popup();
        // The intro text is shown with three leading tabs before the given description.
        assertEquals("\t\t\t一款示例游戏", ((TextView) Play.view(intro.getContentView(), "jyw_tv_detail_gameintroduce")).getText().toString());
        Play.view(intro.getContentView(), "jyw_img_detail_back").performClick();
        assertFalse(intro.isShowing());

        boolean[] sure = {false};
        // Confirming must run the given callback, close the popup and toast that the named game
        // started downloading.
        new NofGameDownLoadSurePop(() -> sure[0] = true, game, 300, -2, null, "示例游戏二").showAtLocation(anchor, Gravity.CENTER, 0, 0);
        PopupWindow download = popup();
        Play.view(download.getContentView(), "jyw_download_sure").performClick();
        assertTrue(sure[0] && !download.isShowing());
        assertEquals("示例游戏二已经开始下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topBarCloseLeavesThePlatformScreen() {
        MainActivity game = Play.startGame();
        // Asking for the customer-service view starts NofControlCenterActivity from the game.
        NofChangeCenterView.toShowView(game, -1, NofViewID.CUSTOM_SERVICE_VIEW_ID);
        NofControlCenterActivity page = Play.next(game, NofControlCenterActivity.class);
        // A fresh NofTopBar is put into the page's content; its child at index 1 is treated as the
        // close control, and clicking it must finish the page.
        NofTopBar bar = new NofTopBar(page);
        ((ViewGroup) Play.view(page, "jyw_content")).addView(bar);
        bar.getChildAt(1).performClick();
        assertTrue(page.isFinishing());
    }
}
