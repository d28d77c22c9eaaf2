/*
 * Carries one record of per-component usage figures across process boundaries as a Parcelable:
 * launch counts, start and exit times, callers and uptime. writeToParcel and the Parcel
 * constructor must handle the fourteen fields in the same order and with the same types. CREATOR
 * calls that constructor when a Parcel is unmarshalled, and toString renders every field for logs.
 */
package veldatia.sal.system;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统启动耗时统计数据项
 * @hide
 */
public class CCUsageStats implements Parcelable {

    // activity包名
    public String packageName;
    // activity类名
    public String className;

    // 该进程启动次数
    public int processStartTimes;
    // 该activity启动耗时
    public int activityStartupDuration;
    // resume次数
    public int activityResumeTimes;
    // onCreate次数
    public int activityOnCreateTimes;
    // activity启动时的调用方类名
    public String activityStartupCaller;
    // activity启动时调用的完成的时间
    public long activityStartupTime;
    // activity销毁时间
    public long activityExitTime;

    /**
     * The three service fields follow the activity fields in parcel order: two longs, then the
     * caller string.
     */
    public long serviceStartupTime;

    public long serviceExitTime;

    public String serviceStartupCaller;

    // 当前系统运行时间，即系统开始启动之后的时间
    public long uptime;

    /**
     * currentTime is the last field written and read, so a new field must go in at the same
     * position in both writeToParcel and the Parcel constructor.
     */
    public long currentTime;

    /**
     * Leaves the strings null and the numbers zero. Parcel accepts null strings, so an unfilled
     * instance still round-trips.
     */
    public CCUsageStats() {

    }

    /**
     * Reads in exactly writeToParcel's order; reading an int where a long was written would
     * misalign every later field.
     */
    protected CCUsageStats(Parcel in) {
        packageName = in.readString();
        className = in.readString();
        processStartTimes = in.readInt();
        activityStartupDuration = in.readInt();
        activityResumeTimes = in.readInt();
        activityOnCreateTimes = in.readInt();
        activityStartupCaller = in.readString();
        activityStartupTime = in.readLong();
        activityExitTime = in.readLong();
        serviceStartupTime = in.readLong();
        serviceExitTime = in.readLong();
        serviceStartupCaller = in.readString();
        uptime = in.readLong();
        currentTime = in.readLong();
    }

    public static final Creator<CCUsageStats> CREATOR = new Creator<CCUsageStats>() {
        @Override
        public CCUsageStats createFromParcel(Parcel in) {
            return new CCUsageStats(in);
        }

        @Override
        public CCUsageStats[] newArray(int size) {
            return new CCUsageStats[size];
        }
    };

    @Override
    public String toString() {
        return "CCUsageStats{" +
                "packageName='" + packageName + '\'' +
                ", className='" + className + '\'' +
                ", processStartTimes=" + processStartTimes +
                ", activityStartupDuration=" + activityStartupDuration +
                ", activityResumeTimes=" + activityResumeTimes +
                ", activityOnCreateTimes=" + activityOnCreateTimes +
                ", activityStartupCaller='" + activityStartupCaller + '\'' +
                ", activityStartupTime=" + activityStartupTime +
                ", activityExitTime=" + activityExitTime +
                ", serviceStartupTime=" + serviceStartupTime +
                ", serviceExitTime=" + serviceExitTime +
                ", serviceStartupCaller='" + serviceStartupCaller + '\'' +
                ", uptime=" + uptime +
                '\'' + ", currentTime=" + currentTime +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used, so the output is the same whether or not the parcel carries a return
     * value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeInt(processStartTimes);
        dest.writeInt(activityStartupDuration);
        dest.writeInt(activityResumeTimes);
        dest.writeInt(activityOnCreateTimes);
        dest.writeString(activityStartupCaller);
        dest.writeLong(activityStartupTime);
        dest.writeLong(activityExitTime);
        dest.writeLong(serviceStartupTime);
        dest.writeLong(serviceExitTime);
        dest.writeString(serviceStartupCaller);
        dest.writeLong(uptime);
        dest.writeLong(currentTime);
    }
}
