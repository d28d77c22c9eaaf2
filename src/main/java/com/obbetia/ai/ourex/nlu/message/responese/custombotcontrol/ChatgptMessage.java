/*
 * Holds one batch of streamed answer text as a list of strings, stored after the Payload part. The
 * parcel constructor reads the base part and then the string list, the same order writeToParcel
 * uses, so the two must change together. equals and hashCode compare the list by content and
 * order, after checking the base part.
 */
package com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.List;
import java.util.Objects;

/**
 * CustomBotControl.ChatgptMessage: the next chunks of the bot's streamed answer.
 */
public class ChatgptMessage extends Payload {
    public static final IParcelable.Creator<ChatgptMessage> CREATOR = new IParcelable.Creator<ChatgptMessage>() {
        @Override
        public ChatgptMessage createFromParcel(IParcel in) {
            return new ChatgptMessage(in);
        }

        @Override
        public ChatgptMessage[] newArray(int size) {
            return new ChatgptMessage[size];
        }
    };

    /**
     * Kept by reference: setDataList and getDataList neither copy nor wrap the list, so a change
     * the caller makes after setting it shows up here. It is left null by the no-argument
     * constructor.
     */
    private List<String> dataList;

    public ChatgptMessage() {
    }

    protected ChatgptMessage(IParcel in) {
        super(in);
        // Must stay the last read, matching the writeStringList call at the end of writeToParcel.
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
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ChatgptMessage that = (ChatgptMessage) o;
        // List equality goes element by element in order, so ["a","b"] and ["b","a"] are different
        // messages; a null list only equals another null list.
        return Objects.equals(dataList, that.dataList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), dataList);
    }

    @Override
    public String toString() {
        return "ChatgptMessage{" +
                "dataList=" + dataList + '}' + " " + super.toString();
    }
}
