/*
 * Records raw audio samples to a file. A constructor opens a FileOutputStream either in FileUtil's
 * PCM directory or in a given directory, each write appends bytes or converted shorts, and close
 * flushes and closes. If opening fails, the stream stays null, and every write and close then
 * returns without doing anything.
 */
package com.obbetia.ai.ourex.solution.tenos.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SavePcmDataUtil {
    private FileOutputStream fileOutputStream;
    private String fileName;

    public SavePcmDataUtil(String name) {
        try {
            // A FileOutputStream opened this way truncates an existing file of the same name.
            fileName = FileUtil.getPcmDir() + File.separator + name;
            fileOutputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public SavePcmDataUtil(String dir, String name) {
        try {
            fileName = dir + File.separator + name;

            File file = new File(fileName);

            // Any old file is removed before the stream is opened, so a recording starts empty.
            if (file.exists()) {
                file.delete();
            }

            fileOutputStream = new FileOutputStream(fileName);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getFileName(){
        return fileName;
    }

    public void write(byte[] data) {
        try {
            if(fileOutputStream == null) return;
            fileOutputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(byte[] data,int offset,int count) {
        try {
            if(fileOutputStream == null) return;
            fileOutputStream.write(data,offset,count);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void write(short[] data,int offset,int count) {
        try {
            if(fileOutputStream == null) return;
            // The whole array is converted first, and offset then indexes the converted bytes
            // while count is in samples; for example offset 0 and count 160 writes 320 bytes.
            fileOutputStream.write(shortToBytes(data),offset,count * 2);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static byte[] shortToBytes(short[] shortArray) {
        if (shortArray == null) {
            return null;
        }
        // Each short becomes two bytes in the device's native byte order, so the output holds the
        // samples in sequence.
        byte[] byteArray = new byte[shortArray.length * 2];
        ByteBuffer.wrap(byteArray)
                .order(ByteOrder.nativeOrder())
                .asShortBuffer()
                .put(shortArray);
        return byteArray;
    }

    public void close() {
        try {
            if(fileOutputStream == null) return;
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
