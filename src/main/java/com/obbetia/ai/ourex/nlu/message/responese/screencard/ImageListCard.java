/*
 * Carries a list of RenderCard.ImageStructure items as a payload that supports IParcel transport
 * and Java serialization. The list is written with writeTypedList after the Payload part and read
 * back through ImageStructure.CREATOR in the same position.
 */
package com.obbetia.ai.ourex.nlu.message.responese.screencard;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;

public class ImageListCard extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<RenderCard.ImageStructure> imageList;

    public ImageListCard() {
    }

    protected ImageListCard(IParcel in) {
        super(in);
        // The element type is fixed by ImageStructure.CREATOR, so the written list must hold
        // ImageStructure items.
        imageList = in.createTypedArrayList(RenderCard.ImageStructure.CREATOR);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(imageList);
    }

    public static final IParcelable.Creator<ImageListCard> CREATOR = new IParcelable.Creator<ImageListCard>() {
        @Override
        public ImageListCard createFromParcel(IParcel in) {
            return new ImageListCard(in);
        }

        @Override
        public ImageListCard[] newArray(int size) {
            return new ImageListCard[size];
        }
    };

    public List<RenderCard.ImageStructure> getImageList() {
        return imageList;
    }

    public void setImageList(List<RenderCard.ImageStructure> imageList) {
        this.imageList = imageList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ImageListCard that = (ImageListCard) o;

        // A null list only matches another null list; non-null lists compare element by element.
        return imageList != null ? imageList.equals(that.imageList) : that.imageList == null;
    }

    @Override
    public int hashCode() {
        // A null list hashes to 0, while an empty list hashes to 1 under the List contract, so the
        // two are told apart.
        return imageList != null ? imageList.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ImageListCard{" +
                "imageList=" + imageList +
                '}';
    }
}
