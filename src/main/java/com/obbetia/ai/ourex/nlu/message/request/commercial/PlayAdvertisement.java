/*
 * Advertisement playback request payload holding the app and advertisement identifiers, the
 * current slot number and a list of slots where skipping is allowed. Fields go to the parcel after
 * the Payload data in the order app id, advertisement id, position id, slot, then skip list. The
 * parcel constructor reads them back in that same order. CREATOR gives parcel readers that
 * constructor and a typed array factory.
 */
package com.obbetia.ai.ourex.nlu.message.request.commercial;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.util.ArrayList;
import java.util.List;

public class PlayAdvertisement extends Payload {
    private String appId;
    private String currentAdvertisementId;
    private String advertisementPositionId;
    private long currentAdvertisementSlot;
    /**
     * Stays null when an instance is built through the no-arg constructor and this list is never
     * set.
     */
    private List<Long> allowedSkipAdvertisementSlots;

    public PlayAdvertisement() {
        super();
    }

    public PlayAdvertisement(IParcel in) {
        super(in);
        appId = in.readString();
        currentAdvertisementId = in.readString();
        advertisementPositionId = in.readString();
        currentAdvertisementSlot = in.readLong();
        // A fresh ArrayList gives readList a target to fill, and the class loader of Long is
        // passed to resolve the stored elements.
        allowedSkipAdvertisementSlots = new ArrayList<>();
        in.readList(allowedSkipAdvertisementSlots, Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appId);
        dest.writeString(currentAdvertisementId);
        dest.writeString(advertisementPositionId);
        dest.writeLong(currentAdvertisementSlot);
        dest.writeList(allowedSkipAdvertisementSlots);
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getCurrentAdvertisementId() {
        return currentAdvertisementId;
    }

    public void setCurrentAdvertisementId(String currentAdvertisementId) {
        this.currentAdvertisementId = currentAdvertisementId;
    }

    public String getAdvertisementPositionId() {
        return advertisementPositionId;
    }

    public void setAdvertisementPositionId(String advertisementPositionId) {
        this.advertisementPositionId = advertisementPositionId;
    }

    public long getCurrentAdvertisementSlot() {
        return currentAdvertisementSlot;
    }

    public void setCurrentAdvertisementSlot(long currentAdvertisementSlot) {
        this.currentAdvertisementSlot = currentAdvertisementSlot;
    }

    /**
     * Returns the live list, so callers that add or remove slots change this payload directly.
     */
    public List<Long> getAllowedSkipAdvertisementSlots() {
        return allowedSkipAdvertisementSlots;
    }

    public void setAllowedSkipAdvertisementSlots(List<Long> allowedSkipAdvertisementSlots) {
        this.allowedSkipAdvertisementSlots = allowedSkipAdvertisementSlots;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Because of instanceof, subclass instances can compare equal to this class; comparison
        // goes through the getters, so a subclass that overrides a getter changes the result.
        if (!(o instanceof PlayAdvertisement))
            return false;

        PlayAdvertisement that = (PlayAdvertisement) o;

        // The cheap primitive slot check runs first; each string then matches when both sides are
        // null or both are equal. Payload fields are not compared.
        if (getCurrentAdvertisementSlot() != that.getCurrentAdvertisementSlot())
            return false;
        if (getAppId() != null ? !getAppId().equals(that.getAppId()) : that.getAppId() != null)
            return false;
        if (getCurrentAdvertisementId() != null ? !getCurrentAdvertisementId().equals(that.getCurrentAdvertisementId())
                : that.getCurrentAdvertisementId() != null)
            return false;
        if (getAdvertisementPositionId() != null ? !getAdvertisementPositionId().equals(that.getAdvertisementPositionId())
                : that.getAdvertisementPositionId() != null)
            return false;
        // List equality is element by element in order, so slot lists [3, 5] and [5, 3] are
        // unequal.
        return getAllowedSkipAdvertisementSlots() != null ? getAllowedSkipAdvertisementSlots().equals(that.getAllowedSkipAdvertisementSlots())
                : that.getAllowedSkipAdvertisementSlots() == null;

    }

    @Override
    public int hashCode() {
        int result = getAppId() != null ? getAppId().hashCode() : 0;
        result = 31 * result + (getCurrentAdvertisementId() != null ? getCurrentAdvertisementId().hashCode() : 0);
        result = 31 * result + (getAdvertisementPositionId() != null ? getAdvertisementPositionId().hashCode() : 0);
        // Folds the 64-bit slot into an int by XOR of its high and low halves; for slot
        // 0x100000002 the shift gives 1, the XOR gives 0x100000003, and the cast keeps 3.
        result = 31 * result + (int) (getCurrentAdvertisementSlot() ^ (getCurrentAdvertisementSlot() >>> 32));
        result = 31 * result + (getAllowedSkipAdvertisementSlots() != null ? getAllowedSkipAdvertisementSlots().hashCode() : 0);
        return result;
    }

    /**
     * Payload state does not appear in this text because super.toString() is not appended.
     */
    @Override
    public String toString() {
        return "PlayAdvertisement{" + "appId='" + appId + '\'' + ", currentAdvertisementId='" + currentAdvertisementId + '\''
                + ", advertisementPositionId='" + advertisementPositionId + '\'' + ", currentAdvertisementSlot=" + currentAdvertisementSlot
                + ", allowedSkipAdvertisementSlots=" + allowedSkipAdvertisementSlots + '}';
    }

    public static final IParcelable.Creator<PlayAdvertisement> CREATOR = new IParcelable.Creator<PlayAdvertisement>() {
        @Override
        public PlayAdvertisement createFromParcel(IParcel in) {
            return new PlayAdvertisement(in);
        }

        @Override
        public PlayAdvertisement[] newArray(int size) {
            return new PlayAdvertisement[size];
        }
    };

}
