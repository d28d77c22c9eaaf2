/*
 * Carries a plain-text travel answer after the common Payload data: a content string and a list of
 * cue words. The protected constructor, used by CREATOR, reads the Payload part and then content
 * and cue words in the order writeToParcel writes them. A field added to one method must be added
 * to the other at the same position. Equality and hashing cover only content and cue words.
 */
package com.obbetia.ai.ourex.nlu.message.responese.travel;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;

public class RenderTravelText extends Payload {
    private String content;
    private List<String> cueWords;

    protected RenderTravelText(IParcel in) {
        super(in);
        content = in.readString();
        // Cue words are read as a string list to mirror writeStringList in writeToParcel.
        cueWords = in.createStringArrayList();
    }

    public static final IParcelable.Creator<RenderTravelText> CREATOR = new IParcelable.Creator<RenderTravelText>() {
        @Override
        public RenderTravelText createFromParcel(IParcel in) {
            return new RenderTravelText(in);
        }

        @Override
        public RenderTravelText[] newArray(int size) {
            return new RenderTravelText[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeStringList(cueWords);
    }

    public RenderTravelText() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getCueWords() {
        return cueWords;
    }

    public void setCueWords(List<String> cueWords) {
        this.cueWords = cueWords;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RenderTravelText)) return false;

        RenderTravelText that = (RenderTravelText) o;

        if (getContent() != null ? !getContent().equals(that.getContent()) : that.getContent() != null)
            return false;
        return getCueWords() != null ? getCueWords().equals(that.getCueWords()) : that.getCueWords() == null;
    }

    @Override
    public int hashCode() {
        // A null field counts as 0, so an instance with only cueWords set hashes to that list's
        // hash code, since 31*0 adds nothing.
        int result = getContent() != null ? getContent().hashCode() : 0;
        result = 31 * result + (getCueWords() != null ? getCueWords().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderTravelText{" +
                "content='" + content + '\'' +
                ", cueWords=" + cueWords +
                '}';
    }
}
