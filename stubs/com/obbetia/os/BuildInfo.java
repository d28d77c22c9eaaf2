package com.obbetia.os;

import android.os.SystemProperties;

/**
 * Stand-in for the TV's build information: the chip name, read from the build property.
 */
public class BuildInfo {

    public static final String CHIP = SystemProperties.get("ro.build.skymodel", "");
}
