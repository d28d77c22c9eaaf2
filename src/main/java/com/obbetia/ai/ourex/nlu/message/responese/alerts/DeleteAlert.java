/*
 * Holds the payload of a delete-alert response: a single token, an array of tokens, and the
 * alert's type, scheduled time and dates, ordinal and repeat rule. It is parcelable: the
 * constructor taking an IParcel reads the Payload part and then the eight fields in exactly the
 * order writeToParcel writes them, so adding or moving a field means changing both methods
 * together. equals, hashCode and toString cover all eight fields, with the tokens array compared
 * and hashed by content.
 */
package com.obbetia.ai.ourex.nlu.message.responese.alerts;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * 删除提醒动作的响应
 */
public class DeleteAlert extends Payload implements Serializable {
    /**
     * Restores instances through the protected parcel constructor; newArray just allocates an
     * array of the requested size.
     */
    public static final IParcelable.Creator<DeleteAlert> CREATOR = new IParcelable.Creator<DeleteAlert>() {
        @Override
        public DeleteAlert createFromParcel(IParcel in) {
            return new DeleteAlert(in);
        }

        @Override
        public DeleteAlert[] newArray(int size) {
            return new DeleteAlert[size];
        }
    };
    private static final long serialVersionUID = 1L;
    private String token;
    /**
     * equals, hashCode and toString go through the Arrays helpers, which treat a null array as a
     * value rather than failing.
     */
    private String[] tokens;

    private String type;//提醒类型
    private String scheduledTime;//提醒触发时间
    private String scheduledDate;//提醒触发日期
    private String scheduledEndDate;//提醒结束日期
    private int ordinal;//提醒触发时间序号
    private String repeat;//重复规则

    /**
     * All strings and the tokens array start null and ordinal starts at 0 until set.
     */
    public DeleteAlert() {
    }

    protected DeleteAlert(IParcel in) {
        super(in);
        token = in.readString();
        // createStringArray is the read counterpart of writeStringArray in writeToParcel; the two
        // positions must stay aligned.
        tokens = in.createStringArray();
        type = in.readString();
        scheduledTime = in.readString();
        scheduledDate = in.readString();
        scheduledEndDate = in.readString();
        // ordinal is the only primitive field, read and written as an int between the end date and
        // the repeat rule.
        ordinal = in.readInt();
        repeat = in.readString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(token);
        dest.writeStringArray(tokens);
        dest.writeString(type);
        dest.writeString(scheduledTime);
        dest.writeString(scheduledDate);
        dest.writeString(scheduledEndDate);
        dest.writeInt(ordinal);
        dest.writeString(repeat);
    }

    public String[] getTokens() {
        return tokens;
    }

    public void setTokens(String[] tokens) {
        this.tokens = tokens;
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

    public String getScheduledEndDate() {
        return scheduledEndDate;
    }

    public void setScheduledEndDate(String scheduledEndDate) {
        this.scheduledEndDate = scheduledEndDate;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass, so only exact DeleteAlert instances compare equal; Payload state is not
        // compared.
        if (o == null || getClass() != o.getClass()) return false;
        DeleteAlert that = (DeleteAlert) o;
        return ordinal == that.ordinal &&
                Objects.equals(token, that.token) &&
                Arrays.equals(tokens, that.tokens) &&
                Objects.equals(type, that.type) &&
                Objects.equals(scheduledTime, that.scheduledTime) &&
                Objects.equals(scheduledDate, that.scheduledDate) &&
                Objects.equals(scheduledEndDate, that.scheduledEndDate) &&
                Objects.equals(repeat, that.repeat);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(token, type, scheduledTime, scheduledDate, scheduledEndDate, ordinal, repeat);
        // The tokens array is mixed in separately with Arrays.hashCode because Objects.hash would
        // hash the array reference, not its contents, and equals compares contents.
        result = 31 * result + Arrays.hashCode(tokens);
        return result;
    }

    @Override
    public String toString() {
        return "DeleteAlert{" +
                "token='" + token + '\'' +
                ", tokens=" + Arrays.toString(tokens) +
                ", type='" + type + '\'' +
                ", scheduledTime='" + scheduledTime + '\'' +
                ", scheduledDate='" + scheduledDate + '\'' +
                ", scheduledEndDate='" + scheduledEndDate + '\'' +
                ", ordinal=" + ordinal +
                ", repeat='" + repeat + '\'' +
                "} ";
    }
}
