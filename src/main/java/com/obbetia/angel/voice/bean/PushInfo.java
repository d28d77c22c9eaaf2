package com.obbetia.angel.voice.bean;

import java.io.Serializable;

/**
 * A pushed media instruction (from the phone over the LAN server, or a virtual instruct): the
 * messageType says which field carries it - media_id (id and index), media_url (playUrl),
 * media_live and media_skyaction (cmd).
 */
public class PushInfo implements Serializable {
    private String messageType;
    private String id;
    private String index;
    private String playUrl;
    private String cmd;

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
