/*
 * Carries a league's top-assist table as a Payload that can be written to and rebuilt from an
 * IParcel. The outer object holds matchCategory and a list of AssistStructure rows. writeToParcel
 * lets Payload write its own fields first, then appends matchCategory and the typed list. The
 * IParcel constructor reads them back in that same order after super(in). Each AssistStructure row
 * writes its seven fields in a fixed order that its protected constructor mirrors, and a CREATOR
 * on each level rebuilds instances and arrays; equals, hashCode and toString use only the fields
 * each class declares itself.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The wire form is the Payload part, then matchCategory, then the assist rows, so any new field
 * must be added to both the IParcel constructor and writeToParcel at the same position.
 */
public class RenderFootballTopAssists extends Payload {

    /**
     * 联赛名称
     */
    private String matchCategory;

    /**
     * The getter and setter hand out and keep this same list reference, so a caller that changes
     * the returned list changes this payload's rows.
     */
    private List<AssistStructure> assists;

    /**
     * Leaves matchCategory and assists null, to be filled in through the setters.
     */
    public RenderFootballTopAssists() {
    }

    /**
     * Rebuilds an instance from a stream produced by writeToParcel; super(in) must run first
     * because the Payload fields come first, and the rows are recreated through
     * AssistStructure.CREATOR.
     */
    public RenderFootballTopAssists(IParcel in) {
        super(in);

        matchCategory = in.readString();
        assists = in.createTypedArrayList(AssistStructure.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Writes in exactly the order the IParcel constructor reads, so swapping two writes would
        // make the reader put values into the wrong fields.
        super.writeToParcel(dest, flags);

        dest.writeString(matchCategory);
        dest.writeTypedList(assists);
    }

    public String getMatchCategory() {
        return matchCategory;
    }

    public void setMatchCategory(String matchCategory) {
        this.matchCategory = matchCategory;
    }

    public List<AssistStructure> getAssists() {
        return assists;
    }

    public void setAssists(List<AssistStructure> assists) {
        this.assists = assists;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenderFootballTopAssists)) {
            return false;
        }

        RenderFootballTopAssists that = (RenderFootballTopAssists) o;

