/*
 * A Dialog base whose themed constructor turns its window into an overlay docked to the end edge
 * with a slide animation style. It also lazily caches a CommonDirective that subclasses supply.
 * getDirectiveListener asks the overridable getChildDirectiveListener and keeps the result once it
 * is non-null; a null result is asked for again on the next call.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.directive.CommonDirective;

public class StarFaceBaseDialog extends Dialog {
    private CommonDirective mCommonDirective;

    public StarFaceBaseDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor sets the window type, END gravity and animation; the other two
     * constructors leave the window as the theme defines it.
     */
    public StarFaceBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (getWindow() != null) {
            // API 26 is where TYPE_SYSTEM_ALERT is deprecated for apps and
            // TYPE_APPLICATION_OVERLAY takes its place, so the type is chosen by platform level.
            if (Build.VERSION.SDK_INT >= 26) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.END;
            getWindow().setAttributes(layoutParams);
            getWindow().setWindowAnimations(R.style.right_in_right_out_anim);
        }
    }


    protected StarFaceBaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Final so that every caller goes through the cache instead of calling the child hook
     * repeatedly.
     */
    public final CommonDirective getDirectiveListener() {
        if (this.mCommonDirective != null) {
            return this.mCommonDirective;
        }
        this.mCommonDirective = this.getChildDirectiveListener();
        return this.mCommonDirective;
    }

    /**
     * Hook for subclasses; the default null means no directive and leaves the cache empty.
     */
    public CommonDirective getChildDirectiveListener() {
        return null;
    }
}
