/*
 * Carries a football match schedule as a response payload: an ordered list of Schedule rows, each
 * holding category, date, time, type, round, the two teams with their flag strings, a status
 * string and two scores. The payload and each row are written to and rebuilt from an IParcel.
 * writeToParcel first writes the inherited Payload state and then the list. The parcel
 * constructor, reached through CREATOR, reads them back in that same order and rebuilds every row
 * through Schedule.CREATOR. Each row writes and reads its twelve fields in one fixed sequence, so
 * those two methods must change together, and equals and hashCode compare by value.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

/**
 * "RenderFootballMatchSchedule": 足球赛程
 */
public class RenderFootballMatchSchedule extends Payload {

    /**
     * 赛程列表
     */
    private List<Schedule> scheduleList;

    /**
     * Creates an empty payload whose scheduleList stays null until setScheduleList is called;
     * equals, hashCode and toString each handle that null.
     */
    public RenderFootballMatchSchedule() {
        super();
    }

    /**
     * Rebuilds the payload from a parcel for CREATOR.createFromParcel; the superclass reads its
     * own state first, so the list read that follows starts after it.
     */
    protected RenderFootballMatchSchedule(IParcel in) {
        super(in);
        // Each element is produced by Schedule.CREATOR, so the list data must have been written by
        // writeTypedList from Schedule.writeToParcel, as writeToParcel below does.
        scheduleList = in.createTypedArrayList(Schedule.CREATOR);
    }

