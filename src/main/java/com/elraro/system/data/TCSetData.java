package com.elraro.system.data;

/**
 * A configuration item of the system service, by name; the kinds of item extend it.
 */
public class TCSetData {

    protected final String name;

    public TCSetData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
