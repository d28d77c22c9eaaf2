/*
 * Carries a TV listing answer: a logo, a program name, a date description and a list of
 * ChannelItem rows, each giving a time and a channel name. Instances are rebuilt from an IParcel
 * through CREATOR, which reads the Payload part and then the four fields in writeToParcel's order.
 * The row list is rebuilt element by element with ChannelItem.CREATOR, whose constructor in turn
 * mirrors ChannelItem.writeToParcel. equals, hashCode and toString also fold in the Payload state
 * through their super calls.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvlive;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class GetChannelList extends Payload {
    private String programLogo;// 台标
    private String programName;
    private String dateDesc;// 日期描述
    /**
     * Rows in the order they were parceled; stays null when built with the no-argument constructor
     * and never set.
     */
    private List<ChannelItem> list;


    protected GetChannelList(IParcel in) {
        super(in);
        programLogo = in.readString();
        programName = in.readString();
        dateDesc = in.readString();
        // The list is read last because writeToParcel writes it last; reordering either side would
        // shift every later read.
        list = in.createTypedArrayList(ChannelItem.CREATOR);
    }

    public static final IParcelable.Creator<GetChannelList> CREATOR = new IParcelable.Creator<GetChannelList>() {
        @Override
        public GetChannelList createFromParcel(IParcel in) {
            return new GetChannelList(in);
        }

        @Override
        public GetChannelList[] newArray(int size) {
            return new GetChannelList[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(programLogo);
        dest.writeString(programName);
        dest.writeString(dateDesc);
        dest.writeTypedList(list);
    }

    public GetChannelList() {
    }

    public String getProgramLogo() {
        return programLogo;
    }

    public void setProgramLogo(String programLogo) {
        this.programLogo = programLogo;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public List<ChannelItem> getList() {
        return list;
    }

    public void setList(List<ChannelItem> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Using getClass() rather than instanceof means a subclass instance never equals a
        // GetChannelList, which keeps the check symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // The shared Payload state must also match before the local fields are compared.
        if (!super.equals(o)) return false;
        GetChannelList that = (GetChannelList) o;
        return Objects.equals(programLogo, that.programLogo) &&
                Objects.equals(programName, that.programName) &&
                Objects.equals(dateDesc, that.dateDesc) &&
                Objects.equals(list, that.list);
    }

    @Override
    public int hashCode() {
        // Objects.hash puts the Payload hash first, so two lists with equal local fields but
        // different Payload data usually hash differently.
        return Objects.hash(super.hashCode(), programLogo, programName, dateDesc, list);
    }

    @Override
    public String toString() {
        return "GetChannelList{" +
                "programLogo='" + programLogo + '\'' +
                ", programName='" + programName + '\'' +
                ", dateDesc='" + dateDesc + '\'' +
                ", list=" + list +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Implements Serializable as well as IParcelable, so a row can also go through Java
     * serialization, with serialVersionUID fixing its stream identity.
     */
    public static final class ChannelItem implements Serializable, IParcelable {
        private static final long serialVersionUID = 1L;
        private String time;// 时间
        private String channel;// 频道名称

        public ChannelItem() {
        }

        /**
         * Reads time then channel, matching the write order in writeToParcel below.
         */
        public ChannelItem(IParcel in) {
            time = in.readString();
            channel = in.readString();
        }

        public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
            @Override
            public ChannelItem createFromParcel(IParcel in) {
                return new ChannelItem(in);
            }

            @Override
            public ChannelItem[] newArray(int size) {
                return new ChannelItem[size];
            }
        };

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(time);
            dest.writeString(channel);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ChannelItem that = (ChannelItem) o;
            // Two rows are equal when both time and channel match, with two nulls counting as
            // equal.
            return Objects.equals(time, that.time) &&
                    Objects.equals(channel, that.channel);
        }

        @Override
        public int hashCode() {
            return Objects.hash(time, channel);
        }

        @Override
        public String toString() {
            return "ChannelItem{" +
                    "time='" + time + '\'' +
                    ", channel='" + channel + '\'' +
                    '}';
        }
    }
}
