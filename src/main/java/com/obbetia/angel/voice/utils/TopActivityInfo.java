/*
 * Holds a package name and a top activity name as a mutable pair, with public fields and matching
 * accessors. equals and hashCode both use the two fields and treat null as an ordinary value.
 * Instances can therefore act as hash keys or be compared by content, as long as they are not
 * changed while stored in a hash collection.
 */
package com.obbetia.angel.voice.utils;

import java.util.Objects;

public class TopActivityInfo {
    public String packageName;
    public String topActivityName;

    public TopActivityInfo(){}
    public TopActivityInfo(String packageName, String topActivityName){
        this.packageName = packageName;
        this.topActivityName = topActivityName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTopActivityName() {
        return topActivityName;
    }

    public void setTopActivityName(String topActivityName) {
        this.topActivityName = topActivityName;
    }

    @Override
    public String toString() {
        return "packageName: " + packageName + "\ntopActivityName: " + topActivityName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        TopActivityInfo topActivityInfo = (TopActivityInfo) obj;
        return Objects.equals(packageName, topActivityInfo.packageName) && Objects.equals(topActivityName, topActivityInfo.topActivityName);
    }

    @Override
    public int hashCode() {
        // Null fields hash to 0, and multiplying by 31 makes the result depend on field order, so
        // swapping the two values usually changes the hash.
        int result = packageName != null ? packageName.hashCode() : 0;
        result = 31 * result + (topActivityName != null ? topActivityName.hashCode() : 0);
        return result;
    }
}
