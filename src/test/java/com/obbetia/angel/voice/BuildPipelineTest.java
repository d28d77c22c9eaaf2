/*
 * Checks that the hand-written R classes of several packages carry the same ids and that those ids
 * resolve in the running application.
 */
package com.obbetia.angel.voice;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The build's resources as the tree's hand-written R classes name them. */
@RunWith(RobolectricTestRunner.class)
public class BuildPipelineTest {

    @Test
    public void handWrittenIdsResolveToTheAppsResources() {
        Context context = RuntimeEnvironment.getApplication();
        // The resource checks below run against the API level 35 runtime.
        assertEquals(35, Build.VERSION.SDK_INT);
        assertEquals(com.obbetia.angel.voice.R.string.app_name, com.obbetia.ai.ourex.common.R.string.app_name);
        assertEquals("Angel Voice", context.getString(com.obbetia.ai.ourex.common.R.string.app_name));
        // 0xFFFFFFFF is opaque white in ARGB.
        assertEquals(0xFFFFFFFF, context.getColor(com.obbetia.ai.ourex.solution.tenos.R.color.white));
        assertEquals(com.obbetia.angel.voice.R.xml.file_path, com.selsarix.sdk.R.xml.file_path);
    }
}
