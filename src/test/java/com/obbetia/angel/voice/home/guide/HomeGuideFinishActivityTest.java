/*
 * Builds the last practice page twice, once with "property" 1 and once with no extra. It compares
 * the page's first text with the far and near strings, and checks that the btmore button finishes
 * the page.
 */
package com.obbetia.angel.voice.home.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The last page of the guided practice shows the far-field text for "property" 1 and the near-field
 * text otherwise; its button closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGuideFinishActivityTest {

    /**
     * The text is read as the first child of the content root's first view, so moving that
     * TextView in the layout breaks the cast or the comparison.
     */
    private static String shownText(HomeGuideFinishActivity page) {
        android.view.ViewGroup root = (android.view.ViewGroup) ((android.view.ViewGroup)
                page.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) root.getChildAt(0)).getText().toString();
    }

    @Test
    public void farOrNearFinishPageAndItsButtonClosesIt() {
        Intent far = new Intent(RuntimeEnvironment.getApplication(), HomeGuideFinishActivity.class)
                .putExtra("property", 1);
        HomeGuideFinishActivity farPage = Robolectric.buildActivity(HomeGuideFinishActivity.class, far)
                .setup().get();
        assertEquals(farPage.getString(R.string.guide_finish_far), shownText(farPage));
        assertFalse(farPage.isFinishing());
        farPage.findViewById(R.id.btmore).performClick();
        assertTrue(farPage.isFinishing());

        // This intent carries no "property" extra, and the near text is expected, so a missing
        // extra is handled like any value other than 1.
        HomeGuideFinishActivity nearPage = Robolectric.buildActivity(HomeGuideFinishActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeGuideFinishActivity.class)).setup().get();
        assertEquals(nearPage.getString(R.string.guide_finish_near), shownText(nearPage));
    }
}
