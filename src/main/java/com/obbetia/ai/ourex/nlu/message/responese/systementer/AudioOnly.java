/*
 * Carries the audio-only mode phrase as a parcelable Payload. writeToParcel writes the base state
 * and then audioonly, the protected IParcel constructor reads them in that order, and CREATOR
 * exposes that constructor to readers. equals and hashCode both rely on audioonly alone, and a
 * null value equals only null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systementer;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 纯音频模式
 *  audioonly	"打开纯音频模式/关闭纯音频模式/切换纯音频模式",audioonly=“打开纯音频模式/关闭纯音频模式/切换纯音频模式”
 */
public class AudioOnly  extends Payload implements IParcelable {

    /**
     * createFromParcel delegates to the IParcel constructor, and newArray gives arrays filled with
     * null.
     */
    public static final Creator<AudioOnly> CREATOR =
            new Creator<AudioOnly>() {
                @Override
                public AudioOnly createFromParcel(IParcel parcel) {
                    return new AudioOnly(parcel);
                }

                @Override
                public AudioOnly[] newArray(int size) {
                    return new AudioOnly[size];
                }
            };

    public AudioOnly() {
        super();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    protected AudioOnly(IParcel parcel) {
        super(parcel);
        // Read after super(parcel) so the string lines up with where writeToParcel put it.
        audioonly = parcel.readString();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(audioonly);
    }


    private String audioonly;

    public String getAudioonly() {
        return audioonly;
    }

    public void setAudioonly(String audioonly) {
        this.audioonly = audioonly;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof returns false for null and accepts subclass instances.
        if (!(o instanceof AudioOnly)) return false;

        AudioOnly audioOnly = (AudioOnly) o;

        return getAudioonly() != null ? getAudioonly().equals(audioOnly.getAudioonly()) : audioOnly.getAudioonly() == null;

    }

    @Override
    public int hashCode() {
        // Returns 0 for a null value, consistent with equals treating two nulls as equal.
        return getAudioonly() != null ? getAudioonly().hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AudioOnly{" +
                "audioonly='" + audioonly + '\'' +
                '}';
    }
}
