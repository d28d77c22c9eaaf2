/*
 * Describes one traceroute hop and renders it as a tab-separated line for trace listeners.
 */
package com.tencent.yunxiaowei.netdiagno.model;

import android.text.TextUtils;

public class TraceResult {
    public String domain;
    public int hop;
    public String pingIp;
    /**
     * Stays "timeout" when no reply time was parsed from the ping output.
     */
    public String time = "timeout";
    public String desc = "";//其它情况
    public boolean end;//是否结束

    /**
     * Joins hop, IP and time with double tabs, e.g. hop 3 with no parsed time gives
     * "3\t\t<ip>\t\ttimeout"; a non-empty desc follows in braces on its own lines.
     */
    public String format() {
        String result= hop + "\t\t" + pingIp + "\t\t" + time;
        if (!TextUtils.isEmpty(desc)){//其它情况
            result +="\n" +"{\n"+desc+"}";
        }
        return result;
    }

    @Override
    public String toString() {
        return "TraceResult{" +
                "domain='" + domain + '\'' +
                ", hop=" + hop +
                ", pingIp='" + pingIp + '\'' +
                ", time=" + time +
                ", desc='" + desc + '\'' +
                ", isEnd='" + end + '\'' +
                '}';
    }
}
