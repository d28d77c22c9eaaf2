/*
 * Marks the end of a streamed answer and may bring the final strings in dataList. Its layout
 * matches ChatgptMessage: a base part, then one string list. The exact-class check in equals still
 * keeps the two types apart, even when their lists are identical. Reading and writing handle the
 * base part first and the list second, and must keep that order.
 */
package com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.List;
import java.util.Objects;

/**
 * CustomBotControl.ChatgptMessageDone: the streamed answer is complete; it may carry last chunks.
 */
public class ChatgptMessageDone extends Payload {
    public static final IParcelable.Creator<ChatgptMessageDone> CREATOR = new IParcelable.Creator<ChatgptMessageDone>() {
        @Override
        public ChatgptMessageDone createFromParcel(IParcel in) {
            return new ChatgptMessageDone(in);
        }

        @Override
        public ChatgptMessageDone[] newArray(int size) {
            return new ChatgptMessageDone[size];
        }
    };

    /**
     * Left null by the no-argument constructor until setDataList is called, so an end marker can
     * arrive with no list at all.
     */
    private List<String> dataList;

    public ChatgptMessageDone() {
    }

    protected ChatgptMessageDone(IParcel in) {
        super(in);
        // Reads the list after the base part, the same position writeToParcel uses for
        // writeStringList.
        dataList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeStringList(dataList);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A ChatgptMessage holding the same list and base data is still unequal here, because the
        // classes differ.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ChatgptMessageDone that = (ChatgptMessageDone) o;
        return Objects.equals(dataList, that.dataList);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with the list's content hash, the same inputs equals compares, so
        // equal objects always share a hash.
        return Objects.hash(super.hashCode(), dataList);
    }

    @Override
    public String toString() {
        return "ChatgptMessageDone{" +
                "dataList=" + dataList + '}' + " " + super.toString();
    }
}
