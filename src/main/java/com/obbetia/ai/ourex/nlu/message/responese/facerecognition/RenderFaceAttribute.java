/*
 * Face attribute results carried as a payload: a count plus a list of RenderFaceAttributeItem,
 * each nesting a LocationPos box. Writing goes from the outside in: the Payload part, then the
 * item list via writeTypedList, then the count. Each item writes its scalar fields and embeds its
 * location with writeParcelable, and LocationPos writes four longs. Reading replays the same
 * sequence through each class's CREATOR and IParcel constructor, so the write and read order in
 * all three classes must change together. All three types are also Serializable with
 * serialVersionUID 1L.
 */
package com.obbetia.ai.ourex.nlu.message.responese.facerecognition;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 人脸属性渲染
 */
public class RenderFaceAttribute extends Payload implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Used to rebuild instances from an IParcel; it forwards to the protected constructor.
     */
    public static final IParcelable.Creator<RenderFaceAttribute> CREATOR = new IParcelable.Creator<RenderFaceAttribute>() {
        @Override
        public RenderFaceAttribute createFromParcel(IParcel source) {
            return new RenderFaceAttribute(source);
        }

        @Override
        public RenderFaceAttribute[] newArray(int size) {
            return new RenderFaceAttribute[size];
        }
    };

    public RenderFaceAttribute() {
    }

    /**
     * Reads the list before resultNum even though the fields are declared the other way round; the
     * order in writeToParcel is what counts.
     */
    protected RenderFaceAttribute(IParcel in) {
        super(in);
        // Each list element is decoded with RenderFaceAttributeItem.CREATOR, which in turn reads
        // that item's nested location.
        resultData = in.createTypedArrayList(RenderFaceAttributeItem.CREATOR);
        resultNum = in.readLong();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(IParcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeTypedList(resultData);
        parcel.writeLong(resultNum);
    }

    /**
     * Nothing here ties resultNum to the size of resultData; the two are set and parcelled
     * independently.
     */
    private long resultNum;
    private List<RenderFaceAttributeItem> resultData;

    public long getResultNum() {
        return resultNum;
    }

    public void setResultNum(long resultNum) {
        this.resultNum = resultNum;
    }

    public List<RenderFaceAttributeItem> getResultData() {
        return resultData;
    }

    public void setResultData(List<RenderFaceAttributeItem> resultData) {
        this.resultData = resultData;
    }

    /**
     * The getClass check means no subclass instance is equal to this class, and Payload's own data
     * is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RenderFaceAttribute that = (RenderFaceAttribute) o;

        if (resultNum != that.resultNum) return false;
        return resultData != null ? resultData.equals(that.resultData) : that.resultData == null;
    }

    @Override
    public int hashCode() {
        // The long is folded to an int by XORing its high and low halves; for resultNum 1L<<32 the
        // XOR gives 0x100000001, which casts to 1, so with a null list the result is 0*31+1 = 1.
        int result = resultData != null ? resultData.hashCode() : 0;
        result = 31 * result + (int) (resultNum ^ (resultNum >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "RenderFaceAttribute{" +
                "resultData=" + resultData +
                ", resultNum=" + resultNum +
                '}';
    }

    /**
     * One detected face: age, expression, gender, glasses flags and probabilities, a user id and a
     * location box.
     */
    public static final class RenderFaceAttributeItem implements Serializable, IParcelable {

        private static final long serialVersionUID = 1L;

        private long age;
        private long expression;
        private double faceProbability;
        private String gender;
        private long glasses;
        private long glassesProbability;
        private LocationPos location;
        private double raceProbability;
        private long userId;

        public static final Creator<RenderFaceAttributeItem> CREATOR = new Creator<RenderFaceAttributeItem>() {
            @Override
            public RenderFaceAttributeItem createFromParcel(IParcel source) {
                return new RenderFaceAttributeItem(source);
            }

            @Override
            public RenderFaceAttributeItem[] newArray(int size) {
                return new RenderFaceAttributeItem[size];
            }
        };

        public RenderFaceAttributeItem() {
        }

        /**
         * Nine fields are read in the exact order writeToParcel writes them; the location sits
         * between glassesProbability and raceProbability and is resolved with LocationPos's class
         * loader.
         */
        protected RenderFaceAttributeItem(IParcel in) {
            age = in.readLong();
            expression = in.readLong();
            // The two probability fields are doubles, while glassesProbability is a long and goes
            // through readLong.
            faceProbability = in.readDouble();
            gender = in.readString();
            glasses = in.readLong();
            glassesProbability = in.readLong();
            location = in.readParcelable(LocationPos.class.getClassLoader());
            raceProbability = in.readDouble();
            userId = in.readLong();
        }

        @Override
        public void writeToParcel(IParcel parcel, int flags) {
            parcel.writeLong(age);
            parcel.writeLong(expression);
            parcel.writeDouble(faceProbability);
            parcel.writeString(gender);
            parcel.writeLong(glasses);
            parcel.writeLong(glassesProbability);
            // The flags are passed through to the nested LocationPos.
            parcel.writeParcelable(location, flags);
            parcel.writeDouble(raceProbability);
            parcel.writeLong(userId);
        }

        public long getAge() {
            return age;
        }

        public void setAge(long age) {
            this.age = age;
        }

        public long getExpression() {
            return expression;
        }

        public void setExpression(long expression) {
            this.expression = expression;
        }

        public double getFaceProbability() {
            return faceProbability;
        }

        public void setFaceProbability(double faceProbability) {
            this.faceProbability = faceProbability;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public long getGlasses() {
            return glasses;
        }

        public void setGlasses(long glasses) {
            this.glasses = glasses;
        }

        public long getGlassesProbability() {
            return glassesProbability;
        }

        public void setGlassesProbability(long glassesProbability) {
            this.glassesProbability = glassesProbability;
        }

        public LocationPos getLocation() {
            return location;
        }

        public void setLocation(LocationPos location) {
            this.location = location;
        }

        public double getRaceProbability() {
            return raceProbability;
        }

        public void setRaceProbability(double raceProbability) {
            this.raceProbability = raceProbability;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof RenderFaceAttributeItem)) return false;
            RenderFaceAttributeItem that = (RenderFaceAttributeItem) o;
            // Double.compare is used for the double fields, so NaN equals NaN and 0.0 differs from
            // -0.0, unlike ==; the location is compared through Objects.equals, which also accepts
            // both being null.
            return getAge() == that.getAge() &&
                    getExpression() == that.getExpression() &&
                    Double.compare(that.getFaceProbability(), getFaceProbability()) == 0 &&
                    getGlasses() == that.getGlasses() &&
                    getGlassesProbability() == that.getGlassesProbability() &&
                    Double.compare(that.getRaceProbability(), getRaceProbability()) == 0 &&
                    getUserId() == that.getUserId() &&
                    Objects.equals(getGender(), that.getGender()) &&
                    Objects.equals(getLocation(), that.getLocation());
        }

        @Override
        public int hashCode() {
            // Objects.hash boxes all nine values; Double.hashCode agrees with Double.compare
            // equality, keeping hashCode consistent with equals.
            return Objects.hash(getAge(), getExpression(), getFaceProbability(), getGender(), getGlasses(), getGlassesProbability(), getLocation(), getRaceProbability(), getUserId());
        }

        @Override
        public String toString() {
            return "RenderFaceAttributeItem{" +
                    "age=" + age +
                    ", expression=" + expression +
                    ", faceProbability=" + faceProbability +
                    ", gender='" + gender + '\'' +
                    ", glasses=" + glasses +
                    ", glassesProbability=" + glassesProbability +
                    ", location=" + location +
                    ", raceProbability=" + raceProbability +
                    ", userId=" + userId +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * A rectangle given as four longs: height, left, top and width.
     */
    public static final class LocationPos implements Serializable, IParcelable {

        private static final long serialVersionUID = 1L;

        private long height;
        private long left;
        private long top;
        private long width;

        public static final Creator<LocationPos> CREATOR = new Creator<LocationPos>() {
            @Override
            public LocationPos createFromParcel(IParcel source) {
                return new LocationPos(source);
            }

            @Override
            public LocationPos[] newArray(int size) {
                return new LocationPos[size];
            }
        };

        public LocationPos() {
        }

        /**
         * Order height, left, top, width matches writeToParcel; RenderFaceAttributeItem reaches
         * this constructor through CREATOR when it reads its location.
         */
        protected LocationPos(IParcel in) {
            height = in.readLong();
            left = in.readLong();
            top = in.readLong();
            width = in.readLong();
        }

        @Override
        public void writeToParcel(IParcel parcel, int flags) {
            parcel.writeLong(height);
            parcel.writeLong(left);
            parcel.writeLong(top);
            parcel.writeLong(width);
        }

        public long getHeight() {
            return height;
        }

        public void setHeight(long height) {
            this.height = height;
        }

        public long getLeft() {
            return left;
        }

        public void setLeft(long left) {
            this.left = left;
        }

        public long getTop() {
            return top;
        }

        public void setTop(long top) {
            this.top = top;
        }

        public long getWidth() {
            return width;
        }

        public void setWidth(long width) {
            this.width = width;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Compares the four numbers exactly; with getClass, a subclass instance never matches.
            if (o == null || getClass() != o.getClass()) return false;

            LocationPos that = (LocationPos) o;

            if (height != that.height) return false;
            if (left != that.left) return false;
            if (top != that.top) return false;
            return width == that.width;
        }

        @Override
        public int hashCode() {
            // Worked example: height 2, left 3, top 0, width 0 gives 2, then 65, then 2015, then
            // 62465.
            int result = (int) (height ^ (height >>> 32));
            result = 31 * result + (int) (left ^ (left >>> 32));
            result = 31 * result + (int) (top ^ (top >>> 32));
            result = 31 * result + (int) (width ^ (width >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "LocationPos{" +
                    "height=" + height +
                    ", left=" + left +
                    ", top=" + top +
                    ", width=" + width +
                    '}';
        }

        /**
         * Returns 0, like the other nested types.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
