package com.obbetia.angel.voice.aod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderStock;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.view.AODStockView;
import com.obbetia.angel.voice.aod.view.AodInputView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Screen off (AOD): the AOD window shows the input card, then the answer's card in its place. */
@RunWith(RobolectricTestRunner.class)
public class SkyAngelAodWmTest {

    @Test
    public void theInputThenTheStockCardAreShown() {
        SkyAngelAodWm aod = new SkyAngelAodWm(RuntimeEnvironment.getApplication(), null);

        aod.show(true);
        aod.showNlpParse("上证指数");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AodInputView input = find(dialog.getWindow().getDecorView(), AodInputView.class);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("上证指数", ((TextView) input.findViewById(R.id.tv_tts)).getText().toString());

        RenderStock stock = new RenderStock();
        stock.setMarketStatus("交易中");
        stock.setMarketName("上证");
        stock.setMarketPrice("3050.12");
        stock.setChangeInPrice("12.30");
        stock.setChangeInPercentage("0.40%");
        aod.showStockView(stock);
        shadowOf(Looper.getMainLooper()).idle();

        AODStockView card = find(dialog.getWindow().getDecorView(), AODStockView.class);
        assertNotNull(card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(View.GONE, input.getVisibility());
        assertEquals("3050.12", ((TextView) card.findViewById(R.id.aod_tx_now)).getText().toString());
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
