/*
 * Feeds RenderStock directives to VoiceUiService through its bound Messenger and checks the stock
 * card in the overlay's dialog, found with OverlayViews. Each test installs FakeVoiceService,
 * creates the service, parses the JSON with BaseDirectiveParser into the message object, and idles
 * the main looper so that the service handles the message and builds the card. One test checks a
 * trading quote's fields; the other checks that a halted status hides the price change.
 */
package com.obbetia.angel.voice.view;

import static com.obbetia.angel.voice.view.OverlayViews.find;
import static com.obbetia.angel.voice.view.OverlayViews.overlay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.TextView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.FakeVoiceService;
import com.obbetia.angel.voice.service.VoiceUiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** A card directive sent to the overlay service is shown in its card with the directive's data. */
@RunWith(RobolectricTestRunner.class)
public class CardDirectiveTest {

    @Test
    public void theStockDirectiveShowsItsQuote() throws Exception {
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        String json = "{\"header\":{\"namespace\":\"ScreenExtendedCard\",\"name\":\"RenderStock\",\"messageId\":\"m-1\","
                + "\"dialogRequestId\":\"d-1\"},\"payload\":{\"name\":\"Acme\",\"code\":\"600001\",\"marketName\":\"SH\","
                + "\"marketStatus\":\"交易中\",\"marketPrice\":\"12.50\",\"changeInPrice\":\"-0.20\",\"changeInPercentage\":\"-1.57%\","
                + "\"openPrice\":\"12.70\",\"previousClosePrice\":\"12.70\",\"dayHighPrice\":\"12.80\",\"dayLowPrice\":\"12.40\"}}";
        // Message code 7 with the parsed directive as obj. The Messenger queues it on the main
        // looper, so nothing is shown until the idle call below.
        new Messenger(service.onBind(new Intent())).send(Message.obtain(null, 7,
                BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(), json)));
        shadowOf(Looper.getMainLooper()).idle();

        // find walks the dialog's decor view depth first and returns the first stock view, or null
        // if there is none.
        SkyLafiteStockView card = find(overlay(service), SkyLafiteStockView.class);
        assertNotNull(card);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Acme", text(card, R.id.stock_name));
        assertEquals("600001", text(card, R.id.stock_code));
        assertEquals("12.50", text(card, R.id.stock_now));
        // The change line joins changeInPrice and changeInPercentage with three spaces: "-0.20"
        // and "-1.57%" give "-0.20   -1.57%".
        assertEquals("-0.20   -1.57%", text(card, R.id.stock_inc));
        assertEquals("12.80", text(card, R.id.stock_high));
    }

    @Test
    public void aHaltedStockShowsNoFall() throws Exception {
        new FakeVoiceService().install(RuntimeEnvironment.getApplication());
        VoiceUiService service = Robolectric.buildService(VoiceUiService.class).create().get();
        // Same quote, but without the open, close, high and low fields and with a halted market
        // status.
        String json = "{\"header\":{\"namespace\":\"ScreenExtendedCard\",\"name\":\"RenderStock\",\"messageId\":\"m-1\","
                + "\"dialogRequestId\":\"d-1\"},\"payload\":{\"name\":\"Acme\",\"code\":\"600001\",\"marketName\":\"SH\","
                + "\"marketStatus\":\"停牌\",\"marketPrice\":\"12.50\",\"changeInPrice\":\"-0.20\",\"changeInPercentage\":\"-1.57%\"}}";
        new Messenger(service.onBind(new Intent())).send(Message.obtain(null, 7,
                BaseDirectiveParser.parseDirective(RuntimeEnvironment.getApplication(), json)));
        shadowOf(Looper.getMainLooper()).idle();

        SkyLafiteStockView card = find(overlay(service), SkyLafiteStockView.class);
        assertNotNull(card);
        // For a halted stock the price shows as "- -", and both the arrow and the change line are
        // hidden.
        assertEquals("- -", text(card, R.id.stock_now));
        assertEquals(View.GONE, card.findViewById(R.id.img_arrow).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.stock_inc).getVisibility());
    }

    /**
     * Reads a TextView's text by id inside the card. A wrong id or a view that is not a TextView
     * fails the test with an exception.
     */
    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
