/*
 * Holds a player's name and avatar string as a value that can be parcelled through IParcel and
 * compared field by field; either field may be null.
 */
package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.io.Serializable;
import java.util.Objects;

/**
 * One player of a football team list.
 */
public class PlayerStructure implements IParcelable, Serializable {
    /**
     * Builds each player through the Parcel constructor; newArray returns an array of nulls of the
     * given size.
     */
    public static final IParcelable.Creator<PlayerStructure> CREATOR = new IParcelable.Creator<PlayerStructure>() {
        @Override
        public PlayerStructure createFromParcel(IParcel in) {
            return new PlayerStructure(in);
        }

        @Override
        public PlayerStructure[] newArray(int size) {
            return new PlayerStructure[size];
        }
    };

    private String playerName;
    private String playerAvatar;

    public PlayerStructure() {
    }

    /**
     * Reads playerName then playerAvatar, matching writeToParcel; both are strings, so a swapped
     * order would not fail but would exchange the two values.
     */
    protected PlayerStructure(IParcel in) {
        playerName = in.readString();
        playerAvatar = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        dest.writeString(playerName);
        dest.writeString(playerAvatar);
    }

    @Override
    public int describeContents() {
        return 0;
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

    /**
     * Equal only for the exact same class with both fields matching under Objects.equals, which
     * treats two nulls as equal; hashCode uses the same two fields, so equal players hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlayerStructure that = (PlayerStructure) o;
        return Objects.equals(playerName, that.playerName) &&
                Objects.equals(playerAvatar, that.playerAvatar);
    }

    @Override
    public int hashCode() {
        return Objects.hash(playerName, playerAvatar);
    }

    @Override
    public String toString() {
        return "PlayerStructure{" +
                "playerName='" + playerName + '\'' +
                ", playerAvatar='" + playerAvatar + '\'' + '}';
    }
}
