/*
 * Builds a voice-driven switch for the smart response (MIR) feature, choosing one of two variants
 * when it is created: the system check and the voice service must both allow it. The supported
 * variant needs a logged-in account before opening. Without one it starts the login flow and opens
 * nothing; with one it opens MIR unless it is already on. Closing needs no login and writes only
 * when MIR is not already closed. Each change goes to the voice service and then to the local
 * cache as 1 or 0, and each call returns the sentence to speak back.
 */
package com.obbetia.angel.voice.home.setting.smartresponse;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.api.VoiceServiceManager;
import com.obbetia.angel.voice.database.sphelp.SkyLafiteCacheUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.sdk.OurexConstant;
import com.obbetia.angel.voice.utils.sdk.VoiceServiceCompat;

import java.util.Random;

public abstract class SmartResponse {
    private static final String TAG = "SmartResponse";

    public static boolean isSupportSmartResponse(@NonNull Context context, @NonNull VoiceServiceManager voiceServiceManager) {
        // 系统版本控制
        boolean selsarixNineSystem = SysUtils.isSelsarixNineSystem(context);
        boolean isSupportSmartResponse = OurexConstant.isSupport(VoiceServiceCompat.getMirState(voiceServiceManager));
        Log.d(TAG, "isSupportSmartResponse: selsarixNineSystem = " + selsarixNineSystem + " ,isSupportSmartResponse = " + isSupportSmartResponse);
        return selsarixNineSystem && isSupportSmartResponse;
    }

    public static SmartResponse create(@NonNull Context context, @NonNull VoiceServiceManager voiceServiceManager) {
        boolean isSupportSmartResponse = isSupportSmartResponse(context, voiceServiceManager);
        Log.d(TAG, "create:  supportSmartResponse = " + isSupportSmartResponse);
        // Decided once; the chosen variant stays fixed for the object's lifetime.
        return isSupportSmartResponse ? new SupportSmartResponse(context, voiceServiceManager) : new NonSupportSmartResponse(context);
    }

    /**
     * 开启智能应答
     */
    public abstract Result startSmartResponse();

    /**
     * 关闭智能应答
     */
    public abstract String closeSmartResponse();

    /**
     * Outcome of an open request: whether the user was logged in, and the sentence to speak.
     */
    public static class Result {
        private final boolean isUserLogin;
        private final String speakTts;

        Result(boolean isUserLogin, String speakTts) {
            this.isUserLogin = isUserLogin;
            this.speakTts = speakTts;
        }

        public boolean isUserLogin() {
            return isUserLogin;
        }

        public String getSpeakTts() {
            return speakTts;
        }
    }

    private static class SupportSmartResponse extends SmartResponse {
        private final Context context;
        private final VoiceServiceManager voiceServiceManager;
        /**
         * Account presenter obtained from the passed context, used to check login and to start the
         * login screen.
         */
        private final SkyAccountPresenter skyAccountPresenter;
        private final String[] closeSmartResponseTts;
        private final Random random = new Random();

        SupportSmartResponse(Context context, VoiceServiceManager voiceServiceManager) {
            this.context = context.getApplicationContext();
            this.voiceServiceManager = voiceServiceManager;
            skyAccountPresenter = SkyAccountPresenter.get(context);
            // Shares the switch_close_random_tts array with full-duplex closing; it must be
            // non-empty, or nextInt throws IllegalArgumentException.
            closeSmartResponseTts = context.getResources().getStringArray(R.array.switch_close_random_tts);
        }

        @Override
        public Result startSmartResponse() {
            // Login is checked before the MIR state, so a logged-out user is sent to login even
            // when MIR is already open.
            boolean hasLogin = skyAccountPresenter.hasLogin();
            Log.d(TAG, "support startSmartResponse: hasLogin = " + hasLogin);
            final String speakTts;
            if (hasLogin) {
                // Already open: only a reply, no write.
                if (OurexConstant.isOpen(VoiceServiceCompat.getMirState(voiceServiceManager))) {
                    speakTts = context.getString(R.string.already_open_state);
                } else {
                    // Opening uses one fixed reply, unlike closing, which draws one at random.
                    speakTts = context.getString(R.string.smart_response_support_open_login);
                    setSmartResponseSwitch(true);
                }
            } else {
                // 未登录时跳转登录界面
                skyAccountPresenter.goLogin();
                speakTts = context.getString(R.string.smart_response_support_open_not_login);
            }
            // hasLogin doubles as the success flag: false means login was requested and MIR was
            // left unchanged.
            return new Result(hasLogin, speakTts);
        }

        @Override
        public String closeSmartResponse() {
            Log.d(TAG, "support closeSmartResponse: ");
            final String speakTts;
            // Closing skips the login check, so a logged-out user can still turn MIR off.
            if (OurexConstant.isClose(VoiceServiceCompat.getMirState(voiceServiceManager))) {
                speakTts = context.getString(R.string.already_close_state);
            } else {
                setSmartResponseSwitch(false);
                // Random close reply; e.g. with four entries nextInt(4) gives an index from 0 to
                // 3.
                int randomIndex = random.nextInt(closeSmartResponseTts.length);
                speakTts = closeSmartResponseTts[randomIndex];
            }

            return speakTts;
        }

        /**
         * Only place in this class that changes the MIR state; the service is updated before the
         * cache.
         */
        private void setSmartResponseSwitch(boolean isOpen) {
            // 设置MIR开关
            VoiceServiceCompat.setMirEnabled(voiceServiceManager, isOpen);
            // 缓存MIR开启状态
            SkyLafiteCacheUtils.setSmartResponseSwitch(context, isOpen ? 1 : 0);
        }
    }

    /**
     * Fallback when the system check or voice service support fails; it leaves MIR and the cache
     * untouched.
     */
    private static class NonSupportSmartResponse extends SmartResponse {
        private final Context context;

        NonSupportSmartResponse(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public Result startSmartResponse() {
            Log.d(TAG, "non support startSmartResponse: ");
            // isUserLogin is reported false here whatever the real login state, so callers cannot
            // read it as meaning the user is logged out.
            return new Result(false, speakOpenOrCloseTts());
        }

        @Override
        public String closeSmartResponse() {
            Log.d(TAG, "non support closeSmartResponse: ");
            return speakOpenOrCloseTts();
        }

        private String speakOpenOrCloseTts() {
            return context.getString(R.string.smart_response_not_support_open_or_close);
        }
    }
}
