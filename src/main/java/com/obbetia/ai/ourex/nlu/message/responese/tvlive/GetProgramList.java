/*
 * Carries a TV program guide answer: a channel logo, a title, a date description and a list of
 * ProgramItem rows, each with a time, a program name and a live flag. CREATOR rebuilds an instance
 * from an IParcel by reading the Payload part, then the three strings and finally the row list, in
 * writeToParcel's order. Each row is built by ProgramItem.CREATOR. equals, hashCode and toString
 * include the Payload state through their super calls, and equality requires the exact same class.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvlive;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class GetProgramList extends Payload {
    private String channelLogo;//台标
    private String title;// 频道名称或者节目名称
    private String dateDesc;// 日期描述
    private List<ProgramItem> list;

    protected GetProgramList(IParcel in) {
        super(in);
        channelLogo = in.readString();
        title = in.readString();
        dateDesc = in.readString();
        // Rows come back through ProgramItem.CREATOR, so the row format is fixed by ProgramItem's
        // own constructor and writeToParcel.
        list = in.createTypedArrayList(ProgramItem.CREATOR);
    }

    public static final IParcelable.Creator<GetProgramList> CREATOR = new IParcelable.Creator<GetProgramList>() {
        @Override
        public GetProgramList createFromParcel(IParcel in) {
            return new GetProgramList(in);
        }

        @Override
        public GetProgramList[] newArray(int size) {
            return new GetProgramList[size];
        }
    };

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Payload data is written before the local fields so that the reading constructor's
        // super(in) lines up with it.
        super.writeToParcel(dest, flags);
        dest.writeString(channelLogo);
        dest.writeString(title);
        dest.writeString(dateDesc);
        dest.writeTypedList(list);
    }

    public GetProgramList() {
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public void setDateDesc(String dateDesc) {
        this.dateDesc = dateDesc;
    }

    public List<ProgramItem> getList() {
        return list;
    }

    public void setList(List<ProgramItem> list) {
        this.list = list;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        // Payload equality is checked before the local fields, so differing Payload data alone
        // makes two guides unequal.
        if (!super.equals(o)) return false;
        GetProgramList that = (GetProgramList) o;
        return Objects.equals(channelLogo, that.channelLogo) &&
                Objects.equals(title, that.title) &&
                Objects.equals(dateDesc, that.dateDesc) &&
                Objects.equals(list, that.list);
    }

    @Override
    public int hashCode() {
        // Objects.hash mixes the Payload hash in first, in line with equals also consulting
        // super.equals.
        return Objects.hash(super.hashCode(), channelLogo, title, dateDesc, list);
    }

    @Override
    public String toString() {
        return "GetProgramList{" +
                "channelLogo='" + channelLogo + '\'' +
                ", title='" + title + '\'' +
                ", dateDesc='" + dateDesc + '\'' +
                ", list=" + list +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Implements Serializable and IParcelable; the parcel form is time, then program name, then
     * one byte for live.
     */
    public static final class ProgramItem implements Serializable, IParcelable {
        private static final long serialVersionUID = 1L;
        private String time;// 时间
        private String programName;// 节目名称
        private boolean live;// 是否直播

        public ProgramItem() {
        }

        public ProgramItem(IParcel in) {
            time = in.readString();
            programName = in.readString();
            // Any nonzero byte reads back as true; writeToParcel only ever writes 1 or 0.
            live = in.readByte() != 0;
        }

        public static final Creator<ProgramItem> CREATOR = new Creator<ProgramItem>() {
            @Override
            public ProgramItem createFromParcel(IParcel in) {
                return new ProgramItem(in);
            }

            @Override
            public ProgramItem[] newArray(int size) {
                return new ProgramItem[size];
            }
        };

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getProgramName() {
            return programName;
        }

        public void setProgramName(String programName) {
            this.programName = programName;
        }

        public boolean isLive() {
            return live;
        }

        public void setLive(boolean live) {
            this.live = live;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(time);
            dest.writeString(programName);
            // The boolean is stored as a single byte, 1 for live and 0 otherwise, which the parcel
            // constructor turns back into a boolean with != 0.
            dest.writeByte((byte) (live ? 1 : 0));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            ProgramItem that = (ProgramItem) o;
            // The primitive live flag is compared first with ==, then the two strings with
            // null-safe Objects.equals.
            return live == that.live &&
                    Objects.equals(time, that.time) &&
                    Objects.equals(programName, that.programName);
        }

        @Override
        public int hashCode() {
            // Objects.hash boxes live into a Boolean so the flag counts toward the hash alongside
            // the strings.
            return Objects.hash(time, programName, live);
        }

        @Override
        public String toString() {
            return "ProgramItem{" +
                    "time='" + time + '\'' +
                    ", programName='" + programName + '\'' +
                    ", live=" + live +
                    '}';
        }
    }
}
