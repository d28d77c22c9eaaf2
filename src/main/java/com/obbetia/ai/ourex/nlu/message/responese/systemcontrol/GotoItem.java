/*
 * Selects an item either by row and column or by a single index, and carries all three longs
 * inside a Payload message. writeToParcel writes the Payload part, then rowIndex, colIndex and
 * index. The IParcel constructor, used by CREATOR, reads them in that same order. Nothing in this
 * class chooses between the two ways of selecting: all three values are stored, written and
 * compared whichever of them are set.
 */
package com.obbetia.ai.ourex.nlu.message.responese.systemcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * <p>
 * 供gotoItem函数使用
 * rowindex 和 colindex 选择其一，或者index
 * <p>
 * 如果同时返回rowindex和colindex，index不生效
 */
public class GotoItem extends Payload implements IParcelable {

    /**
     * rowIndex (数字):可选选项, 数字类型
     */
    private long rowIndex;
    /**
     * colIndex (数字):可选选项，数字类型
     */
    private long colIndex;
    /**
     * index (数字):可选选项，数字类型
     */
    private long index;

    public GotoItem() {
    }


    protected GotoItem(IParcel in) {
        super(in);
        // The three reads follow the write order exactly; swapping rowIndex and colIndex here
        // would silently exchange the coordinates.
        rowIndex = in.readLong();
        colIndex = in.readLong();
        index = in.readLong();
    }

    public long getRowIndex() {
        return rowIndex;
    }

    public void setRowIndex(long rowIndex) {
        this.rowIndex = rowIndex;
    }

    public long getColIndex() {
        return colIndex;
    }

    public void setColIndex(long colIndex) {
        this.colIndex = colIndex;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(rowIndex);
        dest.writeLong(colIndex);
        dest.writeLong(index);
    }

    public static final Creator<GotoItem> CREATOR = new Creator<GotoItem>() {
        @Override
        public GotoItem createFromParcel(IParcel source) {
            return new GotoItem(source);
        }

        @Override
        public GotoItem[] newArray(int size) {
            return new GotoItem[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check means a subclass instance never equals a GotoItem.
        if (o == null || getClass() != o.getClass()) return false;

        GotoItem gotoItem = (GotoItem) o;

        // All three indices must match, whichever selection mode is meant.
        if (rowIndex != gotoItem.rowIndex) return false;
        if (colIndex != gotoItem.colIndex) return false;
        return index == gotoItem.index;
    }

    @Override
    public String toString() {
        return "GotoItem{" +
                "rowIndex=" + rowIndex +
                ", colIndex=" + colIndex +
                ", index=" + index +
                '}';
    }

    @Override
    public int hashCode() {
        int result;
        // Each long is folded to an int as Long.hashCode does and mixed with factor 31: rowIndex
        // 1, colIndex 2 and index 0 give 1, then 31*1+2 = 33, then 31*33+0 = 1023.
        result = (int) (rowIndex ^ (rowIndex >>> 32));
        result = 31 * result + (int) (colIndex ^ (colIndex >>> 32));
        result = 31 * result + (int) (index ^ (index >>> 32));
        return result;
    }
}
