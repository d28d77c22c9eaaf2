/*
 * Counts speech-recognition network failures and builds diagnostic strings that list server IPs
 * from a cloud DNS list and from the local resolver. A lazily created singleton counts errors
 * within a one-day window and reports when five have accumulated. The cloud list lives in static
 * fields. pullYunDnsIp refills it by an HTTP POST, and getYunDnsIp and getNextYunDnsIp walk it
 * through a shared cursor that findIp wraps back to zero. getTopYunDnsIps and getLocalDnsIpList
 * format the results, and getYunAndLocalIpInfo joins the two with a comma.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import android.util.Log;

import com.obbetia.ai.ourex.solution.tenos.TenUtils;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.solution.tenos.utils.OkHttp3Utils;

import java.net.InetAddress;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class IpListManager {
    private static final String TAG = "IpListManager";

    /**
     * asr 连续网络访问异常的次数上限，达到后切换备用云端ip
     */
    public static final int MAX_HTTP_ERROR_TIMES = 5;
    /**
     * One day in milliseconds (86,400,000). The error count restarts once the current window's
     * start is older than this.
     */
    public static final int MAX_EXPIRES_DATE = 1000 * 60 * 60 * 24;//访问异常限制过期时间
    private int mCurrentErrorTimes = 0;
    /**
     * Starting at -1 makes the first call's elapsed time exceed the window, so the first error
     * opens a fresh window.
     */
    private long mCurrentErrorDate = -1;
    /**
     * 本地拉取的云端ip列表
     */
    private static ArrayList<IpListDns> mIpList = new ArrayList<>();
    /**
     * Cursor into mIpList shared by getYunDnsIp, getNextYunDnsIp and findIp. Callers that read the
     * list change it.
     */
    private static int mCurrentIpPosition = 0;

    /**
     * volatile is required by double-checked locking, so other threads never see a partly
     * constructed instance.
     */
    private static volatile IpListManager mInstance;//DCL
    public static IpListManager getInstance() {
        if (mInstance == null) {
            synchronized (IpListManager.class) {
                if (mInstance == null) {
                    mInstance = new IpListManager();
                }
            }
        }
        return mInstance;
    }
    private IpListManager() {
    }

    /**
     * asr进行网络访问异常处理，多次异常后切换备用ip
     * @return true 表示已经达到异常次数上限，需要切换备用ip
     */
    public boolean addAsrNetError() {
        // With HTTP DNS enabled, errors are not counted and a switch is never requested.
        if (TenUtils.getHttpDnsEnable()) {
            return false;
        }
        long nowTime = System.currentTimeMillis();
        // The window start moves only when the window expires. Reaching the limit resets just the
        // count, so each later switch needs five more errors.
        if (nowTime - mCurrentErrorDate > MAX_EXPIRES_DATE) {
            mCurrentErrorTimes = 0;
            mCurrentErrorDate = nowTime;
        }
        mCurrentErrorTimes++;
        Log.d(TAG,"addAsrNetError "+mCurrentErrorTimes);
        // Example: the first four errors in a window return false, and the fifth returns true and
        // sets the count back to 0.
        if (mCurrentErrorTimes < MAX_HTTP_ERROR_TIMES) {
            return false;
        } else {
            mCurrentErrorTimes = 0;
            return true;
        }
    }

    public String getYunAndLocalIpInfo(String appKey,int hostCount) {
        StringBuilder builder = new StringBuilder();
        builder.append(getInstance().getTopYunDnsIps(appKey,hostCount));
        builder.append(",");
        // The scheme prefix is stripped because InetAddress needs a bare host name.
        builder.append(getInstance().getLocalDnsIpList(HttpConfig.TENCENT_HTTPS_HOST.replace("https://","")));
        return builder.toString();
    }

    public String getLocalTencentAsrDnsInfo() {
        return getInstance().getLocalDnsIpList(HttpConfig.TENCENT_HTTPS_HOST.replace("https://",""));
    }

    public String getLocalTencentWebsocketDnsInfo() {
        return getInstance().getLocalDnsIpList(HttpConfig.TENCENT_WEBSOCKET_HOST.replace("wss://",""));
    }

    public String getLocalSogouAsrDnsInfo() {
        return getInstance().getLocalDnsIpList("api.zhiyin.sogou.com");
    }

    public String getTopYunDnsIps(String appKey,int hostCount) {
        StringBuilder builder = new StringBuilder("TencentIpList:[");
        builder.append(getInstance().getYunDnsIp(appKey));
        // With an empty list, only the single lookup result is appended, and null is written as
        // "null". Example: with hostCount 3 and two entries a and b, positions 0, 1 and then 2
        // (which wraps to 0) give "[a,b,a]".
        if (mIpList != null && mIpList.size() > 0){
            for (int i = 1; i < hostCount; i++) {
                builder.append(",");
                builder.append(getInstance().getNextYunDnsIp(appKey));
            }
        }
        builder.append("]");
        //缓存期内尽可能使用同一个ip组，每次都从第一个ip开始
        mCurrentIpPosition = 0;
        return builder.toString();
    }

    private String getYunDnsIp(String appKey) {
        pullYunDnsIp(appKey);
        return findIp(mCurrentIpPosition);
    }

    private String getNextYunDnsIp(String appKey) {
        pullYunDnsIp(appKey);
        // The cursor advances before the lookup, so the first call after getYunDnsIp returns index
        // 1.
        mCurrentIpPosition += 1;
        return findIp(mCurrentIpPosition);
    }


    private static final long EXPERIS_TIME = 1000 * 60 * 60 * 24;
    private static long mLastPullTime = 0;
    private void pullYunDnsIp(String appKey) {
        if (mIpList != null && mIpList.size() > 0) {
            // A non-empty list pulled within the last day is reused. An empty list triggers a new
            // request on every call.
            if (mLastPullTime > 0 && (mLastPullTime + EXPERIS_TIME) >= System.currentTimeMillis())
                return;
        }
        //每次成功获取都是全量的ip列表,直接清空,在拉取新的
        mCurrentIpPosition = 0;
        // The timestamp is set before the request. If the request fails while old entries exist,
        // those entries are kept for another full day.
        mLastPullTime = System.currentTimeMillis();
        //请求IP列表
        Headers headers = new Headers.Builder()
                .add("Content-Type", "application/json;charset=utf-8")
                .add("AppKey", appKey)
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), HTTP_POST_BODY);
        Response response = OkHttp3Utils.get().doPost(HttpConfig.IPLIST, headers, body);
        String resultBody = "";
        JSONObject result = null;
        if (null != response && response.isSuccessful() && response.body() != null) {
            try {
                resultBody = response.body().string();
                result = new JSONObject(resultBody);
                JSONObject header = result.optJSONObject("header");
                int code = header.optInt("code");
                JSONObject payloadJsonObject = result.optJSONObject("payload");
                JSONArray dnsList = payloadJsonObject.optJSONArray("dnsList");
                int dnsCount = 0;
                if (dnsList != null && (dnsCount = dnsList.length()) > 0) {
                    // The list is cleared only when the reply holds a non-empty dnsList. Failed,
                    // empty or unparsable replies leave the previous entries in place.
                    mIpList.clear();
                    for (int i = 0; i < dnsCount; i++) {
                        JSONObject dnsItem = dnsList.getJSONObject(i);
                        String domain = dnsItem.optString("domain");
                        String ip = dnsItem.optString("ip");
                        String port = dnsItem.optString("port");
                        // ispName is stored in the telecom field.
                        String ispname = dnsItem.optString("ispName");
                        IpListDns ipListDns = new IpListDns(domain, ip, port, ispname);
                        mIpList.add(ipListDns);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any response that was returned is closed, whether or not it succeeded.
        if (null != response) {
            response.close();
        }
    }

    private String findIp(int ipPosition) {
        if (null != mIpList && mIpList.size() > 0) {
            // An out-of-range position wraps to 0 and also resets the shared cursor. An empty list
            // yields null.
            if(ipPosition >= mIpList.size()){
                mCurrentIpPosition = 0;
                ipPosition = 0;
            }
            return mIpList.get(ipPosition).ip;
        }
        return  null;
    }

    public String getLocalDnsIpList(String hostName){
        StringBuilder sb = new StringBuilder();
        InetAddress[] ips = null;
        try {
            // If resolution fails, ips stays null and the method returns null.
            ips = InetAddress.getAllByName(hostName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != ips && ips.length > 0) {
            sb.append("localDns:{");
            sb.append("hostname:");
            sb.append(hostName);
            sb.append(",");
            sb.append("ips:[");
            for (InetAddress inetAddress : ips) {
                sb.append(inetAddress.getHostAddress());
                sb.append(",");
            }
            // The comma after the last address is kept. Example: two addresses a and b give
            // "localDns:{hostname:h,ips:[a,b,]}".
            sb.insert(sb.length(),"]}");
            return sb.toString();
        }
        return  null;
    }

    /**
     * One entry of the pulled list. Only ip is read, by findIp.
     */
    static class IpListDns{
        /**
         * domain		String	业务域名
         * ip		String	业务IP
         * port		String	端口号
         * telecom		String	运营商
         */
        String domain;
        String ip;
        String port;
        String telecom;

        IpListDns(String domain, String ip, String port, String telecom) {
            this.domain = domain;
            this.ip = ip;
            this.port = port;
            this.telecom = telecom;
        }
    }
    //获取TenCent云端ip的http请求body参数
    private String HTTP_POST_BODY = "{\"payload\":{\"domain\":32768}}";
}
