/*
 * Base for alarm dialogs shown in a system-alert window that is cancelable by back or an outside
 * touch. Subclasses supply the layout, finish setup in onViewCreated, and react to speech start
 * and end.
 */
package com.obbetia.angel.voice.alarmclock.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.ScreenAdapterUtil;

public abstract class CommonBaseDialog extends Dialog {


    public CommonBaseDialog(Context context) {
        super(context, R.style.alarm_dialog);
        ScreenAdapterUtil.setDefault(context);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Both abstract calls run inside this constructor, before subclass field initializers, so
        // implementations cannot rely on their own fields being set.
        setContentView(getContentView());
        onViewCreated();
    }


    protected abstract int getContentView();

    protected abstract void onViewCreated();

    public abstract void onTtsStart(String id);

    public abstract void onTtsDone(String id);
}
