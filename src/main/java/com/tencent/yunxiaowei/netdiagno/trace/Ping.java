/*
 * Runs the system ping command with fixed flags and returns its captured output; TraceRoute uses
 * the TTL variant to probe one hop at a time.
 */
package com.tencent.yunxiaowei.netdiagno.trace;

import com.tencent.yunxiaowei.netdiagno.logging.DiagnoLog;
import com.tencent.yunxiaowei.netdiagno.util.StreamUtils;

import java.io.IOException;

public class Ping {
    /**
     * @param host  执行域名
     * @param count ping次数
     * @return ping的相关信息
     */
    public static String pingCount(String host, int count) {
        // -n keeps addresses numeric, so callers can match IPs with regexes instead of host names.
        String cmd = String.format("ping -n -c %d %s", count, host);
        return execute(cmd);
    }

    /**
     * @param host  执行域名
     * @param count ping的次数
     * @param ttl   跳数
     * @return ping的相关信息
     */
    public static String pingWithTtl(String host, int count, int ttl) {
        // -t sets the TTL, so the router that many hops away replies with time exceeded instead of
        // the target.
        String cmd = String.format("ping -n -c %d -t %d %s", count, ttl, host);
        return execute(cmd);
    }

    /**
     * @param cmd 执行的命令
     * @return 命令执行结果
     */
    public static String execute(String cmd) {
        // Stays empty when exec fails, which TraceRoute treats as the end of the trace.
        String result = "";
        DiagnoLog.info("YxwPing", "executeCmd cmd:" + cmd);
        Process p = null;
        try {
            // exec splits the command on whitespace, so a host containing spaces becomes separate
            // arguments.
            p = Runtime.getRuntime().exec(cmd);
            String res = StreamUtils.dumpProcess(p);
            result = res;
            DiagnoLog.debug("YxwPing", "executeCmd, result->" + result);
        } catch (IOException e) {
            DiagnoLog.error("YxwPing", "executeCmd, err->" + e);
            e.printStackTrace();
        } finally {
            DiagnoLog.info("YxwPing", "executeCmd, destroy");
            if (p != null) {
                p.destroy();
            }
        }
        return result;
    }
}
