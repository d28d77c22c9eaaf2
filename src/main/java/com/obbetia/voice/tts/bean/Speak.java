/*
 * Payload for audio to be spoken: the encoding format, a content id, and a blocking deque of
 * short[] audio chunks. The deque is created empty in the constructor so one thread can fill it
 * while another drains it.
 */
package com.obbetia.voice.tts.bean;

import java.util.concurrent.LinkedBlockingDeque;

public class Speak extends Payload {
    /**
     * 音频编码格式
     */
    private String format;
    /**
     * 与音频内容相关的字符串
     */
    private String contentId;
    /**
     * 媒体数据堵塞队列
     */
    private LinkedBlockingDeque<short[]> dataQueue;

    public Speak() {
        dataQueue = new LinkedBlockingDeque<>();
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Returns the live deque, not a copy; its type matches what IMediaPlayer.play accepts for
     * queue playback.
     */
    public LinkedBlockingDeque<short[]> getDataQueue() {
        return dataQueue;
    }

    /**
     * Replaces the deque; code still holding the old reference keeps working on the old queue.
     */
    public void setDataQueue(LinkedBlockingDeque<short[]> dataQueue) {
        this.dataQueue = dataQueue;
    }
}
