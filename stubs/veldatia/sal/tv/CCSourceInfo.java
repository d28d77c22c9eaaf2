package veldatia.sal.tv;

/**
 * Stand-in for the SAL library's signal source: its kind (name, e.g. "HDMI") and the label the
 * TV shows (displayName, e.g. "HDMI1").
 */
public class CCSourceInfo {

    public String name;
    public String displayName;

    public CCSourceInfo(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }
}
