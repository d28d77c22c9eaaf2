package com.elraro.tv.api.system;

import android.content.Context;

import com.elraro.tv.define.object.ChannelInfo;

/**
 * Stand-in for the TV SDK's tuner: switches to a channel by index and keeps it (getCurrentChannel
 * answers it). 0 is success, -1 a channel that does not exist (index below 1).
 */
public class SkyTvSystemApi {

    private static ChannelInfo current;

    public SkyTvSystemApi(Context context) {
    }

    public int switchChannel(ChannelInfo channel) {
        if (channel == null || channel.index < 1) {
            return -1;
        }
        synchronized (SkyTvSystemApi.class) {
            current = channel;
        }
        return 0;
    }

    public static synchronized ChannelInfo getCurrentChannel() {
        return current;
    }
}
