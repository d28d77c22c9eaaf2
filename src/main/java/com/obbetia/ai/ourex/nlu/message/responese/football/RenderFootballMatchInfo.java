/*
 * Holds one football match as a Payload subtype: string fields for schedule, teams, flags, state,
 * scores and place, a long round number, and lists of events and lineups. writeToParcel writes the
 * Payload fields, then the fourteen scalar fields in declaration order, then the event list and
 * the lineup list. The IParcel constructor, reached through CREATOR, reads them back in that
 * order. The nested types follow the same pattern: EventStructure wraps one DetailStructure, and
 * LineUpStructure holds two TeamStructure lists. In every class here, equals and hashCode cover
 * only the fields declared in that class.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

/**
 * 描画足球赛事信息
 */

public class RenderFootballMatchInfo extends Payload {

    /**
     * 比赛分类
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
     * 赛事名
     */
    private String matchType;
    /**
     * 轮次
     */
    private long matchRound;
    /**
     * 主队名字
     */
    private String homeTeam;
    /**
     * 客队名字
     */
    private String guestTeam;
    /**
     * 主队国旗
     */
    private String homeFlag;
    /**
     * 客队国旗
     */
    private String guestFlag;
    /**
     * 比赛状态
     */
    private String matchStates;
    /**
     * 主队比分
     */
    private String homeScore;
    /**
     * 客队比分
     */
    private String guestScore;
    /**
     * 球场
     */
    private String stadium;
    /**
     * 场馆
     */
    private String venues;
    /**
     * 事件信息
     */
    private List<EventStructure> event;
    /**
     * 阵容信息
     */
    private List<LineUpStructure> lineUps;

    /**
     * Leaves every reference field null and matchRound at 0 until the setters fill them.
     */
    public RenderFootballMatchInfo() {
    }


    /**
     * Rebuilds an instance from data laid out by writeToParcel. super(in) consumes the Payload
     * fields first, then each field is read in exactly the order it was written. Adding, removing
     * or moving a field therefore needs the same change in both methods, or every later read is
     * misaligned.
     */
    public RenderFootballMatchInfo(IParcel in) {
        super(in);
        this.matchCategory = in.readString();
        this.date = in.readString();
        this.time = in.readString();
        this.matchType = in.readString();
        // This is the one field read as a long, and it sits between matchType and homeTeam in both
        // directions, so its position must not drift.
        this.matchRound = in.readLong();
        this.homeTeam = in.readString();
        this.guestTeam = in.readString();
        this.homeFlag = in.readString();
        this.guestFlag = in.readString();
        this.matchStates = in.readString();
        this.homeScore = in.readString();
        this.guestScore = in.readString();
        this.stadium = in.readString();
        this.venues = in.readString();
        // Each list is rebuilt through the element type's CREATOR, which hands every element to
        // that type's IParcel constructor; events come before lineups to match the write order.
        this.event = in.createTypedArrayList(EventStructure.CREATOR);
        this.lineUps = in.createTypedArrayList(LineUpStructure.CREATOR);
    }

