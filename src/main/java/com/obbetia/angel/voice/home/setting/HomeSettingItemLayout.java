/*
 * Builds one row of the home settings list from XML attributes and forwards its focus, key, click
 * and check events to optional callbacks. The constructor chain ends in init, which inflates a
 * portrait or landscape layout and finds the child views. init then applies the styled attributes
 * through the public setters and installs listeners on parentLayout and the check box. Each
 * callback receives this layout rather than the inner view that fired. A row has one of two
 * styles: the select style shows the select-style view, and the button style shows the check box
 * instead.
 */
package com.obbetia.angel.voice.home.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;

/**
 * 首页设置item
 */
public class HomeSettingItemLayout extends LinearLayout {

    private static final String TAG = HomeSettingItemLayout.class.getSimpleName();

    /**
     * Public so callers can reach the focusable row directly; every listener below is attached to
     * this view, not to the outer layout.
     */
    public LinearLayout parentLayout;
    private TextView padSettingTitle;
    private TextView padSettingHint;
    /**
     * Public; it is visible only in BUTTON_STYTLE.
     */
    public CheckBox padSettingButtonStytleView;
    private LinearLayout padSettingSelectStyleView;
    private TextView padSettingTitle2;
    private ImageView img_arrow;
    private ImageView img_title;

    /**
     * These are the values of the style attribute read in init and switched on in
     * setPadSettingStytle.
     */
    private static final int SELECT_STYTLE = 0;
    private static final int BUTTON_STYTLE = 1;

    private Context mContext;
    private String titleTx;
    private String titleTx2;
    private String hintTx;
    private boolean divideLineStyle = false;
    /**
     * Set only from XML, and passed to the focus callback so a listener can tell which row is the
     * last one.
     */
    private boolean isLast = false;
    private int padSettingStytle = 0;
    private onPadItemCheckedChange onPadItemCheckedChange;
    private onPadItemClicekerLinster onPadItemClickListener;
    private onPadItemFocusLinster onPadItemFocusLinster;
    private onPadItemKeyLinster onPaditemKeyLinster;

    public interface onPadItemCheckedChange {
        public void onCheckedChange(View view, boolean isChecked);
    }

    public interface onPadItemFocusLinster {
        public void onFocus(View view, boolean hasFocus, boolean isLast);
    }

    public interface onPadItemKeyLinster {
        public boolean onKeyChange(View view, int keyCode);
    }

    public interface onPadItemClicekerLinster {
        public void onClicekedLinster(View view);
    }

    public HomeSettingItemLayout(Context context) {
        this(context, null);
    }

