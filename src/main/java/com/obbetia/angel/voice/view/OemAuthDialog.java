/*
 * A dialog that shows the dialog_oem_auth layout over an 80% dimmed background and closes when its
 * button is clicked; it ignores both TTS callbacks.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.view.CommonBaseDialog;

public class OemAuthDialog extends CommonBaseDialog {

    public OemAuthDialog(Context context) {
        super(context);
        // dimAmount 0.8 darkens what lies behind the dialog only because FLAG_DIM_BEHIND is added
        // next.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.8F;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onViewCreated() {
        View button = findViewById(R.id.button);
        button.setOnClickListener((v) -> {
            dismiss();
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.dialog_oem_auth;
    }

    @Override
    public void onTtsDone(String text) {

    }

    @Override
    public void onTtsStart(String text) {

    }
}
