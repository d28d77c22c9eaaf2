/*
 * Carries a team's player list for a match category as a Payload that can be written to and
 * rebuilt from an IParcel. writeToParcel writes the Payload fields, then matchCategory, teamName
 * and the typed player list, and the IParcel constructor reads them back in that order after
 * super(in). CREATOR rebuilds instances, and equals and hashCode cover only the three fields
 * declared here.
 */
package com.obbetia.ai.ourex.nlu.message.responese.football;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.PlayerStructure;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.List;

public class RenderPlayerList extends Payload {
    /**
     * 级别名称
     */
    private String matchCategory;

    /**
     * Read and written between matchCategory and players, so its position in both methods must
     * stay the same.
     */
    private String teamName;

    /**
     * Rebuilt through PlayerStructure.CREATOR; the getter and setter share this reference with
     * callers.
     */
    private List<PlayerStructure> players;

    public RenderPlayerList() {
    }

    /**
     * super(in) runs first because the Payload fields precede matchCategory in the stream.
     */
    public RenderPlayerList(IParcel in) {
        super(in);
        matchCategory = in.readString();
        teamName = in.readString();
        this.players = in.createTypedArrayList(PlayerStructure.CREATOR);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Order must mirror the IParcel constructor, or matchCategory and teamName would swap on
        // reading.
        super.writeToParcel(dest, flags);
        dest.writeString(matchCategory);
        dest.writeString(teamName);
        dest.writeTypedList(players);
    }

    public static final IParcelable.Creator<RenderPlayerList> CREATOR = new IParcelable.Creator<RenderPlayerList>() {
        @Override
        public RenderPlayerList createFromParcel(IParcel in) {
            return new RenderPlayerList(in);
        }

        @Override
        public RenderPlayerList[] newArray(int size) {
            return new RenderPlayerList[size];
        }
    };

    public String getMatchCategory() {
        return matchCategory;
    }

    public void setMatchCategory(String matchCategory) {
        this.matchCategory = matchCategory;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public List<PlayerStructure> getPlayers() {
        return players;
    }

    public void setPlayers(List<PlayerStructure> players) {
        this.players = players;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RenderPlayerList)) {
            return false;
        }

        RenderPlayerList that = (RenderPlayerList) o;

        if (getMatchCategory() != null ? !getMatchCategory().equals(that.getMatchCategory()) : that.getMatchCategory() != null) {
            return false;
        }
        if (getTeamName() != null ? !getTeamName().equals(that.getTeamName()) : that.getTeamName() != null) {
            return false;
        }
        return getPlayers() != null ? getPlayers().equals(that.getPlayers()) : that.getPlayers() == null;
    }

    @Override
    public int hashCode() {
        // Chains the three hashes with factor 31 and null as 0, so all-null fields give 0.
        int result = getMatchCategory() != null ? getMatchCategory().hashCode() : 0;
        result = 31 * result + (getTeamName() != null ? getTeamName().hashCode() : 0);
        result = 31 * result + (getPlayers() != null ? getPlayers().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RenderPlayerList{" +
                "matchCategory='" + matchCategory + '\'' +
                ", teamName='" + teamName + '\'' +
                ", players=" + players +
                '}';
    }
}
