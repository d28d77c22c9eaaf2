/*
 * Screen data confirming an alarm: scheduled time, date description and task prompt, all strings.
 * They are parceled after Payload's part in that order and read back in the same order by the
 * protected constructor that CREATOR calls. Unlike the card and weather classes, equals and
 * hashCode here also bring in the inherited Payload results.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class RenderAlarmSetSuccess extends Payload {

    public static final IParcelable.Creator<RenderAlarmSetSuccess> CREATOR = new IParcelable.Creator<RenderAlarmSetSuccess>() {
        @Override
        public RenderAlarmSetSuccess createFromParcel(IParcel in) {
            return new RenderAlarmSetSuccess(in);
        }

        @Override
        public RenderAlarmSetSuccess[] newArray(int size) {
            return new RenderAlarmSetSuccess[size];
        }
    };

    /**
     * 闹钟定时时间
     */
    private String scheduledTime;
    /**
     * 日期描述
     */
    private String dateDesc;
    /**
     * 定时的任务提示语
     */
    private String scheduledMsg;

    public RenderAlarmSetSuccess() {
    }

    /**
     * super(in) consumes Payload's part first; the three strings then follow in write order, and
     * swapping any two would mislabel them silently.
     */
    protected RenderAlarmSetSuccess(IParcel in) {
        super(in);
        scheduledTime = in.readString();
        dateDesc = in.readString();
        scheduledMsg = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // The write order here must stay aligned with the constructor's reads.
        super.writeToParcel(dest, flags);
        dest.writeString(this.scheduledTime);
        dest.writeString(this.dateDesc);
        dest.writeString(this.scheduledMsg);
    }


    public String getScheduledTime() {
        return scheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public String getScheduledMsg() {
        return scheduledMsg;
    }

    public void setScheduledMsg(String scheduledMsg) {
        this.scheduledMsg = scheduledMsg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two alarms are equal only if the inherited equals also holds, before the three strings
        // are compared with null-aware checks.
        if (!super.equals(o)) return false;
        RenderAlarmSetSuccess that = (RenderAlarmSetSuccess) o;
        return Objects.equals(scheduledTime, that.scheduledTime) &&
                Objects.equals(dateDesc, that.dateDesc) &&
                Objects.equals(scheduledMsg, that.scheduledMsg);
    }

    @Override
    public int hashCode() {
        // The inherited hash is the first input, so Payload state feeds the result alongside the
        // three strings.
        return Objects.hash(super.hashCode(), scheduledTime, dateDesc, scheduledMsg);
    }

    @Override
    public String toString() {
        // The inherited toString is appended after the three fields.
        return "RenderAlarmSetSuccess{" +
                "scheduledTime='" + scheduledTime + '\'' +
                ", dateDesc='" + dateDesc + '\'' +
                ", scheduledMsg='" + scheduledMsg + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        // No special content flags are reported.
        return 0;
    }
}
