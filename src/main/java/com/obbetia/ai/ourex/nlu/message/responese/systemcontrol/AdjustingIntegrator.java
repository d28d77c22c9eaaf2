/*
 * Carries one text adjustment amount inside a Payload message and moves it through an IParcel.
 * writeToParcel lets Payload write its own data first and then appends adjact. The protected
 * IParcel constructor, reached through CREATOR, reads back in that same order, so both sides must
 * change together.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

public class AdjustingIntegrator extends Payload {


    /**
     * adjact (文本): 调节量
     */
    private  String adjact;

    public AdjustingIntegrator() {
    }


    /**
     * Must read exactly what writeToParcel wrote: the Payload part via super, then one string.
     */
    protected AdjustingIntegrator(IParcel in) {
        super(in);
        adjact = in.readString();
    }


    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(adjact);
    }


    public static final IParcelable.Creator<AdjustingIntegrator> CREATOR = new IParcelable.Creator<AdjustingIntegrator>() {
        @Override
        public AdjustingIntegrator createFromParcel(IParcel source) {
            return new AdjustingIntegrator(source);
        }

        @Override
        public AdjustingIntegrator[] newArray(int size) {
            return new AdjustingIntegrator[size];
        }
    };

    public String getAdjact() {
        return adjact;
    }

    public void setAdjact(String adjact) {
        this.adjact = adjact;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses instanceof, so a subclass instance can compare equal; only adjact is compared.
        if (!(o instanceof AdjustingIntegrator)) return false;
        AdjustingIntegrator that = (AdjustingIntegrator) o;
        return Objects.equals(getAdjact(), that.getAdjact());
    }

    @Override
    public int hashCode() {
        // Objects.hash over one value gives 31 plus that value's hash, so a null adjact hashes to
        // 31.
        return Objects.hash(getAdjact());
    }

    @Override
    public String toString() {
        return "AdjustingIntegrator{" +
                "adjact='" + adjact + '\'' +
                "} " + super.toString();
    }
}
