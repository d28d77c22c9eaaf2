/*
 * Feeds directive JSON, shaped as the cloud sends it, through BaseDirectiveParser.parseDirective
 * with the Robolectric application as context, then checks the typed result. The directive helper
 * fixes the header's message and dialog request ids, so most tests vary only the namespace, name
 * and payload. NluParcelRoundTripTest imports both helpers. The cases cover header variants with
 * and without dialogRequestId, the property block, the original JSON kept on the top-level
 * directive, JSON carried as a string value, a card class picked by the payload's own type field,
 * nested directives inside a composite card, and the plain Payload fallback for an unknown
 * namespace.
 */
package com.obbetia.ai.ourex.nlu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.MessageIdHeader;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.alerts.SetAlert;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Graphic;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptMessage;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeBaikeCards;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.StandardCard;
import com.obbetia.ai.ourex.nlu.message.responese.speak.SetVolume;
import com.obbetia.ai.ourex.nlu.message.responese.systemcontrol.AdjustBrightness;
import com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol.SearchAndPlayMusic;
import com.obbetia.ai.ourex.nlu.message.responese.video.SearchVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A directive as the cloud sends it parses, through BaseDirectiveParser, into a Directive whose
 * payload is the class its namespace and name select, with the payload's fields filled.
 */
@RunWith(RobolectricTestRunner.class)
public class NluDirectiveParseTest {

    /**
     * Builds the JSON by plain concatenation with no escaping, so namespace and name must not
     * contain quotes or backslashes. payload is inserted as raw text and must itself be valid
     * JSON. The header always carries messageId m-1 and dialogRequestId d-1.
     */
    static String directive(String namespace, String name, String payload) {
        return "{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name
                + "\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},\"payload\":" + payload + "}";
    }

    /**
     * Package-private and static so the round-trip test can import it; the application context is
     * fetched on each call.
     */
    static Directive parse(String json) {
        Context context = RuntimeEnvironment.getApplication();
        return BaseDirectiveParser.parseDirective(context, json);
    }

    @Test
    public void systemControlWithHeaderAndProperty() {
        // resourcePackage holds JSON as a string value. In the Java literal, \\\" becomes \" in
        // the JSON text and a plain quote in the parsed value, so the expected string is
        // {"cmd":"x"} and the parser must keep it as text.
        String json = "{\"header\":{\"namespace\":\"SystemControl\",\"name\":\"AdjustBrightness\",\"messageId\":\"m-7\","
                + "\"dialogRequestId\":\"d-7\"},\"payload\":{\"valueType\":2,\"value\":0,\"valuePercent\":0.2,"
                + "\"resourcePackage\":\"{\\\"cmd\\\":\\\"x\\\"}\"},\"property\":{\"serviceCategory\":\"tv\"}}";
        Directive d = parse(json);

        AdjustBrightness payload = (AdjustBrightness) d.getPayload();
        assertEquals(2, payload.getValueType());
        // A delta of 0 demands the exact float, which holds when the JSON 0.2 narrows to the same
        // float as the literal 0.2f.
        assertEquals(0.2f, payload.getValuePercent(), 0f);
        assertEquals("{\"cmd\":\"x\"}", payload.getResourcePackage());
        // A header that carries dialogRequestId must come back as DialogRequestIdHeader; the cast
        // throws if the parser picks the plain MessageIdHeader.
        DialogRequestIdHeader header = (DialogRequestIdHeader) d.getHeader();
        assertEquals("m-7", header.getMessageId());
        assertEquals("d-7", d.getDialogRequestId());
        assertEquals("tv", d.getProperty().getServiceCategory());
        // getOriginal must return the input string unchanged, with the same key order and
        // escaping, not a re-serialized form.
        assertEquals(json, d.getOriginal());
    }

    @Test
    public void headerWithoutDialogRequestIdHasNoDialogRequestId() {
        // No dialogRequestId in this header, so the parser is expected to build a plain
        // MessageIdHeader. The namespace and name must still resolve through it.
        Directive d = parse("{\"header\":{\"namespace\":\"SystemControl\",\"name\":\"More\",\"messageId\":\"m-2\"},"
                + "\"payload\":{\"name\":\"hot\"}}");

        assertTrue(d.getHeader() instanceof MessageIdHeader);
        assertNull(d.getDialogRequestId());
        assertEquals("SystemControl", d.getNamespace());
        assertEquals("More", d.getName());
    }

