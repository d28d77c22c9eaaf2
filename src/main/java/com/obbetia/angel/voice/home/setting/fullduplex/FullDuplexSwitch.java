/*
 * Chooses when it is created between two strategies for turning the full-duplex voice switch on
 * and off, and turns each request into the text to be spoken back. create asks the voice service
 * whether the feature is supported. It returns either a variant that reads the live far-field mic
 * and full-duplex states before changing anything, or one that changes nothing and answers both
 * requests with one fixed not-supported string. Opening reports through Result whether the
 * far-field mic was on, while closing returns only the reply text. A supported switch writes each
 * new state first to the voice service and then to the local cache.
 */
package com.obbetia.angel.voice.home.setting.fullduplex;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.sdk.OurexConstant;
import com.obbetia.angel.voice.utils.sdk.VoiceServiceCompat;

import java.util.Random;

public abstract class FullDuplexSwitch {
    private static final String TAG = "FullDuplexSwitch";

    /**
     * 是否支持全双工开关
     */
    public static boolean isSupportFullDuplex(@NonNull Context context,
                                              @NonNull VoiceServiceManager voiceServiceManager) {
        // Support is decided only from the full-duplex state the voice service reports, passed
        // through OurexConstant.isSupport.
        boolean isSupportFullDuplex = OurexConstant.isSupport(VoiceServiceCompat.getFullDuplexState(voiceServiceManager));
        Log.d(TAG, "isSupportFullDuplex: isSupportFullDuplex = " + isSupportFullDuplex);
        return isSupportFullDuplex;
    }

    @NonNull
    public static FullDuplexSwitch create(@NonNull Context context, @NonNull VoiceServiceManager voiceServiceManager) {
        boolean isSupportFullDuplex = isSupportFullDuplex(context, voiceServiceManager);
        Log.d(TAG, "create:  isSupportFullDuplex = " + isSupportFullDuplex);
        // The support check runs once, here; the returned object keeps its variant for its
        // lifetime, so a later change in support needs a new create call.
        return isSupportFullDuplex ? new SupportFullDuplex(context, voiceServiceManager) : new NonSupportFullDuplex(context);
    }

    /**
     * 开启全双工开关
     */
    public abstract Result startFullDuplex();

    /**
     * 关闭全双工开关
     */
    public abstract String closeFullDuplex();

    /**
     * Outcome of an open request: whether the far-field mic was on, which gates the open, and the
     * sentence to speak.
     */
    public static class Result {
        private final boolean isOpenFarFieldVoice;
        private final String speakTts;

        Result(boolean isOpenFarFieldVoice, String speakTts) {
            this.isOpenFarFieldVoice = isOpenFarFieldVoice;
            this.speakTts = speakTts;
        }

        /**
         * 是否打开远场开关，如果远场开关未打开，全双工开关打开失败
         */
        public boolean isOpenFarFieldVoice() {
            return isOpenFarFieldVoice;
        }

        public String getSpeakTts() {
            return speakTts;
        }
    }

    private static class SupportFullDuplex extends FullDuplexSwitch {
        private final Context context;
        private final VoiceServiceManager voiceServiceManager;
        /**
         * Reply pools loaded from resources; each must hold at least one entry, because
         * Random.nextInt(0) throws IllegalArgumentException.
         */
        private final String[] fullDuplexSupportOpenTts;
        private final String[] switchCloseRandomTts;
        private final Random random = new Random();

        SupportFullDuplex(Context context, VoiceServiceManager voiceServiceManager) {
            // The application context is kept so the object does not hold on to an Activity; the
            // passed context is still used below to load the arrays.
            this.context = context.getApplicationContext();
            this.voiceServiceManager = voiceServiceManager;
            this.fullDuplexSupportOpenTts = context.getResources().getStringArray(R.array.full_duplex_support_open_tts);
            this.switchCloseRandomTts = context.getResources().getStringArray(R.array.switch_close_random_tts);
        }

        @Override
        public Result startFullDuplex() {
            // Full duplex depends on the far-field mic: if the mic is off nothing is changed, and
            // the caller gets false plus a hint to turn the mic on first.
            boolean isOpenFarFieldVoice = OurexConstant.isOpen(VoiceServiceCompat.getMic(voiceServiceManager));
            Log.d(TAG, "support startFullDuplex: isOpenFarFieldVoice = " + isOpenFarFieldVoice);

            final String speakTts;
            if (isOpenFarFieldVoice) {
                // Already open: only a reply, no write, so repeating the command has no further
                // effect.
                if (OurexConstant.isOpen(VoiceServiceCompat.getFullDuplexState(voiceServiceManager))) {
                    speakTts = context.getString(R.string.already_open_state);
                } else {
                    // Picks a random opening reply, e.g. with a 3-entry array nextInt(3) yields
                    // index 0, 1 or 2.
                    speakTts = fullDuplexSupportOpenTts[random.nextInt(fullDuplexSupportOpenTts.length)];
                    setFullDuplexSwitch(true);
                }
            } else {
                speakTts = context.getString(R.string.full_duplex_support_far_field_voice_tts);
            }

            // isOpenFarFieldVoice is true both when the switch was just opened and when it was
            // already open.
            return new Result(isOpenFarFieldVoice, speakTts);
        }

        @Override
        public String closeFullDuplex() {
            Log.d(TAG, "support closeFullDuplex: ");
            final String speakTts;
            // Closing does not check the far-field mic; only an already-closed state skips the
            // write.
            if (OurexConstant.isClose(VoiceServiceCompat.getFullDuplexState(voiceServiceManager))) {
                speakTts = context.getString(R.string.already_close_state);
            } else {
                speakTts = switchCloseRandomTts[random.nextInt(switchCloseRandomTts.length)];
                setFullDuplexSwitch(false);
            }
            return speakTts;
        }

        /**
         * Writes to the voice service first, then caches the value as 1 for open and 0 for closed.
         */
        private void setFullDuplexSwitch(boolean isOpen) {
            VoiceServiceCompat.setFullDuplexEnable(voiceServiceManager, isOpen);
            // 缓存全双工开关状态
            SkyLafiteCacheUtils.setFullDuplexSwitch(context, isOpen ? 1 : 0);
        }
    }

    /**
     * Fallback for devices without full-duplex support; it never touches the voice service or the
     * cache.
     */
    private static class NonSupportFullDuplex extends FullDuplexSwitch {
        private final Context context;

        NonSupportFullDuplex(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public Result startFullDuplex() {
            Log.d(TAG, "non support startFullDuplex: ");
            // Reports false for the far-field flag, the same value the supported variant gives
            // when the mic is off, so only the reply text tells the two cases apart.
            return new Result(false, speakOpenOrCloseTts());
        }

        @Override
        public String closeFullDuplex() {
            Log.d(TAG, "non support closeFullDuplex: ");
            return speakOpenOrCloseTts();
        }

        private String speakOpenOrCloseTts() {
            return context.getString(R.string.smart_response_not_support_open_or_close);
        }
    }
}
