/*
 * Groups several extended card directives and adds nothing to BaseCompositePayload, so its parcel
 * form and equality come from the parent alone. The CREATOR lets a parcel reader rebuild this
 * exact type through the protected constructor.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

/**
 * ScreenCard.RenderCompositeExtendedCards: several extended cards, one directive each in results.
 */
public class RenderCompositeExtendedCards extends BaseCompositePayload {
    public static final IParcelable.Creator<RenderCompositeExtendedCards> CREATOR = new IParcelable.Creator<RenderCompositeExtendedCards>() {
        @Override
        public RenderCompositeExtendedCards createFromParcel(IParcel in) {
            return new RenderCompositeExtendedCards(in);
        }

        @Override
        public RenderCompositeExtendedCards[] newArray(int size) {
            return new RenderCompositeExtendedCards[size];
        }
    };

    public RenderCompositeExtendedCards() {
    }

    /**
     * Only reads the parent's part; no extra fields follow, matching the inherited writeToParcel.
     */
    protected RenderCompositeExtendedCards(IParcel in) {
        super(in);
    }
}
