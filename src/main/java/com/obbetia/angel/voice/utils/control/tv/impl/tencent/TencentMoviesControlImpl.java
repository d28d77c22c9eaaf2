/*
 * Sends a spoken text query to the Tencent Video app as a signed deep link. textSemantic catches
 * encoding failures. textSemanticInternal URL-encodes the text into QUERY_TEXT_URI, signs the
 * finished URI string with HMAC_SHA1 keyed by API_KEY, and passes both to sendToTencentVideo. That
 * method addresses an ACTION_VIEW Intent to the Tencent package and chooses startService or
 * sendBroadcast from the installed version code.
 */
package com.obbetia.angel.voice.utils.control.tv.impl.tencent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.utils.algorithm.HMAC_SHA1;
import com.obbetia.angel.voice.utils.control.tv.impl.TvMoviesBrandType;
import com.obbetia.angel.voice.utils.control.tv.util.MoviesControlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 执行语义意图
 * <p>
 * a.跳转URI格式：txaiagent://openintent?action=queryVoiceText&text=xxxx，需对text字段urlencode
 * <p>
 * b.签名格式：使用secret对uri进行HMAC-SHA1签名，通过token字段传递
 */
class TencentMoviesControlImpl {

    private static final String TAG = "TencentMoviesControl";

    private static final String TENCENT_VIDEO_PACKAGE_NAME = TvMoviesBrandType.TENCENT.getPackageName();
    /**
     * An installed version code at or above this value gets the Intent as a service start. A lower
     * one gets it as a broadcast.
     */
    private static final int TENCENT_VIDEO_VERSION_CODE_4_9 = 7206;
    private static final String UTF_8 = "UTF-8";

    private static final String QUERY_TEXT_URI = "txaiagent://openintent?action=queryVoiceText&text=%s";
    private static final String API_KEY = "YOUR_API_KEY";

    private static final String EXTRA_TOKEN_PARAM = "token";

    private final Context context;

    TencentMoviesControlImpl(Context context) {
        this.context = context;
    }

    void textSemantic(@NonNull String text) {
        try {
            textSemanticInternal(text);
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "textSemantic: e =  " + e.getMessage());
        }
    }

    private void textSemanticInternal(@NonNull String text) throws UnsupportedEncodingException {
        // URLEncoder turns spaces into '+' and reserved or non-ASCII characters into %XX escapes,
        // so "hello world" gives text=hello+world.
        String encodeText = URLEncoder.encode(text, UTF_8);
        String formatUriString = String.format(QUERY_TEXT_URI, encodeText);
        // The signature covers the exact formatted string that is later parsed into the Intent
        // data, so the two must stay identical.
        String token = HMAC_SHA1.encrypt(formatUriString, API_KEY);

        Log.d(TAG, "textSemanticInternal: text = " + text + " ,formatUriString = " + formatUriString
                + " ,encodeText =  " + encodeText);
        // A null or empty token ends the request, and nothing is sent.
        if (TextUtils.isEmpty(token)) {
            Log.e(TAG, "textSemanticInternal: token is empty");
            return;
        }
        sendToTencentVideo(formatUriString, token);
    }

    /**
     * 向腾讯视频发送intent
     *
     * @param uri   数据串
     * @param token 验签
     */
    private void sendToTencentVideo(String uri, String token) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(uri));
        intent.putExtra(EXTRA_TOKEN_PARAM, token);
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(TENCENT_VIDEO_PACKAGE_NAME);

        int tencentVideoVersionCode = MoviesControlUtil.getTencentVideoVersionCode(context);
        Log.d(TAG, "sendToTencentVideo: versionCode =  " + tencentVideoVersionCode);
        // A result of -1 means the version lookup failed, so the Intent is dropped after logging.
        if (tencentVideoVersionCode == -1) {
            Log.e(TAG, "sendToTencentVideo: not find tencent version code");
        } else if (tencentVideoVersionCode >= TENCENT_VIDEO_VERSION_CODE_4_9) {
            context.startService(intent);
        } else {
            // versionCode < 4.9
            context.sendBroadcast(intent);
        }
    }
}
