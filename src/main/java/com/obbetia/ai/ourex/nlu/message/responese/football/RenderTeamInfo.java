/*
 * Holds one football team's profile (names, two numeric rankings, staff, record and free-text
 * detail) as a Payload that can be flattened into an IParcel and rebuilt from one. writeToParcel
 * and the IParcel constructor form a pair: the parent writes or reads its part first, then this
 * class's thirteen fields follow in one fixed order, so the two lists must stay in the same
 * sequence. CREATOR is the entry point that rebuilds an instance from a parcel. equals and
 * hashCode cover the same thirteen fields, so equal objects always hash alike.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class RenderTeamInfo extends Payload {
    /**
     * Writes the parent's data, then this class's fields; the IParcel constructor reads them back
     * in exactly the same order.
     */
    @Override
    public void writeToParcel(IParcel pc, int flag) {
        // Must come first because the constructor calls super(pc) before reading anything, so the
        // parent's bytes sit at the front of the parcel.
        super.writeToParcel(pc, flag);
        // The order of these writes is the parcel layout; adding, removing or moving a field here
        // without the same change in the IParcel constructor shifts every later read onto the
        // wrong value.
        pc.writeString(token);
        pc.writeString(matchCategory);
        pc.writeString(teamName);
        pc.writeString(teamFlag);
        // Both rankings go out as longs rather than strings, so the reader must use readLong at
        // exactly these two positions or the stream falls out of step.
        pc.writeLong(fifaRanking);
        pc.writeLong(groupRanking);
        pc.writeString(coach);
        pc.writeString(totalGoals);
        pc.writeString(captain);
        pc.writeString(bestResult);
        pc.writeString(goalKeeper);
        pc.writeString(buildYear);
        pc.writeString(detail);
    }

    /**
     * Rebuilds instances from a parcel by calling the IParcel constructor; newArray only sizes a
     * typed array.
     */
    public static final IParcelable.Creator<RenderTeamInfo> CREATOR = new IParcelable.Creator<RenderTeamInfo>() {
        public RenderTeamInfo createFromParcel(IParcel parcel) {
            return new RenderTeamInfo(parcel);
        }

        // Returns an array of the requested size whose slots are all null.
        public RenderTeamInfo[] newArray(int size) {
            return new RenderTeamInfo[size];
        }
    };

    /**
     * Leaves every String field null and both rankings at 0 until the setters fill them.
     */
    public RenderTeamInfo(){
        super();
    }

    /**
     * Mirror of writeToParcel: reads the parent first, then each field in the order it was
     * written.
     */
    public RenderTeamInfo(IParcel pc) {
        super(pc);
        this.token = pc.readString();
        this.matchCategory = pc.readString();
        this.teamName = pc.readString();
        this.teamFlag = pc.readString();
        this.fifaRanking = pc.readLong();
        this.groupRanking = pc.readLong();
        this.coach = pc.readString();
        this.totalGoals = pc.readString();
        this.captain = pc.readString();
        this.bestResult = pc.readString();
        this.goalKeeper = pc.readString();
        this.buildYear = pc.readString();
        this.detail = pc.readString();
    }

    private String token;
    private String matchCategory;
    private String teamName;
    private String teamFlag;
    /**
     * A primitive long, so an unset ranking is 0 rather than null.
     */
    private long fifaRanking;
    private long groupRanking;
    private String coach;
    private String totalGoals;
    private String captain;
    private String bestResult;
    private String goalKeeper;
    private String buildYear;
    private String detail;

    public String getToken() {
        return this.token;
    }

    public void setToken(String value) {
        this.token = value;
    }

    public String getMatchCategory() {
        return this.matchCategory;
    }

    public void setMatchCategory(String value) {
        this.matchCategory = value;
    }

    public String getTeamName() {
        return this.teamName;
    }

    public void setTeamName(String value) {
        this.teamName = value;
    }

    public String getTeamFlag() {
        return this.teamFlag;
    }

    public void setTeamFlag(String value) {
        this.teamFlag = value;
    }

    public long getFifaRanking() {
        return this.fifaRanking;
    }

    public void setFifaRanking(long value) {
        this.fifaRanking = value;
    }

    public long getGroupRanking() {
        return this.groupRanking;
    }

    public void setGroupRanking(long value) {
        this.groupRanking = value;
    }

    public String getCoach() {
        return this.coach;
    }

    public void setCoach(String value) {
        this.coach = value;
    }

    public String getTotalGoals() {
        return this.totalGoals;
    }

    public void setTotalGoals(String value) {
        this.totalGoals = value;
    }

    public String getCaptain() {
        return this.captain;
    }

    public void setCaptain(String value) {
        this.captain = value;
    }

    public String getBestResult() {
        return this.bestResult;
    }

    public void setBestResult(String value) {
        this.bestResult = value;
    }

    public String getGoalKeeper() {
        return this.goalKeeper;
    }

    public void setGoalKeeper(String value) {
        this.goalKeeper = value;
    }

    public String getBuildYear() {
        return this.buildYear;
    }

    public void setBuildYear(String value) {
        this.buildYear = value;
    }

    public String getDetail() {
        return this.detail;
    }

    public void setDetail(String value) {
        this.detail = value;
    }

    /**
     * Two objects are equal when every one of the thirteen fields matches; the cheap primitive
     * ranking checks run before the string comparisons.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenderTeamInfo)) {
            return false;
        }

        RenderTeamInfo that = (RenderTeamInfo) o;

        if (getFifaRanking() != that.getFifaRanking()) {
            return false;
        }
        if (getGroupRanking() != that.getGroupRanking()) {
            return false;
        }
        // Null-safe test: two nulls count as equal, a null against a non-null does not, otherwise
        // String.equals decides.
        if (getBuildYear() != null ? !getBuildYear().equals(that.getBuildYear()) : that.getBuildYear() != null) {
            return false;
        }
        if (getToken() != null ? !getToken().equals(that.getToken()) : that.getToken() != null) {
            return false;
        }
        if (getMatchCategory() != null ? !getMatchCategory().equals(that.getMatchCategory()) : that.getMatchCategory() != null) {
            return false;
        }
        if (getTeamName() != null ? !getTeamName().equals(that.getTeamName()) : that.getTeamName() != null) {
            return false;
        }
        if (getTeamFlag() != null ? !getTeamFlag().equals(that.getTeamFlag()) : that.getTeamFlag() != null) {
            return false;
        }
        if (getCoach() != null ? !getCoach().equals(that.getCoach()) : that.getCoach() != null) {
            return false;
        }
        if (getTotalGoals() != null ? !getTotalGoals().equals(that.getTotalGoals()) : that.getTotalGoals() != null) {
            return false;
        }
        if (getCaptain() != null ? !getCaptain().equals(that.getCaptain()) : that.getCaptain() != null) {
            return false;
        }
        if (getBestResult() != null ? !getBestResult().equals(that.getBestResult()) : that.getBestResult() != null) {
            return false;
        }
        if (getGoalKeeper() != null ? !getGoalKeeper().equals(that.getGoalKeeper()) : that.getGoalKeeper() != null) {
            return false;
        }
        // The last field's result is returned directly instead of through another if.
        return getDetail() != null ? getDetail().equals(that.getDetail()) : that.getDetail() == null;
    }

    /**
     * Combines the same fields as equals with the usual multiply-by-31 scheme; a null field
     * contributes 0, for example a null token and a null matchCategory leave result at 31 * 0 + 0
     * = 0.
     */
    @Override
    public int hashCode() {
        int result = getToken() != null ? getToken().hashCode() : 0;
        result = 31 * result + (getMatchCategory() != null ? getMatchCategory().hashCode() : 0);
        result = 31 * result + (getTeamName() != null ? getTeamName().hashCode() : 0);
        result = 31 * result + (getTeamFlag() != null ? getTeamFlag().hashCode() : 0);
        // Folds the 64-bit ranking into an int by XOR-ing its high and low halves; a ranking of 5
        // has a zero high half and contributes 5.
        result = 31 * result + (int) (getFifaRanking() ^ (getFifaRanking() >>> 32));
        result = 31 * result + (int) (getGroupRanking() ^ (getGroupRanking() >>> 32));
        result = 31 * result + (getCoach() != null ? getCoach().hashCode() : 0);
        result = 31 * result + (getTotalGoals() != null ? getTotalGoals().hashCode() : 0);
        result = 31 * result + (getCaptain() != null ? getCaptain().hashCode() : 0);
        result = 31 * result + (getBestResult() != null ? getBestResult().hashCode() : 0);
        result = 31 * result + (getGoalKeeper() != null ? getGoalKeeper().hashCode() : 0);
        result = 31 * result + (getBuildYear() != null ? getBuildYear().hashCode() : 0);
        result = 31 * result + (getDetail() != null ? getDetail().hashCode() : 0);
        return result;
    }

    /**
     * Debug text listing every field; null strings print as the word null.
     */
    @Override
    public String toString() {
        return "RenderTeamInfo{" +
                "token='" + token + '\'' +
                ", matchCategory='" + matchCategory + '\'' +
                ", teamName='" + teamName + '\'' +
                ", teamFlag='" + teamFlag + '\'' +
                ", fifaRanking=" + fifaRanking +
                ", groupRanking=" + groupRanking +
                ", coach='" + coach + '\'' +
                ", totalGoals='" + totalGoals + '\'' +
                ", captain='" + captain + '\'' +
                ", bestResult='" + bestResult + '\'' +
                ", goalKeeper='" + goalKeeper + '\'' +
                ", buildYear=" + buildYear +
                ", detail='" + detail + '\'' +
                '}';
    }
}
