/*
 * Creates the search loading dialog on a Robolectric activity and goes through one show and one
 * dismiss. While the dialog shows, its loading image must be visible with an animation attached.
 * After dismissal the image must be gone with its animation cleared.
 */
package com.obbetia.angel.voice.baidusearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.obbetia.angel.voice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The search screen's loading dialog spins while it shows and stops when dismissed. */
@RunWith(RobolectricTestRunner.class)
public class BaiduSearchDialogTest {

    @Test
    public void theLoadingImageSpinsOnlyWhileTheDialogShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The image is looked up once, before show, so the same view is checked in both states.
        BaiduSearchDialog dialog = new BaiduSearchDialog(activity, R.style.quit_dialog_fm);
        View image = dialog.findViewById(R.id.iv_fm_loading);

        dialog.show();
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getAnimation());

        dialog.dismiss();
        assertEquals(View.GONE, image.getVisibility());
        assertNull(image.getAnimation());
    }
}
