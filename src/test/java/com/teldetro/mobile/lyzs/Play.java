package com.teldetro.mobile.lyzs;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.gamesdk.dialog.NofLoginDialog;
import com.teldetro.gamesdk.utils.Constants;
import com.teldetro.gamesdk.utils.NofUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

import nofstub.NofStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: plays the app as a player does, against the stand-in server.
 */
public final class Play {

    /**
     * One server per JVM, started on the first setUp and shared by every later test. Its accounts,
     * sessions and recorded requests carry over from test to test, so tests count requests
     * relative to what was there before.
     */
    public static NofStubServer server;

    /** A fresh SDK, the server at its defaults (notice off), and the grants a player gives. */
    public static void setUp() throws Exception {
        // This must run before the SDK calls below. It puts the SDK's statics back to their state
        // before any test, and running it later would wipe what onAppAttachBaseContext and
        // onAppCreate set up for this test.
        resetStatics();
        Application app = RuntimeEnvironment.getApplication();
        NofSDK.getInstance().onAppAttachBaseContext(app, app);
        NofSDK.getInstance().onAppCreate(app);
        if (server == null) {
            // Port 0 lets the OS pick a free port. origin() then reports the port actually bound.
            server = NofStubServer.start(0);
        }
        // The app sends every request to this origin, so it must be set before any activity
        // starts.
        System.setProperty("nof.server", server.origin());
        // The flags are reset on every setUp because the server outlives the test. A test that
        // changes them, such as PluginPathTest setting the login flag to "0", must do so after
        // this call.
        server.setLoginFlag("1");
        server.setPayFlag("1");
        server.setNoticeShown(false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // StatisticsTest expects this exact value back as the activation's device_id.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        // This stops an account saved by an earlier test from being offered or used in this one.
        accountFile().delete();
    }

    /** The saved-accounts file, in the app's private storage. */
    public static File accountFile() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), Constants.ACCOUNT_FILE_PATH);
    }

    /** Changes one of the app's manifest meta-data values for this test. */
    public static void meta(String key, Object value) {
        Application app = RuntimeEnvironment.getApplication();
        // This edits the package info the shadow package manager hands out, so later meta-data
        // reads in the same test see the change.
        android.os.Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value instanceof Integer) {
            meta.putInt(key, (Integer) value);
        } else {
            // Only Integer and String are handled. Any other non-null type fails the String cast
            // with a ClassCastException.
            meta.putString(key, (String) value);
        }
    }

    /** MainActivity started, initialised, and its first login dialog on screen. */
    public static MainActivity startGame() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // startGame returns only once the login dialog is the latest dialog and showing.
        waitFor("the login dialog", () -> dialogShowing("com.teldetro.gamesdk.dialog.NofLoginDialog"));
        return game;
    }

    /** Logs in on the login dialog's account tab. */
    public static void accountLogin(String account, String password) {
        NofLoginDialog dialog = NofLoginDialog.getInstance();
        // This switches the dialog to its account tab before the account fields are filled in and
        // submitted.
        view(dialog, "jyw_alreadyaccount").performClick();
        ((EditText) view(dialog, "jyw_account_login_account")).setText(account);
        ((EditText) view(dialog, "jyw_account_login_password")).setText(password);
        view(dialog, "jyw_account_login_log").performClick();
    }

    /** The game, logged in as test001 with a token. */
    public static MainActivity loggedInGame() {
        MainActivity game = startGame();
        accountLogin("test001", "123456");
        // getUToken stays null until the token reply arrives, so it is checked for null before
        // isSuc.
        waitFor("the token", () -> NofSDK.getInstance().getUToken() != null && NofSDK.getInstance().getUToken().isSuc());
        return game;
    }

    /** The JS bridge the game page calls. */
    public static MainActivity.WebViewJsInterface js(MainActivity game) {
        com.tencent.smtt.sdk.WebView web = game.findViewById(R.id.webview);
        // The tencent WebView wraps a platform WebView. Only that one has a shadow that records
        // the interfaces added under the name the page uses.
        return (MainActivity.WebViewJsInterface) shadowOf((android.webkit.WebView) web.getView()).getJavascriptInterface("AndroidCallBack");
    }

    /**
     * Only the latest dialog counts. A matching dialog that is older than another one reads as not
     * showing.
     */
    public static boolean dialogShowing(String className) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.getClass().getName().equals(className);
    }

    /** Runs the main looper while background work (requests, timers) finishes, until cond holds. */
    public static void waitFor(String what, Callable<Boolean> cond) {
        // This limit is 15 s of wall-clock time. The sleep gives the HTTP and timer threads real
        // time to run, and idleMainLooper then runs whatever they posted to the main thread.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!cond.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // fail throws AssertionError, an Error rather than an Exception, so a timeout passes
            // this catch unwrapped. Only exceptions thrown by cond or by the sleep are wrapped
            // here.
            throw new AssertionError(e);
        }
    }

    /** Lets time pass on the main looper (timers, animations). */
    public static void idle(long millis) {
        // This advances the main looper's clock by millis and runs every task that falls due
        // within that span.
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T view(View root, String id) {
        // IDs are looked up by name at run time through NofUtils.addRInfo. A missing view fails
        // the test here instead of returning null.
        T v = (T) root.findViewById(NofUtils.addRInfo("id", id));
        if (v == null) {
            fail("no view " + id);
        }
        return v;
    }

    public static <T extends View> T view(Dialog dialog, String id) {
        // The decor view is searched so that any view in the dialog's window is found.
        return view(dialog.getWindow().getDecorView(), id);
    }

    public static <T extends View> T view(Activity activity, String id) {
        return view(activity.getWindow().getDecorView(), id);
    }

    /** Builds the activity the given one started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // This pops the most recent started intent. A second call for the same activity gets the
        // intent started before it, or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * This maps every non-final static field of the app's classes to the value it is restored to.
     * It is filled on the first setUp only.
     */
    private static Map<Field, Object> initial;

    /**
     * The SDK keeps its state in statics: each test starts from the state they had when the first
     * test began (classes loaded, nothing run), its singletons made again on first use.
     */
    private static void resetStatics() throws Exception {
        // Every setUp after the first only writes the snapshot back.
        if (initial != null) {
            for (Map.Entry<Field, Object> e : initial.entrySet()) {
                e.getKey().set(null, e.getValue());
            }
            return;
        }
        initial = new HashMap<Field, Object>();
        // This path is relative to the working directory, so tests must run from the module root
        // where the compiled app classes are.
        Path root = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = root.relativize(p).toString();
                if (name.endsWith(".class") && name.matches("(com/teldetro|com/bridezo|com/pribetra|com/ss|paystub)/.*")
                        && !name.matches(".*/R(\\$.*)?\\.class")) {
                    // initialize is true, so static initializers run now. The snapshot therefore
                    // holds the values right after class initialisation, before any test has used
                    // the SDK.
                    Class<?> c = Class.forName(name.replace('/', '.').replace(".class", ""), true, Play.class.getClassLoader());
                    for (Field f : c.getDeclaredFields()) {
                        // Final statics are skipped because Field.set cannot change them.
                        if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                            f.setAccessible(true);
                            Object v = f.get(null);
                            // singletons of the SDK itself are made again on first use
                            boolean own = v != null && !(v instanceof Enum) && v.getClass().getName().matches("(com\\.teldetro|com\\.bridezo).*");
                            initial.put(f, own ? null : v);
                        }
                    }
                }
            }
        }
    }
}
