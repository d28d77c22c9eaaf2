/*
 * Describes one control-panel tile as a Parcelable value: focus and unfocus icons, a title, an id,
 * an order, a category and a priority, plus optional click, switch and dependency objects. Builder
 * creates the tile and sets its title, id and order, one of the with*Icon methods fills both
 * icons, and build() returns the tile once both icons and the title are present. writeToParcel and
 * the Parcel constructor handle the ten fields in the same fixed order, because the Parcel carries
 * no field names. CREATOR uses that constructor to rebuild tiles, such as the list that
 * CCTileService returns from getTiles.
 */
package com.selsarix.os.controlcenter.quicksettings;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 快捷面板Tile对象，此对象为服务对应的信息，CCTile来自于CCTileService.java中的CCTileService的onGetTiles()方法
 */
public class CCTile implements Parcelable {
    private CCIcon mFocusIcon;
    private CCIcon mUnFocusIcon;
    private CharSequence mTitle;
    private String mId; // 唯一标志位
    private int mOrder;
    private String mCategory;
    private String mPriority;
    private CCClick mClick; // 点击栏目时的回调处理
    private CCSwitch mSwitch;
    private CCDependencies mDependencies;

    /**
     * Leaves every object field null and the order at 0, so a tile made here skips the checks that
     * Builder.build() applies.
     */
    public CCTile() {

    }

    public static class Builder {
        /**
         * Builder holds a single tile instance and build() hands out that same object, so
         * with*Icon calls made after build() change a tile that has already been returned.
         */
        private CCTile mTile = null;

        public Builder(CharSequence title, String id, int order) {
            mTile = new CCTile();
            mTile.setTitle(title);
            mTile.setId(id);
            mTile.setOrder(order);
        }

        /**
         * Each with*Icon method replaces both icons, so when several are called only the last one
         * counts.
         */
        public Builder withResourceIcon(String targetPackageName, int focusResId, int unFocusResId) {
            CCIcon focusIcon = CCIcon.createFromResource(targetPackageName, focusResId);
            CCIcon unFocusIcon = CCIcon.createFromResource(targetPackageName, unFocusResId);
            mTile.setFocusIcon(focusIcon);
            mTile.setUnFocusIcon(unFocusIcon);
            return this;
        }

        /**
         * 不推荐使用bitmap, 推荐使用resource或者uri
         */
        @Deprecated
        public Builder withBitmapIcon(Bitmap focusIcon, Bitmap unFocusIcon) {
            CCIcon focusIconObj = CCIcon.createFromBitmap(focusIcon);
            CCIcon unFocusIconObj = CCIcon.createFromBitmap(unFocusIcon);
            mTile.setFocusIcon(focusIconObj);
            mTile.setUnFocusIcon(unFocusIconObj);
            return this;
        }

        public Builder withUriIcon(String focusUri, String unFocusUri) {
            CCIcon focusIcon = CCIcon.createFromUri(focusUri);
            CCIcon unFocusIcon = CCIcon.createFromUri(unFocusUri);
            mTile.setFocusIcon(focusIcon);
            mTile.setUnFocusIcon(unFocusIcon);
            return this;
        }

        /**
         * The focus icon, the unfocus icon and the title are checked in that order and the first
         * missing one throws. The id is not checked, so build() accepts a null id.
         */
        public CCTile build() {
            if (mTile.getFocusIcon() == null)
                throw new RuntimeException("CCTile.getFocusIcon() == null!");

            if (mTile.getUnFocusIcon() == null)
                throw new RuntimeException("CCTile.getUnFocusIcon() == null!");

            if (mTile.getTitle() == null)
                throw new RuntimeException("CCTile.getTile() == null!");

            return this.mTile;
        }
    }

    protected CCTile(Parcel in) {
        // The nested icon, click, switch and dependency objects are Parcelable, and readParcelable
        // needs a class loader that can find their classes; this class's own loader is used.
        ClassLoader cl = this.getClass().getClassLoader();
        this.mFocusIcon = in.readParcelable(cl);
        this.mUnFocusIcon = in.readParcelable(cl);
        // Reads the title through the TextUtils creator to match TextUtils.writeToParcel in
        // writeToParcel, so styled text can keep its spans.
        this.mTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.mId = in.readString();
        this.mOrder = in.readInt();
        this.mCategory = in.readString();
        this.mPriority = in.readString();
        this.mClick = in.readParcelable(cl);
        this.mSwitch = in.readParcelable(cl);
        this.mDependencies = in.readParcelable(cl);

    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable also accepts null fields, and the matching readParcelable calls return
        // null for them, so optional click, switch and dependency values round-trip as null.
        dest.writeParcelable(this.mFocusIcon, flags);
        dest.writeParcelable(this.mUnFocusIcon, flags);
        TextUtils.writeToParcel(this.mTitle, dest, flags);
        dest.writeString(this.mId);
        dest.writeInt(this.mOrder);
        dest.writeString(this.mCategory);
        dest.writeString(this.mPriority);
        dest.writeParcelable(this.mClick, flags);
        dest.writeParcelable(this.mSwitch, flags);
        dest.writeParcelable(this.mDependencies, flags);

    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields carries a file descriptor.
        return 0;
    }

    public static final Creator<CCTile> CREATOR = new Creator<CCTile>() {
        @Override
        public CCTile createFromParcel(Parcel source) {
            return new CCTile(source);
        }

        @Override
        public CCTile[] newArray(int size) {
            return new CCTile[size];
        }
    };

    public CCIcon getFocusIcon() {
        return mFocusIcon;
    }

    public void setFocusIcon(CCIcon focusIcon) {
        this.mFocusIcon = focusIcon;
    }

    public CCIcon getUnFocusIcon() {
        return mUnFocusIcon;
    }

    public void setUnFocusIcon(CCIcon unFocusIcon) {
        this.mUnFocusIcon = unFocusIcon;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public String getPriority() {
        return mPriority;
    }

    public void setPriority(String priority) {
        this.mPriority = priority;
    }

    public CCClick getClick() {
        return mClick;
    }

    public void setClick(CCClick click) {
        this.mClick = click;
    }

    public CCSwitch getSwitch() {
        return mSwitch;
    }

    public void setSwitch(CCSwitch ccSwitch) {
        this.mSwitch = ccSwitch;
    }

    public CCDependencies getDependencies() {
        return mDependencies;
    }

    public void setDependencies(CCDependencies dependencies) {
        this.mDependencies = dependencies;
    }
}
