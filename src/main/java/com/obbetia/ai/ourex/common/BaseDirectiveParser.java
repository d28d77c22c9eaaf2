/*
 * Turns a JSON directive string into a Directive by reading its header, payload and property nodes
 * with one shared Jackson ObjectMapper. The header is parsed first and rewritten through
 * NEED_FIX_HEADER_MAP, because its namespace and name then choose the payload class by reflection.
 * Composite card payloads recurse: each entry of their results array is written back to a string
 * and run through parseDirective again. After the Directive is built, a modifier registered in
 * NEED_MODIFY_DIRECTIVES for the payload's class may replace it. This class only reads the static
 * maps, which start empty.
 */
package com.obbetia.ai.ourex.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.obbetia.ai.ourex.Pair;
import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.MessageIdHeader;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.Property;
import com.obbetia.ai.ourex.nlu.message.responese.Directive;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.BaseCompositePayload;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeBaikeCards;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeExtendedCards;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.RenderCompositeWeatherCards;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDirectiveParser {

    /**
     * Keyed by the (namespace, name) pair as read from the header; the value pair replaces both
     * fields in fixHeader.
     */
    protected static  Map<Pair<String,String>, Pair<String,String>> NEED_FIX_HEADER_MAP=new HashMap<>();
    /**
     * Keys must be lower-cased namespaces and the lists lower-cased names, because
     * isIgnoreDirective lower-cases both before looking them up, so an entry with upper-case
     * letters never matches.
     */
    protected static  Map<String,List<String>> IGNORE_MAP=new HashMap<>();
    protected static  Map<Pair<String,String>, IUEvent> NEED_FIX_EVENT_MAP=new HashMap<>();
    /**
     * Looked up by the exact runtime class of the parsed payload, so a subclass of a registered
     * payload type does not match.
     */
    protected static Map<Class<? extends Payload>,IDirectiveModifier> NEED_MODIFY_DIRECTIVES=new HashMap<>();

    private static ObjectMapper objectMapper;
    private static final String TAG = "DuerDirectiveParser";

    public static Map<Pair<String, String>, IUEvent> getNeedFixEventMap() {
        return NEED_FIX_EVENT_MAP;
    }

    public static Map<Pair<String, String>, Pair<String, String>> getNeedFixHeaderMap() {
        return NEED_FIX_HEADER_MAP;
    }

    /**
     * Returns null when reading the JSON or binding the header throws an IOException, since d is
     * still null when the catch falls through.
     */
    public static Directive parseDirective(Context context, String data){
        Directive d = null;
        try {
            Log.d(TAG, "parseDirective: "+data);
            JsonNode jsonNode = getObjectMapper().readTree(data);
            JsonNode headerNode = jsonNode.get("header");
            JsonNode payloadNode = jsonNode.get("payload");
            JsonNode propertyNode = jsonNode.get("property");
            // A missing or serviceCategory-less property node gives a null Property, which is
            // stored on the Directive as is.
            Property property = parseProperty(propertyNode);
            Header header = parseHeader(headerNode);
            // Has to come before parsePayload, since the rewritten namespace and name pick the
            // payload class.
            fixHeader(header);
            Payload payload = parsePayload(context, header, payloadNode);
            // ScreenCard and CustomBotControl directives (any case) are built without the raw
            // text; every other namespace keeps data as the original.
            if ("ScreenCard".equalsIgnoreCase(header.getNamespace())
                    || "CustomBotControl".equalsIgnoreCase(header.getNamespace())) {
                d = new Directive(header, payload, null);
            } else {
                d = new Directive(header, payload, data);
            }
            d.setProperty(property);
            // The modifier's return value replaces d outright, so whatever it returns, including
            // null, is what the caller gets.
            if(d.getPayload()!=null && NEED_MODIFY_DIRECTIVES.containsKey(d.getPayload().getClass())){
                d = NEED_MODIFY_DIRECTIVES.get(d.getPayload().getClass()).modify(d);
            }
            return d;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Binds only when the node exists and has a serviceCategory field; otherwise, or when binding
     * fails, returns null.
     */
    protected static Property parseProperty(JsonNode propertyNode) {
        if (propertyNode != null && propertyNode.has("serviceCategory")) {
            try {
                ObjectReader reader = getObjectMapper().readerFor(Property.class);
                return reader.readValue(propertyNode);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Picks the header class from which ids are present: both messageId and dialogRequestId bind
     * DialogRequestIdHeader, messageId alone binds MessageIdHeader, and anything else, including
     * dialogRequestId alone, binds plain Header.
     */
    protected static Header parseHeader(JsonNode headerNode) throws IOException {
        ObjectReader reader = null;
        boolean containsMessageId = headerNode.has("messageId");
        boolean containsDialogId = headerNode.has("dialogRequestId");
        if (containsMessageId && containsDialogId) {
            reader = getObjectMapper().readerFor(DialogRequestIdHeader.class);
        } else if (containsMessageId) {
            reader = getObjectMapper().readerFor(MessageIdHeader.class);
        } else {
            reader = getObjectMapper().readerFor(Header.class);
        }
        return reader.readValue(headerNode);
    }

    /**
     * The class name is the Directive package, then the lower-cased namespace, then the name; for
     * a RenderCard header whose payload has a type field, that type text is used as the name
     * instead. Any failure yields an empty new Payload rather than null.
     */
    protected static Payload parsePayload(Context context, Header header, JsonNode payloadNode) {
        Payload payload = null;
        try {
            String name;
            if (payloadNode.has("type") && header.getName().equalsIgnoreCase("RenderCard")) {
                name = payloadNode.get("type").textValue();
            } else {
                name = header.getName();
            }
            // Class.forName runs before the composite check, so a composite card name also needs a
            // class of that name under the namespace package, or the catch returns an empty
            // Payload.
            Class<? extends Payload> payloadCls = (Class<? extends Payload>) Class.forName(Directive.class.getPackage().
                    getName() + "." + header.getNamespace().toLowerCase() + "." + name);
            BaseCompositePayload compositePayload = getCompositePayload(name);
            if (compositePayload != null) {
                // The list is attached before it is filled; children that parse to null are
                // skipped, so results may be shorter than the JSON array.
                List<Directive> results = new ArrayList<>();
                compositePayload.setResults(results);
                JsonNode resultsNode = payloadNode.get("results");
                if (payloadNode.has("resourcePackage")) {
                    compositePayload.setResourcePackage(payloadNode.get("resourcePackage").textValue());
                }
                if(compositePayload instanceof RenderCompositeBaikeCards && payloadNode.has("title")){
                    String title = payloadNode.get("title").textValue();
                    ((RenderCompositeBaikeCards)compositePayload).setTitle(title);
                }
                if (resultsNode != null && resultsNode.isArray()) {
                    ArrayNode resultsArray = (ArrayNode) resultsNode;
                    for (int i = 0; i < resultsArray.size(); i++) {
                        JsonNode node = resultsArray.get(i);
                        // An entry may wrap its directive under a directive key or be the
                        // directive itself.
                        if (node.has("directive")) {
                            node = node.get("directive");
                        }
                        // Each child goes through the full pipeline, so header fixes, modifiers
                        // and nested composites apply to it too; its raw text is then cleared with
                        // setOriginal(null).
                        Directive directive = parseDirective(context, getObjectMapper().writeValueAsString(node));
                        if (directive != null) {
                            directive.setOriginal(null);
                            results.add(directive);
                        }
                    }
                }
                return compositePayload;

            }
            payload = getObjectMapper().readerFor(payloadCls).readValue(payloadNode);
        } catch (ClassNotFoundException | IOException |ClassCastException e) {
            e.printStackTrace();
            if (payload == null) {
                payload = new Payload();
            }
        }
        return payload;
    }

    /**
     * Matches the exact, case-sensitive name; the empty check also keeps a null name away from the
     * switch, which would throw on null.
     */
    private static BaseCompositePayload getCompositePayload(String name){
        if(TextUtils.isEmpty(name)){
            return  null;
        }
        switch (name){
            case "RenderCompositeWeatherCards":return new RenderCompositeWeatherCards();
            case "RenderCompositeExtendedCards":return new RenderCompositeExtendedCards();
            case "RenderCompositeBaikeCards":return new RenderCompositeBaikeCards();
            default:return null;
        }
    }

    /**
     * Rewrites the header in place only when the received pair has an entry: the mapped pair's key
     * becomes the namespace and its value the name.
     */
    protected static void fixHeader(Header header){
        Pair<String,String> pair =pair(header.getNamespace(),header.getName());
        if(NEED_FIX_HEADER_MAP.containsKey(pair(header.getNamespace(),header.getName()))){
            pair=NEED_FIX_HEADER_MAP.get(pair);
            header.setNamespace(pair.getKey());
            header.setName(pair.getValue());
        }
    }

    /**
     * A namespace with no entry is never ignored; both sides are compared in lower case.
     */
    public static boolean isIgnoreDirective(Directive directive){
        if(BaseDirectiveParser.IGNORE_MAP.containsKey(directive.getHeader().getNamespace().toLowerCase())
                && BaseDirectiveParser.IGNORE_MAP.get(directive.getHeader().getNamespace().toLowerCase()).contains(directive.getHeader().getName().toLowerCase())){
            return true;
        }
        return false;
    }

    public static Pair<String,String> pair(String key,String val){
        return new Pair<>(key,val);
    }

    /**
     * Built once on first use: unknown JSON fields are ignored, dates are written as text rather
     * than timestamps and empty beans may be serialized; a module is registered only when
     * getParserModule returns one.
     */
    public static ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
            objectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            Module parserModule = getParserModule();
            if (parserModule != null) {
                objectMapper.registerModule(parserModule);
            }
        }
        return objectMapper;
    }

    /**
     * Returns null, so getObjectMapper registers no extra module.
     */
    public static Module getParserModule() {
        return null;
    }

    /**
     * Stored per payload class in NEED_MODIFY_DIRECTIVES; parseDirective returns its result in
     * place of the parsed directive.
     */
    public interface  IDirectiveModifier{
        Directive modify(Directive directive);
    }


}
