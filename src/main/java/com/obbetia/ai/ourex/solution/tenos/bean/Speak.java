/*
 * Payload for a speech synthesis directive: the content id taken from a cid: url, the audio
 * format, a dialog request id, and a blocking deque of short arrays. Each instance starts with its
 * own empty deque, and setDataQueue replaces it.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

import com.obbetia.ai.ourex.nlu.message.Payload;

import java.util.concurrent.LinkedBlockingDeque;

public class Speak extends Payload {
    private String contentId;
    private String format;//audio_format
    /**
     * NLPResponseBody's parser does not fill this field, so it stays null unless it is set.
     */
    private String dialogReQuestId;
    private LinkedBlockingDeque<short[]> dataQueue = new LinkedBlockingDeque<>();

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

    public LinkedBlockingDeque<short[]> getDataQueue() {
        return dataQueue;
    }

    public void setDataQueue(LinkedBlockingDeque<short[]> dataQueue) {
        this.dataQueue = dataQueue;
    }

    public String getDialogReQuestId() {
        return dialogReQuestId;
    }

    public void setDialogReQuestId(String dialogReQuestId) {
        this.dialogReQuestId = dialogReQuestId;
    }
}
