/*
 * Checks the statistics traffic that the stub server records. Starting the game sends one
 * /activate.php request carrying the device id, and a second MainActivity adds none. After login,
 * a do=device passport call carries a real session id, and opening NofControlCenterActivity posts
 * the SDK log to /log/sdklog.php.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.teldetro.gamesdk.activity.NofControlCenterActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Activation, device-information and log uploads to the stats and passport endpoints. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    @Test
    public void theGameIsActivatedOnce() {
        // Play.server is made once and reused by every test, and its request lists are never
        // cleared. Counts are therefore taken as a baseline before acting.
        int before = Play.server.requests("/activate.php").size();
        Play.startGame();
        Play.waitFor("the activation", () -> Play.server.requests("/activate.php").size() == before + 1);
        Map<String, String> activation = Play.server.requests("/activate.php").get(before);
        assertEquals("1001", activation.get("game_id"));
        // "a1b2c3d4e5" is the ANDROID_ID that Play.setUp writes into the secure settings.
        assertEquals("a1b2c3d4e5", activation.get("device_id"));

        // No Play.setUp runs between the two activities, so the SDK statics still hold the state
        // of the first start. After 500 ms the count must still be one above the baseline.
        Robolectric.buildActivity(MainActivity.class).setup();
        Play.idle(500);
        assertEquals(before + 1, Play.server.requests("/activate.php").size());
    }

    @Test
    public void loginUploadsTheDeviceAndTheSdkScreenUploadsTheLog() {
        MainActivity game = Play.loggedInGame();
        // The session id must be present and must not be the text "null", so only a device upload
        // made after login matches.
        Play.waitFor("the device upload", () -> Play.server.requests("/user/sdk_passport.php").stream()
                .anyMatch(r -> "device".equals(r.get("do")) && r.get("phpsessid") != null && !r.get("phpsessid").equals("null")));

        int logs = Play.server.requests("/log/sdklog.php").size();
        // The control-centre screen is opened with intent_view set to 600, the value under which
        // this test expects a log upload.
        Robolectric.buildActivity(NofControlCenterActivity.class,
                new Intent(game, NofControlCenterActivity.class).putExtra("intent_view", 600)).setup();
        Play.waitFor("the log upload", () -> Play.server.requests("/log/sdklog.php").size() > logs);
        // The first log posted after the baseline must contain the SDK version text.
        assertTrue(Play.server.requests("/log/sdklog.php").get(logs).get("log").contains("sdk version:v1.0.4"));
    }
}
