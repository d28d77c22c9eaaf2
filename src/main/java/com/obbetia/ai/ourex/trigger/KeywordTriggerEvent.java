/*
 * Sound trigger event for a recognized keyword, adding the keyword, a confidence score and a sound
 * direction angle to the audio data of SoundTriggerEvent. It parcels through CREATOR, with the
 * parcel constructor reading keyword, score and angle in the order writeToParcel writes them,
 * after the superclass fields. Shorter constructors chain to the full one, defaulting type to
 * Type.START and angle to INVALID_ANGLE.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 关键词触发
 */
public class KeywordTriggerEvent extends SoundTriggerEvent {
    /**
     * NaN makes isAngleAvailable false, since every comparison with NaN fails.
     */
    public static final float INVALID_ANGLE = Float.NaN;

    private static final long serialVersionUID = 1L;
    public static final Creator<KeywordTriggerEvent> CREATOR = new Creator<KeywordTriggerEvent>() {
        @Override
        public KeywordTriggerEvent createFromParcel(IParcel in) {
            return new KeywordTriggerEvent(in);
        }

        @Override
        public KeywordTriggerEvent[] newArray(int size) {
            return new KeywordTriggerEvent[size];
        }
    };

    private String keyword;

    /**
     * 可信度
     */
    private float confidenceScore;

    /**
     * 声音方向
     */
    private float angle;

    /**
     * For {@link IParcelable}
     * @param in
     */
    public KeywordTriggerEvent(IParcel in) {
        super(in);
        keyword = in.readString();
        confidenceScore = in.readFloat();
        angle = in.readFloat();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(keyword);
        dest.writeFloat(confidenceScore);
        dest.writeFloat(angle);
    }

    /**
     * Leaves angle at 0.0 rather than INVALID_ANGLE, so isAngleAvailable returns true until
     * setAngle changes it.
     */
    public KeywordTriggerEvent() {

    }

    public KeywordTriggerEvent(TriggerInfo triggerInfo, long triggerTime,
                               byte[] audioData, String keyword, float
            confidenceScore) {
        // Substitutes INVALID_ANGLE when no direction is known.
        this(triggerInfo, triggerTime, audioData, keyword, confidenceScore,
                INVALID_ANGLE);
    }

    public KeywordTriggerEvent(TriggerInfo triggerInfo, long triggerTime,
                               byte[] audioData, String keyword, float
            confidenceScore, float angle) {
        // Fixes type to Type.START.
        this(triggerInfo, triggerTime, Type.START, audioData, keyword,
                confidenceScore, angle);
    }

    public KeywordTriggerEvent(TriggerInfo triggerInfo, long triggerTime,
                               Type type, byte[] audioData, String keyword,
                               float confidenceScore, float angle) {
        // The superclass copies audioData, so later changes to the caller's array do not reach
        // this event.
        super(triggerInfo, triggerTime, type, audioData);
        this.keyword = keyword;
        this.confidenceScore = confidenceScore;
        this.angle = angle;
    }

    public String getKeyword() {
        return keyword;
    }

    public float getConfidenceScore() {
        return confidenceScore;
    }

    public float getAngle() {
        return angle;
    }

    /**
     * True only for 0 <= angle < 360: 0 and 359.5 pass, while 360, -1 and NaN do not.
     */
    public boolean isAngleAvailable() {
        return angle >= 0 && angle < 360;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setConfidenceScore(float confidenceScore) {
        this.confidenceScore = confidenceScore;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    @Override
    public String toString() {
        // Prints keyword, score and angle, then the superclass text.
        return "KeywordTriggerEvent{" +
                "keyword='" + keyword + '\'' +
                ", confidenceScore=" + confidenceScore +
                ", angle=" + angle +
                "} " + super.toString();
    }
}
