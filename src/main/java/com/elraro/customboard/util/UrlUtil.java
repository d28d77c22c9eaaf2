/*
 * Sends a form-encoded POST and returns the whole reply as one string; TwoCode uses it for its
 * token and QR requests.
 */
package com.elraro.customboard.util;

import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

public class UrlUtil {
    public static final String TAG = "UrlUtil";

    /**
     * 发送POST请求
     */
    public static String sendPost(String url, Map<String, ?> otherMap) {
        PrintWriter out = null;
        BufferedReader in = null;

        // result starts empty, so any failure returns "" or the text read so far, never null; an
        // empty string can mean a network error as well as an empty reply.
        String result = "";

        StringBuilder builder = new StringBuilder();

        // Each pair is written as key=value followed by "&", with the value URL-encoded; {type=1} gives
        // "type=1&". An empty map gives an empty body, and null values are written as "null".
        for (String key : otherMap.keySet()) {
            builder.append(key).append('=').append(Uri.encode(String.valueOf(otherMap.get(key)))).append("&");
        }

        String params = builder.toString();

        try {
            URL realUrl = new URL(url);
            Log.d(TAG, "sendPost: " + url);
            // 打开和URL之间的连接
            URLConnection conn = realUrl.openConnection();
            // 设置通用的请求属性
            conn.setReadTimeout(15 * 1000);
            // Both connect and read wait up to 15 000 ms before the call ends in the error path.
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // 发送POST请求必须设置如下两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 获取URLConnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            Log.d(TAG, "sendPost: params=" + otherMap.keySet());
            // Values are ASCII after Uri.encode, but keys are written without encoding.
            out.print(params);
            // flush输出流的缓冲
            out.flush();
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            String line;
            // readLine drops line terminators, so a multi-line reply is joined with no separator.
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "sendPost:error= " + e.getMessage());
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        Log.d(TAG, "sendPost: result length=>" + result.length());
        return result;
    }
}
