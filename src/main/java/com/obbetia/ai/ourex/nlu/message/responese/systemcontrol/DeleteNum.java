/*
 * Holds one number to delete inside a Payload message and moves it through an IParcel as a long
 * written after the Payload part. The IParcel constructor, reached via CREATOR, reads the same
 * long back from that position.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * <p>
 * 删除数字
 */
public class DeleteNum extends Payload {

    /**
     * num (数字): 要删除的数字
     */
    private long num;

    public DeleteNum() {
    }

    protected DeleteNum(IParcel in) {
        super(in);
        // Must stay a long read, to mirror the writeLong in writeToParcel.
        num = in.readLong();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(num);
    }

    public static final IParcelable.Creator<DeleteNum> CREATOR = new IParcelable.Creator<DeleteNum>() {
        @Override
        public DeleteNum createFromParcel(IParcel source) {
            return new DeleteNum(source);
        }

        @Override
        public DeleteNum[] newArray(int size) {
            return new DeleteNum[size];
        }
    };

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeleteNum)) return false;
        DeleteNum deleteNum = (DeleteNum) o;
        return getNum() == deleteNum.getNum();
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, as Long.hashCode does: num 5 gives 5, and num -1
        // gives 0 because both halves are all ones.
        return (int) (getNum() ^ (getNum() >>> 32));
    }

    @Override
    public String toString() {
        return "DeleteNum{" +
                "num=" + num +
                '}';
    }
}
