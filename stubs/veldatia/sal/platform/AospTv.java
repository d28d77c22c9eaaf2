package veldatia.sal.platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import veldatia.sal.tv.CCSourceInfo;
import veldatia.sal.tv.ITv;

/**
 * Stand-in for the TV's signal sources: TV, AV and three HDMI inputs. It keeps the source it was
 * switched to (getCurrentSource answers it). There is one (get()).
 */
public class AospTv implements ITv {

    private static final AospTv INSTANCE = new AospTv();

    private AospTv() {
    }

    /** The one TV. */
    public static AospTv get() {
        return INSTANCE;
    }

    private final List<CCSourceInfo> sources = Arrays.asList(
            new CCSourceInfo("ATV", "TV"), new CCSourceInfo("AV", "AV"),
            new CCSourceInfo("HDMI", "HDMI1"), new CCSourceInfo("HDMI", "HDMI2"), new CCSourceInfo("HDMI", "HDMI3"));
    private CCSourceInfo current = sources.get(0);

    @Override
    public List<CCSourceInfo> getSourceList() {
        return new ArrayList<>(sources);
    }

    @Override
    public synchronized boolean switchSource(CCSourceInfo source) {
        for (CCSourceInfo s : sources) {
            if (source != null && s.displayName.equals(source.displayName)) {
                current = s;
                return true;
            }
        }
        return false;
    }

    public synchronized CCSourceInfo getCurrentSource() {
        return current;
    }
}
