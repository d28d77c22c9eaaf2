/*
 * Holds one version entry and orders entries by their numeric version components, newest first.
 */
package com.obbetia.trpc.setting.data;

/**
 * One upgradable version from an upgrade check. The natural order puts the newest version first,
 * so after sorting the first element is the one offered.
 */
public class Version implements Comparable<Version> {

    private String id;
    private String version;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int compareTo(Version o) {
        // Each run of digits is one component and any non-digit text separates them, so "1.10.2"
        // gives 1, 10, 2; a null version counts as all zeros.
        String[] a = version == null ? new String[0] : version.split("\\D+");
        String[] b = o.version == null ? new String[0] : o.version.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing or empty component counts as 0, so "1.2" equals "1.2.0", and the leading
            // empty piece of "v2.0" is 0.
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                // Reversed: the larger component returns -1, so "1.10" sorts before "1.9" since 10
                // > 9.
                return x > y ? -1 : 1;
            }
        }
        return 0;
    }

    @Override
    public String toString() {
        return "Version{" +
                "id='" + id + '\'' +
                ", version='" + version + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
