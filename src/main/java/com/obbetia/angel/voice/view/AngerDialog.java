/*
 * Dialog whose close is split into two passes: the first dismiss() hands control to the listener's
 * onBeforeDismiss, and the real close runs only when the listener calls back. The real close stops
 * the shared card animation and the sound mute and undoes the screen setup. It also reports a
 * close reason to AICenterUtils, together with the listener's state. The reason comes from
 * dismiss(String) or the back key, or defaults to "unknow".
 */
package com.obbetia.angel.voice.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.utils.AICenterUtils;
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.utils.ScreenAdapterUtil;
import com.obbetia.angel.voice.utils.SoundMuteManager;
import com.obbetia.angel.voice.utils.directive.VoiceState;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AngerDialog extends Dialog {

    private final static String TAG = AngerDialog.class.getSimpleName();
    private boolean canDismiss;
    private OnAngelDialogDismissListener onAngelDialogDismissListener;

    public AngerDialog(@NonNull Context context,OnAngelDialogDismissListener onAngelDialogDismissListener) {
        super(context);
        this.onAngelDialogDismissListener = onAngelDialogDismissListener;
    }

    public AngerDialog(@NonNull Context context, int themeResId,OnAngelDialogDismissListener onAngelDialogDismissListener) {
        super(context, themeResId);
        this.onAngelDialogDismissListener = onAngelDialogDismissListener;
    }

    protected AngerDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        Log.d(TAG, "show: ");
        // setDefault runs before the window appears, and the real close undoes it through
        // resetAppOrientation on the same context.
        ScreenAdapterUtil.setDefault(getContext());
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            // False on any outside call, so the first pass only defers. The flag turns true only
            // inside the listener's callback and is reset right after the close, so the next close
            // again waits for the listener.
            if (canDismiss) {
                // cardDismissAnim is shared static state, and one still running is cancelled so it
                // does not outlive the window.
                if (AnimationUtils.cardDismissAnim != null && !AnimationUtils.cardDismissAnim.hasEnded()){
                    Log.d(TAG, "dismiss: cancel cardDismissAnim");
                    AnimationUtils.cardDismissAnim.cancel();
                }
                SoundMuteManager.getInstance(getContext()).abandonSoundMute();
                super.dismiss();
                Log.d(TAG, "dismiss: ");
                canDismiss = false;
                ScreenAdapterUtil.resetAppOrientation(getContext());
                // Keeps a reason already set by dismiss(String) or the back key, so only a close
                // with none reports the default.
                if (!dismissparms.containsKey("dismiss")){
                    dismissparms.put("dismiss","unknow");
                }
                Log.d(TAG, "dismissparms: "+dismissparms.get("dismiss"));
                AICenterUtils.sendVoiceState(getContext(),onAngelDialogDismissListener.getAiManagerState(), VoiceState.ON_DISLOG_DISMISS,dismissparms);
                dismissparms.remove("dismiss");
            }else {
                // Let the listener finish its exit animation, then dismiss for real
                onAngelDialogDismissListener.onBeforeDismiss(() -> {
                    // The window stays shown until the listener calls onAnimEnd here, which sets
                    // the flag and reruns dismiss for the real close.
                    canDismiss = true;
                    dismiss();
                });
            }
        }catch (Exception e){
            // A failure in either pass still closes the window through the base dismiss, skipping
            // the report and the restore steps.
            Log.d(TAG, "dismiss: error");
            super.dismiss();
            e.printStackTrace();
        }

    }

    /**
     * Holds the close reason under the key "dismiss". The key is removed once the reason has been
     * sent, so each close reports only its own reason.
     */
    private HashMap<String,Object> dismissparms = new HashMap<>();

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        Log.d(TAG, "keyCode: "+keyCode);
        // The reason is stored before the default back handling, which can then close the dialog
        // and have dismiss() report it.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            try {
                dismissparms.put("dismiss","KEYCODE_BACK");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

     /**
      * Stores the caller's reason and runs the same deferred close. A reason that was never sent
      * is overwritten by the next one.
      */
     public void dismiss(String parms){
        dismissparms.put("dismiss",parms);
        dismiss();
    }

    ExecutorService mThreadExecutor = Executors.newSingleThreadExecutor();

    public interface OnAngelDialogDismissListener{

        /**
         * Its value is passed to sendVoiceState on every real close.
         */
        String getAiManagerState();
        /**
         * Must call onAnimEnd on the given callback, or the dialog never closes.
         */
        void onBeforeDismiss(@NonNull OnAnimEndListener onAnimEndListener);
    }

    public interface OnAnimEndListener{
        void onAnimEnd();
    }
}