    @Test
    public void tvPlayerControl() {
        SearchAndPlayMusic payload = (SearchAndPlayMusic) parse(directive("TvPlayerControl", "SearchAndPlayMusic",
                "{\"query\":\"q\",\"singer\":[\"a\",\"b\"],\"song\":\"s\",\"album\":\"al\",\"tag\":\"rock\"}")).getPayload();

        // JSON arrays come back as lists in their original order. query and album are sent but not
        // checked.
        assertEquals(Arrays.asList("a", "b"), payload.getSinger());
        assertEquals("s", payload.getSong());
        assertEquals("rock", payload.getTag());
    }

    @Test
    public void video() {
        SearchVideo payload = (SearchVideo) parse(directive("Video", "SearchVideo",
                "{\"name\":\"n\",\"casts\":[\"c\"],\"resourcePackage\":\"{}\"}")).getPayload();

        assertEquals("n", payload.getName());
        assertEquals(Arrays.asList("c"), payload.getCasts());
        assertEquals("{}", payload.getResourcePackage());
    }

    @Test
    public void alerts() {
        SetAlert payload = (SetAlert) parse(directive("Alerts", "SetAlert",
                "{\"token\":\"t-1\",\"type\":\"TIMER\",\"scheduledTime\":\"2030-01-01T08:00:00+0800\"}")).getPayload();

        assertEquals("t-1", payload.getToken());
        assertEquals(SetAlert.AlertType.TIMER, payload.getType());
        assertEquals("2030-01-01T08:00:00+0800", payload.getScheduledTime());
    }

    @Test
    public void screenCardTypeSelectsTheCard() {
        // Namespace and name alone do not fix the class here. The payload's "type" field selects
        // StandardCard, and its nested link and image objects become typed objects with their own
        // getters.
        StandardCard card = (StandardCard) parse(directive("ScreenCard", "RenderCard",
                "{\"type\":\"StandardCard\",\"title\":\"t\",\"content\":\"c\",\"link\":{\"url\":\"u\",\"anchorText\":\"more\"},"
                        + "\"image\":{\"src\":\"i\"}}")).getPayload();

        assertEquals("c", card.getContent());
        assertEquals("more", card.getLink().getAnchorText());
        assertEquals("i", card.getImage().getSrc());
    }

    @Test
    public void compositeCardHoldsItsResults() {
        // The inner directive, built by the same helper, is embedded raw as the value of
        // "directive" in results. The parser has to parse it recursively into its own typed
        // payload, here a Graphic.
        Directive d = parse(directive("ScreenCard", "RenderCompositeBaikeCards",
                "{\"title\":\"T\",\"resourcePackage\":\"rp\",\"results\":[{\"directive\":"
                        + directive("Baike", "Graphic", "{\"keyword\":\"k\",\"content\":\"c\",\"imageUrl\":\"i\"}") + "}]}"));

        RenderCompositeBaikeCards cards = (RenderCompositeBaikeCards) d.getPayload();
        assertEquals("T", cards.getTitle());
        assertEquals("rp", cards.getResourcePackage());
        assertEquals(1, cards.getResults().size());
        Graphic graphic = (Graphic) cards.getResults().get(0).getPayload();
        assertEquals("k", graphic.getKeyword());
        assertEquals("i", graphic.getImageUrl());
        // Only the outermost directive keeps its original JSON; a directive parsed from inside
        // results reports null.
        assertNull(cards.getResults().get(0).getOriginal());
    }

    @Test
    public void speak() {
        SetVolume payload = (SetVolume) parse(directive("Speak", "SetVolume",
                "{\"volumeType\":1,\"volume\":30}")).getPayload();

        assertEquals(1, payload.getVolumeType());
        // getVolume returns a long, hence the 30L; volumeType is compared as an int.
        assertEquals(30L, payload.getVolume());
    }

    @Test
    public void customBotControl() {
        ChatgptMessage message = (ChatgptMessage) parse(directive("CustomBotControl", "ChatgptMessage",
                "{\"dataList\":[\"Hel\",\"lo\"]}")).getPayload();
        // One namespace with two names gives two different payload classes, so the name takes part
        // in choosing the class.
        ChatgptError error = (ChatgptError) parse(directive("CustomBotControl", "ChatgptError",
                "{\"code\":3,\"description\":\"busy\"}")).getPayload();

        assertEquals(Arrays.asList("Hel", "lo"), message.getDataList());
        assertEquals(3, error.getCode());
        assertEquals("busy", error.getDescription());
    }

    @Test
    public void unknownDirectiveGetsAPlainPayload() {
        Directive d = parse(directive("NoSuchNamespace", "Nothing", "{\"a\":1}"));

        // This compares the exact class. A subclass of Payload would fail, so the fallback has to
        // be the base Payload class itself.
        assertEquals(com.obbetia.ai.ourex.nlu.message.Payload.class, d.getPayload().getClass());
    }
}
