/*
 * Defines permission name strings as compile-time constants, so code can refer to each permission
 * through these fields instead of retyping the literal.
 */
package com.obbetia.angel.voice;

public final class Manifest {
  public static final class permission {
    /**
     * 读写
     */
    public static final String READ_WRITE_CONTENT="com.selsarix.os.idmanager.permission.READ_WRITE_CONTENT";

    public static final String WRITE_PROTOCOL="com.obbetia.angel.voice.permission.WRITE_PROTOCOL";

    public static final String BROADCAST="com.obbetia.angel.voice.permission.BROADCAST";
  }
}
