package com.obbetia.angel.voice.bean;

/**
 * One pipe-line message between the voice service and its clients: a key naming what it is and
 * its data, carried as JSON.
 */
public class PipeData {
    private String key;
    private String data;

    public PipeData() {
    }

    public PipeData(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
