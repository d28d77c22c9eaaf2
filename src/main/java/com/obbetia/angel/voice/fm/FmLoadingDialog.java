package com.obbetia.angel.voice.fm;

import android.app.Dialog;
import android.content.Context;

import com.obbetia.angel.voice.R;

/**
 * Loading dialog of the FM lists, shown while a page of episodes or stations loads. init() sets
 * its view before each show().
 */
public class FmLoadingDialog extends Dialog {

    public FmLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void init() {
        setContentView(R.layout.fm_loading_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
