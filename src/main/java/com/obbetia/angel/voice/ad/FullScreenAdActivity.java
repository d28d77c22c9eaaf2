/*
 * Full-screen activity that takes an ad image URL from an intent extra and reads it on creation
 * and on every new intent.
 */
package com.obbetia.angel.voice.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.R;

public class FullScreenAdActivity extends Activity {

    private static final String TAG = FullScreenAdActivity.class.getSimpleName();

    private ImageView advertisementBg;

    private static final String AD_URL = "AdUrl";

    public static void startActivity(@NonNull Context context, @NonNull String adUrl) {
        Intent intent = new Intent();
        intent.setClass(context, FullScreenAdActivity.class);
        // NEW_TASK is required when the given context is not an activity, such as a service or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AD_URL, adUrl);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_srceen_advertisement_layout);
        initView();
        setData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: ");
        // setIntent makes getIntent return the newest intent, so a repeat launch uses the new URL
        // rather than the one from creation.
        setIntent(intent);
        setData(getIntent());
    }

    private void initView() {
        advertisementBg = findViewById(R.id.advertisement_bg);
    }

    public void setData(Intent intent) {
        // Returns early for a null intent or a missing or empty URL extra.
        if (intent == null || !intent.hasExtra(AD_URL) || TextUtils.isEmpty(intent.getStringExtra(AD_URL))) {
            return;
        }

        String adUrl = intent.getStringExtra(AD_URL);
    }
}
