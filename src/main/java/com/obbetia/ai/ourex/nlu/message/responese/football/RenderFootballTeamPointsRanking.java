/*
 * Carries a football points table as a response payload: a match category string and a list of
 * groups, each group a name plus a list of team rows. A team row holds ranking, games played, won,
 * drawn and lost, goals for and against, goal difference, points and a flag string. Writing to an
 * IParcel nests three levels: the payload writes the Payload state, the category and the group
 * list, each GroupStructure writes its name and team list, and each TeamStructure writes its
 * eleven fields. Every parcel constructor reads in the order its writeToParcel writes, and each
 * CREATOR is what the level above uses to rebuild list elements.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

/**
 * "RenderFootballTeamPointsRanking": 足球积分排行榜
 */
public class RenderFootballTeamPointsRanking extends Payload {

    private String matchCategory;
    private List<GroupStructure> groupList;

    /**
     * Empty payload; the implicit super() runs, and matchCategory and groupList stay null until
     * set.
     */
    public RenderFootballTeamPointsRanking() {
    }

    /**
     * Reads Payload state, then matchCategory, then the groups through GroupStructure.CREATOR,
     * matching writeToParcel below. Unlike the nested parcel constructors in this file it is
     * public, so callers can build from a parcel without going through CREATOR.
     */
    public RenderFootballTeamPointsRanking(IParcel in) {
        super(in);
        this.matchCategory = in.readString();
        this.groupList = in.createTypedArrayList(GroupStructure.CREATOR);
    }

