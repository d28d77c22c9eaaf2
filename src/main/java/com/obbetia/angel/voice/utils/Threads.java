package com.obbetia.angel.voice.utils;

import android.os.Looper;

public class Threads {

    /**
     * True on any thread but the main (UI) thread.
     */
    public static boolean isBackgroundThread() {
        return Looper.myLooper() != Looper.getMainLooper();
    }
}
