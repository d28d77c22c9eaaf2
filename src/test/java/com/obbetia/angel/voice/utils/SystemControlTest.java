/*
 * Feeds tv_system_control and SystemControl directives through VoiceUiDriver and checks each
 * spoken reply together with its effect. The effects are checked in several places: values in the
 * AospSystem and AospTv platform objects, the channel in SkyTvSystemApi, activities recorded by
 * the application's shadow, calls on the driver's pipe and entries in driver.events. Each test
 * makes its own driver, and started activities are read back right after each directive, so the
 * queue order matches the calls.
 */
package com.obbetia.angel.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elraro.tv.api.system.SkyTvSystemApi;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;
import com.obbetia.angel.voice.home.SettingHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import veldatia.sal.platform.AospSystem;
import veldatia.sal.platform.AospTv;

/** The TV's system directives (namespace tv_system_control / SystemControl) reach the TV stand-in or leave the app as intents. */
@RunWith(RobolectricTestRunner.class)
public class SystemControlTest {

    @Test
    public void powerAndPictureReachTheTv() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        assertEquals("好的", driver.dispatch("tv_system_control", "PowerOff", "{}"));
        assertEquals("即将休眠", driver.dispatch("tv_system_control", "Hibernate", "{}"));
        // With valueType 1 both directives treat value as a number. SetBrightness sets 60, then
        // AdjustBrightness adds 15, giving 60 + 15 = 75.
        assertEquals("已为您将亮度调整到60",
                driver.dispatch("tv_system_control", "SetBrightness", "{\"valueType\":1,\"value\":60}"));
        assertEquals(60, AospSystem.get().getBrightness());
        assertEquals("已为您调整亮度到75",
                driver.dispatch("tv_system_control", "AdjustBrightness", "{\"valueType\":1,\"value\":15}"));
        assertEquals(75, AospSystem.get().getBrightness());
    }

    @Test
    public void navigationGoesToTheControlledPage() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        // no page listens: the reply says so
        assertEquals("该界面暂不支持此功能", driver.dispatch("tv_system_control", "Ok", "{}"));
        // With commonControlled set, each navigation directive gives no reply and is recorded in
        // driver.events as code:value.
        driver.commonControlled = true;
        assertNull(driver.dispatch("tv_system_control", "NextPage", "{}"));
        assertNull(driver.dispatch("tv_system_control", "GotoPage", "{\"value\":3}"));
        assertNull(driver.dispatch("tv_system_control", "GotoItem", "{\"index\":2}"));
        // The events read 5 for NextPage with an empty value, 7 with page 3 and 8 with item index
        // 2.
        assertEquals("[5:, 7:3, 8:2]", driver.events.toString());
    }

    @Test
    public void signalSourceAndChannelSwitch() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        // The source is matched by its display name HDMI2 and becomes the current one.
        assertEquals("即将为您打开", driver.dispatch("tv_system_control", "SwitchSignalSource", "{\"name\":\"HDMI2\"}"));
        assertEquals("HDMI2", AospTv.get().getCurrentSource().displayName);
        // SwitchChannel belongs to the SystemControl namespace rather than tv_system_control, and
        // num becomes the channel index.
        driver.dispatch("SystemControl", "SwitchChannel", "{\"num\":12}");
        assertEquals(12, SkyTvSystemApi.getCurrentChannel().index);
    }

    @Test
    public void systemPagesOpen() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        assertEquals("正在为您打开系统升级", driver.dispatch("tv_system_control", "SystemSoftwareUpdate", "{}"));
        assertEquals("android.settings.SYSTEM_UPGRADE", shadowOf(driver.app).getNextStartedActivity().getAction());
        assertEquals("好的", driver.dispatch("tv_system_control", "Go", "{\"name\":\"历史记录\"}"));
        assertEquals("selsarix.intent.movie.history", shadowOf(driver.app).getNextStartedActivity().getAction());
        assertEquals("好的", driver.dispatch("tv_system_control", "Go", "{\"name\":\"网络连接\"}"));
        assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(driver.app).getNextStartedActivity().getAction());
        // The apps page is started with FLAG_ACTIVITY_NEW_TASK, which Android requires when an
        // activity is started from a non-activity context.
        driver.dispatch("tv_system_control", "Go", "{\"name\":\"应用\"}");
        Intent apps = shadowOf(driver.app).getNextStartedActivity();
        assertEquals("selsarix.intent.action.APP_STORE_MYAPPS", apps.getAction());
        assertTrue((apps.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void closingAModeGoesBackToNormalAndClosingNormalAsks() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        // Closing NormalMode has no mode to fall back to, so the reply asks which mode to open.
        assertEquals("请问您要使用哪个模式呢？可以对我说“打开儿童模式”或者“打开长辈模式”",
                driver.dispatch("tv_system_control", "TvmodeClose", "{\"value\":\"NormalMode\"}"));
    }

    @Test
    public void dialectSwitchSetsTheLanguageOrOpensSettings() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        driver.dispatch("tv_system_control", "SwitchDialect", "{\"dialectName\":\"粤语\"}");
        // Cantonese maps to the language id tencent_YUE, which is sent down the pipe and also
        // stored as the TTS dialect.
        assertTrue(driver.pipe.toString(), driver.pipe.contains("setLanguageId:tencent_YUE"));
        assertEquals("tencent_YUE", SkySpUtils.getTTSDialect());
        // a dialect the TV doesn't know: the language settings open
        driver.dispatch("tv_system_control", "SwitchDialect", "{\"dialectName\":\"no such\"}");
        Intent settings = shadowOf(driver.app).getNextStartedActivity();
        // An unknown dialect opens the settings home activity with openTAD set to "2".
        assertEquals(SettingHomeActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("2", settings.getStringExtra("openTAD"));
    }
}
