package com.obbetia.angel.virtualangel.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The voice service's directives reach the screen in front, and only that one. */
@RunWith(RobolectricTestRunner.class)
public class BaseVoiceActivityTest {

    /** A screen of the app that supports the next page and starting play. */
    public static class PagedActivity extends BaseVoiceActivity {
        final List<String> done = new ArrayList<>();

        @Override
        public String nextPage() {
            done.add("nextPage");
            return "已为您翻页";
        }

        @Override
        public String start() {
            done.add("start");
            return "已为您播放";
        }
    }

    @Test
    public void directivesReachTheResumedScreen() {
        // the voice service is not running in this test
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.obbetia.angel.voice.service.start");
        ActivityController<PagedActivity> controller = Robolectric.buildActivity(PagedActivity.class).setup();
        PagedActivity screen = controller.get();

        // voice types as the voice service sends them: 5 next page, 13 play
        screen.onVoiceEvent(5, "");
        screen.onVoiceEvent(13, "");
        screen.onVoiceEvent(6, "");
        assertEquals("[nextPage, start]", screen.done.toString());

        controller.pause();
        screen.onVoiceEvent(5, "");
        assertEquals("[nextPage, start]", screen.done.toString());
        controller.stop().destroy();
    }
}
