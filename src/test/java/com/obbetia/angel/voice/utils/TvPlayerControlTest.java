/*
 * Checks that playback directives reach the app in front. Each test registers a package in the
 * shadow package manager and marks one of its activities as the top task with VoiceUiDriver.front.
 * It then dispatches a directive and inspects the services, activities or broadcasts that the
 * application recorded. The video case pulls started services until one targets the video package.
 * The music case first searches for a song, then pauses it by broadcast.
 */
package com.obbetia.angel.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Playback directives (tv_player_control, local_audio_player) go to the video or music app in front. */
@RunWith(RobolectricTestRunner.class)
public class TvPlayerControlTest {

    /**
     * Registers the package with the given version code, so the code under test finds it
     * installed. applicationInfo is set with the same package name so that lookups of the
     * application info succeed too.
     */
    private static void install(VoiceUiDriver driver, String pkg, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(driver.app.getPackageManager()).installPackage(info);
    }

    @Test
    public void nextEpisodeGoesToTheVideoAppInFront() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        install(driver, "com.ktcp.video", 8000);
        driver.front("com.ktcp.video", "com.ktcp.video.activity.detail.DetailCoverActivity");
        driver.dispatch("tv_player_control", "Next", "{}");
        Intent sent = shadowOf(driver.app).getNextStartedService();
        // Services for other packages may start first, so those intents are skipped. If none
        // targets the video app, sent ends as null and the next assert throws a
        // NullPointerException.
        while (sent != null && !"com.ktcp.video".equals(sent.getPackage())) {
            sent = shadowOf(driver.app).getNextStartedService();
        }
        assertEquals("com.ktcp.video", sent.getPackage());
        assertEquals("txaiagent://openintent?action=queryVoiceText&text=%E4%B8%8B%E4%B8%80%E9%9B%86",
                sent.getDataString());
        assertTrue(sent.hasExtra("token"));
    }

    @Test
    public void musicIsSearchedAndPausedInQqMusic() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        install(driver, "com.tencent.qqmusictv", 100);
        // The resourcePackage value is itself a JSON string, which is why its quotes are escaped a
        // second time.
        assertEquals("即将为您播放", driver.dispatch("local_audio_player", "SearchAndPlayMusic",
                "{\"song\":\"song1\",\"singer\":[\"singer1\"],\"resourcePackage\":\"{\\\"cmd\\\":\\\"\\\"}\"}"));
        Intent search = shadowOf(driver.app).getNextStartedActivity();
        // The song and the singer are joined with a plus, the form-encoded space, inside the
        // search key.
        assertTrue(search.getDataString(), search.getDataString().contains("search_key=song1+singer1"));

        driver.front("com.tencent.qqmusictv", "com.tencent.qqmusictv.app.activity.PlayerActivity");
        driver.dispatch("tv_player_control", "Pause", "{}");
        List<Intent> broadcasts = shadowOf(driver.app).getBroadcastIntents();
        // The pause is taken as the last broadcast sent, so any earlier broadcasts are ignored.
        Intent pause = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.tencent.qqmusictv", pause.getComponent().getPackageName());
        assertTrue(pause.getDataString(), pause.getDataString().endsWith("m0=1&m1=0"));
    }
}
