package com.obbetia.angel.voice.alarmclock.contract;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.alarmclock.AlarmClock;

import java.util.List;

/**
 * Presenter and view roles for the alarm list screen.
 */
public interface AlarmListContract {

    /**
     * queryAllAlarm takes the NLU payload that asked for the list. deleteIndexClock takes a
     * position in the list, not a table id.
     */
    interface IAlarmListPresenter {

        /**
         * 查询所有闹钟
         *
         * @param payload
         */
        void queryAllAlarm(Payload payload);

        /**
         * 删除第几个闹钟
         *
         * @param index
         */
        void deleteIndexClock(int index);

        /**
         * 显示第一页闹钟列表
         */
        void showFirstPage();
    }

    /**
     * showHasAlarm receives the page and cursor as strings; selectPoint gets the new and previous
     * page indexes.
     */
    interface IAlarmListView {

        /**
         * 无闹钟
         *
         * @param isFirst
         * @param alarmClocks
         */
        void showNoAlarm(boolean isFirst, List<AlarmClock> alarmClocks);

        /**
         * 闹钟摇晃提醒
         */
        void doShake();

        /**
         * 高亮破折号
         *
         * @param pageIndex
         * @param lastIndex
         */
        void selectPoint(int pageIndex, int lastIndex);

        /**
         * 显示第page页闹钟
         *
         * @param page
         * @param cursor
         * @param isFirst
         */
        void showHasAlarm(String page, String cursor, boolean isFirst);

        /**
         * 刷新列表
         *
         * @param alarmClocks
         */
        void refreshList(List<AlarmClock> alarmClocks);

    }
}
