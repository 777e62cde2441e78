/*
 * Drives the launch by hand. Each activity is built with Robolectric from the intent the previous
 * one started. Time moves by idling the main looper in run, paired with short real sleeps so that
 * replies from background threads can arrive. Every wait is a bounded loop that ends early when a
 * dialog shows or an activity starts, so a screen that never appears ends the wait instead of
 * hanging. The server's origin goes into the nof.server property, which HttpUtility.serverUrl uses
 * to redirect requests.
 */
package com.teldetro.mobile.lyzs;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldetro.gamesdk.activity.NofGameNotifyActivity;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.File;
import java.io.FileOutputStream;

import nofstub.NofStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a player does, under Robolectric, against the stand-in server: the launcher
 * intent opens SplashActivity, whose animation ends in MainActivity. Prints what the player sees
 * (screens, dialogs, toasts), saves PNGs of the screen to target/start/, and prints the
 * server's log. Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port.
        NofStubServer server = NofStubServer.start(0);
        // Must be set before any activity starts, because request URLs take their origin from this
        // property.
        System.setProperty("nof.server", server.origin());
        System.out.println("stand-in server at " + server.origin());
        Application app = RuntimeEnvironment.getApplication();
        // what the player allows when Android asks
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Gives the device-id lookup a non-empty ANDROID_ID to find.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b21d468");

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        show("splash", splash.getWindow().getDecorView());
        // Advances the looper clock by 3100 ms so the splash can start its successor before the
        // intent is read.
        run(3100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs at most 150 rounds of 20 ms looper time plus a 20 ms sleep, about 3 s of each,
        // stopping when a dialog shows or the game starts another activity.
        for (int i = 0; i < 150 && !showing(ShadowDialog.getLatestDialog()) && shadowOf(game).peekNextStartedActivity() == null; i++) {
            run(20);
            Thread.sleep(20);
        }
        // Reading the intent consumes it; null means no notice screen was requested during the
        // wait.
        Intent notice = shadowOf(game).getNextStartedActivity();
        if (notice != null) {
            // the game notice comes first; the player looks at it and closes it
            Activity noticeScreen = Robolectric.buildActivity(NofGameNotifyActivity.class, notice).setup().get();
            // Expects the notice container's first child to hold the image at index 0 and the
            // close control at index 1.
            ViewGroup box = (ViewGroup) ((ViewGroup) noticeScreen.findViewById(NofUtils.addRInfo("id", "jyw_img_gamenotife"))).getChildAt(0);
            // Waits up to 100 rounds for the notice image to load.
            for (int i = 0; i < 100 && ((ImageView) box.getChildAt(0)).getDrawable() == null; i++) {
                run(20);
                Thread.sleep(20);
            }
            show("game notice", noticeScreen.getWindow().getDecorView());
            System.out.println("notice screen: " + screenshot(noticeScreen, null, "notice.png"));
            // Clicking the second child closes the notice; the loop after it waits up to 150
            // rounds for a dialog.
            box.getChildAt(1).performClick();
            for (int i = 0; i < 150 && !showing(ShadowDialog.getLatestDialog()); i++) {
                run(20);
                Thread.sleep(20);
            }
        }
        // One more second of looper time lets pending posts and animations finish before the final
        // capture.
        run(1000);
        show("game", game.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show("dialog " + dialog.getClass().getSimpleName(), dialog.getWindow().getDecorView());
        }
        // Prints null when no toast was shown.
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("screen: " + screenshot(game, dialog, "screen.png"));
        System.out.println("app log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Only the app's nof and NofSDK tags are printed from Robolectric's log.
            if (item.tag.equals("nof") || item.tag.equals("NofSDK")) {
                System.out.println("  " + item.tag + ": " + item.msg);
            }
        }
        System.out.println("server log:");
        for (String line : server.log()) {
            System.out.println("  " + line);
        }
        server.stop();
    }

    /**
     * Runs the main-looper tasks due within millis of simulated time and moves the clock on;
     * background threads are not stepped by this.
     */
    private static void run(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Prints the visible texts of a screen, one view a line. */
    private static void show(String title, View root) {
        System.out.println("== " + title);
        print(root, "  ");
    }

    private static void print(View v, String indent) {
        // An invisible or gone view hides its whole subtree, so its children are skipped too.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without a positive id print with an empty id.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        // A TextView prints its text, or its hint in parentheses when the text is empty. Other
        // views print only when they have an id, but their children are still visited.
        if (v instanceof TextView && (((TextView) v).getText().length() > 0 || ((TextView) v).getHint() != null)) {
            TextView t = (TextView) v;
            System.out.println(indent + v.getClass().getSimpleName() + " " + id + ": " + (t.getText().length() > 0 ? t.getText() : "(" + t.getHint() + ")"));
        } else if (!id.isEmpty()) {
            System.out.println(indent + v.getClass().getSimpleName() + " " + id);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Each level adds one space to the indent.
                print(((ViewGroup) v).getChildAt(i), indent + " ");
            }
        }
    }

    private static boolean showing(Dialog dialog) {
        return dialog != null && dialog.isShowing();
    }

    /** The game's window with the dialog drawn over its middle. */
    private static File screenshot(Activity game, Dialog dialog, String name) throws Exception {
        View screen = game.getWindow().getDecorView();
        // Taking the max with 1 keeps createBitmap from rejecting a zero size when the window has
        // not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // Centres the dialog: a 1080×1920 screen and an 800×600 dialog give an offset of (140,
            // 660).
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File file = new File("target/start/" + name);
        // target/start is resolved against the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }
}
