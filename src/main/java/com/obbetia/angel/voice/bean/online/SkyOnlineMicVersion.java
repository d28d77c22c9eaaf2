/*
 * Mutable record of a version name, a producer and a version code. equals requires the exact same
 * class and compares all three fields. hashCode hashes the same three fields, so equal instances
 * behave as one key in hash-based collections.
 */
package com.obbetia.angel.voice.bean.online;

import java.util.Objects;

public class SkyOnlineMicVersion {

    private String vername;
    private String producer;
    private int vercode;

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public int getVercode() {
        return vercode;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    @Override
    public String toString() {
        return "SkyOnlineMicVersion{" +
                "vername='" + vername + '\'' +
                ", producer='" + producer + '\'' +
                ", vercode=" + vercode +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SkyOnlineMicVersion that = (SkyOnlineMicVersion) o;
        // The int is checked first; null strings count as equal to each other via Objects.equals.
        return vercode == that.vercode &&
                Objects.equals(vername, that.vername) &&
                Objects.equals(producer, that.producer);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vername, producer, vercode);
    }
}
