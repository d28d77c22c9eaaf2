/*
 * Shows a card with a sound's text and, once a matching speech output finishes, plays the sound's
 * URL through a media player made at construction. setData takes the Payload as a Sound, keeps its
 * URL and puts its content in the text view. onTtsDone starts playback later, but only when the
 * uuid is "SkySoundCardView" and a URL is set. When playback completes, the card sends a dismiss
 * message and the mute helper cancels the mute; the player is released when the view is detached
 * or set to GONE.
 */
package com.obbetia.angel.voice.aod.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.baike.Sound;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.SkyAodBaseCard;
import com.obbetia.angel.voice.utils.SoundMuteManager;
import com.obbetia.angel.voice.utils.mediaplayer.SkyMediaPlayerFactory;
import com.obbetia.angel.voice.utils.mediaplayer.SoundMediaPlayer;

public class AodSound extends SkyAodBaseCard {
    private static final String TAG = "AodSound";
    SoundMediaPlayer soundMediaPlayer;
    TextView tvsound;

    String url;

    public AodSound(Context context) {
        super(context);
        init(context);
    }

    public AodSound(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    /**
     * Both constructors call this, so the layout, text view and player exist before any setData
     * call.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.dialog_aod_sound, this, true);
        tvsound = findViewById(R.id.tv_sound);
        soundMediaPlayer = SkyMediaPlayerFactory.create(context);
    }

    @Override
    public void setData(Payload payload) {
        // The cast throws ClassCastException if the payload is not a Sound.
        setSound((Sound) payload);
    }

    private void setSound(Sound weather) {
        Log.d(TAG, "setSound: " + weather.toString());
        url = weather.getUrl();
        tvsound.setText(weather.getContent());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow: ");
        soundMediaPlayer.release();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d(TAG, "setVisibility: " + visibility);
        if (visibility == GONE) {
            soundMediaPlayer.release();
        }
    }

    @Override
    public void onTtsDone(String uuid) {
        // uuid must not be null, because equals is called on it; an empty or null url skips
        // playback.
        if (uuid.equals("SkySoundCardView") && !TextUtils.isEmpty(url)) {
            soundMediaPlayer.setOnComplete(() -> {
                Log.d(TAG, "onComplete: ");
                sendDismissMsg(0);
                SoundMuteManager.getInstance(getContext()).newmuteCancelSoundMute();//关闭后取消静音
            });
            soundMediaPlayer.play(url);
        }
        super.onTtsDone(uuid);
    }

    @Override
    public int getGoneTime() {
        // A card holding a URL reports 30000, while an empty or null URL falls back to the base
        // class value.
        if (!TextUtils.isEmpty(url)) {
            return 30000;
        }
        return super.getGoneTime();
    }
}
