/*
 * Field-less payload whose parcel form is just the Payload data: writeToParcel and the protected
 * reading constructor both only delegate to the superclass, and CREATOR calls that constructor to
 * rebuild instances. Equality and hashing are inherited unchanged.
 */
package com.obbetia.ai.ourex.nlu.message.responese.tvplayercontrol;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class Collection extends Payload {


    public Collection() {
    }

    protected Collection(IParcel in) {
        super(in);
    }


    public static final IParcelable.Creator<Collection> CREATOR = new IParcelable.Creator<Collection>() {
        @Override
        public Collection createFromParcel(IParcel in) {
            return new Collection(in);
        }

        @Override
        public Collection[] newArray(int size) {
            // Slots of the returned array start as null.
            return new Collection[size];
        }
    };


    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    @Override
    public String toString() {
        return "Collection{" +
                "} " + super.toString();
    }

}
