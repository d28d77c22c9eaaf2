/*
 * Holds one encoded audio frame's bytes along with its length and finalRange.
 */
package com.obbetia.ai.ourex.solution.tenos.bean;

public class OpusItem {
    public int len;
    public int finalRange;
    public byte[] data;

    public OpusItem(int len, int finalRange, byte[] data) {
        this.len = len;
        this.finalRange = finalRange;
        this.data = data;
    }
}
