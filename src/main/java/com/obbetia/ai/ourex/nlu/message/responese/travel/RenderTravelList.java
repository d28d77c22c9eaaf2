/*
 * Carries a travel answer made of a list of scenic entries, an anchor link with its text and a
 * list of cue words, on top of the common Payload data. The protected constructor, reached through
 * CREATOR, rebuilds an instance from an IParcel. It reads the Payload part first and then the four
 * fields in the same order writeToParcel writes them, so the two methods must change together. The
 * no-argument constructor and setters build an instance field by field. equals, hashCode and
 * toString look only at the four fields declared here.
 */
package com.obbetia.ai.ourex.nlu.message.responese.travel;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.ScenicStructure;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;

public class RenderTravelList extends Payload {
    private List<ScenicStructure> scenics ;
    private String anchorUrl ;
    private String anchorText ;
    private List<String> cueWords ;

    protected RenderTravelList(IParcel in) {
        super(in);
        // Each scenic entry is rebuilt through ScenicStructure.CREATOR; this read must come first
        // after the Payload part because writeToParcel writes the typed list first.
        scenics = in.createTypedArrayList(ScenicStructure.CREATOR);
        anchorUrl = in.readString();
        anchorText = in.readString();
        cueWords = in.createStringArrayList();
    }

    public static final IParcelable.Creator<RenderTravelList> CREATOR = new IParcelable.Creator<RenderTravelList>() {
        @Override
        public RenderTravelList createFromParcel(IParcel in) {
            return new RenderTravelList(in);
        }

        @Override
        public RenderTravelList[] newArray(int size) {
            return new RenderTravelList[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The Payload fields go first so that the protected constructor's super(in) reads exactly
        // them before reading this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(scenics);
        dest.writeString(anchorUrl);
        dest.writeString(anchorText);
        dest.writeStringList(cueWords);
    }

    public RenderTravelList() {
    }

    public List<ScenicStructure> getScenics() {
        return scenics;
    }

    public void setScenics(List<ScenicStructure> scenics) {
        this.scenics = scenics;
    }

    public String getAnchorUrl() {
        return anchorUrl;
    }

    public void setAnchorUrl(String anchorUrl) {
        this.anchorUrl = anchorUrl;
    }

    public String getAnchorText() {
        return anchorText;
    }

    public void setAnchorText(String anchorText) {
        this.anchorText = anchorText;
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
        // instanceof lets a subclass instance compare equal to this one when the four fields
        // match.
        if (!(o instanceof RenderTravelList)) return false;

        RenderTravelList that = (RenderTravelList) o;

        if (getScenics() != null ? !getScenics().equals(that.getScenics()) : that.getScenics() != null)
            return false;
        if (getAnchorUrl() != null ? !getAnchorUrl().equals(that.getAnchorUrl()) : that.getAnchorUrl() != null)
            return false;
        if (getAnchorText() != null ? !getAnchorText().equals(that.getAnchorText()) : that.getAnchorText() != null)
            return false;
        return getCueWords() != null ? getCueWords().equals(that.getCueWords()) : that.getCueWords() == null;
    }

    @Override
    public int hashCode() {
        // A null field adds 0; with only anchorUrl set to a string whose hash is h, the result is
        // 31*(31*h) = 961*h.
        int result = getScenics() != null ? getScenics().hashCode() : 0;
        result = 31 * result + (getAnchorUrl() != null ? getAnchorUrl().hashCode() : 0);
        result = 31 * result + (getAnchorText() != null ? getAnchorText().hashCode() : 0);
        result = 31 * result + (getCueWords() != null ? getCueWords().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderTravelList{" +
                "scenics=" + scenics +
                ", anchorUrl='" + anchorUrl + '\'' +
                ", anchorText='" + anchorText + '\'' +
                ", cueWords=" + cueWords +
                '}';
    }
}
