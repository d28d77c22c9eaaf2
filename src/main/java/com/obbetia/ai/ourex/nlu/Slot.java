/*
 * Equality and hash both use name and value, and either may be null.
 */
package com.obbetia.ai.ourex.nlu;

import java.util.Objects;

/**
 * One slot of an NLU result: its name and the value recognised for it.
 */
public class Slot {
    private String name;
    private String value;

    public Slot(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain Slot.
        if (o == null || getClass() != o.getClass()) return false;
        Slot slot = (Slot) o;
        return Objects.equals(name, slot.name) && Objects.equals(value, slot.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return "Slot{" + "name='" + name + '\'' + ", value='" + value + '\'' + '}';
    }
}
