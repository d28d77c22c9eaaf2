package com.selsarix.os.idmanager.service.http;

import java.io.Serializable;

/**
 * The server's answer: code 0 is success, msg says why not, data holds the payload.
 */
public class HttpResult<T> implements Serializable {
    public int code;
    public String msg;
    public T data;
}
