/*
 * Carries a league's top-scorer table as a Payload that can be written to and rebuilt from an
 * IParcel. The outer object holds token, matchCategory and a list of ScorerStructure rows, written
 * after the Payload fields and read back in the same order after super(in). Each ScorerStructure
 * row carries six identity and ranking fields plus two goal counts, written in a fixed order that
 * its protected constructor mirrors. CREATOR factories on both levels rebuild instances and
 * arrays, and equals and hashCode cover exactly the fields each class declares.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

/**
 * The wire form is the Payload part, then token, matchCategory and the scorer rows, so any new
 * field must be added to both the IParcel constructor and writeToParcel at the same position.
 */
public class RenderFootballTopScorers extends Payload {

    /**
     * Sits first after the Payload fields and before matchCategory, and takes part in equals,
     * hashCode and toString like the other two fields.
     */
    private String token;

    /**
     * 联赛名称
     */
    private String matchCategory;

    /**
     * The getter and setter share this list reference with callers, so changes made through the
     * returned list change this payload.
     */
    private List<ScorerStructure> scorers;

    /**
     * Leaves token, matchCategory and scorers null until the setters fill them.
     */
    public RenderFootballTopScorers() {
    }

    /**
     * super(in) must consume the Payload fields before token is read, because writeToParcel writes
     * them first; the rows are rebuilt through ScorerStructure.CREATOR.
     */
    public RenderFootballTopScorers(IParcel in) {
        super(in);
        token = in.readString();

        matchCategory = in.readString();
        scorers = in.createTypedArrayList(ScorerStructure.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Order must match the IParcel constructor exactly, or token and matchCategory would swap
        // on reading.
        super.writeToParcel(dest, flags);
        dest.writeString(token);

        dest.writeString(matchCategory);
        dest.writeTypedList(scorers);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMatchCategory() {
        return matchCategory;
    }

    public void setMatchCategory(String matchCategory) {
        this.matchCategory = matchCategory;
    }

    public List<ScorerStructure> getScorers() {
        return scorers;
    }

    public void setScorers(List<ScorerStructure> scorers) {
        this.scorers = scorers;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenderFootballTopScorers)) {
            return false;
        }

        RenderFootballTopScorers that = (RenderFootballTopScorers) o;

        if (getToken() != null ? !getToken().equals(that.getToken()) : that.getToken() != null) {
            return false;
        }
        if (getMatchCategory() != null ? !getMatchCategory().equals(that.getMatchCategory()) : that.getMatchCategory() != null) {
            return false;
        }
        return getScorers() != null ? getScorers().equals(that.getScorers()) : that.getScorers() == null;
    }

    @Override
    public int hashCode() {
        // Chains the three hashes with factor 31, null counting as 0; e.g. token "a" (hash 97)
        // with a null category and a null list gives 97, then 3007, then 93217.
        int result = getToken() != null ? getToken().hashCode() : 0;
        result = 31 * result + (getMatchCategory() != null ? getMatchCategory().hashCode() : 0);
        result = 31 * result + (getScorers() != null ? getScorers().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderFootballTopScorers{" +
                "token='" + token + '\'' +
                ", matchCategory='" + matchCategory + '\'' +
                ", scorers=" + scorers +
                '}';
    }

    /**
     * Lets parcel readers rebuild this type by delegating to the IParcel constructor; newArray
     * returns an array of nulls of the given size.
     */
    public static final IParcelable.Creator<RenderFootballTopScorers> CREATOR = new IParcelable.Creator<RenderFootballTopScorers>() {
        @Override
        public RenderFootballTopScorers createFromParcel(IParcel in) {
            return new RenderFootballTopScorers(in);
        }

        @Override
        public RenderFootballTopScorers[] newArray(int size) {
            return new RenderFootballTopScorers[size];
        }
    };

    /**
     * One scorer row, parcelable on its own so the outer list can write and recreate it, and also
     * usable with Java serialization.
     */
    public static final class ScorerStructure implements Serializable, IParcelable {
        /**
         * Fixed so that Java serialization keeps the same version id when fields are added or
         * removed.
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
         * 总进球
         */
        private long totalGoals;

        /**
         * 点球
         */
        private long penaltyGoal;

        /**
         * Leaves strings null and the three longs 0 until the setters fill them.
         */
        public ScorerStructure() {
        }

        /**
         * Reads six fields as in the assist row, then totalGoals before penaltyGoal; the two longs
         * must stay in this order, since swapping them would silently exchange the counts.
         */
        protected ScorerStructure(IParcel in) {
            anchorState = in.readString();
            ranking = in.readLong();
            playerName = in.readString();
            playerAvatar = in.readString();
            teamName = in.readString();
            teamFlag = in.readString();
            totalGoals = in.readLong();
            penaltyGoal = in.readLong();
        }

        public static final IParcelable.Creator<ScorerStructure> CREATOR = new IParcelable.Creator<ScorerStructure>() {
            @Override
            public ScorerStructure createFromParcel(IParcel in) {
                return new ScorerStructure(in);
            }

            @Override
            public ScorerStructure[] newArray(int size) {
                return new ScorerStructure[size];
            }
        };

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
            dest.writeLong(totalGoals);
            dest.writeLong(penaltyGoal);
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

        public long getTotalGoals() {
            return totalGoals;
        }

        public void setTotalGoals(long totalGoals) {
            this.totalGoals = totalGoals;
        }

        public long getPenaltyGoal() {
            return penaltyGoal;
        }

        public void setPenaltyGoal(long penaltyGoal) {
            this.penaltyGoal = penaltyGoal;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ScorerStructure)) {
                return false;
            }

            ScorerStructure that = (ScorerStructure) o;

            if (getRanking() != that.getRanking()) {
                return false;
            }
            if (getTotalGoals() != that.getTotalGoals()) {
                return false;
            }
            if (getPenaltyGoal() != that.getPenaltyGoal()) {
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
            // Folds each long by XOR-ing its high and low halves, so penaltyGoal -1 contributes 0
            // and 4294967296 contributes 1. It then chains all eight fields with factor 31 in
            // declaration order, matching the fields equals compares.
            int result = getAnchorState() != null ? getAnchorState().hashCode() : 0;
            result = 31 * result + (int) (getRanking() ^ (getRanking() >>> 32));
            result = 31 * result + (getPlayerName() != null ? getPlayerName().hashCode() : 0);
            result = 31 * result + (getPlayerAvatar() != null ? getPlayerAvatar().hashCode() : 0);
            result = 31 * result + (getTeamName() != null ? getTeamName().hashCode() : 0);
            result = 31 * result + (getTeamFlag() != null ? getTeamFlag().hashCode() : 0);
            result = 31 * result + (int) (getTotalGoals() ^ (getTotalGoals() >>> 32));
            result = 31 * result + (int) (getPenaltyGoal() ^ (getPenaltyGoal() >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "ScorerStructure{" +
                    "anchorState='" + anchorState + '\'' +
                    ", ranking=" + ranking +
                    ", playerName='" + playerName + '\'' +
                    ", playerAvatar='" + playerAvatar + '\'' +
                    ", teamName='" + teamName + '\'' +
                    ", teamFlag='" + teamFlag + '\'' +
                    ", totalGoals=" + totalGoals +
                    ", penaltyGoal=" + penaltyGoal +
                    '}';
        }
    }
}
