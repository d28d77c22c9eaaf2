/*
 * Holds a list of SkyPlayerItem objects with total, current and page counters and a player type
 * that starts as IDLE, converted to and from a byte array by Java serialization. The byte[]
 * constructor reverses toBytes by reading a whole SkyPlayerListItem and copying its fields.
 */
package com.selsarix.moviestartapi.data;

import com.selsarix.moviestartapi.utils.SkyPlayerUtils;
import com.elraro.framework.player.SkyPlayerItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public class SkyPlayerListItem implements Serializable {
    /**
     * Writer and reader must share this value or decoding fails.
     */
    private static final long serialVersionUID = 7469317408521686422L;

    public List<SkyPlayerItem> list;
    public int total = 0;
    public int current = 0;
    public int page = 0;
    public SkyPlayerUtils.SkyPlayerType type = SkyPlayerUtils.SkyPlayerType.IDLE;

    public SkyPlayerListItem(){}

    /**
     * Any read failure, including data holding another class, is rethrown as
     * IllegalArgumentException.
     */
    public SkyPlayerListItem(byte[] data){
        try {
            ByteArrayInputStream Byte = new ByteArrayInputStream(data);
            ObjectInputStream in;
            in = new ObjectInputStream(Byte);
            SkyPlayerListItem listItem = (SkyPlayerListItem) in.readObject();


            list = listItem.list;

            total = listItem.total;
            current = listItem.current;
            page = listItem.page;
            type = listItem.type;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot read SkyPlayerListItem from data", e);
        }
    }

    /**
     * Returns null on a write failure, after printing the trace.
     */
    public byte[] toBytes(){
        try {
            ByteArrayOutputStream bStream;
            ObjectOutputStream stream;
            bStream = new ByteArrayOutputStream();
            stream = new ObjectOutputStream(bStream);
            stream.writeObject(this);
            return bStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
