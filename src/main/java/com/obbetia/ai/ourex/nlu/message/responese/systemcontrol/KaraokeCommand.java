/*
 * Carries a karaoke setting choice, as a text name and a numeric value, inside a Payload message.
 * writeToParcel writes the Payload part, then name as a string, then value as a long. The IParcel
 * constructor, used by CREATOR, reads them in that order, so the string-then-long order must match
 * on both sides.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.Objects;

/**
 * 所属意图：卡拉OK设置。
 */
public class KaraokeCommand extends Payload {


    /**
     * name (文本): 值的产生是唯一值，例如：“确认保存”，“还原默认”
     * value (数字): 标记的弹框选项
     */
    private String name;
    private long value;

    public KaraokeCommand() {
    }

    protected KaraokeCommand(IParcel in) {
        super(in);
        name = in.readString();
        value = in.readLong();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeLong(value);
    }

    public static final IParcelable.Creator<KaraokeCommand> CREATOR = new IParcelable.Creator<KaraokeCommand>() {
        @Override
        public KaraokeCommand createFromParcel(IParcel source) {
            return new KaraokeCommand(source);
        }

        @Override
        public KaraokeCommand[] newArray(int size) {
            return new KaraokeCommand[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof KaraokeCommand)) return false;
        KaraokeCommand that = (KaraokeCommand) o;
        // Both value and name must match, with two null names equal; a subclass instance may pass
        // the instanceof check.
        return getValue() == that.getValue() &&
                Objects.equals(getName(), that.getName());
    }

    @Override
    public int hashCode() {
        // value is boxed to Long before hashing; with a null name and value 0 the result is 31 *
        // 31 = 961.
        return Objects.hash(getName(), getValue());
    }

    @Override
    public String toString() {
        return "KaraokeCommand{" +
                "name='" + name + '\'' +
                ", value=" + value +
                '}';
    }
}
