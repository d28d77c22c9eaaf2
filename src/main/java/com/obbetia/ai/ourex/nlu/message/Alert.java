/*
 * Carries three string fields that travel over IParcel through CREATOR and writeToParcel, or
 * through Java serialization. Equality, hash and toString use all three.
 */
package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.io.Serializable;
import java.util.Objects;

/**
 * One alert as the Alerts context reports it: the token and type of a SetAlert and the time it is scheduled for.
 */
public class Alert implements IParcelable, Serializable {
    /**
     * Rebuilds an Alert through the protected constructor and sizes arrays for readers of IParcel.
     */
    public static final IParcelable.Creator<Alert> CREATOR = new IParcelable.Creator<Alert>() {
        @Override
        public Alert createFromParcel(IParcel in) {
            return new Alert(in);
        }

        @Override
        public Alert[] newArray(int size) {
            return new Alert[size];
        }
    };

    private String token;
    private String type;
    private String scheduledTime;

    /**
     * Leaves all fields null for the setters to fill.
     */
    public Alert() {
    }

    /**
     * The reads must keep the order writeToParcel writes: token, type, scheduledTime. A field
     * added to one side only would shift every later value.
     */
    protected Alert(IParcel in) {
        token = in.readString();
        type = in.readString();
        scheduledTime = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(type);
        dest.writeString(scheduledTime);
    }

    @Override
    public int describeContents() {
        // 0, as no field needs special handling when parcelled.
        return 0;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass, not instanceof, so a subclass instance never equals an Alert.
        if (o == null || getClass() != o.getClass()) return false;
        Alert that = (Alert) o;
        return Objects.equals(token, that.token) &&
                Objects.equals(type, that.type) &&
                Objects.equals(scheduledTime, that.scheduledTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(token, type, scheduledTime);
    }

    @Override
    public String toString() {
        return "Alert{" +
                "token='" + token + '\'' +
                ", type='" + type + '\'' +
                ", scheduledTime='" + scheduledTime + '\'' + '}';
    }
}
