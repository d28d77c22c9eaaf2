/*
 * Parcelable icon that carries exactly one of three payloads, chosen by a type tag: a resource id,
 * a Bitmap or a URI string. The package-private factories set the tag and its single field.
 * writeToParcel writes the tag and then only that payload, and the Parcel constructor reads them
 * back in the same order, so the two switches must stay in step. The scale methods act only on
 * bitmap icons, replacing the bitmap with the downscaled result from BitmapUtil.
 */
package com.selsarix.os.notification;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class CCIcon implements Parcelable {

    /**
     * These tag values are written into the parcel and must match between the writing and reading
     * sides.
     */
    public static final int TYPE_RESOURCE = 1;
    public static final int TYPE_BITMAP = 2;
    public static final int TYPE_URI = 3;

    private int mType;
    private int mRes;
    private Bitmap mBitmap;
    private String mUri;

    /**
     * Private, so instances come only from the factories or from a parcel.
     */
    private CCIcon(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the id as a decimal string, e.g. 42 gives "42"; non-resource icons give "0".
     */
    public String getRes() {
        return ""+mRes;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getUri() {
        return mUri;
    }

    protected CCIcon(Parcel in) {
        mType = in.readInt();
        switch (mType) {
            case TYPE_RESOURCE:
                mRes = in.readInt();
                break;
            case TYPE_BITMAP:
                mBitmap = Bitmap.CREATOR.createFromParcel(in);
                break;
            case TYPE_URI:
                mUri = in.readString();
                break;
            default:
                // An unknown tag throws here, so a parcel is rejected rather than read with the
                // wrong layout.
                throw new RuntimeException("not support CCIcon type: " + mType);
        }
    }

    static CCIcon createFromResource(int res) {
        CCIcon instance = new CCIcon(TYPE_RESOURCE);
        instance.mRes = res;
        return instance;
    }

    static CCIcon createFromBitmap(Bitmap bitmap) {
        CCIcon instance = new CCIcon(TYPE_BITMAP);
        instance.mBitmap = bitmap;
        return instance;
    }

    static CCIcon createFromUri(String uri) {
        CCIcon instance = new CCIcon(TYPE_URI);
        instance.mUri = uri;
        return instance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mType);
        switch (mType) {
            case TYPE_RESOURCE:
                dest.writeInt(mRes);
                break;
            case TYPE_BITMAP:
                // The bitmap writes its own data, which Bitmap.CREATOR reads back in the Parcel
                // constructor.
                mBitmap.writeToParcel(dest, flags);
                break;
            case TYPE_URI:
                dest.writeString(mUri);
                break;
            default:
                throw new RuntimeException("not support CCIcon type: " + mType);
        }

    }

    /**
     * Required by Parcelable so that Android can recreate CCIcon instances from a parcel.
     */
    public static final Creator<CCIcon> CREATOR = new Creator<CCIcon>() {
        @Override
        public CCIcon createFromParcel(Parcel in) {
            return new CCIcon(in);
        }

        @Override
        public CCIcon[] newArray(int size) {
            return new CCIcon[size];
        }
    };

    /**
     * Does nothing for resource and URI icons, because only a bitmap can be rescaled in place.
     */
    void scaleSingleContentIcon() {
        if (mType == TYPE_BITMAP) {
            mBitmap = BitmapUtil.scaleSingleContentIcon(mBitmap);
        }
    }

    void scaleNormalContentIcon() {
        if (mType == TYPE_BITMAP) {
            mBitmap = BitmapUtil.scaleNormalContentIcon(mBitmap);
        }
    }
}
