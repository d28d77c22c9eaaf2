/*
 * Pairs a playable URL with its descriptive text on top of the base payload, parcelling
 * resourcePackage, url and content in that order and comparing all three.
 */
package com.obbetia.ai.ourex.nlu.message.responese.baike;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * Baike.Sound: a sound with its description, played from url.
 */
public class Sound extends Payload {
    public static final IParcelable.Creator<Sound> CREATOR = new IParcelable.Creator<Sound>() {
        @Override
        public Sound createFromParcel(IParcel in) {
            return new Sound(in);
        }

        @Override
        public Sound[] newArray(int size) {
            return new Sound[size];
        }
    };

    private String url;
    private String content;

    public Sound() {
    }

    /**
     * super(in) reads resourcePackage first; url then content follow, exactly as writeToParcel
     * writes them.
     */
    protected Sound(IParcel in) {
        super(in);
        url = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(url);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * After the exact-class test, super.equals checks resourcePackage, then url and content are
     * compared with Objects.equals, so null equals null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Sound that = (Sound) o;
        return Objects.equals(url, that.url) &&
                Objects.equals(content, that.content);
    }

    /**
     * With all three fields null, Objects.hash(0, null, null) gives 31 * 31 * 31 = 29791; equal
     * Sound objects always share a hash because the same fields feed both methods.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), url, content);
    }

    @Override
    public String toString() {
        return "Sound{" +
                "url='" + url + '\'' +
                ", content='" + content + '\'' + '}' + " " + super.toString();
    }
}