        if (getMatchCategory() != null ? !getMatchCategory().equals(that.getMatchCategory()) : that.getMatchCategory() != null) {
            return false;
        }
        return getAssists() != null ? getAssists().equals(that.getAssists()) : that.getAssists() == null;
    }

    @Override
    public int hashCode() {
        // Combines the two fields as 31 * hash(matchCategory) + hash(assists) with null hashing to
        // 0, so a null category and a null list give 0; the fields used match equals, so equal
        // payloads hash alike.
        int result = getMatchCategory() != null ? getMatchCategory().hashCode() : 0;
        result = 31 * result + (getAssists() != null ? getAssists().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderFootballTopAssists{" +
                "matchCategory='" + matchCategory + '\'' +
                ", assists=" + assists +
                '}';
    }

    /**
     * Factory that parcel readers use to rebuild this type: createFromParcel just delegates to the
     * IParcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final IParcelable.Creator<RenderFootballTopAssists> CREATOR = new IParcelable.Creator<RenderFootballTopAssists>() {
        @Override
        public RenderFootballTopAssists createFromParcel(IParcel in) {
            return new RenderFootballTopAssists(in);
        }

        @Override
        public RenderFootballTopAssists[] newArray(int size) {
            return new RenderFootballTopAssists[size];
        }
    };

    /**
     * One table row, parcelable on its own so the outer list can write and recreate it, and also
     * usable with Java serialization.
     */
    public static final class AssistStructure implements Serializable,IParcelable{

        /**
         * Fixed so that Java serialization does not derive a version from the class shape; adding
         * or removing fields does not change it by itself.
         */
        private static final long serialVersionUID = 1L;

        /**
         * 球员状态
         */
        private String anchorState;

        /**
         * 排名
         */
        private long ranking;

        /**
         * 名字
         */
        private String playerName;

        /**
         * 头像链接
         */
        private String playerAvatar;

        /**
         * 团队名称
         */
        private String teamName;

        /**
         * 国旗链接地址
         */
        private String teamFlag;

        /**
         * 助攻球
         */
        private long assists;

        public AssistStructure() {

        }

        /**
         * Reads anchorState, ranking, playerName, playerAvatar, teamName, teamFlag and assists in
         * the order writeToParcel writes them; if a string and a long swap slots, later fields are
         * read from the wrong positions.
         */
        protected AssistStructure(IParcel in) {

            anchorState = in.readString();
            ranking = in.readLong();
            playerName = in.readString();
            playerAvatar = in.readString();
            teamName = in.readString();
            teamFlag = in.readString();
            assists = in.readLong();
        }

        public static final IParcelable.Creator<AssistStructure> CREATOR = new IParcelable.Creator<AssistStructure>() {
            @Override
            public AssistStructure createFromParcel(IParcel in) {
                return new AssistStructure(in);
            }

            @Override
            public AssistStructure[] newArray(int size) {
                return new AssistStructure[size];
            }
        };

        /**
         * Returns 0 as the content flags, since no field here needs special handling.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {

            dest.writeString(anchorState);
            dest.writeLong(ranking);
            dest.writeString(playerName);
            dest.writeString(playerAvatar);
            dest.writeString(teamName);
            dest.writeString(teamFlag);
            dest.writeLong(assists);
        }

        public String getAnchorState() {
            return anchorState;
        }

        public void setAnchorState(String anchorState) {
            this.anchorState = anchorState;
        }

        public long getRanking() {
            return ranking;
        }

        public void setRanking(long ranking) {
            this.ranking = ranking;
        }

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getPlayerAvatar() {
            return playerAvatar;
        }

        public void setPlayerAvatar(String playerAvatar) {
            this.playerAvatar = playerAvatar;
        }

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamFlag() {
            return teamFlag;
        }

        public void setTeamFlag(String teamFlag) {
            this.teamFlag = teamFlag;
        }

        public long getAssists() {
            return assists;
        }

        public void setAssists(long assists) {
            this.assists = assists;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }

            if (!(o instanceof AssistStructure)) {
                return false;
            }

            AssistStructure that = (AssistStructure) o;

            if (getRanking() != that.getRanking()) {
                return false;
            }
            if (getAssists() != that.getAssists()) {
                return false;
            }
            if (getAnchorState() != null ? !getAnchorState().equals(that.getAnchorState()) : that.getAnchorState() != null) {
                return false;
            }
            if (getPlayerName() != null ? !getPlayerName().equals(that.getPlayerName()) : that.getPlayerName() != null) {
                return false;
            }
            if (getPlayerAvatar() != null ? !getPlayerAvatar().equals(that.getPlayerAvatar()) : that.getPlayerAvatar() != null) {
                return false;
            }
            if (getTeamName() != null ? !getTeamName().equals(that.getTeamName()) : that.getTeamName() != null) {
                return false;
            }
            return getTeamFlag() != null ? getTeamFlag().equals(that.getTeamFlag()) : that.getTeamFlag() == null;
        }

        @Override
        public int hashCode() {
            // Folds each long into an int by XOR-ing its high and low halves, e.g. ranking 5 gives
            // 5 and 4294967296 gives 1. It then chains all seven fields with factor 31 in
            // declaration order.
            int result = getAnchorState() != null ? getAnchorState().hashCode() : 0;
            result = 31 * result + (int) (getRanking() ^ (getRanking() >>> 32));
            result = 31 * result + (getPlayerName() != null ? getPlayerName().hashCode() : 0);
            result = 31 * result + (getPlayerAvatar() != null ? getPlayerAvatar().hashCode() : 0);
            result = 31 * result + (getTeamName() != null ? getTeamName().hashCode() : 0);
            result = 31 * result + (getTeamFlag() != null ? getTeamFlag().hashCode() : 0);
            result = 31 * result + (int) (getAssists() ^ (getAssists() >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "AssistStructure{" +
                    "anchorState='" + anchorState + '\'' +
                    ", ranking=" + ranking +
                    ", playerName='" + playerName + '\'' +
                    ", playerAvatar='" + playerAvatar + '\'' +
                    ", teamName='" + teamName + '\'' +
                    ", teamFlag='" + teamFlag + '\'' +
                    ", assists=" + assists +
                    '}';
        }
    }
}
