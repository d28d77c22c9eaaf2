/*
 * Routes diagnostic log lines to an installed LogSink or, when none is set, to Android's Log at
 * the same level, adding one fixed prefix to every tag.
 */
package com.tencent.yunxiaowei.netdiagno.logging;

import android.util.Log;

/**
 * 网络诊断日志输出
 */
public class DiagnoLog {
    /**
     * Shared by all callers; null means every message falls back to Log.
     */
    private static LogSink sink;

    public static void setLogSink(LogSink sink) {
        DiagnoLog.sink = sink;
    }

    public static void error(String tag, String msg) {
        if (sink != null) {
            sink.error("YxwDiagno-" + tag, msg);
        }else {
            Log.e("YxwDiagno-" + tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (sink != null) {
            sink.info("YxwDiagno-" + tag, msg);
        }else {
            Log.i("YxwDiagno-" + tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (sink != null) {
            sink.debug("YxwDiagno-" + tag, msg);
        }else {
            Log.d("YxwDiagno-" + tag, msg);
        }
    }
}
