package com.obbetia.framework.data;

/**
 * Stand-in for the TV framework's picture/scene mode value: an id and its label.
 */
public class Mode {

    public int id;
    public String label;

    public Mode(int id) {
        this(id, null);
    }

    public Mode(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
