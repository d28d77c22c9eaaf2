/*
 * Handles one multipart response at a time. parseStream walks the parts in order, sending JSON
 * parts through handleJsonData to the listener and binary parts through handleAudio into the
 * decoder. A Speak directive's queue is registered under its Content-ID in the audio map, and the
 * decode callback looks up the current part's Content-ID there, so the JSON part must come before
 * its audio. Whatever happens in the loop, the finally block closes the queues, reports either a
 * failure or the finish body, and calls onClose last.
 */
package com.obbetia.voice.tts.parse;

import android.util.Log;

import com.obbetia.ai.ourex.solution.tenos.api.multipart.MultipartStream;
import com.obbetia.voice.tts.Mp3Decoder;
import com.obbetia.voice.tts.bean.DialogRequestIdHeader;
import com.obbetia.voice.tts.bean.Header;
import com.obbetia.voice.tts.bean.Speak;
import com.obbetia.voice.tts.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Reads the NLP server's multipart answer: each JSON part becomes an NLPResponseBody, and each
 * audio part (MP3) is decoded into the PCM queue of the Speak directive with the same Content-ID.
 * An empty chunk ends a speak's queue. At the end a FinishHandleDirectives body follows.
 */
public class MultipartParser {
    private static final String TAG = "MultipartParser";
    private static final byte[] HEART_ALL = {'{', '}', '\r', '\n'};
    private static final byte[] EMPTY = {'\r', '\n'};

    private final IMultipartParserListener multipartParserListener;
    private final Mp3Decoder decoder;
    /**
     * Content-ID to PCM queue of each Speak seen in the current stream; cleared at the start of
     * each parseStream and in endSpeakData.
     */
    private final HashMap<String, LinkedBlockingDeque<short[]>> audio = new HashMap<>();
    private String contentId;
    /**
     * Dialog id of the latest directive header that carried one; it is not reset between streams
     * and goes into the finish body.
     */
    private String lastDialogRequestId;
    private int mAudioStreamCount;

    public MultipartParser(Mp3Decoder decoder, IMultipartParserListener listener) {
        this.decoder = decoder;
        this.multipartParserListener = listener;
    }

    public interface IMultipartParserListener {
        void onResponseBody(NLPResponseBody body);

        void onClose();

        void onAudioException(String message);

        void onParseFailed(String message);
    }

    public void parseStream(InputStream input, byte[] boundary) throws IOException {
        MultipartStream multipartStream = new MultipartStream(input, boundary);
        boolean hasDirective = false;
        boolean hasAudio = false;
        audio.clear();
        mAudioStreamCount = 0;
        // False when the stream holds no part at all; the loop is then skipped and the finally
        // block still reports.
        boolean nextPart = multipartStream.skipPreamble();
        try {
            while (nextPart) {
                Map<String, String> partHeaders = getPartHeaders(multipartStream);
                String type = partHeaders.get("content-type");
                if (Util.contains(type, "application/json")) {
                    try {
                        // flags[0] means a directive was found and flags[1] that a Speak queue was
                        // registered; a part that fails JSON parsing is logged and the stream goes
                        // on.
                        boolean[] flags = handleJsonData(getPartBytes(multipartStream));
                        hasDirective |= flags[0];
                        hasAudio |= flags[1];
                    } catch (JSONException e) {
                        Log.w(TAG, "part parse failed " + e.getMessage());
                    }
                } else if (Util.contains(type, "application/octet-stream")) {
                    hasAudio = true;
                    // Counted before decoding, so the decoder gets true only for the first audio
                    // part of this stream.
                    mAudioStreamCount++;
                    handleAudio(partHeaders.get("content-id"), multipartStream);
                } else {
                    // Other part types are read past so the next readBoundary starts at the right
                    // place.
                    multipartStream.discardBodyData();
                }
                nextPart = multipartStream.readBoundary();
            }
        } finally {
            // Runs even when reading throws, so every registered speak queue still gets its end
            // chunk.
            if (hasAudio) {
                endSpeakData();
            }
            // A stream with no directive reports onParseFailed instead of a finish body; onClose
            // follows in both cases.
            if (!hasDirective) {
                multipartParserListener.onParseFailed("未解析到指令");
            } else {
                sendFinishedDirectives();
            }
            multipartParserListener.onClose();
        }
    }

