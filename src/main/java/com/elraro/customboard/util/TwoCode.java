/*
 * Fetches access tokens and QR-code data from the server at urlIp, stores a combined token, and
 * saves a mini-program code image to a file. The token and QR methods post form fields through
 * UrlUtil.sendPost and read a "data" field from the JSON reply. They return null when that field
 * is missing or empty, or when any step throws. saveTvToken and getminiqrQr open their own
 * connections and send a JSON body instead. The accessToken parameters of the later methods take a
 * token string, and the class keeps no state between calls.
 */
package com.elraro.customboard.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TwoCode {

    /**
     * Posts grant_type, appid and secret to urlIp + "/wxAccessToken" and returns data.accessToken
     * from the reply. The LinkedHashMap keeps the fields in insertion order in the encoded body.
     * Returns null if data or accessToken is missing or empty. Any exception, including a parse
     * failure, is printed and also turned into null.
     */
    public static String getTokenByAppId(String urlIp, String appId, String secret){
        try {
            String grant_type = "client_credential";

            Map<String, String> params = new LinkedHashMap<>();
            params.put("grant_type", grant_type);
            params.put("appid", appId);
            params.put("secret", secret);

            String s = UrlUtil.sendPost(urlIp + "/wxAccessToken", params);
            // "data" is read back as a string and parsed a second time, so it works whether the
            // server sends a nested object or a JSON text string.
            JSONObject jsonObject = JSONObject.parseObject(s);
            if (!TextUtils.isEmpty(jsonObject.getString("data"))){
                JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
                if (!TextUtils.isEmpty(data.getString("accessToken"))){
                    return data.getString("accessToken");
                }
            }
            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Handles the reply the same way as getTokenByAppId, but posts an empty form body; appId and
     * secret are not sent.
     */
    public static String getToken(String urlIp,String appId, String secret) {
        try {
            Map<String, String> params = new LinkedHashMap<>();
            String s = UrlUtil.sendPost(urlIp + "/wxAccessToken", params);

            JSONObject jsonObject = JSONObject.parseObject(s);
            if (!TextUtils.isEmpty(jsonObject.getString("data"))){
                JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
                if (!TextUtils.isEmpty(data.getString("accessToken"))){
                    return data.getString("accessToken");
                }
            }
            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Only the type field is sent; the second and third arguments are not read.
     */
    public  static  String getToken(String urlIp, String unused,String unused1,String type){
        try {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("type", type);
            String s = UrlUtil.sendPost(urlIp + "/wxAccessToken", params);
            JSONObject jsonObject = JSONObject.parseObject(s);
            if (!TextUtils.isEmpty(jsonObject.getString("data"))){
                JSONObject data = JSONObject.parseObject(jsonObject.getString("data"));
                if (!TextUtils.isEmpty(data.getString("accessToken"))){
                    return data.getString("accessToken");
                }
            }
            return null;
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the JSON {"id": deviceId, "value": token + "&" + accessToken} to urlIp +
     * "/token/save". For example, token "t1" and accessToken "a2" give value "t1&a2". The method
     * returns nothing and failures are only printed, so callers get no signal of success.
     */
    public static void saveTvToken(String urlIp, String accessToken,String deviceId,String token) {
        PrintWriter out = null;
        BufferedReader in = null;

        // 拼接accessToken和token
        String cctoken = token + "&" + accessToken;

        try {
            URL realUrl = new URL(urlIp + "/token/save");
            // 打開和URL之間的連接
            URLConnection conn = realUrl.openConnection();

            // 設置通用的請求屬性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Accept-Charset", "utf-8");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            // This body is JSON, unlike the form-encoded bodies sent through UrlUtil.sendPost.
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // 發送POST請求必須設置如下兩行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // 獲取URLConnection對象對應的輸出流
            out = new PrintWriter(conn.getOutputStream());

            JSONObject json = new JSONObject();
            json.put("id", deviceId);
            json.put("value", cctoken);

            out.write(json.toString());
            out.flush();

            // 定義BufferedReader輸入流來讀取URL的響應
            in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            // The reply is read to the end, but the collected text is not used afterwards.
            String result = "";
            String line;
            while ((line = in.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        // 使用finally塊來關閉輸出流、輸入流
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
    }

    /**
     * 获取二维码地址
     */
    public static String getQRUrl(String sign, String urlIp, String accessToken, String tvinfo, String deviceChip, String deviceMac,String type,String unused) {
        // Posts the request as one "param" form field holding JSON, next to client_id and the
        // caller's sign, to the qrcode endpoint. Returns the reply's "data" string as is, or null
        // when it is missing, empty or the call throws.
        try {
            // This map holds the same fields as json below but is never sent.
            Map<String, String> params = new HashMap<>();
            params.put("appId", "YOUR_WX_APP_ID");
            params.put("ccToken", accessToken);
            params.put("channel", "selsarix");
            params.put("deviceModel", tvinfo);
            params.put("deviceChip", deviceChip);
            params.put("deviceBarcode", "");
            params.put("deviceMac", deviceMac);
            params.put("serviceId", type);
            params.put("type", "SPEC_TEXT_DAAD7481");
            params.put("qrType", "1");
            params.put("requestTime", "1505148297");
            // json carries the device fields plus fixed values and is serialized into a single
            // form value.
            JSONObject json = new JSONObject();
            json.put("appId", "YOUR_WX_APP_ID");
            json.put("ccToken", accessToken);
            json.put("channel", "selsarix");
            json.put("deviceModel", tvinfo);
            json.put("deviceChip", deviceChip);
            json.put("deviceBarcode", "");
            json.put("deviceMac", deviceMac);
            json.put("serviceId", type);
            json.put("type", "SPEC_TEXT_DAAD7481");
            json.put("qrType", "1");
            json.put("requestTime", "1505148297");

            // Only this map reaches the server; sign is passed through unchanged.
            Map<String, String> params_two = new HashMap<>();
            params_two.put("client_id", "YOUR_CLIENT_ID");
            params_two.put("sign", sign);
            params_two.put("param", json.toJSONString());
            String s = UrlUtil.sendPost(urlIp + "/qrcode/v2/getTmpQrcode.selsarix", params_two);
            System.out.println("what is:"+s);
            JSONObject jsonObject = JSONObject.parseObject(s);
            // Unlike the token methods, "data" is returned without being parsed further.
            if (!TextUtils.isEmpty(jsonObject.getString("data"))){
                return jsonObject.getString("data");
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Overload that takes width before ipath and forwards to the other getminiqrQr with the
     * arguments reordered.
     */
    public static void getminiqrQr(String urlIp, int width, String ipath,
                                   String accessToken, String sceneUrl) {
        getminiqrQr(urlIp, ipath, width, accessToken, sceneUrl);
    }


    /**
     * 小程序二维码
     *
     * @param ipath
     * @param width
     */
    public static void getminiqrQr(String urlIp, String ipath, int width,
                                   String accessToken, String sceneUrl) {
        // Deletes any existing file at ipath, then posts scene, a fixed page path, width and the
        // is_hyaline and auto_color flags to /wxa/getwxacodeunlimit, with accessToken in the query
        // string. It copies the response bytes into ipath in 1024-byte chunks, whatever the reply
        // contains. Errors are only printed. A failure before the copy leaves no file at ipath,
        // because the old one was already deleted.
        try {
            File file = new File(ipath);
            if (file.exists()) {
                file.delete();
            }
            URL url = new URL(urlIp + "/wxa/getwxacodeunlimit?access_token=" + accessToken);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // The writer is closed before getInputStream so that the request body is complete
            // before the response is read.
            PrintWriter printWriter = new PrintWriter(connection.getOutputStream());
            JSONObject json = new JSONObject();
            json.put("scene", sceneUrl);
            json.put("path", "pages/index?query=1");
            json.put("width", width);
            json.put("is_hyaline", true);
            json.put("auto_color", true);
            printWriter.write(json.toString());
            printWriter.flush();
            printWriter.close();
            BufferedInputStream bis = new BufferedInputStream(
                    connection.getInputStream());
            // The nested finally blocks close the file if a read fails, and the network stream if
            // opening the file fails.
            try {
                OutputStream os = new FileOutputStream(new File(ipath));
                try {
                    int len;
                    byte[] arr = new byte[1024];
                    while ((len = bis.read(arr)) != -1) {
                        os.write(arr, 0, len);
                        os.flush();
                    }
                } finally {
                    os.close();
                }
            } finally {
                bis.close();
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {

    }


}
