package com.obbetia.angel.voice.utils.stack;

import android.content.Context;
import android.os.Handler;

import com.obbetia.angel.voice.utils.TopActivityInfo;
import com.obbetia.angel.voice.utils.VoiceRemindHandler;

/**
 * What the service does with each check of the top activity: the voice reminder counts the time
 * spent in the movie and music apps (VoiceRemindHandler).
 */
public class SkyStackHandler {

    private final VoiceRemindHandler mRemindHandler;

    public SkyStackHandler(Context context, Handler handler) {
        mRemindHandler = new VoiceRemindHandler(context, handler);
    }

    public void handlerStack(TopActivityInfo info, int topPid) {
        mRemindHandler.handlerStack(info);
    }
}
