/*
 * Splits long messages into 2000-character chunks for Log.d or Log.e, printing at most
 * DEFAULT_LENGTH chunks per call.
 */
package com.obbetia.angel.voice.utils;

import android.util.Log;

/**
 * 大字符串分段打印
 */
public class LogUtil {
    private static final int DEFAULT_LENGTH = 10;

    private static int LOG_MAXLENGTH = 2000;

    /**
     * Intermediate chunks use the tag plus the chunk index, and the last chunk uses the bare tag.
     * For example, a 4500-character message logs [0,2000) under tag0, [2000,4000) under tag1 and
     * the rest under tag. After ten full chunks the loop ends, so text beyond 20000 characters is
     * not logged. msg must be non-null.
     */
    public static void d(String tag,String msg) {

        int strlength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < DEFAULT_LENGTH; i++) {

            //剩下的文本还是大于规定长度
            if (strlength > end) {
                Log.d(tag + i, msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            } else {
                Log.d(tag, msg.substring(start, strlength));
                break;
            }
        }
    }  public static void e(String tag,String msg) {

        // Same chunking as d, sent at error level.
        int strlength = msg.length();
        int start = 0;
        int end = LOG_MAXLENGTH;
        for (int i = 0; i < DEFAULT_LENGTH; i++) {

            //剩下的文本还是大于规定长度
            if (strlength > end) {
                Log.e(tag + i, msg.substring(start, end));
                start = end;
                end = end + LOG_MAXLENGTH;
            } else {
                Log.e(tag, msg.substring(start, strlength));
                break;
            }
        }
    }
}
