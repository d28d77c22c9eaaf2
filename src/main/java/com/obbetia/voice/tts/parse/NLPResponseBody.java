/*
 * Turns a backend JSON reply into an NLPResponseBody. The body holds the directive's header, the
 * directive object as a string, a Type and, for speech directives, a Speak payload.
 * fromStringObject reads the "directive" object and builds a Header, or a DialogRequestIdHeader
 * when a dialogRequestId is present. It then uses isSpeak and isListen to pick the type. A speak
 * directive only becomes SPEAK when getSpeakPayload finds a "cid:" url, and everything else keeps
 * NORMAL.
 */
package com.obbetia.voice.tts.parse;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obbetia.voice.tts.bean.DialogRequestIdHeader;
import com.obbetia.voice.tts.bean.Header;
import com.obbetia.voice.tts.bean.Payload;
import com.obbetia.voice.tts.bean.Speak;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * NLP响应体
 */
public class NLPResponseBody {
    /**
     * Starts as NORMAL, and fromStringObject only changes it to SPEAK or LISTEN when the header
     * matches.
     */
    private Type type = Type.NORMAL;
    private Header header;
    private String directive;
    private Payload payload;

    /**
     * Prefix that marks a speech url as a content id; the text after it becomes the Speak content
     * id.
     */
    private static final String CID_TAG = "cid:";

    public NLPResponseBody() {
    }

    public NLPResponseBody(Header header, String directive) {
        this.header = header;
        this.directive = directive;
    }

    public Header getHeader() {
        return header;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public String getDirective() {
        return directive;
    }

    public void setDirective(String directive) {
        this.directive = directive;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    /**
     * 将后台返回的字符串转成对象
     */
    public static NLPResponseBody fromStringObject(@NonNull String json) throws JSONException {
        JSONObject directiveJsonObject;
        try {
            // Fails both when the reply is not JSON and when it has no object under "directive",
            // and either way the caller gets a JSONException with the message "Missing directive".
            directiveJsonObject = new JSONObject(json).getJSONObject("directive");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new JSONException("Missing directive");
        }
        JSONObject headerJsonObject = directiveJsonObject.optJSONObject("header");
        if (headerJsonObject == null) {
            throw new JSONException("Missing header");
        }

        // optString gives an empty string for absent keys, so a header without dialogRequestId
        // takes the plain Header branch, which ResponseDispatcher then routes to its other queue.
        String name = headerJsonObject.optString("name");
        String namespace = headerJsonObject.optString("namespace");
        String dialogRequestId = headerJsonObject.optString("dialogRequestId");
        Header header;
        if (TextUtils.isEmpty(dialogRequestId)) {
            header = new Header(namespace, name);
        } else {
            header = new DialogRequestIdHeader(namespace, name, dialogRequestId);
        }

        // Only the directive object is kept as text, not the whole reply.
        NLPResponseBody nlpResponseBody = new NLPResponseBody(header, directiveJsonObject.toString());
        if (isSpeak(header)) {
            final Speak speakPayload = getSpeakPayload(directiveJsonObject);
            // A speak header without a usable cid url leaves the body as NORMAL with no payload.
            if (speakPayload != null) {
                nlpResponseBody.setType(Type.SPEAK);
                nlpResponseBody.setPayload(speakPayload);
            }
        } else if (isListen(header)) {
            nlpResponseBody.setType(Type.LISTEN);
        }
        return nlpResponseBody;
    }

    private static Speak getSpeakPayload(JSONObject directiveJsonObject) {
        JSONObject payloadJsonObject;
        try {
            // A missing or non-object payload yields null instead of an exception.
            payloadJsonObject = directiveJsonObject.getJSONObject("payload");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        String url = payloadJsonObject.optString("url");
        Speak speak = null;
        // Example: url "cid:abc123" has the tag at index 0, so the content id is the substring
        // from index 4, "abc123"; an empty url or one without the prefix returns null.
        if (!TextUtils.isEmpty(url) && url.startsWith(CID_TAG)) {
            speak = new Speak();
            speak.setFormat(payloadJsonObject.optString("format"));
            speak.setContentId(url.substring(url.indexOf(CID_TAG) + CID_TAG.length()));
        }
        return speak;
    }

    public enum Type {
        NORMAL,
        SPEAK,
        LISTEN,
        END
    }

    private static boolean isSpeak(Header header) {
        return "SpeechSynthesizer".equals(header.getNamespace())
                && "Speak".equals(header.getName());
    }

    private static boolean isListen(Header header) {
        return "voice_input".equals(header.getNamespace())
                && "VoiceInputInterface".equals(header.getName());
    }

    @Override
    public String toString() {
        return "NLPResponseBody{" +
                "header=" + header +
                ", directive='" + directive + '\'' +
                ", type=" + type +
                ", payload=" + payload +
                '}';
    }
}
