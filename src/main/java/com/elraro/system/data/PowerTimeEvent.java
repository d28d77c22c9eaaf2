package com.elraro.system.data;

import java.util.Map;

/**
 * An event the system service runs at a power-on/off time: its name, type, whether it repeats,
 * the package and the action it starts, the time, its flag and parameters.
 */
public class PowerTimeEvent {

    public String name;
    public int type;
    public boolean repeat;
    public String packageName;
    public int time;
    public int flag;
    public String action;
    public Map<String, String> params;

    public PowerTimeEvent(String name, int type, boolean repeat, String packageName, int time, int flag,
                          String action, Map<String, String> params) {
        this.name = name;
        this.type = type;
        this.repeat = repeat;
        this.packageName = packageName;
        this.time = time;
        this.flag = flag;
        this.action = action;
        this.params = params;
    }
}
