/*
 * Adapts a ContentObserver to a single no-argument listener. Every change notification, whatever
 * its URI or selfChange flag, becomes one onChange call dispatched through the Handler given at
 * construction.
 */
package com.obbetia.angel.voice.alarmclock.database;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class AlarmObserver extends ContentObserver {

    private final IDbChangeListener iDbChangeListener;

    public AlarmObserver(Handler handler, IDbChangeListener iDbChangeListener) {
        super(handler);
        this.iDbChangeListener = iDbChangeListener;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        iDbChangeListener.onChange();
    }

    public interface IDbChangeListener {
        void onChange();
    }
}
