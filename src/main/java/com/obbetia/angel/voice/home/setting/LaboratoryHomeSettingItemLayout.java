/*
 * Implements a focusable settings card that inflates a landscape or portrait layout and fills its
 * title, two content lines and bottom label from XML attributes. It reports touches, clicks and
 * D-pad selection to one registered listener. Two labels, tv_bottom and tv_detail, act as
 * selectable targets, and currentTv records which one is selected so it can be passed with every
 * callback. Focus changes on the inner rl_content layout swap the background image, scale the
 * card, change text alpha and restyle the labels through modifyBottomStyle, which is also what
 * moves currentTv. The style value decides whether tv_bottom can be selected, because D-pad up and
 * down only move the selection when the style is not 0.
 */
package com.obbetia.angel.voice.home.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.AnimationUtils;

public class LaboratoryHomeSettingItemLayout extends RelativeLayout {

    private static final String TAG = LaboratoryHomeSettingItemLayout.class.getSimpleName();
    /**
     * The focusable inner layout that carries the click, key and focus listeners; the outer card
     * view registers none itself.
     */
    public RelativeLayout parentLayout;
    private TextView settingTitle, tv_detail, settingContent1, settingContent2;
    public View btnViewTip;
    /**
     * currentTv is either tv_bottom or tv_detail; it is set by a touch on either label and by
     * modifyBottomStyle(v, true).
     */
    private TextView tv_bottom, currentTv;
    /**
     * Set from outside; when true, a left or right press at that edge shakes the card instead of
     * only letting focus move on.
     */
    public boolean isFirst, isLast;
    private String titleTx;
    private Context mContext;
    public SimpleDraweeView sdv_bg;
    /**
     * Holds one of the TEXT, BUTTON or SELECT values declared below, which are 0, 1 and 2.
     */
    private int settingStytle;


    private boolean detailShow;
    private final int TEXT_STYTLE = 0;
    private final int BUTTON_STYTLE = 1;
    private final int SELECT_STYTLE = 2;


    public LaboratoryHomeSettingItemLayout(Context context) {
        this(context, null);
    }

    public LaboratoryHomeSettingItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LaboratoryHomeSettingItemLayout(Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {

        mContext = context;

        // Both layouts must define every id looked up below, since the same findViewById calls
        // serve either orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LayoutInflater.from(mContext).inflate(R.layout.item_laboratory, this, true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            LayoutInflater.from(mContext).inflate(R.layout.item_laboratory_port, this, true);
        }


        parentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        sdv_bg = (SimpleDraweeView) findViewById(R.id.sdv_bg);
        settingTitle = (TextView) this.findViewById(R.id.title);
        settingContent1 = (TextView) this.findViewById(R.id.tv_content1);
        settingContent2 = (TextView) this.findViewById(R.id.tv_content2);
        tv_bottom = (TextView) this.findViewById(R.id.btn_view);
        tv_detail = (TextView) this.findViewById(R.id.tv_detail);
        btnViewTip = findViewById(R.id.btn_view_tip);

        // Reacts only to ACTION_DOWN, but returns true for every event, so it consumes the whole
        // gesture and the label's own click handling does not run.
        tv_bottom.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "onTouch: tv_bottom");
                    currentTv = tv_bottom;
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(LaboratoryHomeSettingItemLayout.this, currentTv);
                    }
                }
                return true;
            }
        });

        tv_detail.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    Log.d(TAG, "onTouch: tv_detail");

                    currentTv = tv_detail;
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(LaboratoryHomeSettingItemLayout.this, currentTv);
                    }
                }
                return true;
            }
        });
        // The bottom label starts as the selection until a touch, focus change or key press moves
        // it.
        currentTv = tv_bottom;

        // With null attrs, as when built from code, no values are found, so the strings come back
        // null and the setters below skip them.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.LaboratoryHomeSettingItemLayout);

        try {

            // Attributes are read by their position in the LaboratoryHomeSettingItemLayout
            // styleable array, so these indices must follow the declared attribute order.
            String titleText = array.getString(5);
            String content1Text = array.getString(1);
            String content2Text = array.getString(2);
            String bottomText = array.getString(0);

            setTitleText(titleText);
            setContent1Text(content1Text);
            setContent2Text(content2Text);
            setBottomText(bottomText);
            // When the attributes are absent, the style defaults to 0 and the detail label
            // defaults to shown.
            settingStytle = array.getInt(4, 0);
            detailShow = array.getBoolean(3, true);

            if (detailShow) {
                tv_detail.setVisibility(VISIBLE);
            } else {
                tv_detail.setVisibility(GONE);
            }
            // This runs after the detail visibility is set; style 2 then forces tv_bottom visible
            // without touching tv_detail.
            setSettingStytle(settingStytle);
        } finally {
            // Recycling in finally releases the TypedArray even if one of the setters throws.
            array.recycle();
        }

        // Uses the same alpha pairs as the focus listener (content 0.8 or 0.6, title and detail 1
        // or 0.8), so the card looks right before any focus event.
        if (parentLayout.hasFocus()) {
            settingContent1.setAlpha(0.8f);
            settingContent2.setAlpha(0.8f);
            settingTitle.setAlpha(1f);
            tv_detail.setAlpha(1f);
        } else {
            settingContent1.setAlpha(0.6f);
            settingContent2.setAlpha(0.6f);
            settingTitle.setAlpha(0.8f);
            tv_detail.setAlpha(0.8f);
        }


        // A click on the layout reports whichever label currentTv holds, so the up/down choice
        // made in onKey decides what the listener receives; exceptions thrown by the listener are
        // caught and printed.
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Log.d(TAG, "onClick: " + v);
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(LaboratoryHomeSettingItemLayout.this, currentTv);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        parentLayout.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only shakes and restyles; it returns false for every key, so focus search and
                // click dispatch carry on as usual.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d(TAG, "onKey: " + String.valueOf(currentTv));
                    switch (keyCode) {
                        // If detail is already selected, the card shakes and detail is restyled as
                        // selected again. If detail is hidden, the card shakes and the key is
                        // consumed, so neither selection nor focus moves. Otherwise, for a
                        // non-zero style, detail becomes the selection.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (currentTv == tv_detail) {
                                AnimationUtils.doShake(false, v);
                            } else if (tv_detail.getVisibility() == View.GONE) {
                                AnimationUtils.doShake(false, v);
                                return true;
                            }

                            if (settingStytle != 0) {
                                modifyBottomStyle(tv_bottom, false);
                                modifyBottomStyle(tv_detail, true);
                            }
                            break;

                        // If bottom is already selected, or the style is 0 with detail selected,
                        // the card shakes. Style 0 never moves the selection here, so in that
                        // style tv_bottom is not reachable from the keypad.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (currentTv == tv_bottom) {
                                AnimationUtils.doShake(false, v);
                            }

                            if (settingStytle == 0 && currentTv == tv_detail) {
                                AnimationUtils.doShake(false, v);
                            }

                            if (settingStytle != 0) {
                                modifyBottomStyle(tv_bottom, true);
                                modifyBottomStyle(tv_detail, false);
                            }
                            break;

                        // Shakes only at the row ends marked by isFirst and isLast; moving between
                        // cards is left to default focus handling.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (isFirst) {
                                AnimationUtils.doShake(true, v);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (isLast) {
                                AnimationUtils.doShake(true, v);
                            }

                            break;
                    }
                }
                return false;
            }
        });

        parentLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: " + v + "hasfocus  " + hasFocus);
                // The ids are compared rather than the view objects; this listener is set on
                // parentLayout only, so the check matches its own events.
                if (parentLayout.getId() == v.getId()) {

                    if (!hasFocus) {
                        // Losing focus clears the background image, restores the scale and dims
                        // the texts. It unstyles the labels but leaves currentTv unchanged. Style
                        // 0 restyles only tv_detail because tv_bottom has no background in that
                        // style.
                        sdv_bg.setImageURI(Uri.EMPTY);
                        v.setScaleX(1f);
                        v.setScaleY(1f);

                        settingContent1.setAlpha(0.6f);
                        settingContent2.setAlpha(0.6f);
                        settingTitle.setAlpha(0.8f);
                        tv_detail.setAlpha(0.8f);

                        if (settingStytle == 0) {
                            modifyBottomStyle(tv_detail, false);
                        } else {
                            modifyBottomStyle(tv_bottom, false);
                            modifyBottomStyle(tv_detail, false);
                        }

                    } else {
                        sdv_bg.setImageURI(Uri.parse("res:///" + R.drawable.laboratory_card_focus_bg));
                        v.setScaleX(1.1f);
                        v.setScaleY(1.1f);

                        settingContent1.setAlpha(0.8f);
                        settingContent2.setAlpha(0.8f);
                        settingTitle.setAlpha(1f);
                        tv_detail.setAlpha(1f);

                        if (settingStytle == 0) {
                            modifyBottomStyle(tv_detail, true);
                        } else {
                            modifyBottomStyle(tv_bottom, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Chooses the focus or unfocus background by orientation, plus the matching text colour. Only
     * the focused branch writes currentTv, so unfocusing a label keeps the previous selection.
     * Callers pass only the two labels, which the TextView cast relies on.
     */
    private void modifyBottomStyle(View v, boolean focused) {
        if (focused) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                v.setBackgroundResource(R.drawable.shape_labort_item_focus_port);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                v.setBackgroundResource(R.drawable.shape_labort_item_focus);
            }
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.parseColor("#3F3175"));
            }
            currentTv = (TextView) v;
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                v.setBackgroundResource(R.drawable.shape_labort_item_unfocus_port);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                v.setBackgroundResource(R.drawable.shape_labort_item_unfocus);
            }
            if (v instanceof TextView) {
                ((TextView) v).setTextColor(Color.parseColor("#99ffffff"));
            }
        }
    }


    /**
     * Stores the style and adjusts tv_bottom: style 0 removes its background, style 2 makes it
     * visible, and any other value changes nothing visible. Selection and colours are left to
     * later focus and key events.
     */
    public void setSettingStytle(int settingStytle) {
        Log.d(TAG, "setSettingStytle: " + settingStytle);
        this.settingStytle = settingStytle;
        switch (settingStytle) {
            case TEXT_STYTLE:
                tv_bottom.setBackground(null);
                break;
            case BUTTON_STYTLE:
                break;
            case SELECT_STYTLE:
                tv_bottom.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Does nothing when the style is unchanged. Style 1 selects tv_bottom and unstyles tv_detail.
     * Style 0 selects tv_detail, strips tv_bottom's background and colours its text by current
     * focus. For example, going from 1 to 0 while focused leaves currentTv on tv_detail and
     * tv_bottom as plain text in the focused colour. Any other value is only stored.
     */
    public void chageSettingStytle(int settingStytle) {
        Log.d(TAG, "chageSettingStytle: " + settingStytle);
        if (this.settingStytle != settingStytle) {
            if (settingStytle == 1) {
                modifyBottomStyle(tv_bottom, true);
                modifyBottomStyle(tv_detail, false);
            } else if (settingStytle == 0) {
                modifyBottomStyle(tv_detail, true);
                tv_bottom.setBackground(null);
                if (parentLayout.hasFocus()){
                    tv_bottom.setTextColor(Color.parseColor("#3F3175"));
                }else{
                    tv_bottom.setTextColor(Color.parseColor("#99ffffff"));
                }
            }
            this.settingStytle = settingStytle;
        }

    }

    /**
     * Null or empty input is ignored, so the previous text and titleTx stay; getTitleText returns
     * null until a non-empty title has been set.
     */
    public void setTitleText(String titleText) {
        if (!TextUtils.isEmpty(titleText)) {
            this.titleTx = titleText;
            settingTitle.setText(titleText);
        }
    }

    public void setContent1Text(String content1Text) {
        if (!TextUtils.isEmpty(content1Text)) {
            settingContent1.setText(content1Text);
        }
    }

    /**
     * Null or empty input is ignored and the previous text stays.
     */
    public void setContent2Text(String content2Text) {
        if (!TextUtils.isEmpty(content2Text)) {
            settingContent2.setText(content2Text);
        }
    }

    /**
     * Null or empty input is ignored and the previous text stays.
     */
    public void setBottomText(String tv) {
        if (!TextUtils.isEmpty(tv)) {
            tv_bottom.setText(tv);
        }
    }

    /**
     * Requires a laboratory_item_error_tip TextView inside btnViewTip; when the inflated layout
     * has no btn_view_tip, both tip methods do nothing.
     */
    public void showLaboratoryItemErrorTipView(String tip) {
        if (null != btnViewTip) {
            TextView TipTv = (TextView) btnViewTip.findViewById(R.id.laboratory_item_error_tip);
            TipTv.setText(tip);
            btnViewTip.setVisibility(View.VISIBLE);
        }
    }

    public void dismissLaboratoryItemErrorTipView() {
        if (null != btnViewTip) {
            btnViewTip.setVisibility(View.GONE);
        }
    }

    public String getTitleText() {
        return titleTx;
    }


    /**
     * Holds a single listener; setting another replaces it, and null silences callbacks because
     * every call site checks for null.
     */
    private onItemClicekerLinster onItemClickListener;

    public void setViewOnCLickLinster(onItemClicekerLinster v) {
        onItemClickListener = v;
    }


    /**
     * At every call site the first argument is this card itself and the second is the currently
     * selected label.
     */
    public interface onItemClicekerLinster {
        void onClick(View rl_content, View currentFocuseView);
    }
}