    public HomeSettingItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSettingItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // The layout variant follows the current orientation, and the lookups below need one of
        // the two variants to have been inflated.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutInflater.from(mContext).inflate(R.layout.home_setting_item_port, this, true);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutInflater.from(mContext).inflate(R.layout.home_setting_item, this, true);
        }
        parentLayout = findViewById(R.id.home_setting_item_view);
        padSettingTitle = findViewById(R.id.homeset_item_title);
        padSettingTitle2 = findViewById(R.id.homeset_item_title2);
        padSettingHint = findViewById(R.id.homeset_item_hint);
        img_arrow = findViewById(R.id.img_arrow);
        img_title = findViewById(R.id.homeset_item_img);
        padSettingButtonStytleView = findViewById(R.id.homeset_button_stytle);
        padSettingSelectStyleView = findViewById(R.id.homeset_select_style);
        // The row starts unfocused, so the arrow begins white to match the focus-lost state, and
        // the title image stays hidden until setTitleImg is called.
        img_arrow.setColorFilter(Color.WHITE);
        img_title.setVisibility(GONE);
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.HomeSettingItemLayout);
        try {
            // Attributes are read by raw index into the HomeSettingItemLayout styleable array, so
            // these positions must match that array's order.
            String title = typedArray.getString(4);
            String smallTitle = typedArray.getString(5);
            String hint = typedArray.getString(1);
            padSettingStytle = typedArray.getInt(3, SELECT_STYTLE);
            divideLineStyle = typedArray.getBoolean(0, false);
            isLast = typedArray.getBoolean(2, false);
            setTitleText(title);
            setSmallTitleText(smallTitle);
            setHintText(hint);
            setPadSettingStytle(padSettingStytle);
            setDivideLine(divideLineStyle);
        } finally {
            // Recycling in finally releases the array even if one of the setters throws.
            typedArray.recycle();
        }

        padSettingButtonStytleView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.d(TAG, "onCheckedChanged: " + buttonView);
                if (onPadItemCheckedChange != null) {
                    onPadItemCheckedChange.onCheckedChange(HomeSettingItemLayout.this, isChecked);
                }
            }
        });

        parentLayout.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                Log.d(TAG, "onKey: " + keyCode);
                // Only key-down events reach the callback, and its result decides whether the
                // event is consumed; key-up events, and any event with no listener set, return
                // false so default handling continues.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (onPaditemKeyLinster != null) {
                        return onPaditemKeyLinster.onKeyChange(HomeSettingItemLayout.this, keyCode);
                    }
                }
                return false;
            }
        });

        parentLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                // 未获得焦点时延迟触发点击
                if (!view.isFocused()) {
                    // performClick runs the click listener set below, which forwards the click to
                    // onPadItemClickListener.
                    view.postDelayed(view::performClick, 10);
                }
            }
            // Returning false leaves the event to the view's own touch handling.
            return false;
        });

        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPadItemClickListener != null) {
                    onPadItemClickListener.onClicekedLinster(HomeSettingItemLayout.this);
                }
            }

        });

        // Losing focus turns text and arrow white and dims title and hint to 0.6 alpha. Gaining
        // focus turns them black and restores title and hint to full alpha.
        parentLayout.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                // This compares ids rather than references; the listener is set only on
                // parentLayout, so the check passes for its own events.
                if (parentLayout.getId() == view.getId()) {
                    if (!hasfocus) {
                        padSettingTitle.setTextColor(Color.WHITE);
                        padSettingTitle.setAlpha(0.6f);
                        padSettingHint.setTextColor(Color.WHITE);
                        padSettingHint.setAlpha(0.6f);
                        // The small title changes color but, unlike the title and the hint, keeps
                        // its alpha.
                        padSettingTitle2.setTextColor(Color.WHITE);
                        img_arrow.setColorFilter(Color.WHITE);
                    } else {
                        padSettingTitle.setTextColor(Color.BLACK);
                        padSettingTitle.setAlpha(1f);
                        padSettingHint.setTextColor(Color.BLACK);
                        padSettingHint.setAlpha(1f);
                        padSettingTitle2.setTextColor(Color.BLACK);
                        img_arrow.setColorFilter(Color.BLACK);
                    }
                    if (onPadItemFocusLinster != null) {
                        onPadItemFocusLinster.onFocus(HomeSettingItemLayout.this, hasfocus, isLast);
                    }
                }
            }

        });
    }


    public void setDivideLine(boolean visible) {
        View dividLine = (View) findViewById(R.id.homeset_divide_line);
        // The line is hidden first and shown only when requested, so false always leaves it GONE.
        dividLine.setVisibility(View.GONE);
        if (visible) {
            dividLine.setVisibility(View.VISIBLE);
        }

    }

    public void setPadSettingStytle(int style) {
        // Any value other than the two constants leaves both views as they were.
        switch (style) {
            case SELECT_STYTLE:
                padSettingSelectStyleView.setVisibility(View.VISIBLE);
                padSettingButtonStytleView.setVisibility(View.GONE);
                break;
            case BUTTON_STYTLE:
                padSettingSelectStyleView.setVisibility(View.GONE);
                padSettingButtonStytleView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setTitleText(String text) {
        // Null or empty text is ignored, which keeps the previous title and getTitleText's value;
        // that value stays null if a title was never set.
        if (!TextUtils.isEmpty(text)) {
            titleTx = text;
            padSettingTitle.setText(text);
        }
    }

    public void setSmallTitleText(String text) {
        // Empty text hides the small title; a later non-empty call sets the text but does not make
        // it visible again.
        if (!TextUtils.isEmpty(text)) {
            titleTx2 = text;
            padSettingTitle2.setText(text);
        } else {
            padSettingTitle2.setVisibility(GONE);
        }
    }

    public String getTitleText() {
        return titleTx;
    }

    public String getTitleText2() {
        return titleTx2;
    }


    public void setHintText(String text) {
        // Null or empty text is stored as an empty string, so after init getHintText never returns
        // null.
        if (!TextUtils.isEmpty(text)) {
            hintTx = text;
            padSettingHint.setText(hintTx);
        } else {
            hintTx = "";
            padSettingHint.setText(hintTx);
        }

    }

    public void setOnPadItemCheckedChange(onPadItemCheckedChange listen) {
        this.onPadItemCheckedChange = listen;
    }

    public void setViewOnCLickLinster(onPadItemClicekerLinster listener) {

        this.onPadItemClickListener = listener;
    }

    public void setViewOnFocusLister(onPadItemFocusLinster listener) {
        this.onPadItemFocusLinster = listener;
    }

    public void setViewOnKeyLister(onPadItemKeyLinster listener) {
        this.onPaditemKeyLinster = listener;

    }

    public String getHintText() {
        return hintTx;
    }

    public HomeSettingItemLayout setLayoutSize(int widthDp, int heightDp) {
        // The cast requires parentLayout to sit in a LinearLayout. Both dp sizes go through
        // DensityUtil.dp2px and are written into the existing params object, and the method
        // returns this for chaining.
        LinearLayout.LayoutParams params = (LayoutParams) parentLayout.getLayoutParams();
        params.width = DensityUtil.dp2px(widthDp);
        params.height = DensityUtil.dp2px(heightDp);
        return this;
    }

    public HomeSettingItemLayout setTitleImg(int res) {
        // Showing the image hides the small title, so the two are not shown together after this
        // call.
        img_title.setVisibility(View.VISIBLE);
        img_title.setImageResource(res);
        padSettingTitle2.setVisibility(View.GONE);
        return this;
    }

    public HomeSettingItemLayout setBackGround(int res) {
        // This applies to the inner row, the same view whose focus drives the text colors.
        parentLayout.setBackgroundResource(res);
        return this;
    }

}
