package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Stand-in for the TV framework's object-to-bytes helper for IPC payloads: Java serialization.
 * toBytes gives null for an object that cannot be serialized, toObject null for bytes that are
 * not one of clazz.
 */
public class SkyObjectByteSerialzie {

    public static byte[] toBytes(Object object) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(object);
        } catch (IOException e) {
            return null;
        }
        return bos.toByteArray();
    }

    public static <T> T toObject(byte[] bytes, Class<T> clazz) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            Object o = ois.readObject();
            return clazz.isInstance(o) ? clazz.cast(o) : null;
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
