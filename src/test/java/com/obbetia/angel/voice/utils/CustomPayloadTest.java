/*
 * Sends CustomUserInteraction.CustomPayload directives through VoiceUiDriver and checks the reply,
 * the calls written to the driver's pipe or the activity started. command builds each directive as
 * JSON around a customPayload string. driver.answers sets what getMic reports, so the wake switch
 * can be tried with the microphone off and on.
 */
package com.obbetia.angel.voice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CustomUserInteraction.CustomPayload commands: the device action, and the reply when there is one. */
@RunWith(RobolectricTestRunner.class)
public class CustomPayloadTest {

    private static String command(VoiceUiDriver driver, String payload) throws Exception {
        // The payload goes into the JSON unescaped, so it must hold no quotes or backslashes.
        return driver.dispatch("CustomUserInteraction", "CustomPayload", "{\"customPayload\":\"" + payload + "\"}");
    }

    @Test
    public void wakeSwitchTurnsTheMicOnOnlyWhenItIsOff() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        driver.answers.put("getMic", "0");
        // With getMic at 0, openawaken answers nothing and writes setMic:1 to the pipe.
        assertNull(command(driver, "openawaken"));
        assertTrue(driver.pipe.toString(), driver.pipe.contains("setMic:1"));
        assertEquals("唤醒已经是关闭状态，再想喊醒我，记得先到小维AI中打开远场开关", command(driver, "closeawaken"));
        driver.answers.put("getMic", "1");
        assertEquals("唤醒已经是打开状态，喊我的名字并说出指令吧", command(driver, "openawaken"));
    }

    @Test
    public void accelerateOpensTheSpeedUpPage() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        command(driver, "sysaccelerate");
        assertEquals("selsarix.intent.action.APP_STORE_MANAGE_SPEEDUP",
                shadowOf(driver.app).getNextStartedActivity().getAction());
    }

    @Test
    public void dolbyAtmosWithoutTheMoviePlatformGetsTheNotSupportedReply() throws Exception {
        VoiceUiDriver driver = new VoiceUiDriver();
        // The driver's app has no movie platform, so the reply is the not-supported text.
        assertEquals("抱歉，此机型暂不支持", command(driver, "dolbyatmos"));
    }
}
