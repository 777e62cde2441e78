/*
 * Checks the in-game control centre after logging in through InGame. It covers the home tab's
 * account rows and customer service tab, the gift list with claiming, copying and detail, the
 * message list and detail, and a claim that fails. Helpers find a view only while it is shown, and
 * wait until every row of a list exists before tapping. Some tests hold the stub server's monitor
 * to keep its answers back until the screen is in the state under test. One test has other
 * accounts claim through the server's own endpoint first.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldetro.gamesdk.NofPlatform;
import com.teldetro.gamesdk.activity.NofControlCenterActivity;
import com.teldetro.gamesdk.net.model.MsgFragmentJBean;
import com.teldetro.gamesdk.net.service.LoginService;
import com.teldetro.gamesdk.popwindows.NofGetGiftCodePop;
import com.teldetro.gamesdk.utils.NofUtils;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import nofstub.NofStubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CentreTest {

    private MainActivity game;

    @Before
    public void setUp() throws Exception {
        Play.setUp();
        game = InGame.login();
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static <T extends View> T shown(NofControlCenterActivity centre, String id) {
        T v = centre.findViewById(NofUtils.addRInfo("id", id));
        // Returns null for a view that exists but is hidden, so a wait can tell which tab is in
        // front.
        return v != null && v.isShown() ? v : null;
    }

    private static ListView list(NofControlCenterActivity centre, String id) {
        Play.waitFor(id, () -> {
            ListView l = shown(centre, id);
            // Ready once the list shows rows and as many child views as the adapter has items, so
            // row positions are valid for taps.
            return l != null && l.getChildCount() > 0 && l.getChildCount() == l.getAdapter().getCount();
        });
        return shown(centre, id);
    }

    @Test
    public void homeTabRowsAndTheCustomerServiceTab() {
        NofControlCenterActivity centre = InGame.fromFloatMenu(game, "jyw_rbtn_float_homepage_left");
        // The three texts are joined so one assert checks the name, the bind status and the
        // real-name status: test001 is bound but not checked.
        assertEquals("test001 已绑定 未认证", text(Play.view(centre, "jyw_current_account")) + " "
                + text(Play.view(centre, "jyw_personal_center_changebindphone_status")) + " " + text(Play.view(centre, "jyw_personal_center_fcm_status")));

        Play.view(centre, "jyw_personcenter_bbs").performClick();
        Play.waitFor("the service tab", () -> shown(centre, "jyw_customservice_phone") != null);
        Play.view(centre, "jyw_customservice_phone").performClick();
        Intent call = shadowOf(centre).getNextStartedActivity();
        // Tapping the phone row starts an ACTION_CALL to the service number.
        assertEquals(Intent.ACTION_CALL + " tel:02000000000", call.getAction() + " " + call.getDataString());
        // A long press on the WeChat code opens a dialog whose save button stores the image and
        // confirms it with a toast.
        Play.view(centre, "jyw_customservice_wechat").performLongClick();
        Play.idle(0);
        Play.view(ShadowDialog.getLatestDialog(), "jyw_wechat_saveimg").performClick();
        Play.waitFor("the saved toast", () -> "二维码已经保存到相册中".equals(ShadowToast.getTextOfLatestToast()));

        Play.view(centre, "jyw_personcenter_homepage").performClick();
        Play.idle(0);
        Play.view(centre, "jyw_personal_center_changepwd_layout").performClick();
        Play.idle(100);
        // Back on the home tab, the change-password row opens the password form within the idle.
        assertTrue(Play.view(centre, "jyw_changepwd_old_pwd").isShown());
    }

    @Test
    public void giftListClaimCopyAndDetail() {
        NofControlCenterActivity centre = InGame.fromFloatMenu(game, "jyw_rbtn_float_gift_left");
        ListView gifts = list(centre, "jyw_listview_fragment_gift");
        TextView claim = Play.view(gifts.getChildAt(0), "jyw_btn_getgift");
        claim.performClick();
        // Done when the latest popup is the gift code popup, showing, with a code from the stub
        // server starting NEW.
        Play.waitFor("the gift code", () -> popup() instanceof NofGetGiftCodePop && popup().isShowing()
                && text(Play.view(popup().getContentView(), "jyw_tv_giftcode")).startsWith("NEW"));
        String code = text(Play.view(popup().getContentView(), "jyw_tv_giftcode"));
        Play.view(popup().getContentView(), "jyw_getgiftcode_copy").performClick();
        assertEquals(code, ((ClipboardManager) centre.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
        // Copying puts the shown code on the clipboard, and the row's button now reads as claimed.
        assertEquals("已领取", text(claim));

        // Tapping the row itself, not its button, opens the first gift's detail.
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        Play.idle(0);
        assertEquals("新手礼包", text(Play.view(centre, "jyw_tv_gift_name_detail")));
        ImageView icon = Play.view(centre, "jyw_gift_gameicon_detail");
        Play.view(centre, "jyw_tv_back_detail").performClick(); // the screen never draws its recycled icon
        // Passes when no drawable is left or when the drawable's bitmap is still live after going
        // back.
        assertTrue(icon.getDrawable() == null || !((BitmapDrawable) icon.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void messageDetailMarksItReadAndTheListShowsEachMessageOnce() {
        NofControlCenterActivity centre;
        synchronized (Play.server) { // the tab is picked before the messages have come
            centre = InGame.fromFloatMenu(game, "jyw_rbtn_float_homepage_left");
            Play.view(centre, "jyw_personcenter_msg").performClick();
        }
        ListView messages = list(centre, "jyw_listview_fragment_msg");
        messages.performItemClick(messages.getChildAt(0), 0, 0);
        synchronized (Play.server) { // the server answers nothing until the player is back on the list
            Play.idle(0);
            // The detail shows the welcome text while the mark-read reply is still held back.
            assertTrue(text(Play.view(centre, "jyw_tv_msg_content_detail")).contains("欢迎来到游戏！"));
            Play.view(centre, "jyw_tv_msg_back_detail").performClick();
            Play.idle(0);
        }
        // Waits until the reloaded list shows the first message read, or has a count other than 2,
        // which the last assert then fails on.
        Play.waitFor("the list reloaded", () -> {
            ListAdapter shown = ((ListView) Play.view(centre, "jyw_listview_fragment_msg")).getAdapter();
            return shown.getCount() != 2 || ((MsgFragmentJBean.Datas) shown.getItem(0)).getRead() == 1;
        });
        // A game.php request with notice_id 1 shows the read mark was sent.
        assertTrue(Play.server.requests("/api/sdk/game.php").stream().anyMatch(p -> "1".equals(p.get("notice_id"))));
        // Still two rows: the reload replaced the list rather than appending to it.
        assertEquals(2, ((ListView) Play.view(centre, "jyw_listview_fragment_msg")).getAdapter().getCount());
    }

    @Test
    public void giftDetailOpensWithTheAutoOrientation() {
        // The auto orientation is set before the centre opens, so the detail is built under it.
        NofPlatform.getInstance().nofSetScreenOrientation(NofPlatform.getInstance().getScreenAuto());
        NofControlCenterActivity centre = InGame.fromFloatMenu(game, "jyw_rbtn_float_gift_left");
        ListView gifts = list(centre, "jyw_listview_fragment_gift");
        // The second gift's detail must open under that setting.
        gifts.performItemClick(gifts.getChildAt(1), 1, 1);
        Play.idle(0);
        assertEquals("限量豪华礼包", text(Play.view(centre, "jyw_tv_gift_name_detail")));
    }

    @Test
    public void aFailedClaimFromTheListClosesTheCodePopup() throws Exception {
        NofControlCenterActivity centre = InGame.fromFloatMenu(game, "jyw_rbtn_float_gift_left");
        ListView gifts = list(centre, "jyw_listview_fragment_gift");
        for (int i = 0; i < 2; i++) { // meanwhile two other players take gift 102's last codes
            // Names from the nanosecond clock keep the rivals apart between loop turns and between
            // runs.
            String name = "rival" + System.nanoTime() % 100000000;
            // Each rival is registered and logged in through LoginService to get a session id.
            new LoginService().register(name, "123456", new HashMap<>(Map.of("appid", "1001")));
            String session = new LoginService().login(name, "123456", null, "1001").getSessionid();
            long t = System.currentTimeMillis();
            // Claims gift 102 over plain HTTP with the session, the time and a signature made with
            // the stub's md5 helper over the key parts and timestamp.
            new URL(Play.server.origin() + "/api/sdk/game.php?do=get_gamecode&appid=1001&hd=102&phpsessid=" + session + "&time=" + t
                    + "&sign=" + NofStubServer.md5("SIGN_KEY_PREFIX#1001#SIGN_KEY_SUFFIX" + t)).openStream().close();
        }
        // Claiming the second row, gift 102, now fails: the popup closes and the failure toast
        // shows.
        Play.view(gifts.getChildAt(1), "jyw_btn_getgift").performClick();
        Play.waitFor("the code popup to close", () -> !popup().isShowing());
        assertEquals("领取失败！", ShadowToast.getTextOfLatestToast());
    }
}
