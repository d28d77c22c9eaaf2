/*
 * Splits a multipart response stream into JSON directive parts and binary audio parts, passing
 * parsed directives to a listener and decoding audio into PCM queues keyed by content id.
 * parseStream wraps the input in a MultipartStream and parseMultipartStream walks the parts
 * through handlePart, which sends JSON bodies to handleJsonData and octet-stream bodies through
 * handleAudio and audioDecode. A speak directive registers its payload's data queue in the audio
 * map, and PCM decoded later for the same content id is pushed into that queue, so the JSON part
 * has to come before its audio. At stream end, queues get an end marker if speak audio was
 * involved, then a synthesized END body or a parse-failure callback is sent, and finally onClose.
 */
package com.obbetia.ai.ourex.solution.tenos.api.multipart;

import android.util.Log;

import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.nlu.message.DialogRequestIdHeader;
import com.obbetia.ai.ourex.nlu.message.Header;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.solution.tenos.api.dispatcher.IDirectiveIntercepter;
import com.obbetia.ai.ourex.solution.tenos.api.dispatcher.JsonProcessingException;
import com.obbetia.ai.ourex.solution.tenos.bean.NLPResponseBody;
import com.obbetia.ai.ourex.solution.tenos.bean.Speak;
import com.obbetia.ai.ourex.solution.tenos.util.decoder.Mp3Decoder;
import com.obbetia.ai.ourex.solution.tenos.utils.LogUtil;
import com.obbetia.ai.ourex.solution.tenos.utils.ParameterParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONException;
import org.json.JSONObject;

public class MultipartParser {

    protected static final String TAG = "MultipartParser";

    /**
     * Body bytes that handleJsonData skips outright when a JSON part equals them exactly: a
     * two-character object followed by CRLF.
     */
    private static final byte HEART_ALL[] =
            {'{', '}', '\r', '\n'};

    /**
     * A JSON part holding only CRLF is logged as an empty part and yields no flags.
     */
    private static final byte EMPTY[] =
            {'\r', '\n'};

    private final IMultipartParserListener multipartParserListener;
    protected final Mp3Decoder decoder;
    /**
     * Holds the Content-ID of the most recent audio part; endSpeakData closes every registered queue.
     */
    private String contentId;
    /**
     * Kept from the last directive whose header is a DialogRequestIdHeader; it is not reset by
     * parseMultipartStream, so a parse without such a header reuses the previous value in its END
     * body.
     */
    private String lastDialogRequestId;
    protected volatile boolean isAsr = false;
    /**
     * Reset to 0 per parse and incremented per octet-stream part, so audioDecode passes true to
     * the decoder only for the first audio part of a response.
     */
    protected int mAudioStreamCount;
    public boolean isInterceptSpeak = false;
    /**
     * Content id to PCM queue, filled by speak directives in handleJsonData and fed by
     * onDecodePcm; cleared at the start of each parse and by endSpeakData.
     */
    HashMap<String, LinkedBlockingDeque<short[]>> audio = new HashMap<>();
    private IDirectiveIntercepter interceptor;


    public MultipartParser(Mp3Decoder decoder, IMultipartParserListener listener) {
        this.decoder = decoder;
        this.multipartParserListener = listener;

    }

    /**
     * For one parse, onResponseBody fires per directive, then either once more with the END body
     * or onParseFailed is called, and onClose comes last.
     */
    public interface IMultipartParserListener {
        void onResponseBody(NLPResponseBody body);
        void onClose();
        void onAudioException(String message);
        void onParseFailed(String message);
    }

    /**
     * Blocks until the whole stream is read or parsing stops; all listener callbacks run on the
     * calling thread except any the decoder makes elsewhere.
     */
    public void parseStream(final InputStream input, final byte[] boundaryArray) throws IOException{
        byte[] boundary = boundaryArray;
        MultipartStream multipartStream = new MultipartStream(input, boundary);
        parseMultipartStream(multipartStream);
    }

