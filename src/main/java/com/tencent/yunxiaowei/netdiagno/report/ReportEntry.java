package com.tencent.yunxiaowei.netdiagno.report;

public class ReportEntry {
    public String message;
    /**
     * Sent as its decimal string in the level[i] form field.
     */
    public int level;

    /**
     * @param tag     日志标签
     * @param message 日志
     * @param level   日志级别
     */
    public ReportEntry(String tag, String message, int level) {
        this.message = message;
        this.level = level;
    }
}
