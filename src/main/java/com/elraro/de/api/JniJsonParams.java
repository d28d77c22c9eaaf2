package com.elraro.de.api;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

/**
 * A DE channel session as the native side takes it: the JSON body and the peer's address. Its
 * text form is JSON.
 */
public class JniJsonParams {

    private String json;
    private String ip;
    private String port;
    private String hostname;

    public static JniJsonParams getJniJsonParam(String serial) {
        return SkyJSONUtil.getInstance().parse(serial, JniJsonParams.class);
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    @Override
    public String toString() {
        return SkyJSONUtil.getInstance().compile(this);
    }
}
