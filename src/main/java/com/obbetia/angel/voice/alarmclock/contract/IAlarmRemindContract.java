package com.obbetia.angel.voice.alarmclock.contract;

import android.content.Context;

/**
 * Contract between the alarm reminder broadcast handling and the view that shows and speaks a due
 * reminder.
 */
public interface IAlarmRemindContract {

    /**
     * Calls should be paired, because Android requires a receiver to be unregistered on the same
     * Context that registered it.
     */
    interface IAlarmRemindPresenter {

        /**
         * 闹钟提醒广播
         *
         * @param context
         */
        void registerReceiver(Context context);

        /**
         * 卸载广播
         *
         * @param context
         */
        void unregisterReceiver(Context context);

    }

    interface IAlarmRemindView {
        /**
         * 展示提醒view
         *
         * @param title
         * @param time
         * @param contentTxt
         */
        void showRemindView(String title, String time, String contentTxt, String tts_time, String token);

        /**
         * 播放定时提醒TTS
         *
         * @param title
         * @param clock
         * @param contentTxt
         */
        void showAlarmRemindTts(String title, String clock, String contentTxt);

        /**
         * 上报闹钟删除事件
         *
         * @param token
         */
        void reportDelete(String token);
    }
}
