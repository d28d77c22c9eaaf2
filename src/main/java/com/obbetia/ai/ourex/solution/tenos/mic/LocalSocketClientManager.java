/*
 * Connects as a client to a Unix domain socket at a filesystem path, reads newline-delimited
 * "code:value" lines, and turns them into callbacks on wakeup, OTA, algorithm and record
 * listeners. The constructor starts two HandlerThreads. The socket thread blocks on reads and
 * hands each line as a Message to a higher-priority parser thread, so listener work does not hold
 * up reading. When a connection ends or fails, its streams are closed and the whole
 * connect-and-read cycle is posted again five seconds later. Listeners are plain fields set
 * through setters and read on the parser thread.
 */
package com.obbetia.ai.ourex.solution.tenos.mic;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.ai.ourex.DialogRequestIdAuthority;
import com.obbetia.ai.ourex.VoicePrint;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.IAlgCallback;
import com.obbetia.ai.ourex.solution.tenos.IWakeupAgentListener;
import com.obbetia.ai.ourex.solution.tenos.IWakeupRecordListener;
import com.obbetia.ai.ourex.solution.tenos.voiceprint.VoiceprintProvider;
import com.obbetia.ai.ourex.voiceprint.VoiceprintUser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocalSocketClientManager {
    /**
     * Maps the id after "ourex_vp=" to a pcm file path; handleVoiceprint switches to the matching
     * .opus path when the pcm file is absent.
     */
    private static final HashMap<String, String> vpMap = new HashMap<>();
    private static final String TAG = "LocalSocketClient";

    static {
        vpMap.put("1", "/data/local/ipc/huwen_vp1.pcm");
        vpMap.put("2", "/data/local/ipc/huwen_vp2.pcm");
    }

    /**
     * Message codes are compared as strings against the first colon-separated field of each line.
     */
    private static final String STATE_CODE = "2";
    private static final String WAKEUP_CODE = "3";
    private static final String CUSTOM_CALL_CODE = "11";
    private static final String CUSTOM_WAKEUP_CODE = "12";
    private static final String WAKEUP_INFO_CODE = "10";
    private static final String ALG_ERROR_CODE = "99";

    /**
     * Taken as a filesystem path because the address below is built with Namespace.FILESYSTEM.
     */
    private static final String ADDRESS_NAME = "/data/local/ipc/ourex_socket";
    private Handler socketHandler;
    private IWakeupAgentListener wakeupAgentListener;
    private IDspOtaCallback dspOtaCallback;
    private IAlgCallback algCallback;
    /**
     * Copy-on-write lets listeners be added from any thread while the parser thread iterates,
     * without ConcurrentModificationException.
     */
    private List<IWakeupRecordListener> wakeupRecordListenerLists = new CopyOnWriteArrayList<>();

    /**
     * Last raw progress string forwarded; an equal string arriving next is not forwarded again.
     */
    private String lastProgress;
    private LocalSocketAddress localSocketAddress;
    private HandlerThread parserHandlerThread;
    private Handler parserHandler;
    private static final int MSG_PARSE_HANDLER = 1111;
    /**
     * Posted once by init and reposted after every disconnect, so this single runnable keeps
     * listenToSocket running on the socket thread.
     */
    private Runnable socketRunnable = new Runnable() {
        @Override
        public void run() {
            listenToSocket();
        }
    };

    private static final String VOICEPRINT_INOF_CODE = "14";
    public static final String KEY_OUREX_VP = "ourex_vp=";
    private static final String DSP_OTA_PROGRESS_CALL_CODE = "5";

    public LocalSocketClientManager() {
        init();
    }

    private void initParserHandler() {
        Log.d(TAG, "initParserHandler: ");
        // Parsing runs at URGENT_DISPLAY priority, while the socket thread below keeps the default
        // priority.
        parserHandlerThread = new HandlerThread("parserHandlerThread", Process.THREAD_PRIORITY_URGENT_DISPLAY);
        parserHandlerThread.start();
        // Bound to the parser looper, so parserResult calls run one at a time in the order lines
        // were read.
        parserHandler = new Handler(parserHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_PARSE_HANDLER) {
                    String result = (String) msg.obj;
                    parserResult(result);
                }
            }

        };
    }

    private void init() {
        Log.d(TAG, "init: ");
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        socketHandler = new Handler(thread.getLooper());
        initParserHandler();
        // Built once and reused by every reconnect attempt.
        localSocketAddress = new LocalSocketAddress(ADDRESS_NAME, LocalSocketAddress.Namespace.FILESYSTEM);
        socketHandler.post(socketRunnable);
    }

    /**
     * Removes both the pcm and opus variants; File.delete returns false for a missing file, and
     * the catch swallows anything else thrown.
     */
    private void deleteWakeupFiles() {
        try {
            File wakeupFile1 = new File("/data/local/ipc/huwen_vp1.pcm");
            wakeupFile1.delete();
            File wakeupFile2 = new File("/data/local/ipc/huwen_vp2.pcm");
            wakeupFile2.delete();
            File wakeupFile3 = new File("/data/local/ipc/huwen_vp1.opus");
            wakeupFile3.delete();
            File wakeupFile4 = new File("/data/local/ipc/huwen_vp2.opus");
            wakeupFile4.delete();
        } catch (Exception e) {
        }
    }

    private void listenToSocket() {
        // Runs before every connect attempt, including retries, so files from an earlier
        // connection are gone before the new one can reference them.
        deleteWakeupFiles();
        LocalSocket client = new LocalSocket();
        InputStream in = null;
        OutputStream out = null;
        try {
            // Throws IOException when nothing is listening at the address; the catch logs it and
            // the finally block schedules the retry.
            client.connect(localSocketAddress);
            Log.d(TAG, "listenToSocket: connect");
            in = client.getInputStream();
            out = client.getOutputStream();

            // one reader for the whole connection, so buffered lines are not lost
            BufferedReader bufferedReader = null;
            // The loop ends when readLine returns null because the peer closed the stream, or when
            // a read throws.
            while (client.isConnected() && null != in) {
                if (bufferedReader == null) {
                    bufferedReader = new BufferedReader(new InputStreamReader(in));
                }
                // Blocks until a full line arrives; the returned string has no line terminator.
                String result = bufferedReader.readLine();
                if (null != result) {
                    // A parser thread that has terminated cannot run messages, so a fresh thread
                    // and handler are created before sending.
                    if (!parserHandlerThread.isAlive()) {
                        initParserHandler();
                    }
                    Message msg = parserHandler.obtainMessage(MSG_PARSE_HANDLER);
                    msg.obj = result;
                    parserHandler.sendMessage(msg);
                } else {
                    break;
                }
            }
            Log.d(TAG, "listenToSocket: exit");

        } catch (IOException e) {
            Log.d(TAG, "listenToSocket: error" + e);
            e.printStackTrace();
        } finally {
            // Runs on both normal exit and error, closing the streams before the socket itself.
            Util.closeQuietly(out);
            Util.closeQuietly(in);
            Util.closeQuietly(client);
            // 5 * 1000 = 5000 ms, applied even after a clean close by the server, so the client
            // keeps reconnecting for as long as the object lives.
            socketHandler.postDelayed(socketRunnable, 5 * 1000);
        }
    }

    private void parserResult(String result) {
        Log.i(TAG, "parserResult = " + result);

        if (TextUtils.isEmpty(result)) {
            return;
        }
        result = result.trim();
        // Voiceprint file messages are matched anywhere in the line and checked before splitting,
        // so they need no numeric code prefix.
        if (result.contains(KEY_OUREX_VP)) {
            handleVoiceprint(result);
        } else {
            // For example "3:1:85" gives ["3","1","85"]; "3" and "3:" both give one field (split
            // drops trailing empty strings) and are ignored.
            String[] strings = result.trim().split(":");
            if (strings.length < 2) {
                return;
            }

            // Catches NumberFormatException from the handlers' parseInt calls and listener
            // exceptions, so one bad line is logged and the parser thread keeps running.
            try {
                switch (strings[0]) {
                    case STATE_CODE:
                        handleDspState(strings[1]);
                        break;
                    case WAKEUP_CODE:
                        handleWakeupCode(strings);
                        break;
                    case DSP_OTA_PROGRESS_CALL_CODE:
                        handleOtsProgressChanged(strings[1]);
                        break;
                    case VOICEPRINT_INOF_CODE:
                        handleVoicePrint(Util.getIntByString(strings[1], -1));
                        break;
                    case CUSTOM_CALL_CODE:
                        handleCustomWakeUpState(strings[1]);
                        break;
                    case WAKEUP_INFO_CODE:
                        // Passes everything after the first colon, including any later colons:
                        // "10:a:b" forwards "a:b".
                        handWakeupInfo(result.substring(result.indexOf(":") + 1));
                        break;
                    case CUSTOM_WAKEUP_CODE:
                        handleCustomWakeupCode(strings);
                        break;
                    case ALG_ERROR_CODE:
                        // Counts every 99 line for the object's lifetime and is never reset, so
                        // only the first nine (count 1 to 9) reach algCallback; an unparsable code
                        // is sent as 0.
                        algErrorTimes++;
                        if (algErrorTimes < 10 && algCallback != null) {
                            int errorCode = Util.getIntByString(strings[1], 0);
                            algCallback.onError(errorCode);
                        }
                        break;
                    case "0":
                        // Expects "0:0:<version>", for example "0:0:1.2" forwards "1.2"; a version
                        // that contains a colon is cut at its first colon.
                        if ("0".equals(strings[1]) && strings.length > 2) {
                            if (null != algCallback) {
                                algCallback.onSdkVersionUpdate(strings[2]);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps codes 1 to 7 to gender labels; zero, negatives (including the -1 given for an
     * unparsable value) and codes above 7 produce no event. The event carries the current dialog
     * request id and a fixed confidence of 1.
     */
    private void handleVoicePrint(int voicePrintCode) {
        if (voicePrintCode <= 0) return;
        String gender = null;
        if (voicePrintCode == 1) {
            gender = "child";
        } else if (voicePrintCode == 2 || voicePrintCode == 4) {
            gender = "man";
        } else if (voicePrintCode == 3 || voicePrintCode == 5) {
            gender = "woman";
        } else if (voicePrintCode == 6) {
            gender = "older-man";
        } else if (voicePrintCode == 7) {
            gender = "older-woman";
        }

        if (!TextUtils.isEmpty(gender)) {
            VoiceprintUser user = new VoiceprintUser();
            user.setGender(gender);
            VoicePrint voicePrint = new VoicePrint(user, DialogRequestIdAuthority.getInstance().getCurrentDialogRequestId());
            voicePrint.setConfidence(1);
            wakeupAgentListener.onVoicePrintInfo(voicePrint);
        }
    }

    /**
     * Forwards the raw text unparsed.
     */
    private void handWakeupInfo(String wakeupInfo) {
        if (null != wakeupAgentListener) {
            wakeupAgentListener.onWakeInfo(wakeupInfo);
        }
    }

    /**
     * States are only logged; no listener is told.
     */
    private void handleCustomWakeUpState(String state) {
        if (TextUtils.isEmpty(state)) {
            Log.d(TAG, "customModel value empty");
            return;
        }
        if (state.equals("1")) {
            Log.d(TAG, "customModel load success");
        } else if (state.equals("2")) {
            Log.d(TAG, "customModel load fail file cannot open");
        } else if (state.equals("3")) {
            Log.d(TAG, "customModel load fail file cannot read");
        } else {
            Log.d(TAG, "customModel callback type unknown " + state);
        }
    }

    /**
     * Unlike handleWakeupCode, every code goes to onCustomWakeupSucceed. Confidence is read only
     * when there are exactly three fields: "12:5:70" gives code 5 with confidence 70, while "12:5"
     * gives confidence 0.
     */
    private void handleCustomWakeupCode(String[] codes) {
        if (codes.length > 1 && null != wakeupAgentListener) {
            VoiceprintProvider.getInstance().setVoicePrint(null);
            String wakeupCode = codes[1];
            int confidence = 0;
            if (codes.length == 3) {

                confidence = Integer.parseInt(codes[2]);

            }
            wakeupAgentListener.onCustomWakeupSucceed(Integer.parseInt(wakeupCode), confidence);
        }
    }

    /**
     * Dropped when no dialog is current, since every listener call needs a dialog request id.
     */
    private void handleVoiceprint(String message) {
        String dialogRequestId = DialogRequestIdAuthority.getInstance().getCurrentDialogRequestId();
        if (TextUtils.isEmpty(dialogRequestId)) {
            return;
        }

        // Takes the text after the first "ourex_vp=", for example "ourex_vp=2" gives "2".
        String iWantToSpeak = message.substring(message.indexOf(KEY_OUREX_VP) + KEY_OUREX_VP.length());
        Log.d(TAG, "parserResult: id" + iWantToSpeak);
        if (TextUtils.isEmpty(iWantToSpeak)) {
            return;
        }
        // For an id not in vpMap the path stays null, and listeners receive null.
        String vpPath = vpMap.get(iWantToSpeak);
        if (!TextUtils.isEmpty(vpPath)) {
            File file = new File(vpPath);
            // The opus path is chosen without checking that it exists.
            if (!file.exists()) {
                if ("1".equals(iWantToSpeak)) {
                    vpPath = "/data/local/ipc/huwen_vp1.opus";
                } else if ("2".equals(iWantToSpeak)) {
                    vpPath = "/data/local/ipc/huwen_vp2.opus";
                }
            }
        }
        // Every registered listener gets the same path and id, in the order they were added.
        for (IWakeupRecordListener listener : wakeupRecordListenerLists) {
            listener.onFileCopyCompleted(vpPath, dialogRequestId);
        }
    }

    /**
     * Codes "0" and "1" are the main wakeup; any other code is parsed as a hot-word number. For
     * example "3:1:85" calls onWakeupSucceed(85), while "3:7:60" calls onHotWordsSucceed(7, 60).
     */
    private void handleWakeupCode(String[] codes) {
        if (codes.length > 1 && null != wakeupAgentListener) {
            // Clears any stored voiceprint before the listener hears of the new wakeup.
            VoiceprintProvider.getInstance().setVoicePrint(null);
            String wakeupCode = codes[1];
            int confidence = 0;
            if (codes.length == 3) {

                confidence = Integer.parseInt(codes[2]);

            }
            if ("1".equals(wakeupCode) || "0".equals(wakeupCode)) {
                wakeupAgentListener.onWakeupSucceed(confidence);
            } else {
                wakeupAgentListener.onHotWordsSucceed(Integer.parseInt(wakeupCode), confidence);
            }
        }
    }

    /**
     * Forwards only changes, so "40", "40", "41" reports 40 then 41. lastProgress is set before
     * parsing, so a repeated non-numeric value is skipped too; progress arriving while no callback
     * is set leaves lastProgress untouched.
     */
    private void handleOtsProgressChanged(String progress) {
        if (null != dspOtaCallback) {
            if (!progress.equals(lastProgress)) {
                lastProgress = progress;
                try {
                    int progressInt = Integer.parseInt(progress);
                    dspOtaCallback.onProgressChanged(progressInt);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * State "4" means OTA start, "5" success and "6" failure; any other state is ignored.
     */
    private void handleDspState(String state) {
        if (TextUtils.isEmpty(state)) {
            return;
        }
        switch (state) {
            case "4":
                if (null != dspOtaCallback) {
                    dspOtaCallback.onOtaStart();
                }
                break;
            case "5":
                if (null != dspOtaCallback) {
                    dspOtaCallback.onOtaSucceed();
                }
                break;
            case "6":
                if (null != dspOtaCallback) {
                    dspOtaCallback.onOtaFailed();
                }
                break;
            default:
                break;
        }
    }

    public void setWakeupAgentListener(IWakeupAgentListener wakeupAgentListener) {
        this.wakeupAgentListener = wakeupAgentListener;
    }

    public void setDspOtaCallback(IDspOtaCallback dspOtaCallback) {
        this.dspOtaCallback = dspOtaCallback;
    }

    /**
     * Listeners can only be added; adding the same one twice makes it fire twice per event.
     */
    public void addWakeupRecordList(IWakeupRecordListener wakeupRecordList) {
        this.wakeupRecordListenerLists.add(wakeupRecordList);
    }

    public void setAlgCallback(IAlgCallback algCallback) {
        this.algCallback = algCallback;
    }

    /**
     * Read and written only on the parser thread, inside parserResult.
     */
    private int algErrorTimes = 0;
}
