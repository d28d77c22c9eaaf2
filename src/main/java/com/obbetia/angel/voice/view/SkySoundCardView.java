/*
 * Text card for an encyclopedia sound entry. setData(Payload) keeps the Sound and shows its
 * content as text. When a speech utterance whose id matches this class's simple name finishes, the
 * player plays the sound's URL. The player is released on detach or when the card goes GONE. The
 * card reports a longer gone time while a URL is present.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Sound;
import com.obbetia.angel.voice.utils.mediaplayer.SkyMediaPlayerFactory;
import com.obbetia.angel.voice.utils.mediaplayer.SoundMediaPlayer;

/**
 * @Describe 百科的sound数据展示的view
 */

public class SkySoundCardView extends SkyTextCardView {
    private static final String TAG = SkySoundCardView.class.getSimpleName();
    private SoundMediaPlayer soundMediaPlayer;
    private Sound sound;

    public SkySoundCardView(Context context) {
        super(context);
        // Each card creates its own player here. The release calls below end it.
        soundMediaPlayer = SkyMediaPlayerFactory.create(context);
    }

    public void setOnCompleteListener(SoundMediaPlayer.OnCompleteListener listener) {
        soundMediaPlayer.setOnComplete(listener);
    }

    @Override
    public void setData(Payload payload) {
        try {
            // A non-Sound payload fails the cast and keeps the previous sound. A null payload sets
            // sound to null and then fails on getContent. Both cases are caught.
            sound = (Sound) payload;
            setData(sound.getContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTtsDone(String utteranceId) {
        Log.d(TAG, "onTtsDone: id : " + utteranceId);
        // Only an utterance id equal to TAG, ignoring case, starts playback. The parent's handler
        // still runs for every id.
        if (TAG.equalsIgnoreCase(utteranceId)) {
            if (!(sound == null))
                soundMediaPlayer.play(sound.getUrl());
        }
        super.onTtsDone(utteranceId);
    }

    @Override
    protected void onDetachedFromWindow() {
        soundMediaPlayer.release();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Android also calls this when an ancestor's visibility changes, so a parent going GONE
        // releases the player too.
        if (visibility == GONE) {
            soundMediaPlayer.release();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public int getGoneTime() {
        // While a URL is present the card stays 30000 ms. Otherwise it uses SkyTextCardView's 2000
        // ms.
        if (!(sound == null) && !TextUtils.isEmpty(sound.getUrl())) {
            return 30000;
        } else {
            return super.getGoneTime();
        }
    }
}
