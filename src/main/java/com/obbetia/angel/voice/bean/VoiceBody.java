/*
 * Pairs a header, which names the command or query, with a payload of its parameters and data.
 * Together they form one voice command sent back. It only stores and exposes the two parts.
 */
package com.obbetia.angel.voice.bean;

/**
 * 语音回传命令
 */
public class VoiceBody {
    /**
     * 命令或查询请求头,包括命令名称
     */
    private VoiceHeader header;
    /**
     * 请求参数及数据
     */
    private VoicePayload payload;

    public VoiceHeader getHeader() {
        return header;
    }

    public void setHeader(VoiceHeader header) {
        this.header = header;
    }

    public VoicePayload getPayload() {
        return payload;
    }

    public void setPayload(VoicePayload payload) {
        this.payload = payload;
    }

    /**
     * The output includes the header's and the payload's own toString text.
     */
    @Override
    public String toString() {
        return "VoiceBody{" +
                "header=" + header +
                ", payload=" + payload +
                '}';
    }
}
