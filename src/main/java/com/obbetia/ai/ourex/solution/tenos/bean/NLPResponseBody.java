/*
 * Turns a response string holding a "directive" object into a typed body: a header, the
 * directive's JSON text, a Type and, for speech synthesis directives, a Speak payload.
 * fromStringObject rejects input without a directive or a header, picks DialogRequestIdHeader when
 * a dialogRequestId is present, and then classifies the header. SpeechSynthesizer/Speak with a
 * cid: url becomes SPEAK, voice_input/VoiceInputInterface becomes LISTEN, and anything else stays
 * NORMAL; END is never set by this parser.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.solution.tenos.api.dispatcher.JsonProcessingException;

import org.json.JSONException;
import org.json.JSONObject;

/*{
        "directive":
        {
            "header":
            {
                "namespace":"System",
                    "name":"TaskFailException"
            },
            "payload":
            {
                "message":"not support remote control"
            }
        }
}*/

public class NLPResponseBody {
    /**
     * Prefix that a speak url must start with; the text after it becomes the content id.
     */
    private static final String CID_TAG = "cid:";
    private Header header;
    private String directive;
    /**
     * Defaults to NORMAL, which a parsed body keeps unless its header is recognised.
     */
    private Type type = Type.NORMAL;
    private Payload payload;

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


    public enum Type {
        NORMAL, SPEAK, LISTEN, END
    }

    /**
     * Throws JsonProcessingException for invalid JSON or a missing directive object, and also for
     * a directive that lacks a header object.
     */
    public static NLPResponseBody fromStringObject(@NonNull String responseBody) throws JsonProcessingException {
        JSONObject directive;
        try {
            JSONObject stringObject = new JSONObject(responseBody);
            directive = stringObject.getJSONObject("directive");
        } catch (JSONException e) {
            e.printStackTrace();
            // if there is no directive, this is an exception, so throw here
            throw new JsonProcessingException("Missing directive");
        }

        JSONObject jsonHeader = directive.optJSONObject("header");
        if (jsonHeader == null) {
            throw new JsonProcessingException("Missing header");
        }
        // optString yields an empty string for absent keys, so a missing name or namespace never
        // throws, but it also won't match isSpeak or isListen.
        String name = jsonHeader.optString("name");
        String namespace = jsonHeader.optString("namespace");
        String dialogRequestId = jsonHeader.optString("dialogRequestId");
        Header header;
        // An empty or missing dialogRequestId gives a plain Header.
        if (TextUtils.isEmpty(dialogRequestId)) {
            header = new Header(namespace, name);
        } else {
            header = new DialogRequestIdHeader(namespace, name, dialogRequestId);
        }

        // Stores the directive object serialised again, not the whole response text.
        NLPResponseBody body = new NLPResponseBody(header, directive.toString());

        if (isSpeak(header)) {
            Speak speak = getSpeakPayload(directive);
            // A Speak directive whose payload or cid: url is missing stays NORMAL with a null
            // payload.
            if (speak != null) {
                body.setType(NLPResponseBody.Type.SPEAK);
                body.setPayload(speak);
            }
        } else if (isListen(header)) {
            body.setType(NLPResponseBody.Type.LISTEN);
        }
        return body;
    }

    /**
     * Returns null when the payload is absent or the url lacks the cid: prefix. For example, url
     * "cid:abc" gives content id "abc", and a missing format becomes an empty string.
     */
    private static Speak getSpeakPayload(@NonNull JSONObject directive) {
        JSONObject payload;
        try {
            payload = directive.getJSONObject("payload");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        String url = payload.optString("url");
        if (TextUtils.isEmpty(url) || !url.startsWith(CID_TAG)) {
            return null;
        }

        Speak speak = new Speak();
        speak.setFormat(payload.optString("format"));
        speak.setContentId(url.substring(url.indexOf(CID_TAG) + CID_TAG.length()));

        return speak;
    }

    /**
     * Both this check and isListen compare exactly and are case-sensitive.
     */
    private static boolean isSpeak(@NonNull Header header) {
        return "SpeechSynthesizer".equals(header.getNamespace())
                && "Speak".equals(header.getName());
    }

    private static boolean isListen(@NonNull Header header) {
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
