/*
 * Holds five standby and AOD display settings as strings, with getters, setters, Android Parcel
 * support and a readable toString. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, because a Parcel stores values by position, not by name.
 */
package com.obbetia.angel.voice.database.datareport;

import android.os.Parcel;
import android.os.Parcelable;

public class SkyLafiteAodInfo  implements Parcelable {

     /**“待机显示开关”）*/
    private String ai_standby_switch;

    /*"ai待机APP"*/
    private String ai_sub_aod;

    /*"ai待机展示方式"*/
    private String aod_show_way;

    /*是否处于ai待机状态*/
    private String ai_standby_state;

    /*aod的开关状态，true表示在”全部开启“状态，false表示处于”部分开启“*/
    private String aod_standby_state;

    public String getAi_standby_switch() {
        return ai_standby_switch;
    }

    public void setAi_standby_switch(String ai_standby_switch) {
        this.ai_standby_switch = ai_standby_switch;
    }

    public String getAi_sub_aod() {
        return ai_sub_aod;
    }

    public void setAi_sub_aod(String ai_sub_aod) {
        this.ai_sub_aod = ai_sub_aod;
    }

    public String getAod_show_way() {
        return aod_show_way;
    }

    public void setAod_show_way(String aod_show_way) {
        this.aod_show_way = aod_show_way;
    }

    public String getAi_standby_state() {
        return ai_standby_state;
    }

    public void setAi_standby_state(String ai_standby_state) {
        this.ai_standby_state = ai_standby_state;
    }

    public String getAod_standby_state() {
        return aod_standby_state;
    }

    public void setAod_standby_state(String aod_standby_state) {
        this.aod_standby_state = aod_standby_state;
    }

    /**
     * A no-argument constructor, so an empty instance can be made and then filled through the
     * setters.
     */
    public SkyLafiteAodInfo() {
    }

    /**
     * Android looks up a public static field named CREATOR to rebuild instances from a Parcel;
     * this one delegates to the protected Parcel constructor.
     */
    public static final Creator<SkyLafiteAodInfo> CREATOR = new Creator<SkyLafiteAodInfo>() {
        @Override
        public SkyLafiteAodInfo createFromParcel(Parcel in) {
            return new SkyLafiteAodInfo(in);
        }

        @Override
        public SkyLafiteAodInfo[] newArray(int size) {
            return new SkyLafiteAodInfo[size];
        }
    };

    /**
     * The reads follow writeToParcel's order: switch, sub AOD, show way, AI standby state, AOD
     * standby state. Swapping two lines would put each value into the wrong field. readString can
     * return null, so fields that were null before writing come back as null.
     */
    protected SkyLafiteAodInfo(Parcel in) {
        ai_standby_switch = in.readString();
        ai_sub_aod = in.readString();
        aod_show_way = in.readString();
        ai_standby_state = in.readString();
        aod_standby_state = in.readString();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ai_standby_switch);
        dest.writeString(ai_sub_aod);
        dest.writeString(aod_show_way);
        dest.writeString(ai_standby_state);
        dest.writeString(aod_standby_state);
    }

    @Override
    public String toString() {
        // Prints all five fields with their raw names, so null values show as 'null'.
        return "SkyLafiteAodInfo{" +
                "ai_standby_switch='" + ai_standby_switch + '\'' +
                ", ai_sub_aod='" + ai_sub_aod + '\'' +
                ", aod_show_way='" + aod_show_way + '\'' +
                ", ai_standby_state='" + ai_standby_state + '\'' +
                ", aod_standby_state='" + aod_standby_state + '\'' +
                '}';
    }
}
