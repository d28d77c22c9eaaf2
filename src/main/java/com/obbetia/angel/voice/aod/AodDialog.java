/*
 * Dialog used as the AOD window: each call to dismiss first tries to abandon the sound mute held
 * by SoundMuteManager, and a back key press is reported to the AodDialogCallBack as a TTS stop
 * with the intent "aodStop" before normal back handling runs.
 */
package com.obbetia.angel.voice.aod;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.utils.SoundMuteManager;

import java.util.HashMap;

public class AodDialog extends Dialog {
    private static final String TAG = AodDialog.class.getSimpleName();
    private HashMap<String, Object> dismissparms = new HashMap<>();
    /**
     * Set by the owner after construction; while null, the back key gets only the default
     * handling.
     */
    AodDialogCallBack aodDialogCallBack;

    public AodDialog(@NonNull Context context) {
        super(context);
    }


    public void setAodDialogCallBack(AodDialogCallBack aodDialogCallBack) {
        this.aodDialogCallBack = aodDialogCallBack;
    }

    public AodDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }
    protected AodDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    @Override
    public void show() {
        Log.d(TAG, "show: ");
        super.show();
    }

    @Override
    public void dismiss() {
        // The mute is abandoned before the dialog closes; if that throws, the catch block still
        // calls super.dismiss, so the dialog closes either way.
        try {
            Log.d(TAG, "dismiss: ");
            SoundMuteManager.getInstance(getContext()).abandonSoundMute();
            super.dismiss();
        } catch (Exception e) {
            Log.d(TAG, "dismiss: error");
            super.dismiss();
            e.printStackTrace();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Log.d(TAG, "keyCode: " + keyCode);
        // The stop request goes out before super.onKeyDown, so TTS is stopped while the back key
        // still keeps its normal dialog behaviour.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(aodDialogCallBack != null){
                Log.d(TAG, "onKeyDown: aodStop");
                aodDialogCallBack.stopTts("aodStop");
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Package-private callback, implemented by SkyAngelAodWm, which forwards it as a TTS stop.
     */
    interface AodDialogCallBack {
        void stopTts(String intent);
    }
}
