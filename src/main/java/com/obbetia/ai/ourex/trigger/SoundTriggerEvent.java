/*
 * Trigger event that carries captured audio bytes and serves as the base for keyword and hot-word
 * events. Constructors copy the given array, writeToParcel appends it after the TriggerEvent
 * fields and the parcel constructor reads it back in that order, and equals and hashCode compare
 * the bytes by content.
 */
package com.obbetia.ai.ourex.trigger;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Arrays;

/**
 * 声音唤醒事件(唤醒词、声纹)
 */
public class SoundTriggerEvent extends TriggerEvent {
    private static final long serialVersionUID = 1L;
    public static final Creator<SoundTriggerEvent> CREATOR = new Creator<SoundTriggerEvent>() {
        @Override
        public SoundTriggerEvent createFromParcel(IParcel in) {
            return new SoundTriggerEvent(in);
        }

        @Override
        public SoundTriggerEvent[] newArray(int size) {
            return new SoundTriggerEvent[size];
        }
    };

    private byte[] audioData;

    public SoundTriggerEvent() {
    }

    /**
     * For {@link IParcelable}
     * @param in data
     */
    public SoundTriggerEvent(IParcel in) {
        super(in);
        audioData = in.createByteArray();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByteArray(audioData);
    }

    public SoundTriggerEvent(TriggerInfo triggerInfo, long triggerTime,
                             byte[] audioData) {
        this(triggerInfo, triggerTime, Type.START, audioData);
    }

    public SoundTriggerEvent(TriggerInfo triggerInfo, long triggerTime,
                             Type type, byte[] audioData) {
        super(triggerInfo, triggerTime, type);
        // A null array stays null; otherwise a copy is stored, so the caller can reuse its buffer.
        if (audioData != null) {
            this.audioData = Arrays.copyOf(audioData, audioData.length);
        }
    }

    /**
     * False for both a null and a zero-length array.
     */
    public boolean isAudioDataAvailable() {
        return getAudioData() != null && getAudioData().length > 0;
    }

    /**
     * Returns the stored array itself, not a copy, and setAudioData stores its argument without
     * copying, unlike the constructors.
     */
    public byte[] getAudioData() {
        return audioData;
    }

    public void setAudioData(byte[] audioData) {
        this.audioData = audioData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SoundTriggerEvent that = (SoundTriggerEvent) o;

        // Arrays.equals compares contents, so two events with equal bytes match, and two null
        // arrays also match.
        return Arrays.equals(audioData, that.audioData);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + Arrays.hashCode(audioData);
        return result;
    }

    @Override
    public String toString() {
        // Arrays.toString lists every byte, so the text grows with the audio length.
        return "SoundTriggerEvent{" +
                "audioData=" + Arrays.toString(audioData) +
                "} " + super.toString();
    }
}
