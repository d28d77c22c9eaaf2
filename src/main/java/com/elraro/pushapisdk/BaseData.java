/*
 * Base for tracked payloads: a fixed integer type code plus subclass-defined JSON serialization
 * and parsing.
 */
package com.elraro.pushapisdk;

public abstract class BaseData {


    private int dataType = -1;

    public BaseData(int dataType) {
        this.dataType = dataType;
    }

    public int getDataType() {
        return dataType;
    }

    abstract String toJson();

    abstract void parseJson(String json);
}
