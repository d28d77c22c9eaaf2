/*
 * Carries a text command and its cube field inside a Payload message and moves them through an
 * IParcel. writeToParcel writes the Payload part, then act, then cube. The IParcel constructor,
 * used by CREATOR, reads them back in exactly that order, so a new field must go in the same
 * position on both sides.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class AiotActCube extends Payload {


    /**
     * act : (文本): 命令
     * cube : (文本):智能终端的对应字段
     */

    private String act;
    private String cube;

    public AiotActCube() {
    }


    protected AiotActCube(IParcel in) {
        super(in);
        // Reads act before cube; swapping the two reads would put each value in the other field.
        act = in.readString();
        cube = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(act);
        dest.writeString(cube);
    }

    public static final IParcelable.Creator<AiotActCube> CREATOR = new IParcelable.Creator<AiotActCube>() {
        @Override
        public AiotActCube createFromParcel(IParcel source) {
            return new AiotActCube(source);
        }

        @Override
        public AiotActCube[] newArray(int size) {
            return new AiotActCube[size];
        }
    };

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getCube() {
        return cube;
    }

    public void setCube(String cube) {
        this.cube = cube;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AiotActCube)) return false;
        AiotActCube aiotActCube = (AiotActCube) o;
        // Both fields must match, with null equal to null; a subclass instance may pass the
        // instanceof check.
        return Objects.equals(getAct(), aiotActCube.getAct()) &&
                Objects.equals(getCube(), aiotActCube.getCube());
    }

    @Override
    public int hashCode() {

        // Combines the two hashes in the order act, cube, so swapping their values usually changes
        // the result.
        return Objects.hash(getAct(), getCube());
    }

    @Override
    public String toString() {
        return "AiotActCube{" +
                "act='" + act + '\'' +
                ", cube='" + cube + '\'' +
                "} " + super.toString();
    }
}
