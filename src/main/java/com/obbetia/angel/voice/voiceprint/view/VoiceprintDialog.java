/*
 * Shows a full-screen overlay dialog with a title, a content text and two buttons. It is set up
 * either through the nested Builder or by chaining setters on an instance. Every constructor calls
 * init, which inflates the layout and looks up the views; the setters then write straight into
 * those views or their layout params, so they only work after construction. Button clicks go to
 * the DialogClick held in mDialogClick: the left button calls onLeftClick and the right button
 * calls onRightClick. The instance also listens for focus on both buttons and repaints their text
 * with the checked or normal color kept in fields.
 */
package com.obbetia.angel.voice.voiceprint.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;

public class VoiceprintDialog extends Dialog implements View.OnFocusChangeListener {
    /**
     * These text fields hold what the Builder constructor copies in. A Builder setter that was
     * never called leaves null here, and the view setters skip null just as they skip an empty
     * string.
     */
    private String mLeftBtnText = "";
    private String mRightBtnText = "";
    private String mTitle = "";
    private String mContent;
    private boolean mIsSpannableString;
    private boolean mVisibility;

    private TextView mTvDialogTitle;
    private Button mBtnQuit;
    private Button mBtnRetry;
    private TextView mTvContent;
    private Context mContext;
    private DialogClick mDialogClick;
    private RelativeLayout mRlRoot;
    private View mView;
    private int mCheckedColor;
    private int mNormalColor;

    /**
     * 左侧按钮焦点
     */
    public final static int BUTTON_FOCUS_LEFT = 0;

    /**
     * 右侧按钮焦点
     */
    public final static int BUTTON_FOCUS_RIGHT = 1;

    public VoiceprintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // On Android O and later the window gets TYPE_APPLICATION_OVERLAY, because apps may no
        // longer use TYPE_SYSTEM_ALERT there; older versions keep TYPE_SYSTEM_ALERT. Either type
        // shows the dialog above other apps, which requires the overlay permission.
        if (this.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // This constructor leaves the texts as the layout defines them, and both focus colors stay
        // 0 until setBtnColor is called.
        init();
    }

    public VoiceprintDialog(@NonNull Context context, int themeResId, Builder builder) {
        super(context, themeResId);
        if (this.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
        }
        // The two colors are read again later, by onFocusChange. A Builder without colors
        // leaves both at 0, which is transparent.
        mContext = context;
        mLeftBtnText = builder.leftBtnText;
        mRightBtnText = builder.rightBtnText;
        mTitle = builder.title;
        mContent = builder.content;
        mCheckedColor = builder.checkedColor;
        mNormalColor = builder.normalColor;
        mIsSpannableString = builder.isSpannableString;
        mVisibility = builder.visibility;
        // init must run before the setters below, because they write into view fields that stay
        // null until init looks them up.
        init();
        setTitle(mTitle);
        setContent(mContent);
        setLeftText(mLeftBtnText);
        setRightText(mRightBtnText);
        // visibilitySet tells an explicit false apart from a Builder that never called
        // setLeftBtnVisibility. Only an explicit false switches to the single right button;
        // otherwise both buttons stay visible.
        if (builder.visibilitySet && !mVisibility) {
            setOnlyBtn(true);
        }
    }

    /**
     * This constructor sets no window type, so the window keeps the type Dialog gives it by
     * default.
     */
    protected VoiceprintDialog(@NonNull Context context,
                               boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }


    /**
     * 标题
     */
    public VoiceprintDialog setTitle(String title) {
        // A null or empty title is ignored and the layout's text stays, so this method cannot
        // clear a title.
        if (!TextUtils.isEmpty(title)) {
            mTvDialogTitle.setText(title);
        }
        return this;
    }

    /**
     * 中间显示内容
     */
    public VoiceprintDialog setContent(String content) {
        // Follows the same rule as setTitle: null or empty leaves the current text.
        if (!TextUtils.isEmpty(content)) {
            mTvContent.setText(content);
        }
        return this;

    }

    /**
     * 中间内容的字体大小
     */
    public VoiceprintDialog setContentTextSize(float size) {
        mTvContent.setTextSize(size);
        return this;
    }

    /**
     * 中间内容的字体颜色
     */
    public VoiceprintDialog setContentTextColor(int color) {
        mTvContent.setTextColor(color);
        return this;
    }

    /**
     * 中间内容的显示位置
     */
    public VoiceprintDialog setContentGravity(int gravity) {
        mTvContent.setGravity(gravity);
        return this;
    }

    /**
     * 中间内容行间距
     */
    public VoiceprintDialog setContentLineSpacing(int add, float mult) {
        mTvContent.setLineSpacing(add, mult);
        return this;
    }

    /**
     * 左按钮显示内容
     */
    public VoiceprintDialog setLeftText(String leftBtnText) {
        // The left button is mBtnRetry, and its clicks reach DialogClick.onLeftClick.
        if (!TextUtils.isEmpty(leftBtnText)) {
            mBtnRetry.setText(leftBtnText);
        }
        return this;
    }

    /**
     * 右按钮显示内容
     */
    public VoiceprintDialog setRightText(String rightBtnText) {
        // The right button is mBtnQuit, and its clicks reach DialogClick.onRightClick.
        if (!TextUtils.isEmpty(rightBtnText)) {
            mBtnQuit.setText(rightBtnText);
        }
        return this;
    }