    /**
     * Order is Payload state, category string, group list; the parcel constructor depends on this
     * exact sequence.
     */
    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(matchCategory);
        dest.writeTypedList(groupList);
    }

    /**
     * Rebuilds this payload from a parcel; newArray returns an array of nulls of the requested
     * size.
     */
    public static final Creator<RenderFootballTeamPointsRanking> CREATOR = new Creator<RenderFootballTeamPointsRanking>() {
        @Override
        public RenderFootballTeamPointsRanking createFromParcel(IParcel source) {
            return new RenderFootballTeamPointsRanking(source);
        }

        @Override
        public RenderFootballTeamPointsRanking[] newArray(int size) {
            return new RenderFootballTeamPointsRanking[size];
        }
    };

    public String getMatchCategory() {
        return matchCategory;
    }

    public void setMatchCategory(String matchCategory) {
        this.matchCategory = matchCategory;
    }

    /**
     * Returns the stored list itself; edits through it change this payload's equality and hash.
     */
    public List<GroupStructure> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupStructure> groupList) {
        this.groupList = groupList;
    }

    /**
     * "GroupStructure": 分组结构
     */
    public static final class GroupStructure implements Serializable, IParcelable {

        /**
         * Group label; in equals a null name matches only another null name.
         */
        private String groupName;
        /**
         * Team rows of this group, rebuilt element by element through TeamStructure.CREATOR when
         * read from a parcel.
         */
        private List<TeamStructure> teamList;

        public GroupStructure() {
        }

        /**
         * Reads the name and then the team list, the same order writeToParcel uses.
         */
        protected GroupStructure(IParcel in) {
            this.groupName = in.readString();
            this.teamList = in.createTypedArrayList(TeamStructure.CREATOR);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the name before the list; the parcel constructor reads in that order.
         */
        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(groupName);
            dest.writeTypedList(teamList);
        }

        public static final Creator<GroupStructure> CREATOR = new Creator<GroupStructure>() {
            @Override
            public GroupStructure createFromParcel(IParcel source) {
                return new GroupStructure(source);
            }

            @Override
            public GroupStructure[] newArray(int size) {
                return new GroupStructure[size];
            }
        };

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<TeamStructure> getTeamList() {
            return teamList;
        }

        public void setTeamList(List<TeamStructure> teamList) {
            this.teamList = teamList;
        }

        /**
         * Two groups are equal when their names match, null matching only null, and their team
         * lists are equal element by element through TeamStructure.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GroupStructure)) return false;

            GroupStructure that = (GroupStructure) o;

            if (getGroupName() != null ? !getGroupName().equals(that.getGroupName()) : that.getGroupName() != null)
                return false;
            return getTeamList() != null ? getTeamList().equals(that.getTeamList()) : that.getTeamList() == null;
        }

        @Override
        public int hashCode() {
            // Name hash or 0, times 31, plus team-list hash or 0; with both fields null the result
            // is 0.
            int result = getGroupName() != null ? getGroupName().hashCode() : 0;
            result = 31 * result + (getTeamList() != null ? getTeamList().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "GroupStructure{" +
                    "groupName='" + groupName + '\'' +
                    ", teamList=" + teamList +
                    '}';
        }
    }

    /**
     * "TeamStructure": 球队结构
     */
    public static final class TeamStructure implements Serializable, IParcelable {

        /**
         * Position in the table as supplied; nothing here checks it against points or list order.
         */
        private long ranking;
        private String team;
        private long totalGames;
        private long won;
        private long drawn;
        private long lost;
        private long goalFor;
        private long goalAgainst;
        /**
         * Set and parcelled as its own value; nothing in this class computes it from goalFor and
         * goalAgainst.
         */
        private long goalDifference;
        private long points;
        /**
         * Team flag string, written and read last in the parcel.
         */
        private String teamFlag;

        public TeamStructure() {
        }

        /**
         * Reads eleven values by position: ranking, team name, eight counts, then teamFlag. This
         * must track writeToParcel exactly, because a long read where a string was written shifts
         * every later field.
         */
        protected TeamStructure(IParcel in) {
            this.ranking = in.readLong();
            this.team = in.readString();
            this.totalGames = in.readLong();
            this.won = in.readLong();
            this.drawn = in.readLong();
            this.lost = in.readLong();
            this.goalFor = in.readLong();
            this.goalAgainst = in.readLong();
            this.goalDifference = in.readLong();
            this.points = in.readLong();
            this.teamFlag = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Same sequence as the parcel constructor: a long, a string, eight longs, a string.
         */
        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeLong(ranking);
            dest.writeString(team);
            dest.writeLong(totalGames);
            dest.writeLong(won);
            dest.writeLong(drawn);
            dest.writeLong(lost);
            dest.writeLong(goalFor);
            dest.writeLong(goalAgainst);
            dest.writeLong(goalDifference);
            dest.writeLong(points);
            dest.writeString(teamFlag);
        }

        /**
         * Used by GroupStructure to rebuild each team row of its list.
         */
        public static final Creator<TeamStructure> CREATOR = new Creator<TeamStructure>() {
            @Override
            public TeamStructure createFromParcel(IParcel source) {
                return new TeamStructure(source);
            }

            @Override
            public TeamStructure[] newArray(int size) {
                return new TeamStructure[size];
            }
        };

        public long getRanking() {
            return ranking;
        }

        public void setRanking(long ranking) {
            this.ranking = ranking;
        }

        public String getTeam() {
            return team;
        }

        public void setTeam(String team) {
            this.team = team;
        }

        public long getTotalGames() {
            return totalGames;
        }

        public void setTotalGames(long totalGames) {
            this.totalGames = totalGames;
        }

        public long getWon() {
            return won;
        }

        public void setWon(long won) {
            this.won = won;
        }

        public long getDrawn() {
            return drawn;
        }

        public void setDrawn(long drawn) {
            this.drawn = drawn;
        }

        public long getLost() {
            return lost;
        }

        public void setLost(long lost) {
            this.lost = lost;
        }

        public long getGoalFor() {
            return goalFor;
        }

        public void setGoalFor(long goalFor) {
            this.goalFor = goalFor;
        }

        public long getGoalAgainst() {
            return goalAgainst;
        }

        public void setGoalAgainst(long goalAgainst) {
            this.goalAgainst = goalAgainst;
        }

        public long getGoalDifference() {
            return goalDifference;
        }

        public void setGoalDifference(long goalDifference) {
            this.goalDifference = goalDifference;
        }

        public long getPoints() {
            return points;
        }

        public void setPoints(long points) {
            this.points = points;
        }

        public String getTeamFlag() {
            return teamFlag;
        }

        public void setTeamFlag(String teamFlag) {
            this.teamFlag = teamFlag;
        }

        /**
         * Compares the nine long fields first and returns false at the first difference, then team
         * and teamFlag, with null matching only null.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof TeamStructure)) return false;

            TeamStructure that = (TeamStructure) o;

            if (getRanking() != that.getRanking()) return false;
            if (getTotalGames() != that.getTotalGames()) return false;
            if (getWon() != that.getWon()) return false;
            if (getDrawn() != that.getDrawn()) return false;
            if (getLost() != that.getLost()) return false;
            if (getGoalFor() != that.getGoalFor()) return false;
            if (getGoalAgainst() != that.getGoalAgainst()) return false;
            if (getGoalDifference() != that.getGoalDifference()) return false;
            if (getPoints() != that.getPoints()) return false;
            if (getTeam() != null ? !getTeam().equals(that.getTeam()) : that.getTeam() != null)
                return false;
            return getTeamFlag() != null ? getTeamFlag().equals(that.getTeamFlag()) : that.getTeamFlag() == null;
        }

        @Override
        public int hashCode() {
            // Seeds with the folded ranking, then multiplies by 31 and adds each next field's
            // hash; ranking 3 gives 3, and with a null team the next step gives 31 * 3 + 0 = 93.
            int result = (int) (getRanking() ^ (getRanking() >>> 32));
            result = 31 * result + (getTeam() != null ? getTeam().hashCode() : 0);
            result = 31 * result + (int) (getTotalGames() ^ (getTotalGames() >>> 32));
            result = 31 * result + (int) (getWon() ^ (getWon() >>> 32));
            result = 31 * result + (int) (getDrawn() ^ (getDrawn() >>> 32));
            result = 31 * result + (int) (getLost() ^ (getLost() >>> 32));
            result = 31 * result + (int) (getGoalFor() ^ (getGoalFor() >>> 32));
            result = 31 * result + (int) (getGoalAgainst() ^ (getGoalAgainst() >>> 32));
            result = 31 * result + (int) (getGoalDifference() ^ (getGoalDifference() >>> 32));
            result = 31 * result + (int) (getPoints() ^ (getPoints() >>> 32));
            result = 31 * result + (getTeamFlag() != null ? getTeamFlag().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "TeamStructure{" +
                    "ranking=" + ranking +
                    ", team='" + team + '\'' +
                    ", totalGames=" + totalGames +
                    ", won=" + won +
                    ", drawn=" + drawn +
                    ", lost=" + lost +
                    ", goalFor=" + goalFor +
                    ", goalAgainst=" + goalAgainst +
                    ", goalDifference=" + goalDifference +
                    ", points=" + points +
                    ", teamFlag='" + teamFlag + '\'' +
                    '}';
        }
    }

    /**
     * Equality uses matchCategory and the group list, recursing into GroupStructure and
     * TeamStructure; inherited Payload state is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RenderFootballTeamPointsRanking)) return false;

        RenderFootballTeamPointsRanking that = (RenderFootballTeamPointsRanking) o;

        if (getMatchCategory() != null ? !getMatchCategory().equals(that.getMatchCategory()) : that.getMatchCategory() != null)
            return false;
        return getGroupList() != null ? getGroupList().equals(that.getGroupList()) : that.getGroupList() == null;
    }

    @Override
    public int hashCode() {
        // Combines the category hash and the group-list hash with the same multiply-by-31 scheme
        // as the nested classes; null parts count as 0.
        int result = getMatchCategory() != null ? getMatchCategory().hashCode() : 0;
        result = 31 * result + (getGroupList() != null ? getGroupList().hashCode() : 0);
        return result;
    }

    /**
     * Groups and teams appear through their own toString methods, nested inside this text.
     */
    @Override
    public String toString() {
        return "RenderFootballTeamPointsRanking{" +
                "matchCategory='" + matchCategory + '\'' +
                ", groupList=" + groupList +
                '}';
    }
}