    private void parseMultipartStream(MultipartStream multipartStream) throws IOException{
        isInterceptSpeak=false;
        boolean nextPart;
        boolean hasDirective = false;
        boolean lastDatas = false;
        // Per-parse state must start empty so queues and the first-audio flag from an earlier
        // response do not leak into this one.
        audio.clear();
        mAudioStreamCount = 0;
        // skipPreamble reports whether a first part exists; if it is false the loop never runs but
        // the finally block still reports a missing directive and closes.
        nextPart = multipartStream.skipPreamble();
        try {
            while (nextPart) {
                try {
                    // flags[0]: a directive was received, flags[1]: speak audio is involved
                    boolean[] flags = handlePart(multipartStream);
                    if (flags[1]) {
                        lastDatas = true;
                    }
                    if (flags[0]) {
                        hasDirective = true;
                    }
                } catch (Exception e) {
                    LogUtil.ec(TAG, "part parse failed ,");
                    // A JsonProcessingException only skips the bad part; other non-IO exceptions,
                    // such as a JSONException from handleJsonData, are swallowed the same way and
                    // the loop goes on to the next boundary.
                    if (e instanceof JsonProcessingException){
                        Log.w(TAG, "part parse failed"+e.getMessage());
                    }else if (e instanceof IOException){
                        // An IO failure leaves the stream unusable, so parsing stops here; the
                        // finally block still runs the end-of-stream steps.
                        return;
                    }
                }
                // Returns false after the closing boundary, which ends the loop normally.
                nextPart = multipartStream.readBoundary();

            }
        } catch (MultipartStream.MalformedStreamException e) {
            e.printStackTrace();
        } finally {
            // End markers go into the speak queues before the END body is sent, so consumers see
            // their audio end before the finish directive.
            if (lastDatas){
                Log.d(TAG, "parseMultipartStream: endSpeakData ");
                endSpeakData();
            }
            // hasDirective is set only by JSON parts with a non-null directive, so a stream of
            // heartbeat, empty or audio-only parts counts as failed.
            if (!hasDirective) {
                Log.w(TAG, "parseMultipartStream: directive is empty");
                multipartParserListener.onParseFailed("未解析到指令");
            }else {
                sendFinishedDirectives();
            }
            fireOnClose();
        }
    }

    /**
     * An empty array is queued as the end marker on every queue. The entries are then removed, so
     * any later PCM for those ids is dropped by onDecodePcm.
     */
    private void endSpeakData() {
        for (LinkedBlockingDeque<short[]> queue : audio.values()) {
            queue.add(new short[]{});
        }
        audio.clear();
        if (decoder != null) {
            decoder.release();
        }
    }

    protected void fireOnClose() {
        if (multipartParserListener != null) {
            multipartParserListener.onClose();
        }
    }

    /**
     * Returns {directiveSeen, speakAudioSeen}; parts that are neither JSON nor octet-stream return
     * both false without their body being read here.
     */
    private boolean[] handlePart(MultipartStream multipartStream) throws IOException, JSONException {
        boolean[] flags = new boolean[2];
        Map<String, String> partHeaders = getPartHeaders(multipartStream);
        if (partHeaders == null) {
            return flags;
        }
        // Content type is checked as JSON first, so a part matching both tests is treated as JSON.
        if (isPartJSON(partHeaders)) {
            return handleJsonData(getPartBytes(multipartStream));
        } else if (isOctetStream(partHeaders)) {
            flags[1] = true;
            // The counter starts at 0 each parse; a value of -1 is mapped to 1 so the next part is
            // still treated as the first audio part.
            if (mAudioStreamCount == -1){
                mAudioStreamCount = 1;
            }else {
                mAudioStreamCount++;
            }
            handleAudio(partHeaders, multipartStream);
        }
        return flags;
    }

