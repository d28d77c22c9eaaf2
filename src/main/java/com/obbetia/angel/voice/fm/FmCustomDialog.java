/*
 * Dialog with a title and two buttons whose texts and colours come from a Builder. The dialog
 * keeps the Builder and reads it only in onCreate, so setter calls made before the first show
 * still take effect. One focus listener switches a button's text between the checked and normal
 * colours, and clicks go to the DialogClick given to setOnDialogClick. type is stored as given and
 * only handed back by getType.
 */
package com.obbetia.angel.voice.fm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

/**
 * The FM screens' quit dialog: a title and two buttons (left: quit, right: stay); the focused
 * button's text takes the checked colour, the other the normal one. type is "fm" or "radio".
 */
public class FmCustomDialog extends Dialog {
    private final Builder mBuilder;
    private final String mType;
    private DialogClick mDialogClick;

    public interface DialogClick {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Private, so instances come only from Builder.build; the style is always quit_dialog_fm.
     */
    private FmCustomDialog(Context context, Builder builder, String type) {
        super(context, R.style.quit_dialog_fm);
        mBuilder = builder;
        mType = type;
    }

    public String getType() {
        return mType;
    }

    public void setOnDialogClick(DialogClick dialogClick) {
        mDialogClick = dialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_custom_dialog);
        TextView title = (TextView) findViewById(R.id.tv_dialog_title);
        Button left = (Button) findViewById(R.id.btn_dialog_left);
        Button right = (Button) findViewById(R.id.btn_dialog_right);
        title.setText(mBuilder.title);
        left.setText(mBuilder.leftText);
        right.setText(mBuilder.rightText);
        // A single listener serves both buttons; it casts the view to Button, so it must only be
        // set on buttons.
        View.OnFocusChangeListener focus = (v, hasFocus) ->
                ((Button) v).setTextColor(hasFocus ? mBuilder.checkedColor : mBuilder.normalColor);
        left.setOnFocusChangeListener(focus);
        right.setOnFocusChangeListener(focus);
        // Both buttons start in the normal colour, because the listener only fires when focus
        // changes.
        left.setTextColor(mBuilder.normalColor);
        right.setTextColor(mBuilder.normalColor);
        left.setOnClickListener(v -> {
            // With no DialogClick set, a click does nothing; the dialog is not dismissed here.
            if (mDialogClick != null) mDialogClick.onLeftClick();
        });
        right.setOnClickListener(v -> {
            if (mDialogClick != null) mDialogClick.onRightClick();
        });
        // The right button takes the initial focus.
        right.requestFocus();
    }

    public static class Builder {
        /**
         * These are colour ints, not resource ids; if never set they stay 0, which is a
         * transparent colour.
         */
        private int checkedColor;
        private int normalColor;
        private String title;
        private String leftText;
        private String rightText;

        public Builder setCheckedColor(int color) {
            checkedColor = color;
            return this;
        }

        public Builder setNormalColor(int color) {
            normalColor = color;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLeftBtnText(String text) {
            leftText = text;
            return this;
        }

        public Builder setRightBtnText(String text) {
            rightText = text;
            return this;
        }

        /**
         * Each build makes a new dialog that shares this Builder, so later setter calls reach any
         * dialog not yet shown.
         */
        public FmCustomDialog build(Context context, String type) {
            return new FmCustomDialog(context, this, type);
        }
    }
}
