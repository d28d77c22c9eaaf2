/*
 * Holds a dialect name as a parcelable Payload, with the base state written and read before the
 * name so both directions stay in step. CREATOR turns a parcel into an instance through the public
 * IParcel constructor. Equality and hashing use only the name, and two null names count as equal.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 切换语言意图
 *  "切换到东北话/台湾腔/广东话/潮汕话/陕西话/四川话"
 *
 *  dialectName	 例如：切换到东北话，则dialectName=“东北腔”
 */

public class SwitchDialect extends Payload {

    public static final IParcelable.Creator<SwitchDialect> CREATOR = new IParcelable.Creator<SwitchDialect>() {
        @Override
        public SwitchDialect createFromParcel(IParcel parcel) {
            return new SwitchDialect(parcel);
        }

        @Override
        public SwitchDialect[] newArray(int size) {
            return new SwitchDialect[size];
        }
    };

    public SwitchDialect() {
        super();
    }

    public SwitchDialect(IParcel parcel) {
		super(parcel);

        // Reads the name after the base fields, in the same order that writeToParcel uses.
        dialectName = parcel.readString();

    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {

        super.writeToParcel(dest, flags);

        dest.writeString(dialectName);
    }

    private String dialectName;

    public String getDialectName() {
        return dialectName;
    }

    public void setDialectName(String dialectName) {
        this.dialectName = dialectName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SwitchDialect)) return false;
        SwitchDialect that = (SwitchDialect) o;
        // A null name equals only another null name, and instanceof makes a null argument return
        // false.
        return getDialectName() != null ? getDialectName().equals(that.getDialectName()) : that.getDialectName() == null;
    }

    @Override
    public int hashCode() {
        return getDialectName() != null ? getDialectName().hashCode() : 0;
    }

    @Override
    public String toString() {
        // Appends super.toString() after the closing brace, so the base state also shows in the
        // output.
        return "SwitchDialect{" +
                "dialectName='" + dialectName + '\'' +
                "} " + super.toString();
    }
}
