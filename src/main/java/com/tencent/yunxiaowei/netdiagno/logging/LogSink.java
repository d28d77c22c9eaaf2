/*
 * Lets a host app receive DiagnoLog output in place of Android's Log.
 */
package com.tencent.yunxiaowei.netdiagno.logging;

/**
 * 自定义日志输出接口
 */
public interface LogSink {
    void info(String tag, String msg);

    void error(String tag, String msg);
    void debug(String tag, String msg);
}
