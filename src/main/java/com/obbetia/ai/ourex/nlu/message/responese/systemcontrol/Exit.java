/*
 * Names the application to exit and carries that name inside a Payload message through an IParcel.
 * writeToParcel writes the Payload part and then the name. The IParcel constructor, used by
 * CREATOR, reads them back in that order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * 定义：控制设备退出应用，推送系统操作“退出”指令。
 * service：SystemControl
 * method ：Exit
 */
public class Exit extends Payload implements IParcelable {

    /**
     * name (文本): 退出应用的名称
     */
    private String name;


    public Exit() {
    }


    protected Exit(IParcel in) {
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

    public static final Creator<Exit> CREATOR = new Creator<Exit>() {
        @Override
        public Exit createFromParcel(IParcel source) {
            return new Exit(source);
        }

        @Override
        public Exit[] newArray(int size) {
            return new Exit[size];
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
        // Uses getClass, so a subclass instance never equals an Exit; a null o also returns false
        // here.
        if (o == null || getClass() != o.getClass()) return false;

        Exit exit = (Exit) o;

        // Two null names count as equal; otherwise String.equals decides.
        return name != null ? name.equals(exit.name) : exit.name == null;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, consistent with equals treating two nulls as equal.
        return name != null ? name.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Exit{" +
                "name='" + name + '\'' +
                '}';
    }
}
