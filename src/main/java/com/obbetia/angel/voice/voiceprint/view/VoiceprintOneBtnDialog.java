/*
 * Shows a full-screen dialog with a title, a content text and a single button, set up through the
 * nested Builder or chained setters. Every constructor calls init to inflate the layout and look
 * up the views, and the setters write directly into those views afterwards. The button's clicks go
 * to the DialogClick listener's onRightClick. As the button's focus listener, the instance
 * switches the button text between the checked and normal colors kept in fields. Unlike the
 * two-button dialog it sets no window type, so the window keeps the type Dialog gives it by
 * default.
 */
package com.obbetia.angel.voice.voiceprint.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class VoiceprintOneBtnDialog extends Dialog implements View.OnFocusChangeListener {
    private String mLeftBtnText = "";
    private String mRightBtnText = "";
    private String mTitle = "";
    private String mContent;
    private boolean mIsSpannableString;
    private boolean mVisibility;

    private TextView mTvDialogTitle;
    private Button mBtnQuit;
    private TextView mTvContent;
    private Context mContext;
    private DialogClick mDialogClick;

    private int mCheckedColor;
    private int mNormalColor;

    /**
     * The texts keep the layout's defaults, and both focus colors stay 0, which is transparent
     * text, until setBtnColor is called.
     */
    public VoiceprintOneBtnDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public VoiceprintOneBtnDialog(@NonNull Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        mContext = context;
        mLeftBtnText = builder.leftBtnText;
        mRightBtnText = builder.rightBtnText;
        mTitle = builder.title;
        mContent = builder.content;
        mCheckedColor = builder.checkedColor;
        mNormalColor = builder.normalColor;
        mIsSpannableString = builder.isSpannableString;
        mVisibility = builder.visibility;
        // init must run before the setters, which write into view fields that init fills. The
        // setters skip null or empty values, so any text the Builder left unset keeps the layout's
        // default.
        init();
        setTitle(mTitle);
        setContent(mContent);
        setRightText(mRightBtnText);
    }

    /**
     * This constructor passes no theme and calls init directly, like the first constructor.
     */
    protected VoiceprintOneBtnDialog(@NonNull Context context,
                                     boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * 标题
     */
    public VoiceprintOneBtnDialog setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTvDialogTitle.setText(title);
        }
        return this;
    }

    /**
     * 中间显示内容
     */
    public VoiceprintOneBtnDialog setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        return this;
    }

    /**
     * 右按钮显示内容
     */
    public VoiceprintOneBtnDialog setRightText(String rightBtnText) {
        // The single button is mBtnQuit and reports through onRightClick; a null or empty label
        // keeps the current one.
        if (!TextUtils.isEmpty(rightBtnText)) {
            mBtnQuit.setText(rightBtnText);
        }
        return this;
    }

    /**
     * @param checkedColor 获取焦点的颜色
     * @param normalColor  未获取焦点的颜色
     */
    public VoiceprintOneBtnDialog setBtnColor(int checkedColor, int normalColor) {
        // The colors are only stored; the button's text color changes at its next focus change.
        this.mCheckedColor = checkedColor;
        this.mNormalColor = normalColor;
        return this;
    }

    /**
     * init UI
     */
    private void init() {
        // Stretches the window to MATCH_PARENT with no decor padding so the background color
        // covers the screen. Unlike the two-button dialog, this one sets no gravity.
        setContentView(R.layout.dialog_onebtn_voiceprint);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
            window.getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.color_33000000));
        }
        // The layout dialog_onebtn_voiceprint must provide all three ids. Without btn_quit the
        // listener calls below throw NullPointerException.
        mTvDialogTitle = findViewById(R.id.tv_dialog_title);
        mBtnQuit = findViewById(R.id.btn_quit);
        mTvContent = findViewById(R.id.tv_dialog_content);
        // The listener field is read at click time. With no listener set, a click does nothing and
        // the dialog stays open.
        mBtnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClick != null) {
                    mDialogClick.onRightClick();
                }
            }
        });
        mBtnQuit.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the one button is registered as a focus source, so the cast to Button holds.
        if (hasFocus) {
            ((Button) v).setTextColor(mCheckedColor);
        } else {
            ((Button) v).setTextColor(mNormalColor);
        }
    }


    public void setOnDialogClick(DialogClick dialogClick) {
        mDialogClick = dialogClick;
    }

    /**
     * Has only onRightClick, matching the one button that is wired.
     */
    public interface DialogClick {
        void onRightClick();
    }

    /**
     * Collects settings that build hands to the three-argument constructor. Unlike the two-button
     * Builder, it has no flag recording whether setLeftBtnVisibility was called.
     */
    public static class Builder {
        /**
         * 左侧按钮显示内容
         */
        private String leftBtnText;
        /**
         * 右侧按钮显示内容
         */
        private String rightBtnText;
        /**
         * Dialog的title
         */
        private String title;
        /**
         * 中间显示内容
         */
        private String content;
        /**
         * 获取焦点颜色
         */
        private int checkedColor;
        /**
         * 未获取焦点颜色
         */
        private int normalColor;
        /**
         * 是否为SpannableString
         */
        private boolean isSpannableString;
        /**
         * 左边按钮是否显示
         */
        private boolean visibility;

        /**
         * 左侧按钮显示内容
         */
        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        /**
         * 右侧按钮显示内容
         */
        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        /**
         * Dialog的title
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 中间显示内容
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 是否为SpannableString
         */
        public Builder setIsSpannableString(boolean isSpannableString) {
            this.isSpannableString = isSpannableString;
            return this;
        }

        /**
         * 获取焦点颜色
         */
        public Builder setCheckedColor(int checkedColor) {
            this.checkedColor = checkedColor;
            return this;
        }

        /**
         * 未获取焦点颜色
         */
        public Builder setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        /**
         * 左边按钮是否显示
         */
        public Builder setLeftBtnVisibility(boolean visibility) {
            this.visibility = visibility;
            return this;
        }


        /**
         * Each call creates a new dialog with the quit_dialog_fm style.
         */
        public VoiceprintOneBtnDialog build(Context context) {
            return new VoiceprintOneBtnDialog(context, R.style.quit_dialog_fm, this);
        }
    }

}