    /**
     * Returns {directiveSeen, speakRegistered}; a parsed body whose directive is null is neither
     * dispatched nor counted.
     */
    private boolean[] handleJsonData(byte[] data) throws JSONException {
        boolean[] flags = new boolean[2];
        if (!Arrays.equals(HEART_ALL, data)){
            if (Arrays.equals(EMPTY, data)){
                LogUtil.dc(TAG,"handleJsonData: EMPTY_PART");
            }else {
                // Decoded with the platform default charset.
                final String textData = new String(data);
                NLPResponseBody body = NLPResponseBody.fromStringObject(textData);
                if (body.getDirective() != null) {
                    Header header = body.getHeader();
                    // The id is stored before dispatch so the END body built later carries the id
                    // of the latest directive that had one.
                    if (header instanceof DialogRequestIdHeader){
                        lastDialogRequestId = ((DialogRequestIdHeader) header).getDialogRequestId();
                    }
                    // Registering the queue here is what lets onDecodePcm deliver audio; a second
                    // speak with the same content id replaces the earlier queue.
                    if (body.getType() == NLPResponseBody.Type.SPEAK) {
                        Payload payload=body.getPayload();
                        if (payload instanceof Speak){
                            Speak speak=(Speak)payload;
                            audio.put(speak.getContentId(), speak.getDataQueue());
                            flags[1]=true;
                        }
                    }
                    flags[0]=true;
                    fireOnResponseBody(body);
                }
            }
        }
        return flags;
    }



    /**
     * Synchronizing on the decoder keeps two audio parts from decoding through it at once;
     * contentId in the field records the latest part.
     */
    private void handleAudio(Map<String, String> partHeaders, MultipartStream multipartStream) throws IOException {
        synchronized (decoder) {
            contentId = getMultipartContentId(partHeaders);
            final MultipartStream.ItemInputStream meidaStream = multipartStream.newInputStream();
            try {
                audioDecode(contentId, meidaStream);
            } catch (Exception e) {
                // discard the rest of this audio part
                e.printStackTrace();
                // Skipping the remaining body bytes leaves the stream positioned for readBoundary,
                // so one bad audio part does not stop later parts.
                multipartStream.discardBodyData();
            }
        }
    }

