/*
 * Inflates the full-duplex layout and controls what it shows. It moves the voice ball between its
 * listening and parsing animations and passes lifecycle calls on to it. It also fills the subtitle
 * with speech results and the tip line with scene words. Text colour tells the result kinds apart:
 * partial results use the translucent resource colour and final results use plain white.
 */
package com.obbetia.angel.voice.ui.fullduplex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.databinding.FullDuplexLayoutBinding;
import com.obbetia.angel.voice.utils.TextUtil;

class FullDuplexViewManager {

    @NonNull
    private final Context context;

    private final FullDuplexLayoutBinding binding;

    @ColorInt
    private final int partTtsTextColor;
    @ColorInt
    private final int finalTtsTextColor;

    FullDuplexViewManager(@NonNull Context context) {
        // Inflation uses the caller's context so the layout picks up that context's theme. Only
        // the stored copy is switched to the application context, and that copy is used just for
        // string formatting.
        binding = FullDuplexLayoutBinding.inflate(LayoutInflater.from(context));
        partTtsTextColor = ContextCompat.getColor(context, R.color.bg_white_40);
        finalTtsTextColor = Color.WHITE;
        this.context = context.getApplicationContext();
    }

    public View getRootView(){
        return binding.getRoot();
    }

    public void showParsingVoiceBall(){
        binding.fullDuplexVoiceBall.transferToParsing();
    }

    public void showListeningVoiceBall(){
        binding.fullDuplexVoiceBall.transferToListening();
    }

    /**
     * A null result is ignored, so the previous subtitle stays on screen. The colour is only
     * rewritten when it differs from the partial colour.
     */
    public void setPartTtsResult(@Nullable String partTtsResult){
        if (partTtsResult!= null){
            if (binding.fullDuplexTtsResult.getCurrentTextColor() != partTtsTextColor){
                binding.fullDuplexTtsResult.setTextColor(partTtsTextColor);
            }
            binding.fullDuplexTtsResult.setText(TextUtil.trim(partTtsResult));
        }
    }

    /**
     * Works like the partial setter but switches to white. After a final result, the next partial
     * result flips the colour back.
     */
    public void setFinalTtsResult(@Nullable String finalTtsResult){
        if (finalTtsResult != null){
            if (binding.fullDuplexTtsResult.getCurrentTextColor() != finalTtsTextColor){
                binding.fullDuplexTtsResult.setTextColor(finalTtsTextColor);
            }
            binding.fullDuplexTtsResult.setText(TextUtil.trim(finalTtsResult));
        }
    }

    public void setScenesWords(@Nullable String scenesWords){
        if (scenesWords != null){
            // The scene words are inserted as the single argument of the full_duplex_tip format
            // string.
            binding.fullDuplexTip.setText(context.getString(R.string.full_duplex_tip,scenesWords));
        }
    }

    /**
     * Restores the start placeholder and the partial colour. The first final result after a reset
     * therefore triggers a colour change.
     */
    public void resetViewState(){
        // 重置tts结果文本
        binding.fullDuplexTtsResult.setTextColor(partTtsTextColor);
        binding.fullDuplexTtsResult.setText(R.string.full_duplex_tts_start);
    }

    /**
     * The text is reset before the ball resumes, so each reopening starts from the placeholder
     * rather than the last result.
     */
    public void onResume(){
        resetViewState();
        binding.fullDuplexVoiceBall.onResume();
    }

    public void onPause(){
        binding.fullDuplexVoiceBall.onPause();
    }

    public void onDestroy(){
        binding.fullDuplexVoiceBall.onDestroy();
    }
}
