/*
 * Runs real shell commands through Shell.execCommand and checks the exit code and both outputs,
 * including error output larger than a pipe. It also drives AndroidPInstaller.install28 against
 * Robolectric's package installer, where another app's session ends first and ours then succeeds.
 */
package veldatia.sal.impl.aosp.pack.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInstaller;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import veldatia.sal.pack.IPackInstaller;

/** The installer's shell: exit code, standard output and error output of a command; and its session installs. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Test
    public void runsACommandAndGivesWhatItPrinted() throws Exception {
        Shell.CommandResult result = Shell.execCommand("echo Success; echo oops >&2; exit 3", false, true);
        assertEquals(3, result.result);
        assertEquals("Success", result.successMsg);
        assertEquals("oops", result.errorMsg);

        // With the last argument false, the standard output is not collected and successMsg stays
        // null.
        Shell.CommandResult quiet = Shell.execCommand("echo Success", false, false);
        assertEquals(0, quiet.result);
        assertNull(quiet.successMsg);

        // more error output than a pipe holds, before the command's own output ends
        Shell.CommandResult loud = CompletableFuture.supplyAsync(() -> Shell.execCommand(
                "head -c 200000 /dev/zero | tr '\\0' e >&2; echo Success", false, true)).get(30, TimeUnit.SECONDS);
        assertEquals("Success", loud.successMsg);
        // The 200000 bytes of 'e' carry no newline, so the error text is exactly 200000 characters
        // long.
        assertEquals(200000, loud.errorMsg.length());
    }

    @Test
    public void anotherAppsSessionEndingFirstLeavesOurInstallResultToBeReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The static manager is cleared so getInstance builds a new one with this test's context,
        // not one left by an earlier test.
        Field manager = AndroidPInstaller.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        // The file holds three arbitrary bytes: the shadow installer never checks that it is a
        // real package.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        final List<String> ends = new ArrayList<>();
        AndroidPInstaller.getInstance(context).install28(apk.getPath(), new IPackInstaller.InstallerListener() {
            @Override
            public void onInstallStart(String apkPath) {
            }

            @Override
            public void onInstallEnd(String apkPath, int code, String packageName, String message) {
                ends.add(code + " " + packageName + " " + message);
            }
        }, "com.example.app");
        // Idling lets the install create its session, so exactly one session exists when the next
        // line takes the first.
        shadowOf(Looper.getMainLooper()).idle();
        PackageInstaller installer = context.getPackageManager().getPackageInstaller();
        int ours = installer.getAllSessions().get(0).getSessionId();

        // another app's install is given up before ours ends
        int other = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
        installer.abandonSession(other);
        shadowOf(Looper.getMainLooper()).idle();
        // Our session is made to succeed only after the other session has ended and been
        // delivered.
        shadowOf(installer).setSessionSucceeds(ours);
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one end is reported, with code 0, the package name and "success". The abandoned
        // session of the other app reported nothing through our listener.
        assertEquals(Collections.singletonList("0 com.example.app success"), ends);
    }
}
