/*
 * Keeps the signed-in account's open id in one static field, seeded from a system property, and
 * compares it with the open id in each account bundle to classify the event as login, logout,
 * switch or info update. It also runs getprop through a shell and parses the properties containing
 * "current" into a map.
 */
package com.elraro.user.api.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.elraro.user.data.AccountUtils;
import com.elraro.user.data.ByteUtil;
import com.elraro.user.data.ULog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * describe : 账户状态, 登录、登出、更改
 */
public class AccountStatus {

    private static final String TAG = "AccountStatus";
    /**
     * Empty means unknown; getType may also set it to null, which initCurOpenId treats as empty
     * and so re-reads.
     */
    private static String curOpenId = "";

    public enum StatusType{
        LOGIN, LOGOUT, CHANGE, INFO_UPDATE
    }

    public static void initCurOpenId() {
        // Reads the property only while nothing is cached, so an id already set by getType is
        // kept; failures are only logged.
        if (TextUtils.isEmpty(curOpenId)) {
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                Method get = clazz.getMethod("get", String.class, String.class);
                curOpenId = (String) (get.invoke(null, "persist.sys.open_id", ""));
                ULog.i(TAG, "init open id = " + curOpenId);
            } catch (Exception e) {
                ULog.e(TAG, "get prop exception = "  + e.getMessage());
            }
        }
    }

    public static String getCurOpenId() {
        return curOpenId;
    }

    /**
     * Each call replaces the cache with the bundle's id, so passing the same bundle twice gives
     * LOGIN and then INFO_UPDATE.
     */
    public static StatusType getType(Bundle bundle){
        if (bundle == null) {
            ULog.e(TAG, "bundle data is null");
            // A missing bundle counts as a logout.
            curOpenId = null;
            return StatusType.LOGOUT;
        }
        byte[] message = bundle.getByteArray("info");
        String info = ByteUtil.getStringFromBytes(message);

        String openId = AccountUtils.getAccountValue(AccountUtils.parseInfo(info), "open_id");
        ULog.i(TAG,curOpenId+" -> "+openId);
         StatusType statusType;

        // An empty incoming id is LOGOUT whatever is cached; with cache "a", an incoming "b" is
        // CHANGE and an incoming "a" is INFO_UPDATE.
        if(TextUtils.isEmpty(openId)){
            statusType = StatusType.LOGOUT;
        }
        else if (TextUtils.isEmpty(curOpenId)) {
            statusType = StatusType.LOGIN;
        }
        else if (TextUtils.equals(openId, curOpenId)) {//同一账号
            statusType = StatusType.INFO_UPDATE;
        }
        else {
            statusType = StatusType.CHANGE;
        }
        ULog.i(TAG,"statusType = "+statusType);
        curOpenId = openId;
        return statusType;
    }

    public static Map<String, String> getPropCurrent() {
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            ULog.i(TAG,"getPropCurrent start... ");
            process = Runtime.getRuntime().exec(new String[] { "/system/bin/sh", "-c", "getprop | grep current" });
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder stringBuilder = new StringBuilder();

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }

            bufferedReader.close();
            process.waitFor();
            // Lines are joined with no separator, so the pattern splits on brackets: "[a.current]:
            // [on][b.current]: [off]" gives keys "[a.current]" and "[b.current]" with values "on"
            // and "off".
            String result = stringBuilder.toString().replaceAll("\n", "");
            Pattern pattern = Pattern.compile("([^:]+):\\s+\\[(.*?)\\]");
            Matcher matcher = pattern.matcher(result);

            Map<String, String> map = new HashMap<>();
            while (matcher.find()) {
                String packageName = matcher.group(1);
                String action = matcher.group(2);
                // A repeated key keeps its last value; no output gives an empty map.
                map.put(packageName, action);
                ULog.i(TAG,"group(1) = "+matcher.group(1)+"group(2) = "+matcher.group(2));
            }
            return map;
        }catch (Exception e) {
            e.printStackTrace();
            // Failures are reported only through this single "Error" entry.
            return Collections.singletonMap("Error", "Failed to get prop current.");
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            // Closes the remaining streams and kills the process on every path.
            if (process != null) {
                try {
                    process.getErrorStream().close();
                } catch (IOException ignored) {
                }
                try {
                    process.getOutputStream().close();
                } catch (IOException ignored) {
                }
                process.destroy();
            }
        }
    }
}
