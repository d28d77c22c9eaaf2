/*
 * Builds an AODStockView under Robolectric and gives the same card three RenderStock payloads in
 * turn. After each setData call it checks what the card shows. For a fall it expects the price,
 * the signed change and a green colour, and for a rise the plus signs and red. For a payload with
 * no figures it expects the status text and the date view gone.
 */
package com.obbetia.angel.voice.aod;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderStock;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.view.AODStockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The AOD stock card shows a RenderStock payload as the cloud sends it: price, change and its colour, or the status. */
@RunWith(RobolectricTestRunner.class)
public class AodCardTest {

    /**
     * Fills every field the card reads. The market name is fixed, so only the status and the
     * figures change between calls. Passing null for all three figures gives the payload with no
     * prices.
     */
    private static RenderStock stock(String status, String price, String change, String percent) {
        RenderStock stock = new RenderStock();
        stock.setMarketStatus(status);
        stock.setMarketName("上证");
        stock.setMarketPrice(price);
        stock.setChangeInPrice(change);
        stock.setChangeInPercentage(percent);
        return stock;
    }

    @Test
    public void theStockCardShowsPriceAndChangeOrTheStatus() {
        SkyAodBaseCard card = new AODStockView(RuntimeEnvironment.getApplication());

        card.setData(stock("交易中", "12.30", "-0.20", "-1.60%"));
        TextView now = card.findViewById(R.id.aod_tx_now);
        TextView inc = card.findViewById(R.id.aod_tx_inc);
        assertEquals("12.30", now.getText().toString());
        assertEquals("-0.20 (-1.60%)", inc.getText().toString());
        assertEquals(Color.GREEN, inc.getCurrentTextColor());
        assertEquals("上证", ((TextView) card.findViewById(R.id.aod_tx_marketName)).getText().toString());

        // The views found above are reused, so this checks that setData updates the card in place.
        // A positive change gets a leading plus on both the amount and the percentage, for example
        // 0.20 and 1.60% become +0.20 (+1.60%).
        card.setData(stock("交易中", "12.50", "0.20", "1.60%"));
        assertEquals("+0.20 (+1.60%)", inc.getText().toString());
        assertEquals(Color.RED, inc.getCurrentTextColor());

        card.setData(stock("停牌", null, null, null));
        // When the figures are null, the market-name view shows the status instead of the market
        // name.
        assertEquals("停牌", ((TextView) card.findViewById(R.id.aod_tx_marketName)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.aod_Date_of_Month).getVisibility());
    }
}
