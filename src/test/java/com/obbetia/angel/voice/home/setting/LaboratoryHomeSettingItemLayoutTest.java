/*
 * Inflates the laboratory screen's layout with no activity and checks its full-duplex card. The
 * card's title and content come from the layout, and its listener is handed the card and the
 * pressed view. The error tip shows the given text and hides again on dismiss.
 */
package com.obbetia.angel.voice.home.setting;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A laboratory card: its texts come from the screen's layout, and a press tells the switch from the detail. */
@RunWith(RobolectricTestRunner.class)
public class LaboratoryHomeSettingItemLayoutTest {

    @Test
    public void aPressReportsTheCardAndWhichButton() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app);
        // Inflating from the application with a null parent is enough here, since only the card's
        // own views are read.
        View screen = LayoutInflater.from(app).inflate(R.layout.laboratory_activity, null);
        LaboratoryHomeSettingItemLayout card = screen.findViewById(R.id.full_duplex_switch);

        assertEquals(app.getString(R.string.laboratory_full_duplex), ((TextView) card.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.laboratory_full_duplex_content1), ((TextView) card.findViewById(R.id.tv_content1)).getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.tv_detail).getVisibility());

        List<String> pressed = new ArrayList<>();
        // Ids are turned into resource entry names, so each press records as
        // "full_duplex_switch/btn_view" rather than numbers.
        card.setViewOnCLickLinster((parent, v) -> pressed.add(
                app.getResources().getResourceEntryName(parent.getId()) + "/" + app.getResources().getResourceEntryName(v.getId())));
        // Each press sends only ACTION_DOWN, and both presses still reach the listener, so the
        // card reports on the down event alone.
        press(card.findViewById(R.id.btn_view));
        press(card.findViewById(R.id.tv_detail));
        assertEquals("[full_duplex_switch/btn_view, full_duplex_switch/tv_detail]", pressed.toString());

        // The tip view turns VISIBLE with the given text; dismissing it sets it to GONE.
        card.showLaboratoryItemErrorTipView("tip");
        assertEquals(View.VISIBLE, card.btnViewTip.getVisibility());
        assertEquals("tip", ((TextView) card.findViewById(R.id.laboratory_item_error_tip)).getText().toString());
        card.dismissLaboratoryItemErrorTipView();
        assertEquals(View.GONE, card.btnViewTip.getVisibility());
    }

    private static void press(View button) {
        long now = SystemClock.uptimeMillis();
        // The down event lands at (1,1) with no meta state. It is recycled after dispatch because
        // obtain takes it from a shared pool.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        button.dispatchTouchEvent(down);
        down.recycle();
    }
}