    /**
     * 设置按钮区域焦点所在
     *
     * @param buttonFocusDirection 方向
     */
    public VoiceprintDialog setButtonFocusDirection(int buttonFocusDirection) {
        // Requesting focus fires onFocusChange, so the chosen button takes the checked color and
        // the button losing focus takes the normal color. Values other than the two constants do
        // nothing.
        if (buttonFocusDirection == BUTTON_FOCUS_LEFT) {
            mBtnRetry.requestFocus();
        } else if (buttonFocusDirection == BUTTON_FOCUS_RIGHT) {
            mBtnQuit.requestFocus();
        }
        return this;
    }

    /**
     * 中间内容的上边距
     */
    public VoiceprintDialog setDp(int dp) {
        // The value is written to topMargin, which is in pixels; zero or less leaves the margin
        // unchanged. The cast requires the content view's parent in the layout to be a
        // RelativeLayout.
        if (dp > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvContent.getLayoutParams();
            layoutParams.topMargin = dp;
        }
        return this;
    }

    /**
     * 設置RootView高度
     */
    public VoiceprintDialog setRootHeight(int height) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlRoot.getLayoutParams();
        // A positive height is used as given, in pixels; zero or less resets the height to
        // WRAP_CONTENT. For example, setRootHeight(0) lets the root size itself to its children.
        if (height > 0) {
            layoutParams.height = height;
        } else {
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        }
        return this;
    }

    /**
     * Only need the right button
     */
    public VoiceprintDialog setOnlyBtn(boolean isShow) {
        // true hides the divider view with id center and the left button, then centers the right
        // button in its parent; false makes the divider and left button visible again.
        if (isShow) {
            mView.setVisibility(View.GONE);
            mBtnRetry.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtnQuit.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            mView.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.VISIBLE);
        }
        return this;
    }


    /**
     * @param isOnly 是否只显示右侧按键
     * @param width 按键宽度
     * @param height 按键高度
     */
    public VoiceprintDialog setOneBiggerBtn(boolean isOnly, int width, int height) {
        // Works like setOnlyBtn(true) but also resizes the right button. Width and height are
        // taken in dp and converted with DensityUtil.dp2px before they go into the layout params.
        if (isOnly) {
            mView.setVisibility(View.GONE);
            mBtnRetry.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtnQuit.getLayoutParams();
            layoutParams.width = DensityUtil.dp2px(width);
            layoutParams.height = DensityUtil.dp2px(height);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else {
            mView.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置弹窗大小
     */
    public VoiceprintDialog setDialogSize(int width, int height) {
        // Both sizes are taken in dp and converted to pixels. Unlike setRootHeight, there is no
        // WRAP_CONTENT fallback for zero or negative values.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRlRoot.getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(width);
        layoutParams.height = DensityUtil.dp2px(height);
        return this;
    }

    /**
     * @param checkedColor getFocus String color
     * @param normalColor  lose Focus String color
     */
    public VoiceprintDialog setBtnColor(int checkedColor, int normalColor) {
        // The colors are only stored. A button's current text color stays until its focus next
        // changes, so call this before the buttons gain focus.
        this.mCheckedColor = checkedColor;
        this.mNormalColor = normalColor;
        return this;
    }


    /**
     * init UI
     */
    private void init() {
        // The window is stretched to MATCH_PARENT in both directions with no decor padding, so the
        // background color fills the whole screen and the content sits centered in it.
        setContentView(R.layout.dialog_custom_voiceprint);
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attr = window.getAttributes();
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attr);
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setBackgroundColor(getContext().getResources().getColor(R.color.color_33000000));
        }
        // Each id must exist in dialog_custom_voiceprint. A missing button id makes the listener
        // calls below throw NullPointerException, and other missing ids fail later in the setters.
        mTvDialogTitle = findViewById(R.id.tv_dialog_title);
        mBtnQuit = findViewById(R.id.btn_quit);
        mBtnRetry = findViewById(R.id.btn_retry);
        mTvContent = findViewById(R.id.tv_dialog_content);
        mView = findViewById(R.id.center);
        mRlRoot = findViewById(R.id.rl_root);
        // The listener field is read at click time, so setOnDialogClick can be called before or
        // after show. With no listener a click does nothing, and neither button dismisses the
        // dialog itself.
        mBtnQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClick != null) {
                    mDialogClick.onRightClick();
                }
            }
        });
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialogClick != null) {
                    mDialogClick.onLeftClick();
                }
            }
        });
        // Both buttons share this dialog as their focus listener, which is why onFocusChange can
        // cast its view to Button.
        mBtnRetry.setOnFocusChangeListener(this);
        mBtnQuit.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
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
     * Callback for the two buttons: onLeftClick fires for mBtnRetry and onRightClick fires for
     * mBtnQuit.
     */
    public interface DialogClick {
        void onLeftClick();

        void onRightClick();
    }

    /**
     * Collects texts, colors and the left-button flag. build passes the Builder to the
     * three-argument constructor, which copies the values and applies them to the views. Unset
     * strings stay null and unset colors stay 0.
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
         * 获取焦点的颜色
         */
        private int checkedColor;
        /**
         * 未获取焦点的颜色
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
         * Becomes true only through setLeftBtnVisibility, so the constructor can tell whether
         * visibility was chosen at all.
         */
        private boolean visibilitySet;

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
         * 获取焦点的颜色
         */
        public Builder setCheckedColor(int checkedColor) {
            this.checkedColor = checkedColor;
            return this;
        }

        /**
         * 未获取焦点的颜色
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
            this.visibilitySet = true;
            return this;
        }


        /**
         * Each call creates a new dialog with the quit_dialog_voiceprint style, so one Builder can
         * produce several dialogs with the same settings.
         */
        public VoiceprintDialog build(Context context) {
            return new VoiceprintDialog(context, R.style.quit_dialog_voiceprint, this);
        }
    }

}
