package com.obbetia.angel.voice.utils.mediaplayer;

import android.content.Context;

public class SkyMediaPlayerFactory {

    /**
     * 初始化媒体播放器
     * @param context 上下文
     * @return SoundMediaPlayer
     */
    public static SoundMediaPlayer create(Context context) {
        return new SoundMediaPlayer(context);
    }
}
