/*
 * Static helpers for TV video control: converting seconds to milliseconds, reading the installed
 * version code of the package that TvMoviesBrandType.TENCENT names (through SysUtils), and listing
 * the supported brand types.
 */
package com.obbetia.angel.voice.utils.control.tv.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MoviesControlUtil {
    public static final boolean DEBUG = false;

    public static long secondsConvertToMillis(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    public static int getTencentVideoVersionCode(@NonNull Context context) {
        return SysUtils.getAppVersionCode(context, TvMoviesBrandType.TENCENT.getPackageName());
    }

    @NonNull
    public static List<TvMoviesBrandType> getSupportMoviesControlType() {
        List<TvMoviesBrandType> list = new ArrayList<>();

        // Walks the enum in declaration order, so the list keeps that order with only IQIYI left
        // out; each call builds a new mutable list.
        for (TvMoviesBrandType type : TvMoviesBrandType.values()) {
            if (type == TvMoviesBrandType.IQIYI) {
                continue;
            }

            list.add(type);
        }

        return list;
    }

}
