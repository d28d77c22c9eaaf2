/*
 * Generic response envelope holding a status code, the payload and a message.
 */
package com.selsarix.server.v2.server;

import java.io.Serializable;

public class ServerData<T> implements Serializable {
    public int code;
    public T data;
    public String msg;
}
