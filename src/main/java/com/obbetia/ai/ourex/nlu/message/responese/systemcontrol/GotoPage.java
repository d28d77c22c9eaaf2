/*
 * Holds the page number to jump to inside a Payload message and carries it through an IParcel as a
 * long after the Payload part. The IParcel constructor, reached via CREATOR, reads it back at that
 * same position.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * <p>
 * 跳转到指定页
 */
public class GotoPage extends Payload implements IParcelable  {


    /**
     *value (数字): 跳到第几页的数字
     */
    private long value;
    public GotoPage() {

    }


    protected GotoPage(IParcel in) {
        super(in);
        // Mirrors the writeLong in writeToParcel; the two must change together, or the page number
        // read no longer matches the one written.
        value = in.readLong();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(value);
    }



    public static final Creator<GotoPage> CREATOR = new Creator<GotoPage>() {
        @Override
        public GotoPage createFromParcel(IParcel source) {
            return new GotoPage(source);
        }

        @Override
        public GotoPage[] newArray(int size) {
            return new GotoPage[size];
        }
    };

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "GotoPage{" +
                "value=" + value +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only an exact class match can be equal, so a subclass instance never is; Payload fields
        // are not compared.
        if (o == null || getClass() != o.getClass()) return false;

        GotoPage gotoPage = (GotoPage) o;

        return value == gotoPage.value;
    }

    @Override
    public int hashCode() {
        // Folds the long as Long.hashCode does, so page 3 hashes to 3 and page -1 hashes to 0.
        return (int) (value ^ (value >>> 32));
    }
}