    private boolean[] handleJsonData(byte[] data) throws JSONException {
        boolean[] flags = new boolean[2];
        if (Arrays.equals(HEART_ALL, data) || Arrays.equals(EMPTY, data)) {
            return flags;
        }
        NLPResponseBody body = NLPResponseBody.fromStringObject(new String(data));
        if (body.getDirective() != null) {
            Header header = body.getHeader();
            if (header instanceof DialogRequestIdHeader) {
                lastDialogRequestId = ((DialogRequestIdHeader) header).getDialogRequestId();
            }
            // Registering the queue here lets later audio parts with this Content-ID reach the
            // Speak; a later Speak with the same id replaces the entry.
            if (body.getType() == NLPResponseBody.Type.SPEAK && body.getPayload() instanceof Speak) {
                Speak speak = (Speak) body.getPayload();
                audio.put(speak.getContentId(), speak.getDataQueue());
                flags[1] = true;
            }
            flags[0] = true;
            multipartParserListener.onResponseBody(body);
        }
        return flags;
    }

    private void handleAudio(String id, MultipartStream multipartStream) throws IOException {
        // Decoding holds the decoder's lock for the whole part, and contentId is set inside it so
        // the callback files PCM under this part's id.
        synchronized (decoder) {
            contentId = id;
            try {
                decoder.decode(multipartStream.newInputStream(), mAudioStreamCount == 1, new Mp3Decoder.IDecodeListener() {
                    @Override
                    public void onDecodeStart(int sampleRate, int channels) {
                        Log.i(TAG, "onDecodeStart : sampleRate " + sampleRate + ", channels " + channels);
                    }

                    @Override
                    public void onDecodePcm(short[] pcm, int start, int size) {
                        LinkedBlockingDeque<short[]> queue = audio.get(contentId);
                        if (queue != null) {
                            // Copies the first size samples into a new array of exactly that
                            // length, so each queued chunk has its own storage.
                            short[] chunk = new short[size];
                            System.arraycopy(pcm, 0, chunk, 0, size);
                            queue.add(chunk);
                        }
                    }

                    @Override
                    public void onDecodeFinished() {
                    }
                });
            } catch (IOException e) {
                multipartParserListener.onAudioException(e.getMessage());
                // Skips the rest of the failed part so the boundary after it can still be read.
                multipartStream.discardBodyData();
            }
        }
    }

    private void endSpeakData() {
        for (LinkedBlockingDeque<short[]> queue : audio.values()) {
            queue.add(new short[]{});
        }
        audio.clear();
        // The decoder is released once per stream that had audio, after its last part.
        decoder.release();
    }

    private byte[] getPartBytes(MultipartStream multipartStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        multipartStream.readBodyData(output);
        return output.toByteArray();
    }

    /**
     * The part's headers, keys in lower case.
     */
    private Map<String, String> getPartHeaders(MultipartStream multipartStream) throws IOException {
        BufferedReader reader = new BufferedReader(new StringReader(multipartStream.readHeaders()));
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = reader.readLine()) != null) {
            int pos = line.indexOf(':');
            // Splits at the first colon, so "Content-Type: application/json" maps "content-type"
            // to "application/json"; lines without a name are dropped and a repeated header keeps
            // its last value.
            if (pos > 0) {
                headers.put(line.substring(0, pos).trim().toLowerCase(), line.substring(pos + 1).trim());
            }
        }
        return headers;
    }

    private void sendFinishedDirectives() {
        NLPResponseBody responseBody = new NLPResponseBody();
        responseBody.setHeader(new DialogRequestIdHeader("Ourex", "FinishHandleDirectives", lastDialogRequestId));
        responseBody.setType(NLPResponseBody.Type.END);
        try {
            JSONObject jsonObject = new JSONObject("{\"payload\":{},\"header\":{\"namespace\":\"Ourex\",\"name\":\"FinishHandleDirectives\"}}");
            jsonObject.getJSONObject("header").put("dialogRequestId", lastDialogRequestId);
            responseBody.setDirective(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        multipartParserListener.onResponseBody(responseBody);
    }
}
