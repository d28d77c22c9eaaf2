package com.obbetia.angel.voice.video.fuzzyvideov2;

import com.obbetia.angel.voice.video.bean.VideoListDetail;

/**
 * One visible item of a result row, sent as a voice scene: its row type, its position in the row,
 * the number shown on it (index) and the video's id, name and command. isLast marks the row's
 * last item ("more"). Carried as JSON in ScenesInfo.parms.
 */
public class SendScenesData {
    private int type;
    private int pos;
    private int index;
    private String id;
    private String name;
    private String cmd;
    public boolean isLast;

    public SendScenesData(int type, int pos, int index, VideoListDetail detail, boolean isLast) {
        this.type = type;
        this.pos = pos;
        this.index = index;
        if (detail != null) {
            this.id = detail.getId();
            this.name = detail.getName();
            this.cmd = detail.getCmd();
        }
        this.isLast = isLast;
    }

    public int getType() {
        return type;
    }

    public int getPos() {
        return pos;
    }

    public int getIndex() {
        return index;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCmd() {
        return cmd;
    }

    public boolean isLast() {
        return isLast;
    }

    @Override
    public String toString() {
        return "SendScenesData{type=" + type + ", pos=" + pos + ", index=" + index + ", name='" + name + "', isLast=" + isLast + '}';
    }
}
