/*
 * Checks UninstallApplication.doUninstall against packages in the shadow package manager. A
 * package that is not installed gives UNKNOWN_APP. An installed but protected one gives
 * UNKNOWN_FAIL and starts nothing. An ordinary installed one gives UNINSTALL_SUCCESS and opens the
 * app list through an activity intent.
 */
package com.obbetia.angel.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Uninstall by voice: an app the user installed opens the app list to be removed; a protected or unknown one is refused. */
@RunWith(RobolectricTestRunner.class)
public class UninstallApplicationTest {

    private static void install(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void userAppsMayBeUninstalledProtectedOnesNot() {
        Application app = RuntimeEnvironment.getApplication();
        install(app, "com.example.game");
        install(app, "com.elraro.appstore");
        assertEquals(UninstallApplication.UNKNOWN_APP, UninstallApplication.doUninstall(app, "None", "com.example.none"));
        assertEquals(UninstallApplication.UNKNOWN_FAIL, UninstallApplication.doUninstall(app, "Store", "com.elraro.appstore"));
        // Checked before the successful call, so it proves both refusals started no activity.
        // getNextStartedActivity consumes what it returns, so the later check sees only the intent
        // from the game's uninstall.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(UninstallApplication.UNINSTALL_SUCCESS, UninstallApplication.doUninstall(app, "Game", "com.example.game"));
        assertEquals("selsarix.intent.action.APP_STORE_MYAPPS", shadowOf(app).getNextStartedActivity().getAction());
    }
}
