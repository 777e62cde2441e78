/*
 * Checks the saved login history on Robolectric: it clears the account file in the app's files
 * dir, adds three logins for two accounts, reads the list back, then deletes one account. The
 * asserts pin the rules. A re-added account moves to the end with its latest password, and an
 * account added with false keeps an empty password. The file lives in internal storage, not
 * external storage. Deleting the last-used account also clears the stored account key and the
 * last-login lookup.
 */
package com.teldetro.gamesdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.teldetro.gamesdk.net.model.LoginInfo;
import com.teldetro.gamesdk.net.status.NofBaseInfo;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginInfoUtilsTest {

    @Test
    public void historyKeepsEachAccountOnceNewestLastAndForgetsADeletedOne() {
        Application app = RuntimeEnvironment.getApplication();
        NofBaseInfo.gContext = app;
        // Deleting any file an earlier test left makes the counts below start from an empty
        // history.
        new File(app.getFilesDir(), Constants.ACCOUNT_FILE_PATH).delete();
        LoginInfoUtils.addLoginInfoToFile(app, "alice01", "secret1", true);
        LoginInfoUtils.addLoginInfoToFile(app, "bob0002", "secret2", false);
        LoginInfoUtils.addLoginInfoToFile(app, "alice01", "secret3", true);
        List<LoginInfo> history = LoginInfoUtils.getLoginInfoFromFile();
        // Three adds for two names give two entries: the repeat replaced the earlier entry rather
        // than adding a third, and moved it after the other one.
        assertEquals(2, history.size());
        assertEquals("bob0002", history.get(0).getU());
        assertEquals("", history.get(0).getP());
        assertEquals("secret3", history.get(1).getP());
        // the remembered passwords stay in the app's own storage, out of other apps' reach
        assertTrue(new File(app.getFilesDir(), Constants.ACCOUNT_FILE_PATH).exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Jiuyiwu/logininfo/logininfo.ini").exists());

        LoginInfoUtils.delAccountFromFile("alice01");
        assertEquals(1, LoginInfoUtils.getLoginInfoFromFile().size());
        assertEquals("", NofUtils.getStringKeyForValue(app, Constants.JYW_ACCOUNT));
        assertNull(LoginInfoUtils.getLastLoginInfo(app, null).getU());
    }
}
