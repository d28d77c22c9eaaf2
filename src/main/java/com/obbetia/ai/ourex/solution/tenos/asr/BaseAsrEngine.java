/*
 * Gives IAsrEngine empty default methods, so a subclass overrides only what it needs. It also
 * offers audio helpers a subclass can reuse: big-endian int packing, level estimation for 16-bit
 * PCM and conversion of byte buffers to samples.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import com.obbetia.ai.ourex.solution.tenos.bean.OpusItem;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

public class BaseAsrEngine implements IAsrEngine {
    @Override
    public void startAsr(boolean vad, String dialogRequestId, String sessionId, String regionId) {

    }

    @Override
    public void fill(byte[] data) {

    }

    @Override
    public void stopAsr(String dialogRequestId) {

    }

    @Override
    public void cancelAsr(int cancelType, String dialogRequestId) {

    }

    @Override
    public void setRegionId(String region) {

    }

    @Override
    public void sendForceEndVoice(String forceEnd) {

    }

    /**
     * Frames each item as a 4-byte big-endian length, then a 4-byte big-endian finalRange, then
     * len data bytes, with the items back to back. For example, items of 10 and 20 bytes give 18 +
     * 28 = 46 bytes.
     */
    private byte[] getOPusBytes(ArrayList<OpusItem> ops) {
        int len = 0;
        for (OpusItem opusItem : ops) {
            len += (opusItem.len + 8);
        }
        byte[] result = new byte[len];
        int cp = 0;

        for (OpusItem opusItem : ops) {
            byte[] lenByte = intToBytes(opusItem.len);
            System.arraycopy(lenByte, 0, result, cp, lenByte.length);
            final byte[] rangeByte = intToBytes(opusItem.finalRange);
            System.arraycopy(rangeByte, 0, result, cp + 4, rangeByte.length);
            System.arraycopy(opusItem.data, 0, result, cp + 8, opusItem.len);
            cp += (opusItem.len + 8);
        }
        return result;
    }

    /**
     * Writes the most significant byte first, so 258 becomes {0, 0, 1, 2}.
     */
    protected static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[3] = (byte) (value & 255);
        bytes[2] = (byte) (value >> 8 & 255);
        bytes[1] = (byte) (value >> 16 & 255);
        bytes[0] = (byte) (value >> 24 & 255);
        return bytes;
    }

    /**
     * size is in bytes, and each two bytes form one native-order sample. Each absolute value is
     * scaled to about 1 to 201, and the root mean square of these values is returned. All-zero
     * samples give 1, full-scale 32767 samples give 201, and fewer than two bytes give 0.
     */
    protected double calculateDB(byte[] data, int size) {
        if (size < 2) {
            return 0.D;
        }
        int sampleCount = size / 2;
        double db = 0.D;

        byte bLength = 2;

        ByteOrder byteOrder = ByteOrder.nativeOrder();

        ByteBuffer bb = ByteBuffer.allocate(bLength);
        bb.order(byteOrder);

        for (int i = 0; i < size; i += 2) {
            bb.put(data[i]);
            bb.put(data[i + 1]);
            double value = Math.abs(bb.getShort(0));
            value = value * 100 / 16383.5 + 1;
            db += value * value; // 平方（功率谱），然后求和
            bb.clear();
        }

        db = Math.sqrt(db / sampleCount);
        return db;
    }

    /**
     * A trailing odd byte is dropped, because the result holds arr.length / 2 samples.
     */
    protected short[] byteArrayToShortArray(byte[] arr) {
        short[] shortArr = new short[arr.length / 2];

        ByteBuffer.wrap(arr).order(ByteOrder.nativeOrder())
                .asShortBuffer()
                .get(shortArr);

        return shortArr;
    }




}
