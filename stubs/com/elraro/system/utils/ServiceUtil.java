package com.elraro.system.utils;

import com.elraro.system.data.TCSetData;

/**
 * Stand-in for the TV system service's configuration reader. The stand-in TV holds no named
 * configuration items: every name answers null (none).
 */
public class ServiceUtil {

    public static TCSetData getSetData(String name) {
        return null;
    }
}
