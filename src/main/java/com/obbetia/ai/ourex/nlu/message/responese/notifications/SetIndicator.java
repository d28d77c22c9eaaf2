/*
 * Carries a notification indicator as a Payload: two flags for whether a visual indicator persists
 * and whether an audio indicator plays, plus an optional Asset holding an id and a location
 * string. The parcel constructor and writeToParcel move the Payload state, then the two flags as
 * single bytes, then the Asset as a nested parcelable, and both must keep that order. Asset
 * parcels itself as two strings, and both classes define value equality and hashing over their own
 * fields only.
 */
package com.obbetia.ai.ourex.nlu.message.responese.notifications;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;

/**
 * Used to show indicator when the user has new notification.
 */
public class SetIndicator extends Payload implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Whether the visual indicator should persist.
     */
    private boolean persistVisualIndicator;

    /**
     * Whether an audio indicator should be played.
     */
    private boolean playAudioIndicator;

    private Asset asset;


    /**
     * Both flags start false and the asset null until set.
     */
    public SetIndicator() {

    }

    protected SetIndicator(IParcel in) {
        super(in);
        // Any non-zero byte reads as true, while writeToParcel only ever writes 1 or 0.
        this.persistVisualIndicator = in.readByte() != 0;
        this.playAudioIndicator = in.readByte() != 0;
        // Read with Asset's class loader so the nested object's type resolves; it must come after
        // the two flag bytes.
        this.asset = in.readParcelable(Asset.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.persistVisualIndicator ? 1 : 0));
        dest.writeByte((byte) (this.playAudioIndicator ? 1 : 0));
        dest.writeParcelable(this.asset, flags);
    }

    public static final Creator<SetIndicator> CREATOR = new Creator<SetIndicator>() {
        @Override
        public SetIndicator createFromParcel(IParcel in) {
            return new SetIndicator(in);
        }

        @Override
        public SetIndicator[] newArray(int size) {
            return new SetIndicator[size];
        }
    };

    public boolean isPersistVisualIndicator() {
        return persistVisualIndicator;
    }

    public void setPersistVisualIndicator(boolean persistVisualIndicator) {
        this.persistVisualIndicator = persistVisualIndicator;
    }

    public boolean isPlayAudioIndicator() {
        return playAudioIndicator;
    }

    public void setPlayAudioIndicator(boolean playAudioIndicator) {
        this.playAudioIndicator = playAudioIndicator;
    }

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Using getClass keeps subclasses from comparing equal to a SetIndicator.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SetIndicator that = (SetIndicator) o;
        if (this.persistVisualIndicator != that.persistVisualIndicator) return false;
        if (this.playAudioIndicator != that.playAudioIndicator) return false;
        // Checks the two flags first, then the asset null-safely; Payload state is not compared.
        return asset != null ? asset.equals(that.asset) : that.asset == null;
    }

    @Override
    public int hashCode() {
        // Example: persist true, audio false and no asset gives 1, then 31*1+0 = 31, then 31*31+0
        // = 961, built from the same fields equals compares.
        int result = (persistVisualIndicator ? 1 : 0);
        result = 31 * result + (playAudioIndicator ? 1 : 0);
        result = 31 * result + (asset != null ? asset.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SetIndicator{" +
                "persistVisualIndicator=" + persistVisualIndicator +
                ", playAudioIndicator=" + playAudioIndicator +
                ", asset=" + asset +
                '}';
    }

    /**
     * Serializable with a fixed serialVersionUID and also parcelable; its parcel form is just the
     * two strings.
     */
    public static class Asset implements Serializable,IParcelable{
        private static final long serialVersionUID = 1L;
        /**
         * Identifier of the Asset to be shown.
         */
        private String assetId;

        /**
         * 资源地址
         */
        private String url;


        public Asset() {
        }

        protected Asset(IParcel in) {
            // Reads the id before the url, the order writeToParcel writes them in.
            this.assetId = in.readString();
            this.url = in.readString();
        }

        @Override
        public void writeToParcel(IParcel dest, int flags) {
            dest.writeString(this.assetId);
            dest.writeString(this.url);
        }

        public static final Creator<Asset> CREATOR = new Creator<Asset>() {
            @Override
            public Asset createFromParcel(IParcel in) {
                return new Asset(in);
            }

            @Override
            public Asset[] newArray(int size) {
                return new Asset[size];
            }
        };

        public String getAssetId() {
            return assetId;
        }

        public void setAssetId(String assetId) {
            this.assetId = assetId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Asset asset = (Asset) o;

            // A null id matches only another null id; otherwise the strings are compared by value,
            // and the url follows the same rule.
            if (assetId != null ? !assetId.equals(asset.assetId) : asset.assetId != null) {
                return false;
            }
            return url != null ? url.equals(asset.url) : asset.url == null;
        }

        @Override
        public int hashCode() {
            // Null fields contribute 0, so an Asset with both fields null hashes to 0.
            int result = assetId != null ? assetId.hashCode() : 0;
            result = 31 * result + (url != null ? url.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Asset{" +
                    "assetId='" + assetId + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
