package com.elraro.de.api;

import com.obbetia.framework.skysdk.util.SkyJSONUtil;

/**
 * The body of a DE channel session: the command, how it is carried out (sync / async) and its
 * data. Its text form is JSON.
 */
public class JsonParams {

    private String cmd;
    private String mode;
    private String data;
    private String session;
    private String type;
    private String param;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    @Override
    public String toString() {
        return SkyJSONUtil.getInstance().compile(this);
    }
}
