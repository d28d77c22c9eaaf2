package com.obbetia.ai.ourex.nlu.message;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

/**
 * Header that adds a dialog request id to the message id inherited from MessageIdHeader.
 */
public class DialogRequestIdHeader extends MessageIdHeader implements Serializable{

    private static final long serialVersionUID = 1L;
    /**
     * This class has its own CREATOR, so unparceling yields this subclass rather than a
     * MessageIdHeader.
     */
    public static final IParcelable.Creator<DialogRequestIdHeader> CREATOR = new IParcelable.Creator<DialogRequestIdHeader>() {
        @Override
        public DialogRequestIdHeader createFromParcel(IParcel in) {
            return new DialogRequestIdHeader(in);
        }

        @Override
        public DialogRequestIdHeader[] newArray(int size) {
            return new DialogRequestIdHeader[size];
        }
    };

    private String dialogRequestId;

    public DialogRequestIdHeader() {
    }

    protected DialogRequestIdHeader(IParcel in) {
        // Parent fields are read first, then the dialog id. This order must match writeToParcel.
        super(in);
        dialogRequestId = in.readString();
    }

    /**
     * The parent constructor also assigns a random messageId, so two headers built with equal
     * arguments are not equal.
     */
    public DialogRequestIdHeader(String namespace, String name, String dialogRequestId) {
        super(namespace, name);
        this.dialogRequestId = dialogRequestId;
    }

    public String getDialogRequestId() {
        return dialogRequestId;
    }

    public void setDialogRequestId(String dialogRequestId) {
        this.dialogRequestId = dialogRequestId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used rather than instanceof, so a MessageIdHeader with matching fields never
        // equals this.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DialogRequestIdHeader that = (DialogRequestIdHeader) o;

        return dialogRequestId != null ? dialogRequestId.equals(that.dialogRequestId) : that.dialogRequestId == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // A null id contributes 0, which keeps hashCode consistent with the null handling in
        // equals.
        result = 31 * result + (dialogRequestId != null ? dialogRequestId.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DialogRequestIdHeader{" +
                "dialogRequestId='" + dialogRequestId + '\'' +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(dialogRequestId);
    }
}
