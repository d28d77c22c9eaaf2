/*
 * Names the target to enter and carries that name inside a Payload message through an IParcel.
 * writeToParcel appends the name after the Payload part. The IParcel constructor, called from
 * CREATOR, reads it back in that order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 定义：操作系统“进入”等指令
 * service：SystemControl
 * method ：Go
 */
public class Go extends Payload implements IParcelable {


    /**
     * name (文本): 进入的名称
     */
    private String name;

    public Go() {
    }


    protected Go(IParcel in) {
        super(in);
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
    }

    public static final Creator<Go> CREATOR = new Creator<Go>() {
        @Override
        public Go createFromParcel(IParcel source) {
            return new Go(source);
        }

        @Override
        public Go[] newArray(int size) {
            return new Go[size];
        }
    };
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance is never equal to a Go.
        if (o == null || getClass() != o.getClass()) return false;

        Go go = (Go) o;

        // Null names on both sides count as equal.
        return name != null ? name.equals(go.name) : go.name == null;
    }

    @Override
    public int hashCode() {
        // Returns 0 for a null name so two nulls share a hash, as equals requires.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Go{" +
                "name='" + name + '\'' +
                '}';
    }
}