    /**
     * Writes the superclass state and then the list, mirroring the parcel constructor; swapping
     * the two steps on one side only would make the reader take list data as Payload state.
     */
    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(scheduleList);
    }

    /**
     * Factory used by parcel readers: createFromParcel delegates to the protected parcel
     * constructor, and newArray allocates a typed array of the given size with null slots.
     */
    public static final Creator<RenderFootballMatchSchedule> CREATOR = new Creator<RenderFootballMatchSchedule>() {

        @Override
        public RenderFootballMatchSchedule createFromParcel(IParcel source) {
            return new RenderFootballMatchSchedule(source);
        }

        @Override
        public RenderFootballMatchSchedule[] newArray(int size) {
            return new RenderFootballMatchSchedule[size];
        }
    };


    /**
     * Returns the held list itself, not a copy, so changes made through it show up in this
     * payload's equals and hashCode.
     */
    public List<Schedule> getScheduleList() {
        return scheduleList;
    }

    /**
     * Stores the given reference as is; null is accepted.
     */
    public void setScheduleList(List<Schedule> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * Compares only scheduleList, element by element through List.equals and Schedule.equals;
     * state inherited from Payload takes no part, and two payloads with null lists are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RenderFootballMatchSchedule)) return false;

        RenderFootballMatchSchedule that = (RenderFootballMatchSchedule) o;

        return scheduleList != null ? scheduleList.equals(that.scheduleList) : that.scheduleList == null;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, matching equals, which treats two null lists as equal.
        return scheduleList != null ? scheduleList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "RenderFootballMatchSchedule{" +
                "scheduleList=" + scheduleList +
                '}';
    }

    /**
     * One fixture row of the schedule, usable both through Java serialization and through IParcel;
     * the two paths are independent, so a new field is serialized by the JVM but must also be
     * added by hand to the parcel constructor and writeToParcel.
     */
    public static final class Schedule implements Serializable, IParcelable {

        /**
         * Fixed version for Java serialization, so the JVM does not compute one from the class
         * shape and adding or removing fields does not by itself reject older serialized data.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 比赛类别
         */
        private String matchCategory;

        /**
         * 日期
         */
        private String date;

        /**
         * 时间
         */
        private String time;

        /**
         * 比赛类型
         */
        private String matchType;

        /**
         * 第几轮
         */
        private long matchRound;

        /**
         * 主队
         */
        private String homeTeam;

        /**
         * 客队
         */
        private String guestTeam;

        /**
         * 主队图标
         */
        private String homeFlag;

        /**
         * 客队图标
         */
        private String guestFlag;

        /**
         * 比赛状态
         */
        private String matchStates;

        /**
         * 主队分值
         */
        private long homeScore;

        /**
         * 客队分值
         */
        private long guestScore;

        /**
         * Leaves every String null and every long 0, the state the setters start from.
         */
        public Schedule() {

        }

        /**
         * Reads the twelve fields in exactly the order writeToParcel writes them; the reads take
         * no keys, so each value is matched by position only.
         */
        protected Schedule(IParcel in) {
            this.matchCategory = in.readString();
            this.date = in.readString();
            this.time = in.readString();
            this.matchType = in.readString();
            // matchRound is a long between two strings; reading it with another type or moving it
            // would shift every later field.
            this.matchRound = in.readLong();
            this.homeTeam = in.readString();
            this.guestTeam = in.readString();
            this.homeFlag = in.readString();
            this.guestFlag = in.readString();
            this.matchStates = in.readString();
            this.homeScore = in.readLong();
            this.guestScore = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in the sequence the parcel constructor reads: four strings, matchRound, five
         * strings, then homeScore and guestScore.
         */
        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(matchCategory);
            dest.writeString(date);
            dest.writeString(time);
            dest.writeString(matchType);
            dest.writeLong(matchRound);
            dest.writeString(homeTeam);
            dest.writeString(guestTeam);
            dest.writeString(homeFlag);
            dest.writeString(guestFlag);
            dest.writeString(matchStates);
            dest.writeLong(homeScore);
            dest.writeLong(guestScore);
        }

        /**
         * Used by the outer payload's parcel constructor to rebuild each list element.
         */
        public static final Creator<Schedule> CREATOR = new Creator<Schedule>() {
            @Override
            public Schedule createFromParcel(IParcel source) {
                return new Schedule(source);
            }

            @Override
            public Schedule[] newArray(int size) {
                return new Schedule[size];
            }
        };

        public String getMatchCategory() {
            return matchCategory;
        }

        public void setMatchCategory(String matchCategory) {
            this.matchCategory = matchCategory;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMatchType() {
            return matchType;
        }

        public void setMatchType(String matchType) {
            this.matchType = matchType;
        }

        public long getMatchRound() {
            return matchRound;
        }

        public void setMatchRound(long matchRound) {
            this.matchRound = matchRound;
        }

        public String getHomeTeam() {
            return homeTeam;
        }

        public void setHomeTeam(String homeTeam) {
            this.homeTeam = homeTeam;
        }

        public String getGuestTeam() {
            return guestTeam;
        }

        public void setGuestTeam(String guestTeam) {
            this.guestTeam = guestTeam;
        }

        public String getHomeFlag() {
            return homeFlag;
        }

        public void setHomeFlag(String homeFlag) {
            this.homeFlag = homeFlag;
        }

        public String getGuestFlag() {
            return guestFlag;
        }

        public void setGuestFlag(String guestFlag) {
            this.guestFlag = guestFlag;
        }

        public String getMatchStates() {
            return matchStates;
        }

        public void setMatchStates(String matchStates) {
            this.matchStates = matchStates;
        }

        public long getHomeScore() {
            return homeScore;
        }

        public void setHomeScore(long homeScore) {
            this.homeScore = homeScore;
        }

        public long getGuestScore() {
            return guestScore;
        }

        public void setGuestScore(long guestScore) {
            this.guestScore = guestScore;
        }

        /**
         * Value equality over all twelve fields: the three longs are checked first and any
         * difference returns false before the strings are examined, then each string matches only
         * an equal string, and null matches only null. A null argument fails the instanceof test
         * and returns false.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Schedule)) return false;

            Schedule schedule = (Schedule) o;

            if (getMatchRound() != schedule.getMatchRound()) return false;
            if (getHomeScore() != schedule.getHomeScore()) return false;
            if (getGuestScore() != schedule.getGuestScore()) return false;
            if (getMatchCategory() != null ? !getMatchCategory().equals(schedule.getMatchCategory()) : schedule.getMatchCategory() != null)
                return false;
            if (getDate() != null ? !getDate().equals(schedule.getDate()) : schedule.getDate() != null)
                return false;
            if (getTime() != null ? !getTime().equals(schedule.getTime()) : schedule.getTime() != null)
                return false;
            if (getMatchType() != null ? !getMatchType().equals(schedule.getMatchType()) : schedule.getMatchType() != null)
                return false;
            if (getHomeTeam() != null ? !getHomeTeam().equals(schedule.getHomeTeam()) : schedule.getHomeTeam() != null)
                return false;
            if (getGuestTeam() != null ? !getGuestTeam().equals(schedule.getGuestTeam()) : schedule.getGuestTeam() != null)
                return false;
            if (getHomeFlag() != null ? !getHomeFlag().equals(schedule.getHomeFlag()) : schedule.getHomeFlag() != null)
                return false;
            if (getGuestFlag() != null ? !getGuestFlag().equals(schedule.getGuestFlag()) : schedule.getGuestFlag() != null)
                return false;
            return getMatchStates() != null ? getMatchStates().equals(schedule.getMatchStates()) : schedule.getMatchStates() == null;
        }

        @Override
        public int hashCode() {
            // Starts from matchCategory's hash, or 0 for null, and for each further field
            // multiplies by 31 and adds that field's hash, so the field order changes the result.
            int result = getMatchCategory() != null ? getMatchCategory().hashCode() : 0;
            result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
            result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
            result = 31 * result + (getMatchType() != null ? getMatchType().hashCode() : 0);
            // Folds the 64-bit value into an int by XORing its high half into its low half;
            // matchRound 1 gives 1, and 4294967296 (1L << 32) also gives 1, so such values collide
            // but stay consistent with equals.
            result = 31 * result + (int) (getMatchRound() ^ (getMatchRound() >>> 32));
            result = 31 * result + (getHomeTeam() != null ? getHomeTeam().hashCode() : 0);
            result = 31 * result + (getGuestTeam() != null ? getGuestTeam().hashCode() : 0);
            result = 31 * result + (getHomeFlag() != null ? getHomeFlag().hashCode() : 0);
            result = 31 * result + (getGuestFlag() != null ? getGuestFlag().hashCode() : 0);
            result = 31 * result + (getMatchStates() != null ? getMatchStates().hashCode() : 0);
            result = 31 * result + (int) (getHomeScore() ^ (getHomeScore() >>> 32));
            result = 31 * result + (int) (getGuestScore() ^ (getGuestScore() >>> 32));
            return result;
        }

        /**
         * Debug text of every field; the outer payload's toString prints each row through it via
         * the list's toString.
         */
        @Override
        public String toString() {
            return "Schedule{" +
                    "matchCategory='" + matchCategory + '\'' +
                    ", date='" + date + '\'' +
                    ", time='" + time + '\'' +
                    ", matchType='" + matchType + '\'' +
                    ", matchRound=" + matchRound +
                    ", homeTeam='" + homeTeam + '\'' +
                    ", guestTeam='" + guestTeam + '\'' +
                    ", homeFlag='" + homeFlag + '\'' +
                    ", guestFlag='" + guestFlag + '\'' +
                    ", matchStates='" + matchStates + '\'' +
                    ", homeScore='" + homeScore + '\'' +
                    ", guestScore='" + guestScore + '\'' +
                    '}';
        }
    }
}
