package veldatia.sal.platform.systeminfo;

/**
 * Stand-in for the SAL library's OS version value: its name ("9.1.0") and code; the major
 * version is the name's first number.
 */
public class Version {

    private final String versionName;
    private final long versionCode;

    public Version(String versionName, long versionCode) {
        this.versionName = versionName == null ? "" : versionName;
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public int getMajor() {
        int i = 0;
        while (i < versionName.length() && Character.isDigit(versionName.charAt(i))) {
            i++;
        }
        return i == 0 ? 0 : Integer.parseInt(versionName.substring(0, i));
    }
}
