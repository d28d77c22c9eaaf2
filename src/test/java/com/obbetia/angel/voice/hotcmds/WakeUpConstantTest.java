package com.obbetia.angel.voice.hotcmds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.obbetia.ai.ourex.SystemCheck;
import com.obbetia.angel.voice.service.VoiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The hot commands that the engine accepts without a wake word: those of the screen on top, or the overlay's own. */
@RunWith(RobolectricTestRunner.class)
public class WakeUpConstantTest {

    @Before
    @After
    public void overlayClosed() {
        // as SkyAngerUi leaves it when its list closes (an earlier test may have left a list open)
        WakeUpConstant.getWakeUpConstant().removeNewmds();
        WakeUpConstant.getWakeUpConstant().newShow(false);
    }

    private static void onTop(String pkg, String activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(pkg, activity);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void theScreenOnTopGivesItsCommandsAndTheOverlaysListReplacesThem() throws Exception {
        // what the engine's controller asks: VoiceService's SystemCheck
        VoiceService service = Robolectric.buildService(VoiceService.class).get();
        Constructor<?> c = Class.forName(VoiceService.class.getName() + "$MySystemCheck").getDeclaredConstructor(VoiceService.class);
        c.setAccessible(true);
        SystemCheck check = (SystemCheck) c.newInstance(service);

        onTop("com.obbetia.angel.voice", "com.obbetia.angel.voice.fm.FmRadioActivity");
        assertEquals(Arrays.asList("调高音量", "调低音量", "上一个", "下一个"), check.getPageSupportQueryList());
        onTop("com.other.app", "com.other.app.Main");
        assertEquals(Collections.emptyList(), check.getPageSupportQueryList());

        // a list in the overlay (SkyAngerUi): only its own commands, whatever the screen
        onTop("com.obbetia.angel.voice", "com.obbetia.angel.voice.fm.FmRadioActivity");
        WakeUpConstant.getWakeUpConstant().removeNewmds();
        WakeUpConstant.getWakeUpConstant().newShow(true);
        WakeUpConstant.getWakeUpConstant().addNewmds("上一页");
        WakeUpConstant.getWakeUpConstant().addNewmds("下一页");
        List<String> cmds = check.getPageSupportQueryList();
        assertEquals(Arrays.asList("上一页", "下一页"), cmds);
    }
}