    /**
     * The listener captures the contentId parameter rather than the field, so PCM from this decode
     * always goes to this part's queue.
     */
    private void audioDecode(final String contentId, InputStream inputStream) throws Exception {
        try {
            decoder.decode(inputStream,mAudioStreamCount == 1,new Mp3Decoder.IDecodeListener() {
                @Override
                public void onDecodeStart(int sampleRate, int channelCount) {
                    LogUtil.ic(TAG, "onDecodeStart : sampleRate" + sampleRate);
                    LogUtil.ic(TAG, "onDecodeStart : channels" + channelCount);
                }

                @Override
                public void onDecodePcm(short[] pcm, int startIndex, int endIndex) {
                    // PCM for an id with no registered queue, or one already removed by
                    // endSpeakData, is dropped.
                    if (audio.get(contentId) != null) {
                        try {
                            // Copies samples 0 to endIndex-1 into a fresh array so the queued
                            // chunk is separate from the array passed in; for endIndex 1152 the
                            // queued array holds 1152 samples.
                            short[] aShort = new short[endIndex];
                            System.arraycopy(pcm, 0, aShort, 0, endIndex);
                            if (audio.containsKey(contentId)){
                                // put blocks while a bounded queue is full; if interrupted, the
                                // chunk is dropped and decoding continues.
                                audio.get(contentId).put(aShort);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onDecodeFinished() {
                }
            });
        } catch (Exception e) {
            // The listener is told first, then the exception is rethrown so handleAudio discards
            // the rest of the part.
            fireOnAudioException(e.getMessage());
            throw e;
        }
    }


    /**
     * Reads the whole part body into memory, so this is used only for JSON parts.
     */
    private byte[] getPartBytes(MultipartStream multipartStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        multipartStream.readBodyData(output);
        return output.toByteArray();
    }

    /**
     * Each header line is split at its first colon, so "Content-Type: a:b" keeps "a:b" as the
     * value; keys are lowercased and a repeated key keeps its last value.
     */
    private Map<String, String> getPartHeaders(MultipartStream multipartStream) throws IOException {
        String contentHeader = multipartStream.readHeaders();

        BufferedReader partHeaderReader = new BufferedReader(new StringReader(contentHeader));
        Map<String, String> headers = new HashMap<>();
        String line;

        try {
            while ((line = partHeaderReader.readLine()) != null) {
                line = line.trim();

                if (isBlank(line)) continue;
                // Lines without a colon, such as folded continuations, are ignored.
                if (!line.contains(":")) continue;

                int pos = line.indexOf(':');
                String key = line.substring(0, pos).trim();
                String value = line.substring(pos + 1).trim();

                headers.put(key.toLowerCase(), value);
            }
        } catch (Exception e) {
            throw e;
        }

        return headers;
    }
    /**
     * True for null, an empty sequence, or one made only of whitespace.
     */
    static public boolean isBlank( final CharSequence cs ) {
        if ( cs == null )  return true;
        final int sz = cs.length();
        if ( sz == 0 )  return true;
        for (int i=0; i<sz; i++) {
            if ( !Character.isWhitespace(cs.charAt(i)) ) return false; }
        return true; }

    /**
     * Lowercasing the lookup key matches the lowercased keys from getPartHeaders, so "Content-ID"
     * finds "content-id".
     */
    private String getMultipartHeaderValue(final Map<String, String> headers, final String key) {
        return headers.get(key.toLowerCase());
    }

    protected String getMultipartContentId(final Map<String, String> headers) {
        return getMultipartHeaderValue(headers, "Content-ID");
    }
    private boolean isPartJSON(final Map<String, String> headers) {
        return Util.contains(getMultipartHeaderValue(headers, "content-type"), "application/json");
    }

    private boolean isOctetStream(final Map<String, String> headers) {
        return Util.contains(getMultipartHeaderValue(headers, "content-type"), "application/octet-stream");
    }

    private boolean isAttachment(final Map<String, String> headers) {
        final String contentId = getMultipartHeaderValue(headers, "Content-ID");
        final String contentDisposition = getMultipartHeaderValue(headers, "Content-Disposition");

        return Util.contains(contentDisposition, "attachment");
    }

    private byte[] getBoundary(final String contentType) {
        final ParameterParser parser = new ParameterParser();
        final Map<String, String> params = parser.parse(contentType, new char[]{';', ','});
        final String boundaryStr = params.get("boundary");

        if (boundaryStr == null) return null;

        return boundaryStr.getBytes();
    }

    private String getHeaderParameter(final String header, final String paramName) {
        if (header == null || paramName == null) return null;

        String[] tokens = header.split(";");

        for (String token : tokens) {
            String paramToken = token.trim();
            if (paramToken.startsWith(paramName)) {
                return paramToken.substring(paramName.length() + 1).replaceAll("(^\")|(\"$)", "").trim();
            }
        }

        return null;
    }

    /**
     * Each fire method does nothing when no listener was given.
     */
    protected void fireOnResponseBody(NLPResponseBody responseBody) {
        if (multipartParserListener != null) {
            multipartParserListener.onResponseBody(responseBody);
        }
    }
    private void fireOnParseFailed(final String message) {
        if (multipartParserListener != null) {
            multipartParserListener.onParseFailed(message);
        }
    }

    protected void fireOnAudioException(final String message) {
        if (multipartParserListener != null) {
            multipartParserListener.onAudioException(message);
        }
    }



    /**
     * Builds the END body that marks the end of a response's directives, sent only when at least
     * one directive was seen.
     */
    protected void sendFinishedDirectives() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject("{\"payload\":{},\"header\":{\"namespace\":\"Ourex\",\"name\":\"FinishHandleDirectives\"}}");
            // With org.json, putting a null value removes the key, so with no recorded id the
            // directive string has no dialogRequestId.
            jsonObject.getJSONObject("header").put("dialogRequestId",lastDialogRequestId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NLPResponseBody responseBody = new NLPResponseBody();
        DialogRequestIdHeader header=new DialogRequestIdHeader("Ourex","FinishHandleDirectives",lastDialogRequestId);
        responseBody.setHeader(header);
        // If building the JSON failed, the END body is still sent with its header and type but no
        // directive string.
        responseBody.setType(NLPResponseBody.Type.END);
        if (jsonObject != null) {
            responseBody.setDirective(jsonObject.toString());
        }
        fireOnResponseBody(responseBody);
    }


    public void setDirectiveInterceptor(IDirectiveIntercepter interceptor) {
        this.interceptor = interceptor;
    }
}
