/*
 * Describes an app to launch by two strings, an app name and a package name, on top of the base
 * payload. It parcels the base resourcePackage first and then appName and packageName, and it
 * compares and hashes all three.
 */
package com.obbetia.ai.ourex.nlu.message.responese.applauncher;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.util.IParcel;
import com.obbetia.ai.ourex.util.IParcelable;
import java.util.Objects;

/**
 * AppLauncher.LaunchApp: open an app by package name, or by its name.
 */
public class LaunchApp extends Payload {
    public static final IParcelable.Creator<LaunchApp> CREATOR = new IParcelable.Creator<LaunchApp>() {
        @Override
        public LaunchApp createFromParcel(IParcel in) {
            return new LaunchApp(in);
        }

        @Override
        public LaunchApp[] newArray(int size) {
            return new LaunchApp[size];
        }
    };

    private String appName;
    private String packageName;

    public LaunchApp() {
    }

    /**
     * Reads appName before packageName to mirror writeToParcel; both are strings, so reversing one
     * side would silently swap them rather than fail.
     */
    protected LaunchApp(IParcel in) {
        super(in);
        appName = in.readString();
        packageName = in.readString();
    }

    @Override
    public void writeToParcel(IParcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(appName);
        dest.writeString(packageName);
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Because of the getClass check plus super.equals, resourcePackage must also match, and a
     * LaunchApp never equals a plain Payload even with the same resourcePackage.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        LaunchApp that = (LaunchApp) o;
        return Objects.equals(appName, that.appName) &&
                Objects.equals(packageName, that.packageName);
    }

    /**
     * Combines the base hash with both names, agreeing with equals so that equal payloads land in
     * the same hash bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), appName, packageName);
    }

    @Override
    public String toString() {
        return "LaunchApp{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' + '}' + " " + super.toString();
    }
}
