/*
 * Covers the launch path from SplashActivity to MainActivity. After the splash delay, MainActivity
 * gets its "AndroidCallBack" bridge and a login dialog, and dismissing that dialog leaves a cover
 * view whose click reopens it. A second test checks that a new intent sent to the splash causes no
 * resume callback.
 */
package com.teldetro.mobile.lyzs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teldetro.gamesdk.dialog.NofLoginDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Play.setUp();
    }

    @Test
    public void splashFadesIntoTheGamePageWithItsBridgeAndCover() {
        // setup() drives the activity through create, start and resume in one call.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // 3100 ms of looper time is what this test allows for the splash to finish; the next line
        // asserts that it has.
        Play.idle(3100);
        assertTrue(splash.get().isFinishing());
        // Play.next fails unless the last intent the splash started names MainActivity. It then
        // builds that activity from the same intent.
        MainActivity game = Play.next(splash.get(), MainActivity.class);
        com.tencent.smtt.sdk.WebView web = game.findViewById(R.id.webview);
        // This is the same interface name that Play.js looks up, so the other tests' bridge calls
        // depend on it.
        assertNotNull(shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("AndroidCallBack"));
        Play.waitFor("the login dialog", () -> Play.dialogShowing(NofLoginDialog.class.getName()));

        // The dialog is dismissed through its singleton, and then 1600 ms pass before the cover's
        // visibility is checked.
        NofLoginDialog.getInstance().dismiss();
        Play.idle(1600);
        View cover = game.findViewById(R.id.background);
        assertEquals(View.VISIBLE, cover.getVisibility());
        cover.performClick();
        // The wait asks the singleton directly, so it passes only if the click reopened that same
        // dialog instance.
        Play.waitFor("the login dialog again", () -> NofLoginDialog.getInstance().isShowing());
    }

    @Test
    public void aNewIntentDoesNotResumeTheSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A one-element array lets the anonymous callback class change the count.
        final int[] resumed = {0};
        ((Application) RuntimeEnvironment.getApplication()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity a) { resumed[0]++; }
            public void onActivityCreated(Activity a, Bundle b) { }
            public void onActivityStarted(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            public void onActivityDestroyed(Activity a) { }
        });
        // The callbacks are registered after setup(), so the splash's first resume is not counted.
        // A count of 0 therefore means the new intent added no resume.
        splash.newIntent(new Intent(Intent.ACTION_VIEW));
        assertEquals(0, resumed[0]);
    }
}
