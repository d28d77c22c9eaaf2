/*
 * Performs a traceroute by sending single pings with a rising TTL and parsing ping's text output
 * with regexes. start notifies the listener, then runTrace calls pingHop for hops 1 through 31 on
 * the calling thread, passing each formatted hop line to the listener until a hop reports the end
 * or the limit is reached. One lazily created shared instance holds the compiled patterns and the
 * listener, so setListener must be called before start.
 */
package com.tencent.yunxiaowei.netdiagno.trace;

import com.tencent.yunxiaowei.netdiagno.logging.DiagnoLog;
import com.tencent.yunxiaowei.netdiagno.model.TraceResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceRoute {
    // 到达目标时的地址
    private final Pattern seqPattern;
    //ip
    private final Pattern ipPattern;
    // 耗时
    private final Pattern timePattern;
    private static TraceRoute instance;
    private Listener listener;

    private TraceRoute() {
        // ipPattern takes the IPv4 address after "From ", as printed for time-exceeded replies
        // from routers; seqPattern takes the text between "from " and ": icmp_seq=1 ttl=", present
        // only when the target answered; timePattern takes the shortest text from "time=" through
        // "ms".
        ipPattern = Pattern.compile("(?<=From )(?:[0-9]{1,3}\\.){3}[0-9]{1,3}");
        seqPattern = Pattern.compile("(?<=from ).*(?=: icmp_seq=1 ttl=)");
        timePattern = Pattern.compile("(?<=time=).*?ms");
    }

    public static TraceRoute getInstance() {
        if (instance == null) {
            instance = new TraceRoute();
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(String domain) {
        if (listener != null) {
            listener.onNetTraceStarted();
        }
        DiagnoLog.info("YxwNetTraceRoute", "startTraceRoute java trace");
        runTrace(new TraceState(domain, 1));
    }

    /**
     * Clearing the static reference makes the next getInstance build a new object with no
     * listener.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    private void runTrace(TraceState traceState) {
        boolean isEnd = false;
        // The bound of 32 stops the trace after hop 31, e.g. a target that never answers yields 31
        // updates before onNetTraceFinished.
        while ((!isEnd) && (traceState.getHop() < 32)) {
            int i = traceState.getHop();
            TraceResult result = pingHop(traceState.getHost(), i);
            if (listener != null) {
                listener.onNetTraceUpdated(result.format());
            }
            isEnd = result.end;
            traceState.setHop(i + 1);
        }
        if (listener != null) {
            listener.onNetTraceFinished();
        }
    }

    /**
     * @param domain 域名
     * @param hop    跳数
     * @return traceroute的相关信息
     */
    private TraceResult pingHop(String domain, int hop) {
        TraceResult fullResult = new TraceResult();
        fullResult.domain = domain;
        fullResult.hop = hop;
        // One packet with TTL equal to hop; its output decides which branch below applies.
        String hopPingStr = Ping.pingWithTtl(domain, 1, hop);
        DiagnoLog.info("YxwNetTraceRoute", "pingHop host=" + domain + ", hop=" + hop + ", hopPingStr:\n" + hopPingStr);
        Matcher ipMatcher = ipPattern.matcher(hopPingStr);
        if (ipMatcher.find()) {//匹配到“From ”后的ip说明有了中间节点ip
            fullResult.pingIp = ipMatcher.group();
            DiagnoLog.info("YxwNetTraceRoute", "pingHop pingIp=" + fullResult.pingIp);
            // The round-trip time is read from a separate plain ping to that router, not from the
            // TTL-limited reply.
            String ipPingStr = Ping.pingCount(fullResult.pingIp, 1);
            DiagnoLog.debug("YxwNetTraceRoute", "pingHop ipPingStr=" + ipPingStr);
            if (ipPingStr.length() == 0) {//ping结果为空,结束整个任务
                fullResult.end = true;
            }
            Matcher timeMatcher = timePattern.matcher(ipPingStr);
            if (timeMatcher.find()) {
                fullResult.time = timeMatcher.group();
            }

        } else {
            Matcher seqMatcher = seqPattern.matcher(hopPingStr);
            Matcher timeMatcher = timePattern.matcher(hopPingStr);
            if (seqMatcher.find()) {//如果包含“icmp_seq”这说明到达了目标域名的IP
                fullResult.pingIp = seqMatcher.group();
                if (timeMatcher.find()) {
                    fullResult.time = timeMatcher.group();
                }
                fullResult.end = true;
            } else {//中间其它情况直接返回
                // Empty output ends the trace; any other unmatched text is kept raw in desc and
                // tracing goes on to the next hop.
                if (hopPingStr.length() == 0) {//ping的结果为空
                    fullResult.end = true;
                } else {
                    fullResult.desc = hopPingStr;//记录原始ping结果
                }
            }
        }
        return fullResult;
    }

    public interface Listener {
        void onNetTraceStarted();

        void onNetTraceUpdated(String desc);

        void onNetTraceFinished();
    }


    private static class TraceState {
        private final String host;
        private int hop;

        public TraceState(String host, int hop) {
            this.host = host;
            this.hop = hop;
        }

        public int getHop() {
            return hop;
        }

        public String getHost() {
            return host;
        }

        public void setHop(int hop) {
            this.hop = hop;
        }
    }
}
