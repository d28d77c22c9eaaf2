/*
 * Serves as the SDK entry point: it owns the NLPImpl client, a ResponseDispatcher that calls back
 * into this class, and a TTSPlayer, and it tracks the dialog state reported to registered
 * listeners. Text is spoken through the remote service (speakTts), from a URL, or by decoding an
 * MP3 locally into a PCM queue (speakTtsUrl). Parsed responses return through onResponse. It drops
 * those from stale dialog requests, delivers recognition results, plays Speak audio and moves the
 * state to IDLE at a dialog's end. Player events move the state between SPEAKING and IDLE.
 */
package com.obbetia.voice.tts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.obbetia.voice.tts.bean.DialogRequestIdHeader;
import com.obbetia.voice.tts.bean.Header;
import com.obbetia.voice.tts.bean.SDKBuilder;
import com.obbetia.voice.tts.bean.Speak;
import com.obbetia.voice.tts.interfaces.IDialogStateListener;
import com.obbetia.voice.tts.interfaces.IMediaPlayer;
import com.obbetia.voice.tts.interfaces.ISdk;
import com.obbetia.voice.tts.interfaces.ISpeechRecognizer;
import com.obbetia.voice.tts.parse.NLPResponseBody;
import com.obbetia.voice.tts.parse.ResponseDispatcher;
import com.obbetia.voice.tts.utils.Util;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public class SdkImpl implements ISdk, ResponseDispatcher.IResponseHandler {
    public static final String TAG = SdkImpl.class.getSimpleName();
    /**
     * A copy-on-write list lets setDialogState iterate while other threads add or remove
     * listeners.
     */
    private List<IDialogStateListener> dialogStateListeners = new CopyOnWriteArrayList<>();
    private IDialogStateListener.DialogState dialogState;
    /**
     * Static, so every SdkImpl instance shares this one lock.
     */
    private static final Object lock = new Object();
    /**
     * Reports ERROR_PLAY_TTS one second after a playback failure, on a new thread so the caller of
     * onFailed is not blocked. The listener is read after the delay, so whichever one is set at
     * that point receives the error.
     */
    private IMediaPlayer.ITTSPlayerCallback ttsPlayerCallback = new IMediaPlayer.ITTSPlayerCallback(){
        @Override
        public void onFailed() {
            new Thread(new Runnable() {
                @Override
                @SuppressLint("WrongConstant")
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (recognitionListener != null)
                        recognitionListener.onError(ISpeechRecognizer.ERROR_PLAY_TTS);
                }
            }).start();
        }
    };
    /**
     * The current decode queue of speakTtsUrl. Each call replaces it, which lets decode callbacks
     * from an earlier call tell that they are stale.
     */
    LinkedBlockingDeque<short[]> audio = new LinkedBlockingDeque<>();
    private TTSPlayer ttsPlayer;
    private Context context;
    private NLPImpl nlp;
    private String utteranceId;
    private CommonHandler commonHandler;
    private ResponseDispatcher responseDispatcher;
    private RecognitionListener recognitionListener;
    private final SDKBuilder sdkBuilder;

    public void setRecognitionListener(RecognitionListener recognitionListener) {
        this.recognitionListener = recognitionListener;
    }

    public void setServiceRecognitionCallback(RecognitionService.Callback callback) {

    }

    public CommonHandler getCommonHandler() {
        return commonHandler;
    }

    public SdkImpl(SDKBuilder builder) {
        this.sdkBuilder = builder;
        init(builder);
    }

    /**
     * The dispatcher is created before NLPImpl because NLPImpl receives it. tTSPlayerListener is
     * already assigned here, even though it is declared below, since field initializers run before
     * the constructor body.
     */
    private void init(SDKBuilder builder) {
        context = builder.getContext();
        commonHandler = new CommonHandler(this);
        responseDispatcher = new ResponseDispatcher(this);
        nlp = new NLPImpl(builder, responseDispatcher);
        ttsPlayer = new TTSPlayer(context, builder.getTtsStreamType());
        ttsPlayer.addMediaPlayerListener(tTSPlayerListener);
        dialogState = IDialogStateListener.DialogState.IDLE;

    }

    /**
     * Playback stopping or completing clears only SPEAKING to IDLE, so a state such as LISTENING
     * set in the meantime is kept.
     */
    private IMediaPlayer.SimpleMediaPlayerListener tTSPlayerListener = new IMediaPlayer.SimpleMediaPlayerListener() {
        @Override
        public void onPlaying() {
            super.onPlaying();
            setDialogState(IDialogStateListener.DialogState.SPEAKING);
        }

        @Override
        public void onStopped() {
            super.onStopped();
            if (dialogState == IDialogStateListener.DialogState.SPEAKING) {
                setDialogState(IDialogStateListener.DialogState.IDLE);
            }

        }

        @Override
        public void onCompletion() {
            super.onCompletion();
            if (dialogState == IDialogStateListener.DialogState.SPEAKING) {
                setDialogState(IDialogStateListener.DialogState.IDLE);
            }
        }
    };

    public TTSPlayer getTtsPlayer() {
        return ttsPlayer;
    }

    @Override
    public IDialogStateListener.DialogState getDialogState() {
        synchronized (lock) {
            return dialogState;
        }
    }


    /**
     * The new listener is told the current state and utterance id straight away.
     */
    @Override
    public void addDialogStateListener(IDialogStateListener listener) {
        if (listener == null) return;
        dialogStateListeners.add(listener);
        listener.onDialogStateChanged(dialogState, utteranceId);
    }

    @Override
    public void removeDialogStateListener(IDialogStateListener listener) {
        if (listener != null)
            dialogStateListeners.remove(listener);
    }

    @Override
    public void speakTts(String tts) {
        getTtsPlayer().stop();
        nlp.handleTTSResult(tts, UUID.randomUUID().toString(), new NLPImpl.Callback() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFail(String dialogRequestId, int errorCode) {
                Log.w(TAG, "sendQuery failed " + errorCode);
            }
        });
    }

    /**
     * text is not used; the URL is played directly.
     */
    public void speakTts(String text, String url) {
        getTtsPlayer().stop();
        ttsPlayer.play(url,ttsPlayerCallback);
    }

    /**
     * Decodes the MP3 at path on a new thread into a fresh queue and starts playing that queue
     * once decoding starts. If another call has replaced audio meanwhile, the stale decode still
     * fills its own queue but neither changes the state nor starts the player.
     */
    public void speakTtsUrl(final String path) {
        getTtsPlayer().stop();
        final LinkedBlockingDeque<short[]> queue = new LinkedBlockingDeque<>();
        audio = queue;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Mp3Decoder.getInstance(nlp.isJavaDecode()).decode(Util.getInputStream(path), true, new Mp3Decoder.IDecodeListener() {
                        @Override
                        public void onDecodeStart(int samp, int channels) {
                            Log.d(TAG, "onDecodeStart: samp " + samp + " channels " + channels);
                            if (audio != queue) return;
                            setDialogState(IDialogStateListener.DialogState.SPEAKING);
                            ttsPlayer.play(queue,ttsPlayerCallback);
                        }

                        @Override
                        public void onDecodePcm(short[] data, int off, int len) {
                            try {
                                // Copies the first len samples so the queued chunk does not share
                                // the decoder's array; put on this unbounded deque does not wait.
                                short[] temp = new short[len];
                                System.arraycopy(data, 0, temp, 0, len);
                                queue.put(temp);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onDecodeFinished() {
                            Log.d(TAG, "onDecodeFinished: ");
                            try {
                                // An empty chunk follows the last decoded chunk and is also queued
                                // when decoding throws, so a reader of the queue meets it in both
                                // outcomes.
                                queue.add(new short[0]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    queue.add(new short[0]);
                    ttsPlayerCallback.onFailed();
                }
            }
        }).start();
    }

    @Override
    public void updateUserId(String userId) {
        sdkBuilder.setUserId(userId);
        sdkBuilder.notifyDataChange();
    }

    @Override
    public void release() {

    }

    public void updateUtteranceIdId(String utterance) {
        this.utteranceId = utterance;
    }

    @Override
    public void setDialogState(IDialogStateListener.DialogState status) {
        synchronized (lock) {
            if (this.dialogState != status) {
                Log.d(TAG, "setDialogState: " + status.name());
                this.dialogState = status;
                for (IDialogStateListener listener : dialogStateListeners) {
                    listener.onDialogStateChanged(status, utteranceId);
                }
            }
        }
    }


    @Override
    public void onResponse(NLPResponseBody nlpResponseBody) {
        Log.d(TAG, "onResponse: " + nlpResponseBody);

        String dialogRequestId = getDialogRequestId(nlpResponseBody);
        if (null != dialogRequestId && !DialogRequestIdAuthority.getInstance().isCurrentDialogRequestId(dialogRequestId)) {
            return;
        }

        switch (nlpResponseBody.getType()) {
            case NORMAL:
            case LISTEN:
                if (recognitionListener != null) {
                    Bundle bundle = new Bundle();
                    // The directive text is delivered under RESULTS_RECOGNITION.
                    bundle.putString(SpeechRecognizer.RESULTS_RECOGNITION, nlpResponseBody.getDirective());
                    recognitionListener.onResults(bundle);
                }
                break;
            case SPEAK:
                // Speech audio that arrives while the state is LISTENING is not played; the player
                // is stopped and the response dropped.
                if (getDialogState() == IDialogStateListener.DialogState.LISTENING) {
                    Log.w(TAG, "can play tts when listening state");
                    ttsPlayer.stop();
                    return;
                }
               setDialogState(IDialogStateListener.DialogState.SPEAKING);
                ttsPlayer.play(((Speak) nlpResponseBody.getPayload()).getDataQueue(),ttsPlayerCallback);
                break;
            case END:
                // While SPEAKING, the end of the dialog leaves the state alone, and the player's
                // completion or stop then moves it to IDLE.
                switch (getDialogState()) {
                    case SPEAKING:
                        break;
                    default:
                        setDialogState(IDialogStateListener.DialogState.IDLE);
                }
                break;
            default:

                break;
        }
    }

    private String getDialogRequestId(NLPResponseBody nlpResponseBody) {
        Header header = nlpResponseBody.getHeader();
        if (header instanceof DialogRequestIdHeader) {
            return ((DialogRequestIdHeader) header).getDialogRequestId();
        }
        return null;
    }

    @Override
    public void onParseFailed(String error) {

    }
}