    /**
     * Writes this match in the layout the IParcel constructor reads; the flags value is passed on
     * only to the superclass.
     */
    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Mirrors the IParcel constructor step for step: Payload fields, the fourteen scalar
        // fields, then the event and lineup lists.
        super.writeToParcel(dest, flags);
        dest.writeString(this.matchCategory);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.matchType);
        // Written with writeLong to pair with readLong; every other scalar goes through
        // writeString.
        dest.writeLong(this.matchRound);
        dest.writeString(this.homeTeam);
        dest.writeString(this.guestTeam);
        dest.writeString(this.homeFlag);
        dest.writeString(this.guestFlag);
        dest.writeString(this.matchStates);
        dest.writeString(this.homeScore);
        dest.writeString(this.guestScore);
        dest.writeString(this.stadium);
        dest.writeString(this.venues);
        // Every list element is written by its own writeToParcel, so the nested classes' layouts
        // become part of this payload's layout.
        dest.writeTypedList(this.event);
        dest.writeTypedList(this.lineUps);
    }

    /**
     * Rebuilds instances from a parcel: createFromParcel delegates to the IParcel constructor, and
     * newArray only allocates an array of the given size with every slot null.
     */
    public static final IParcelable.Creator<RenderFootballMatchInfo> CREATOR = new IParcelable.Creator<RenderFootballMatchInfo>() {
        @Override
        public RenderFootballMatchInfo createFromParcel(IParcel source) {
            return new RenderFootballMatchInfo(source);
        }

        @Override
        public RenderFootballMatchInfo[] newArray(int size) {
            return new RenderFootballMatchInfo[size];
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

    /**
     * Returns 0 for an instance built by the no-arg constructor whose round was never set.
     */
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

    /**
     * Scores are kept as strings, not numbers, so they are compared and hashed as text.
     */
    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getGuestScore() {
        return guestScore;
    }

    public void setGuestScore(String guestScore) {
        this.guestScore = guestScore;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getVenues() {
        return venues;
    }

    public void setVenues(String venues) {
        this.venues = venues;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this instance,
     * including its equals and hashCode results.
     */
    public List<EventStructure> getEvent() {
        return event;
    }

    /**
     * Keeps the caller's list reference, so later changes by the caller show up here.
     */
    public void setEvent(List<EventStructure> event) {
        this.event = event;
    }

    public List<LineUpStructure> getLineUps() {
        return lineUps;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setLineUps(List<LineUpStructure> lineUps) {
        this.lineUps = lineUps;
    }

    /**
     * Compares every field declared here with null-safe checks, where two nulls count as equal.
     * The Payload superclass state is not compared, and the instanceof check admits subclass
     * instances.
     */
    @Override
    public boolean equals(Object o) {
        // The identity short-cut also makes equals reflexive without walking every field.
        if (this == o) return true;
        // instanceof also returns false for null, so no separate null check is needed.
        if (!(o instanceof RenderFootballMatchInfo)) return false;

        RenderFootballMatchInfo that = (RenderFootballMatchInfo) o;

        // The primitive round is compared first, before the fifteen reference fields.
        if (getMatchRound() != that.getMatchRound()) return false;
        if (getMatchCategory() != null ? !getMatchCategory().equals(that.getMatchCategory()) : that.getMatchCategory() != null)
            return false;
        if (getDate() != null ? !getDate().equals(that.getDate()) : that.getDate() != null)
            return false;
        if (getTime() != null ? !getTime().equals(that.getTime()) : that.getTime() != null)
            return false;
        if (getMatchType() != null ? !getMatchType().equals(that.getMatchType()) : that.getMatchType() != null)
            return false;
        if (getHomeTeam() != null ? !getHomeTeam().equals(that.getHomeTeam()) : that.getHomeTeam() != null)
            return false;
        if (getGuestTeam() != null ? !getGuestTeam().equals(that.getGuestTeam()) : that.getGuestTeam() != null)
            return false;
        if (getHomeFlag() != null ? !getHomeFlag().equals(that.getHomeFlag()) : that.getHomeFlag() != null)
            return false;
        if (getGuestFlag() != null ? !getGuestFlag().equals(that.getGuestFlag()) : that.getGuestFlag() != null)
            return false;
        if (getMatchStates() != null ? !getMatchStates().equals(that.getMatchStates()) : that.getMatchStates() != null)
            return false;
        if (getHomeScore() != null ? !getHomeScore().equals(that.getHomeScore()) : that.getHomeScore() != null)
            return false;
        if (getGuestScore() != null ? !getGuestScore().equals(that.getGuestScore()) : that.getGuestScore() != null)
            return false;
        if (getStadium() != null ? !getStadium().equals(that.getStadium()) : that.getStadium() != null)
            return false;
        if (getVenues() != null ? !getVenues().equals(that.getVenues()) : that.getVenues() != null)
            return false;
        // List.equals compares element by element in order, so two matches listing the same events
        // in a different order are unequal. The check relies on EventStructure.equals, and on
        // LineUpStructure.equals for lineups.
        if (getEvent() != null ? !getEvent().equals(that.getEvent()) : that.getEvent() != null)
            return false;
        return getLineUps() != null ? getLineUps().equals(that.getLineUps()) : that.getLineUps() == null;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash over the same fields that equals compares, with a null field
        // contributing 0, so equal objects always hash alike. The field order differs from equals,
        // but the set of fields is the same.
        int result = getMatchCategory() != null ? getMatchCategory().hashCode() : 0;
        result = 31 * result + (getDate() != null ? getDate().hashCode() : 0);
        result = 31 * result + (getTime() != null ? getTime().hashCode() : 0);
        result = 31 * result + (getMatchType() != null ? getMatchType().hashCode() : 0);
        // Folds the 64-bit round into 32 bits by XOR of its high and low halves, which is the same
        // value Long.hashCode gives; a round of 5 has a zero upper half, so it contributes 5.
        result = 31 * result + (int) (getMatchRound() ^ (getMatchRound() >>> 32));
        result = 31 * result + (getHomeTeam() != null ? getHomeTeam().hashCode() : 0);
        result = 31 * result + (getGuestTeam() != null ? getGuestTeam().hashCode() : 0);
        result = 31 * result + (getHomeFlag() != null ? getHomeFlag().hashCode() : 0);
        result = 31 * result + (getGuestFlag() != null ? getGuestFlag().hashCode() : 0);
        result = 31 * result + (getMatchStates() != null ? getMatchStates().hashCode() : 0);
        result = 31 * result + (getHomeScore() != null ? getHomeScore().hashCode() : 0);
        result = 31 * result + (getGuestScore() != null ? getGuestScore().hashCode() : 0);
        result = 31 * result + (getStadium() != null ? getStadium().hashCode() : 0);
        result = 31 * result + (getVenues() != null ? getVenues().hashCode() : 0);
        result = 31 * result + (getEvent() != null ? getEvent().hashCode() : 0);
        result = 31 * result + (getLineUps() != null ? getLineUps().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // String fields print quoted, while the round and the lists print unquoted. Lists print
        // through their elements' toString, a null field prints as null, and the Payload part is
        // not included.
        return "RenderFootballMatchInfo{" +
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
                ", stadium='" + stadium + '\'' +
                ", venues='" + venues + '\'' +
                ", event=" + event +
                ", lineUps=" + lineUps +
                '}';
    }

    /**
     * One lineup: home players and guest players as two TeamStructure lists, parcelled home first;
     * it supports both Java serialization and IParcel.
     */
    public final static class LineUpStructure implements Serializable, IParcelable {

        /**
         * Fixed version id checked by Java serialization when a stream is read back into this
         * class; a mismatch makes deserialization fail.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 主队球员
         */
        private List<TeamStructure> homeTeams;
        /**
         * 客队球员
         */
        private List<TeamStructure> guestTeams;


        /**
         * Reads the home list, then the guest list, which is the order writeToParcel writes them;
         * code outside this package reaches it through CREATOR.
         */
        protected LineUpStructure(IParcel in) {
            this.homeTeams = in.createTypedArrayList(TeamStructure.CREATOR);
            this.guestTeams = in.createTypedArrayList(TeamStructure.CREATOR);
        }

        public LineUpStructure() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags is not used here; each player is written through writeTypedList in list order.
         */
        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeTypedList(this.homeTeams);
            dest.writeTypedList(this.guestTeams);
        }

        /**
         * Rebuilds lineups from a parcel for the enclosing class's createTypedArrayList call.
         */
        public static final IParcelable.Creator<LineUpStructure> CREATOR = new IParcelable.Creator<LineUpStructure>() {
            @Override
            public LineUpStructure createFromParcel(IParcel source) {
                return new LineUpStructure(source);
            }

            @Override
            public LineUpStructure[] newArray(int size) {
                return new LineUpStructure[size];
            }
        };

        /**
         * Returns the stored list itself, so edits through it change this lineup.
         */
        public List<TeamStructure> getHomeTeams() {
            return homeTeams;
        }

        public void setHomeTeams(List<TeamStructure> homeTeams) {
            this.homeTeams = homeTeams;
        }

        public List<TeamStructure> getGuestTeams() {
            return guestTeams;
        }

        public void setGuestTeams(List<TeamStructure> guestTeams) {
            this.guestTeams = guestTeams;
        }

        /**
         * Both lists are compared null-safely with List.equals, so player order within each list
         * matters.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // instanceof rejects null as well as other types.
            if (!(o instanceof LineUpStructure)) return false;

            LineUpStructure that = (LineUpStructure) o;

            if (getHomeTeams() != null ? !getHomeTeams().equals(that.getHomeTeams()) : that.getHomeTeams() != null)
                return false;
            return getGuestTeams() != null ? getGuestTeams().equals(that.getGuestTeams()) : that.getGuestTeams() == null;
        }

        @Override
        public int hashCode() {
            // Uses the same 31-multiplier scheme as the outer class over the two lists; a null
            // list contributes 0.
            int result = getHomeTeams() != null ? getHomeTeams().hashCode() : 0;
            result = 31 * result + (getGuestTeams() != null ? getGuestTeams().hashCode() : 0);
            return result;
        }

        /**
         * Lists print through TeamStructure.toString for each player.
         */
        @Override
        public String toString() {
            return "lineUpStructure{" +
                    "homeTeams=" + homeTeams +
                    ", guestTeams=" + guestTeams +
                    '}';
        }
    }

    /**
     * One player entry of a lineup, with four string fields parcelled in declaration order.
     */
    public final static class TeamStructure implements Serializable, IParcelable {
        private static final long serialVersionUID = 1L;

        /**
         * 球员
         */
        private String playerName;
        /**
         * 头像
         */
        private String avatar;
        /**
         * 球衣号码
         */
        private String playerNumber;
        /**
         * 球员职位
         */
        private String position;

        /**
         * Reads name, avatar, number and position in the order writeToParcel writes them. All four
         * are strings, so swapping two lines would silently exchange values rather than fail.
         */
        protected TeamStructure(IParcel in) {
            this.playerName = in.readString();
            this.avatar = in.readString();
            this.playerNumber = in.readString();
            this.position = in.readString();
        }

        public TeamStructure() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            // Must keep the same order as the IParcel constructor.
            dest.writeString(this.playerName);
            dest.writeString(this.avatar);
            dest.writeString(this.playerNumber);
            dest.writeString(this.position);
        }

        public static final IParcelable.Creator<TeamStructure> CREATOR = new IParcelable.Creator<TeamStructure>() {
            @Override
            public TeamStructure createFromParcel(IParcel source) {
                return new TeamStructure(source);
            }

            @Override
            public TeamStructure[] newArray(int size) {
                return new TeamStructure[size];
            }
        };

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPlayerNumber() {
            return playerNumber;
        }

        public void setPlayerNumber(String playerNumber) {
            this.playerNumber = playerNumber;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        /**
         * Null-safe comparison of all four strings, with two nulls counting as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TeamStructure)) return false;

            TeamStructure that = (TeamStructure) o;

            if (getPlayerName() != null ? !getPlayerName().equals(that.getPlayerName()) : that.getPlayerName() != null)
                return false;
            if (getAvatar() != null ? !getAvatar().equals(that.getAvatar()) : that.getAvatar() != null)
                return false;
            if (getPlayerNumber() != null ? !getPlayerNumber().equals(that.getPlayerNumber()) : that.getPlayerNumber() != null)
                return false;
            return getPosition() != null ? getPosition().equals(that.getPosition()) : that.getPosition() == null;
        }

        @Override
        public int hashCode() {
            // Hash over the same four strings that equals compares, with null contributing 0.
            int result = getPlayerName() != null ? getPlayerName().hashCode() : 0;
            result = 31 * result + (getAvatar() != null ? getAvatar().hashCode() : 0);
            result = 31 * result + (getPlayerNumber() != null ? getPlayerNumber().hashCode() : 0);
            result = 31 * result + (getPosition() != null ? getPosition().hashCode() : 0);
            return result;
        }

        /**
         * Prints all four strings quoted; a null field prints as null.
         */
        @Override
        public String toString() {
            return "TeamStructure{" +
                    "playerName='" + playerName + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", playerNumber='" + playerNumber + '\'' +
                    ", position='" + position + '\'' +
                    '}';
        }
    }

    /**
     * 事件信息
     */
    public final static class EventStructure implements Serializable, IParcelable {
        /**
         * Fixed version id for Java serialization of events.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 时间
         */
        private String time;
        /**
         * 事件类型
         */
        private String eventType;
        /**
         * 事件详情
         */
        private DetailStructure detail;

        /**
         * Leaves time, eventType and detail null.
         */
        public EventStructure() {
        }

        /**
         * Unlike the strings, detail goes through readParcelable with DetailStructure's class
         * loader, paired with the writeParcelable call in writeToParcel.
         */
        protected EventStructure(IParcel in) {
            this.time = in.readString();
            this.eventType = in.readString();
            this.detail = in.readParcelable(DetailStructure.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(this.time);
            dest.writeString(this.eventType);
            // The caller's flags pass through to the nested DetailStructure write.
            dest.writeParcelable(this.detail, flags);
        }

        /**
         * Rebuilds events for the createTypedArrayList call in the enclosing class.
         */
        public static final IParcelable.Creator<EventStructure> CREATOR = new IParcelable.Creator<EventStructure>() {
            @Override
            public EventStructure createFromParcel(IParcel source) {
                return new EventStructure(source);
            }

            @Override
            public EventStructure[] newArray(int size) {
                return new EventStructure[size];
            }
        };

        /**
         * Kept as a string; this class does no parsing of it.
         */
        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getEventType() {
            return eventType;
        }

        public void setEventType(String eventType) {
            this.eventType = eventType;
        }

        /**
         * Returns the nested object itself, so edits through it change this event.
         */
        public DetailStructure getDetail() {
            return detail;
        }

        public void setDetail(DetailStructure detail) {
            this.detail = detail;
        }

        /**
         * Compares time and event type null-safely, then delegates to DetailStructure.equals, so
         * two events differ when any detail string differs.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof EventStructure)) return false;

            EventStructure that = (EventStructure) o;

            if (getTime() != null ? !getTime().equals(that.getTime()) : that.getTime() != null)
                return false;
            if (getEventType() != null ? !getEventType().equals(that.getEventType()) : that.getEventType() != null)
                return false;
            return getDetail() != null ? getDetail().equals(that.getDetail()) : that.getDetail() == null;
        }

        @Override
        public int hashCode() {
            // Combines time, eventType and the detail's own hash with the 31 multiplier; null
            // parts contribute 0.
            int result = getTime() != null ? getTime().hashCode() : 0;
            result = 31 * result + (getEventType() != null ? getEventType().hashCode() : 0);
            result = 31 * result + (getDetail() != null ? getDetail().hashCode() : 0);
            return result;
        }

        /**
         * detail prints through DetailStructure.toString, or as null when unset.
         */
        @Override
        public String toString() {
            return "EventStructure{" +
                    "time='" + time + '\'' +
                    ", eventType='" + eventType + '\'' +
                    ", detail=" + detail +
                    '}';
        }
    }

    /**
     * 事件详情
     */
    public final static class DetailStructure implements Serializable, IParcelable {
        /**
         * Fixed version id for Java serialization of details.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 所属球员
         */
        private String player;
        /**
         * 被换下
         */
        private String out;
        /**
         * 被换上
         */
        private String in;
        /**
         * 进球球员
         */
        private String goalBy;
        /**
         * 助攻球员
         */
        private String assistBy;

        /**
         * Leaves all five strings null until the setters fill them.
         */
        public DetailStructure() {
        }

        /**
         * Reads five strings in the order writeToParcel writes them. All are strings, so a swapped
         * pair would exchange values without any error.
         */
        protected DetailStructure(IParcel in) {
            this.player = in.readString();
            this.out = in.readString();
            // The parameter in shadows the field in: the right side reads from the parcel, and
            // this.in is what assigns the field.
            this.in = in.readString();
            this.goalBy = in.readString();
            this.assistBy = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            // The order must mirror the IParcel constructor: player, out, in, goalBy, assistBy.
            dest.writeString(this.player);
            dest.writeString(this.out);
            dest.writeString(this.in);
            dest.writeString(this.goalBy);
            dest.writeString(this.assistBy);
        }

        /**
         * Rebuilds details from a parcel through the IParcel constructor; newArray only allocates.
         */
        public static final IParcelable.Creator<DetailStructure> CREATOR = new IParcelable.Creator<DetailStructure>() {
            @Override
            public DetailStructure createFromParcel(IParcel source) {
                return new DetailStructure(source);
            }

            @Override
            public DetailStructure[] newArray(int size) {
                return new DetailStructure[size];
            }
        };

        public String getPlayer() {
            return player;
        }

        public void setPlayer(String player) {
            this.player = player;
        }

        public String getOut() {
            return out;
        }

        public void setOut(String out) {
            this.out = out;
        }

        public String getIn() {
            return in;
        }

        public void setIn(String in) {
            this.in = in;
        }

        public String getGoalBy() {
            return goalBy;
        }

        public void setGoalBy(String goalBy) {
            this.goalBy = goalBy;
        }

        public String getAssistBy() {
            return assistBy;
        }

        public void setAssistBy(String assistBy) {
            this.assistBy = assistBy;
        }

        /**
         * Null-safe comparison of all five strings, with two nulls counting as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DetailStructure)) return false;

            DetailStructure that = (DetailStructure) o;

            if (getPlayer() != null ? !getPlayer().equals(that.getPlayer()) : that.getPlayer() != null)
                return false;
            if (getOut() != null ? !getOut().equals(that.getOut()) : that.getOut() != null)
                return false;
            if (getIn() != null ? !getIn().equals(that.getIn()) : that.getIn() != null)
                return false;
            if (getGoalBy() != null ? !getGoalBy().equals(that.getGoalBy()) : that.getGoalBy() != null)
                return false;
            return getAssistBy() != null ? getAssistBy().equals(that.getAssistBy()) : that.getAssistBy() == null;
        }

        /**
         * A 31-multiplier hash over the five strings that equals compares, with null contributing
         * 0.
         */
        @Override
        public int hashCode() {
            int result = getPlayer() != null ? getPlayer().hashCode() : 0;
            result = 31 * result + (getOut() != null ? getOut().hashCode() : 0);
            result = 31 * result + (getIn() != null ? getIn().hashCode() : 0);
            result = 31 * result + (getGoalBy() != null ? getGoalBy().hashCode() : 0);
            result = 31 * result + (getAssistBy() != null ? getAssistBy().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "DetailStructure{" +
                    "player='" + player + '\'' +
                    ", out='" + out + '\'' +
                    ", in='" + in + '\'' +
                    ", goalBy='" + goalBy + '\'' +
                    ", assistBy='" + assistBy + '\'' +
                    '}';
        }
    }

}
