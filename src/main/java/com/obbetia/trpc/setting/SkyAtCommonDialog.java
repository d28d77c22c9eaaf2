/*
 * Shows a block of text in a scroll view with one confirm button that closes the dialog. Focus
 * goes to the button when the dialog is built and again through setFocus. Short text makes the
 * scroll view unfocusable, so key navigation skips it. Closing scrolls back to the top, so the
 * next show starts there.
 */
package com.obbetia.trpc.setting;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obbetia.angel.voice.R;

public class SkyAtCommonDialog extends Dialog {

    private final static String TAG = "SkyAtCommonDialog";

    private Button mBtnSure;
    private ScrollView svContent;

    public SkyAtCommonDialog(@NonNull Context context, String content) {
        super(context);
        initView(context, content);
    }

    public SkyAtCommonDialog(@NonNull Context context, int themeResId, String content) {
        super(context, themeResId);
        initView(context, content);
    }

    private void initView(Context context, String content) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_at_common, null);
        TextView tvContent = contentView.findViewById(R.id.tv_content);
        tvContent.setText(content);
        mBtnSure = contentView.findViewById(R.id.btn_sure);
        svContent = contentView.findViewById(R.id.sv_content);
        setContentView(contentView);
        mBtnSure.requestFocus();
        mBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // post delays the check until the text view has been laid out, when getLayout can give a
        // line count.
        tvContent.post(()-> {
                try {
                    int lineCount = tvContent.getLayout().getLineCount();
                    Log.d(TAG, "run: lineCount " + lineCount);
                    // With 5 lines or fewer the scroll view becomes unfocusable; with 6 or more it
                    // stays focusable so keys can scroll the text.
                    if (lineCount < 6) {
                        svContent.setFocusable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        });
    }

    public void setFocus() {
        mBtnSure.requestFocus();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        Log.d(TAG, "dismiss: ");
        // Resetting the scroll after dismissal means the same dialog shown again opens at its
        // first line.
        svContent.scrollTo(0, 0);
    }
}
