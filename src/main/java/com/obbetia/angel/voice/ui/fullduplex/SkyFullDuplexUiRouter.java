package com.obbetia.angel.voice.ui.fullduplex;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.trigger.TriggerEvent;
import com.obbetia.ai.ourex.trigger.TriggerInfo;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.utils.SysUtils;

import java.util.List;
import java.util.Map;

/**
 * Puts the engine's follow-up listening (full duplex, the laboratory's switch) on screen.
 * VoiceUiService hands it each message from VoiceService before its own switch: a START trigger of
 * type FOLLOWUP_TRIGGER shows SkyFullDuplexUi with the scene words of the page on top; while it
 * shows, the partial (4) and final (6) results are its subtitles and the end of speech (5) turns
 * the ball to parsing; a rejected follow-up (36) goes back to listening; the END trigger of the
 * follow-up, another trigger or a cancelled session (31, 34) dismiss it.
 */
public class SkyFullDuplexUiRouter {

    private static final String TAG = "SkyFullDuplexUiRouter";
    private static final String FOLLOWUP_TRIGGER = "FOLLOWUP_TRIGGER";

    private static SkyFullDuplexUiRouter sRouter;

    @NonNull
    private final Context context;
    private SkyFullDuplexUi fullDuplexUi;

    private SkyFullDuplexUiRouter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The router of the overlay service given; a new service gets a new router.
     */
    public static synchronized SkyFullDuplexUiRouter get(@NonNull Context context) {
        if (sRouter == null || sRouter.context != context) {
            sRouter = new SkyFullDuplexUiRouter(context);
        }
        return sRouter;
    }

    /**
     * @return true when the message belongs to the full-duplex overlay alone, so the voice
     * overlay must not show it too
     */
    public boolean handle(@NonNull Message msg) {
        switch (msg.what) {
            case Constant.MSG_ON_TRIGGER: {
                TriggerInfo source = (TriggerInfo) msg.getData().getSerializable("source");
                TriggerEvent event = (TriggerEvent) msg.getData().getSerializable("event");
                boolean isEnd = event != null && TriggerEvent.Type.END == event.getType();
                if (source == null || !FOLLOWUP_TRIGGER.equalsIgnoreCase(source.getType())) {
                    if (!isEnd) {
                        dismiss();
                    }
                    return false;
                }
                if (isEnd) {
                    dismiss();
                } else {
                    show();
                }
                return true;
            }
            case Constant.MSG_ON_PART:
                if (isShowing()) {
                    fullDuplexUi.setPartTtsResult(firstResult(msg.obj));
                    return true;
                }
                return false;
            case Constant.MSG_ON_END:
                if (isShowing()) {
                    fullDuplexUi.showParsingVoiceBall();
                    return true;
                }
                return false;
            case Constant.MSG_ON_RESULT:
                if (isShowing()) {
                    fullDuplexUi.setFinalTtsResult(firstResult(msg.obj));
                    return true;
                }
                return false;
            case Constant.EVENT_FOLLOWUP_REJECTION:
                if (isShowing()) {
                    fullDuplexUi.resetViewState();
                    fullDuplexUi.showListeningVoiceBall();
                }
                return false;
            case Constant.MSG_MTC_CANCEL_ACTION:
            case Constant.MSG_EVENT_CANCEL_BY_APP:
                dismiss();
                return false;
            default:
                return false;
        }
    }

    private void show() {
        if (fullDuplexUi == null) {
            fullDuplexUi = new SkyFullDuplexUi(context);
        }
        Log.d(TAG, "show");
        fullDuplexUi.setScenesWords(SkyFullDuplexUtil.getFullDuplexScenesWords(context, SysUtils.getTopActivityInfo(context)));
        fullDuplexUi.show();
    }

    private void dismiss() {
        if (fullDuplexUi != null) {
            fullDuplexUi.dismiss();
        }
    }

    private boolean isShowing() {
        return fullDuplexUi != null && fullDuplexUi.isShowing();
    }

    private static String firstResult(Object results) {
        if (!(results instanceof Map)) {
            return null;
        }
        Object list = ((Map<?, ?>) results).get("results_recognition");
        if (list instanceof List && !((List<?>) list).isEmpty()) {
            return String.valueOf(((List<?>) list).get(0));
        }
        return null;
    }
}
