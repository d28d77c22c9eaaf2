/*
 * Holds one channel request as JSON text together with the ip, port and hostname of the
 * authorizing client. jsonbody is fixed at construction from JsonParams.toString(), and
 * getJsonParam parses it back lazily and caches the result. authSession records the client
 * address, and isSessionAuthed turns true once a non-empty ip is set. toByte and
 * getDEChannlSession convert the whole object to and from bytes. toSerialize and fromSerialize
 * pack and unpack the JSON and the three address values through a JniJsonParams string.
 */
package com.elraro.de.api;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import java.io.Serializable;

/**
 * DEChannel会话用的Session
 * 当前会话用户数据均为Json字符串
 */

public class DEChannelSession implements Serializable {
    private static final long serialVersionUID = -8554902257872288323L;
    private String jsonbody;
    /**
     * Cache filled by getJsonParam; the constructor leaves it null.
     */
    private JsonParams params;
    private String ipaddress;
    private String port;
    private String hostname;
    public static JsonParams jsonParamFromString(String jsonparam) {
        return SkyJSONUtil.getInstance().parse(jsonparam, JsonParams.class);
    }

    /**
     * A null params throws NullPointerException here through toString.
     */
    public DEChannelSession(JsonParams params) {
        jsonbody = params.toString();
    }

    public String getJsonBody() {
        return jsonbody;
    }

    /**
     * Returns the cached object if there is one; otherwise parses jsonbody once and caches it.
     * Returns null when jsonbody is null or empty. Changes made to the returned object are not
     * written back into jsonbody.
     */
    public JsonParams getJsonParam() {
        if (params != null) {
            return params;
        }
        if (jsonbody != null && jsonbody.length() > 0) {
            params = jsonParamFromString(jsonbody);
            return params;
        }
        return null;
    }

    /**
     * 用户端连接授权需要调用
     *
     * @param ip
     * @param port
     */
    public void authSession(String ip, String port, String hostname) {
        this.ipaddress = ip;
        this.port = port;
        this.hostname = hostname;
    }

    /**
     * Only the ip is checked; port and hostname may still be null.
     */
    public boolean isSessionAuthed() {
        if (ipaddress != null && ipaddress.length() > 0)
            return true;
        return false;
    }

    public String getAuthIP() {
        return ipaddress;
    }

    public String getAuthPort() {
        return port;
    }

    public String getHostName() {
        return hostname;
    }

    public boolean hasJsonBody() {
        return jsonbody != null && jsonbody.length() > 0;
    }

    public byte[] toByte() {
        return SkyObjectByteSerialzie.toBytes(this);
    }

    public static DEChannelSession getDEChannlSession(byte[] data) {
        return SkyObjectByteSerialzie.toObject(data, DEChannelSession.class);
    }
    public String toSerialize(){
        JniJsonParams jniparam = new JniJsonParams();
        jniparam.setJson(jsonbody);
        jniparam.setIp(ipaddress);
        jniparam.setPort(port);
        jniparam.setHostname(hostname);
        return jniparam.toString();
    }
    /**
     * The json field of serial must parse to a JsonParams, because getCmd is called on the result.
     * jsonbody becomes that object's toString() rather than the original text.
     */
    public static DEChannelSession fromSerialize(String serial){
        SkyLogger.v("TCDEApi", "DEChannelSession fromSerialize"+serial);
        JniJsonParams param = JniJsonParams.getJniJsonParam(serial);
        String json = param.getJson();
        SkyLogger.v("TCDEApi", "DEChannelSession jsonbody"+serial);
        JsonParams jsonparam = DEChannelSession.jsonParamFromString(json);
        DEChannelSession session = new DEChannelSession(jsonparam);
        SkyLogger.v("TCDEApi", "DEChannelSession jsonparam cmd"+jsonparam.getCmd());
        session.authSession(param.getIp(), param.getPort(), param.getHostname());
        return session;
    }
}
