/*
 * Opens the tool's two entry activities with the intents their callers send. It checks that both
 * list the same device rows and that their buttons start the expected check activities. System
 * properties and the active id are set first so the rows have known values, and rows() lays the
 * list out by hand to read them.
 */
package com.obbetia.ai.ourex.diagnose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.common.utils.MicTestUtils;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.diagnose.check.view.CheckByStepActivity;
import com.obbetia.ai.ourex.diagnose.collect.view.RecordersCollectActivity;
import com.obbetia.ai.ourex.diagnose.homedetect.HomeDetectActivity;
import com.obbetia.ai.ourex.diagnose.index.view.DiagnoseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The tool opens from the voice service's click data (DiagnoseActivity by class name) and from the
 * settings screen (HomeDetectActivity by component); its index lists the device information and
 * its buttons open the checks.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenToolTest {

    @Test
    public void indexListsDeviceInfoAndOpensTheChecks() {
        // Model and chassis come back as the first two rows.
        SystemProperties.set("ro.build.skymodel", "55Q7");
        SystemProperties.set("ro.build.skytype", "9R15");
        // With these two set, the microphone row reads "Built-in array".
        SystemProperties.set("persist.sys.multiaudio.enable", "true");
        SystemProperties.set("persist.sys.multiaudio.builtin_mic", "true");
        MicTestUtils.setSn("ACT0042");

        // the click data names package and class
        Intent click = new Intent().setClassName("com.obbetia.angel.voice",
                "com.obbetia.ai.ourex.diagnose.index.view.DiagnoseActivity");
        Activity index = Robolectric.buildActivity(DiagnoseActivity.class, click).setup().get();
        assertEquals(List.of("Model: 55Q7", "Chassis: 9R15", "Active ID: ACT0042", "Version: 1.0",
                "Microphone: Built-in array"), rows(index));

        index.findViewById(R.id.btFuncVoice).performClick();
        // getNextStartedActivity hands back the intent the click started, without launching it.
        assertEquals(CheckByStepActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());

        // "am start -n com.obbetia.angel.voice/...HomeDetectActivity"
        Intent am = new Intent().setClassName("com.obbetia.angel.voice", HomeDetectActivity.class.getName());
        Activity home = Robolectric.buildActivity(HomeDetectActivity.class, am).setup().get();
        // The settings entry shows the same rows as the voice service's entry.
        assertEquals(rows(index), rows(home));
        home.findViewById(R.id.btFuncCollect).performClick();
        assertEquals(RecordersCollectActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static List<String> rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.vList);
        // measure(0, 0) passes unspecified specs. The layout that follows, at 1920 by 1080,
        // creates the rows that fit, so getChildCount counts them; before a layout the list has no
        // children.
        list.measure(0, 0);
        list.layout(0, 0, 1920, 1080);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tvTitle);
            TextView content = list.getChildAt(i).findViewById(R.id.tvContent);
            // Each row reads "title: content", e.g. "Model: 55Q7".
            rows.add(title.getText() + ": " + content.getText());
        }
        return rows;
    }
}
