/*
 * Ordered, untagged storage of values. Each read or create call must come in the same order and
 * with the same type as the write it matches, or later fields come out misaligned. The payload
 * classes depend on this by writing Payload's fields first and reading them back first.
 */
package com.obbetia.ai.ourex.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The container that IParcelable values write their fields to and read them back from, in order.
 */
public interface IParcel {

    void writeString(String val);

    String readString();

    void writeInt(int val);

    int readInt();

    void writeLong(long val);

    long readLong();

    void writeFloat(float val);

    float readFloat();

    void writeDouble(double val);

    double readDouble();

    void writeByte(byte val);

    byte readByte();

    void writeByteArray(byte[] b);

    /**
     * Pairs with writeByteArray, returning a new array rather than filling one.
     */
    byte[] createByteArray();

    void writeStringArray(String[] val);

    String[] createStringArray();

    void writeStringList(List<String> val);

    ArrayList<String> createStringArrayList();

    void writeList(List val);

    /**
     * Unlike the create methods, this fills the caller's list, using loader to resolve element
     * classes.
     */
    void readList(List outVal, ClassLoader loader);

    /**
     * The matching read needs a class loader to find the concrete type.
     */
    void writeParcelable(IParcelable p, int flags);

    <T extends IParcelable> T readParcelable(ClassLoader loader);

    <T extends IParcelable> void writeTypedList(List<T> val);

    <T> ArrayList<T> createTypedArrayList(IParcelable.Creator<T> c);
}
