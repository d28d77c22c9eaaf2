/*
 * Sound trigger event for a detected hot word, adding the word, a confidence score, a sound
 * direction angle, an id and a sent-query flag to the audio data held by SoundTriggerEvent.
 * Instances cross IParcel boundaries through CREATOR, and the parcel constructor reads its fields
 * in the order writeToParcel writes them, after the superclass data. The shorter constructors
 * chain down, filling in Type.START and INVALID_ANGLE.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 热词触发
 */
public class HotWordTriggerEvent extends SoundTriggerEvent {
    /**
     * NaN fails both comparisons in isAngleAvailable, so an event built without an angle reports
     * no direction.
     */
    public static final float INVALID_ANGLE = Float.NaN;

    private static final long serialVersionUID = 1L;
    public static final Creator<HotWordTriggerEvent> CREATOR = new Creator<HotWordTriggerEvent>() {
        @Override
        public HotWordTriggerEvent createFromParcel(IParcel in) {
            return new HotWordTriggerEvent(in);
        }

        @Override
        public HotWordTriggerEvent[] newArray(int size) {
            return new HotWordTriggerEvent[size];
        }
    };

    private String hotWord;

    /**
     * 可信度
     */
    private float confidenceScore;

    /**
     * 声音方向
     */
    private float angle;

    /**
     * 是否已经发送Query
     */
    private boolean hasSendQuery;

    private int id;

    /**
     * For {@link IParcelable}
     * @param in
     */
    public HotWordTriggerEvent(IParcel in) {
        super(in);
        hotWord = in.readString();
        confidenceScore = in.readFloat();
        angle = in.readFloat();
        // 这部分内容在解析时使用，实现跨进程后无需理会
        hasSendQuery = in.readByte() == 1; // 默认 false
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(hotWord);
        dest.writeFloat(confidenceScore);
        dest.writeFloat(angle);
        // Encodes the flag as byte 1 or 0; the parcel constructor treats only 1 as true.
        dest.writeByte((byte)(hasSendQuery ? 1 : 0));
    }

    /**
     * Leaves hotWord null, the score at 0 and angle at 0.0 rather than INVALID_ANGLE, so
     * isAngleAvailable returns true for such an event until setAngle changes it.
     */
    public HotWordTriggerEvent() {

    }

    /**
     * Leaves angle as INVALID_ANGLE and type as Type.START through the chained constructors.
     */
    public HotWordTriggerEvent(TriggerInfo triggerInfo, long triggerTime, byte[] audioData, String hotWord, float confidenceScore) {
        this(triggerInfo, triggerTime, audioData, hotWord, confidenceScore, INVALID_ANGLE);
    }

    public HotWordTriggerEvent(TriggerInfo triggerInfo, long triggerTime, byte[] audioData, String hotWord, float confidenceScore, float angle) {
        this(triggerInfo, triggerTime, Type.START, audioData, hotWord, confidenceScore, angle);
    }

    public HotWordTriggerEvent(TriggerInfo triggerInfo, long triggerTime, Type type, byte[] audioData, String hotWord, float confidenceScore, float angle) {
        super(triggerInfo, triggerTime, type, audioData);
        this.hotWord = hotWord;
        this.confidenceScore = confidenceScore;
        this.angle = angle;
    }

    /**
     * The only constructor that sets id; the others leave it at 0 unless setId is called.
     */
    public HotWordTriggerEvent(TriggerInfo triggerInfo, long triggerTime, Type type, byte[] audioData, int id, String hotWord, float confidenceScore, float angle) {
        super(triggerInfo, triggerTime, type, audioData);
        this.id = id;
        this.hotWord = hotWord;
        this.confidenceScore = confidenceScore;
        this.angle = angle;
    }

    public String getHotWord() {
        return hotWord;
    }

    public void setHotWord(String hotWord) {
        this.hotWord = hotWord;
    }

    public float getConfidenceScore() {
        return confidenceScore;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * Accepts degrees in [0, 360): for example 359.9 is available, while 360, negative values and
     * NaN all fail.
     */
    public boolean isAngleAvailable() {
        return angle >= 0 && angle < 360;
    }

    public void setConfidenceScore(float confidenceScore) {
        this.confidenceScore = confidenceScore;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public boolean isHasSendQuery() {
        return hasSendQuery;
    }

    public void setHasSendQuery(boolean hasSendQuery) {
        this.hasSendQuery = hasSendQuery;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        // Appends the superclass text after the closing brace.
        return "HotWordTriggerEvent{" +
                "hotWord='" + hotWord + '\'' +
                ", confidenceScore=" + confidenceScore +
                ", angle=" + angle +
                ", hasSendQuery=" + hasSendQuery +
                ", id=" + id +
                "} " + super.toString();
    }
}
