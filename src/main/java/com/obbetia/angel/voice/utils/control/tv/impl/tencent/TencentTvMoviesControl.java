/*
 * Adapts Tencent Video to the text-driven control interface. It reports brand TENCENT and type
 * TEXT, and it forwards non-empty text to TencentMoviesControlImpl. init must run first, because
 * control is only created there.
 */
package com.obbetia.angel.voice.utils.control.tv.impl.tencent;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.utils.control.tv.MoviesControlResult;
import com.obbetia.angel.voice.utils.control.tv.impl.TextTvMoviesControl;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesControl;

public class TencentTvMoviesControl implements TextTvMoviesControl {

    static final String TAG = "TencentMoviesControl";
    private TencentMoviesControlImpl control;

    @Override
    public void init(@NonNull Context context) {
        control = new TencentMoviesControlImpl(context);
    }

    @Override
    public TvMoviesBrandType getBrandType() {
        return TvMoviesBrandType.TENCENT;
    }

    @Override
    public TvMoviesControl.TvMoviesControlType getControlType() {
        return TvMoviesControl.TvMoviesControlType.TEXT;
    }

    @Override
    public void textSemantic(@Nullable String text) {
        // Null and empty text stop here, so the implementation only receives a non-empty string.
        if (TextUtils.isEmpty(text)) {
            Log.e(TAG, "textSemantic: text is empty");
            return;
        }
        control.textSemantic(text);
    }

    @NonNull
    @Override
    public MoviesControlResult getControlResult() {
        // This value is returned whether or not the Intent was actually delivered.
        return MoviesControlResult.SUCCESS_NOT_SPEAK_TTS;
    }

}
