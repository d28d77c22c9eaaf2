/*
 * A BaseResource subtype that adds no fields, so its parcel form is exactly the base one. It has
 * its own CREATOR so that reading a parcel yields a CustomBotResource rather than a BaseResource.
 */
package com.obbetia.ai.ourex.nlu.message.responese.thirdparty;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

public class CustomBotResource extends BaseResource {

    public CustomBotResource() {
    }

    public CustomBotResource(IParcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        // Only delegates; no extra data follows the base fields.
        super.writeToParcel(dest, flags);
    }

    public static final IParcelable.Creator<CustomBotResource> CREATOR = new IParcelable.Creator<CustomBotResource>() {

        @Override
        public CustomBotResource createFromParcel(IParcel in) {
            return new CustomBotResource(in);
        }

        @Override
        public CustomBotResource[] newArray(int size) {
            return new CustomBotResource[size];
        }
    };
}
