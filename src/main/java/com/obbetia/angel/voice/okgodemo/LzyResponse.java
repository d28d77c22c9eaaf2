/*
 * Generic serializable envelope holding a numeric status code, a message and a typed payload, with
 * a toString that prints each field on its own indented line.
 */
package com.obbetia.angel.voice.okgodemo;

import java.io.Serializable;

/**
 * 服务器统一返回的最外层格式,错误码,错误信息和泛型的实体内容
 */
public class LzyResponse<T> implements Serializable {
    private static final long serialVersionUID = 5213230387175987834L;

    public int code;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "\n\tcode=" + code +
                "\n\tmsg='" + msg + '\'' +
                "\n\tdata=" + data +
                "\n}";
    }
}
