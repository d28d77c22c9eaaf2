/*
 * Holds one alert card's data as five nullable strings on top of the Payload base, and moves it
 * across an IParcel. Writing and reading follow one fixed order: first the Payload part, then
 * type, scheduledTime, scheduledDate, repeat and scheduledEndDate. The protected parcel
 * constructor and writeToParcel must therefore change together. Equality and hashing cover the
 * base part plus all five strings, and a null field counts as equal to null.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderAlerts extends Payload {
    /**
     * Message type.
     */
    private String type;
    /**
     * The alert time.
     */
    private String scheduledTime;
    /**
     * The alert date.
     */
    private String scheduledDate;
    /**
     * The repeat mode of the alert.
     */
    private String repeat;
    /**
     * The date for stopping the repeating alert.
     */
    private String scheduledEndDate;

    /**
     * Rebuilds an alert through the protected parcel constructor. newArray only allocates, so
     * every slot starts null.
     */
    public static final IParcelable.Creator<RenderAlerts> CREATOR = new IParcelable.Creator<RenderAlerts>() {
        @Override
        public RenderAlerts createFromParcel(IParcel in) {
            return new RenderAlerts(in);
        }

        @Override
        public RenderAlerts[] newArray(int size) {
            return new RenderAlerts[size];
        }
    };

    /**
     * Leaves all five fields null until the setters run.
     */
    public RenderAlerts() {
    }

    /**
     * super(in) consumes the Payload fields first, so the read cursor sits at type. A new field
     * must be read here at the same position where writeToParcel writes it.
     */
    protected RenderAlerts(IParcel in) {
        super(in);
        type = in.readString();
        scheduledTime = in.readString();
        scheduledDate = in.readString();
        repeat = in.readString();
        scheduledEndDate = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // This call must stay first to mirror super(in) in the constructor. Reordering either side
        // shifts every later string into the wrong field after a round trip.
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(scheduledTime);
        dest.writeString(scheduledDate);
        dest.writeString(repeat);
        dest.writeString(scheduledEndDate);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getScheduledDate() {
        return scheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        this.scheduledDate = scheduledDate;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getScheduledEndDate() {
        return scheduledEndDate;
    }

    public void setScheduledEndDate(String scheduledEndDate) {
        this.scheduledEndDate = scheduledEndDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // getClass, rather than instanceof, means a subclass instance never equals a plain
        // RenderAlerts, even with identical fields.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        RenderAlerts alerts = (RenderAlerts) o;
        return Objects.equals(type, alerts.type) &&
                Objects.equals(scheduledTime, alerts.scheduledTime) &&
                Objects.equals(scheduledDate, alerts.scheduledDate) &&
                Objects.equals(repeat, alerts.repeat) &&
                Objects.equals(scheduledEndDate, alerts.scheduledEndDate);
    }

    @Override
    public int hashCode() {
        // Folds in super.hashCode() so that objects equal under equals, which also checks
        // super.equals, get the same hash. A null field hashes as 0.
        return Objects.hash(super.hashCode(), type, scheduledTime, scheduledDate, repeat, scheduledEndDate);
    }

    @Override
    public String toString() {
        return "RenderAlerts{" +
                "type='" + type + '\'' +
                ", scheduledTime='" + scheduledTime + '\'' +
                ", scheduledDate='" + scheduledDate + '\'' +
                ", repeat='" + repeat + '\'' +
                ", scheduledEndDate='" + scheduledEndDate + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // Reports no special contents; the flags given to writeToParcel are only passed on to the
        // base.
        return 0;
    }
}
