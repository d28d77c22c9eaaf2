/*
 * Holds five strings describing a card reply (type, reply, action, sentiment and extend) and
 * round-trips them through an IParcel after the base Payload data. The parcel order is type,
 * reply, action, sentiment, extend, which differs from the getter order in the class; only the
 * parcel order matters for reading back what was written. equals and hashCode cover all five
 * fields and treat null as a value of its own.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screen;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class RenderAiCard extends Payload {
    private String type;
    private String reply;
    private String action;
    private String sentiment;
    private String extend ;

    public RenderAiCard() {
    }

    /**
     * Each readString consumes the next value in sequence, so swapping two lines here without
     * swapping them in writeToParcel would silently assign values to the wrong fields.
     */
    protected RenderAiCard(IParcel in) {
        super(in);
        type = in.readString();
        reply = in.readString();
        action = in.readString();
        sentiment = in.readString();
        extend = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(reply);
        dest.writeString(action);
        dest.writeString(sentiment);
        dest.writeString(extend);
    }

    public static final IParcelable.Creator<RenderAiCard> CREATOR = new IParcelable.Creator<RenderAiCard>() {
        @Override
        public RenderAiCard createFromParcel(IParcel in) {
            return new RenderAiCard(in);
        }

        @Override
        public RenderAiCard[] newArray(int size) {
            return new RenderAiCard[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getSentiment() {
        return sentiment;
    }

    public void setSentiment(String sentiment) {
        this.sentiment = sentiment;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check lets subclass instances pass and rejects null.
        if (!(o instanceof RenderAiCard)) {
            return false;
        }
        RenderAiCard that = (RenderAiCard) o;
        // Each field is compared null-safely: both null is a match, one null is not.
        return (getType() != null ? getType().equals(that.getType()) : that.getType() == null)
                && (getReply() != null ? getReply().equals(that.getReply()) : that.getReply() == null)
                && (getAction() != null ? getAction().equals(that.getAction()) : that.getAction() == null)
                && (getSentiment() != null ? getSentiment().equals(that.getSentiment()) : that.getSentiment() == null)
                && (getExtend() != null ? getExtend().equals(that.getExtend()) : that.getExtend() == null);
    }

    @Override
    public int hashCode() {
        // Folds the five hashes with multiplier 31; for example, with only type set to "a" (hash
        // 97) and the rest null, the result is 97 × 31^4 = 89581537.
        int result = (getType() != null ? getType().hashCode() : 0);
        result = 31 * result + (getReply() != null ? getReply().hashCode() : 0);
        result = 31 * result + (getAction() != null ? getAction().hashCode() : 0);
        result = 31 * result + (getSentiment() != null ? getSentiment().hashCode() : 0);
        result = 31 * result + (getExtend() != null ? getExtend().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderAiCard{" +
                "type='" + type + '\'' +
                ", reply='" + reply + '\'' +
                ", action='" + action + '\'' +
                ", sentiment='" + sentiment + '\'' +
                ", extend='" + extend + '\'' +
                '}';
    }
}
