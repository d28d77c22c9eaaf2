/*
 * Builds a reusable row for the tutorial screen: it inflates a layout holding a title, two content
 * lines and a button, fills them from XML attributes, and reports taps on the row to one
 * registered callback. All three constructors lead into init, which finds the child views before
 * the setters run, because the setters write straight into those views. When the row gains or
 * loses focus, the button's text weight and background change to match.
 */
package com.obbetia.angel.voice.home.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class TutorCenterItemLayout extends LinearLayout {


    private static final String TAG = TutorCenterItemLayout.class.getSimpleName();
    public RelativeLayout parentLayout;
    private TextView tut_item_title;
    private TextView tutor_item_content;
    private TextView tutor_item_content2;
    public Button button;
    private Context mContext;
    /**
     * Set through setViewOnCLickLinster; each click on the row calls it with this whole item.
     */
    private onPadItemClicekerLinster onPadItemClickListener;

    public TutorCenterItemLayout(Context context) {
        this(context, null);
    }

    public TutorCenterItemLayout(Context context, @Nullable AttributeSet attrs) {
        // A defStyleAttr of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public TutorCenterItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // attachToRoot is true, so the inflated children become children of this LinearLayout and
        // the findViewById calls below can locate them.
        LayoutInflater.from(mContext).inflate(R.layout.tutorcenter_item, this, true);
        parentLayout = findViewById(R.id.parent_item_view);
        tut_item_title = findViewById(R.id.tut_item_title);
        tutor_item_content = findViewById(R.id.tutor_item_content);
        tutor_item_content2 = findViewById(R.id.tutor_item_content2);
        button = findViewById(R.id.button);
        // An attribute missing from XML gives null from getString, and the setters ignore null, so
        // the layout's own text stays.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.TutorCenterItemLayout);
        try {
            // styleable indices: 0 button, 1 main content, 2 sub content, 3 title
            setTitleText(typedArray.getString(3));
            setContentMain(typedArray.getString(1));
            setContentSub(typedArray.getString(2));
            setButtonText(typedArray.getString(0));
        } finally {
            // Recycling in finally returns the TypedArray even if one of the setters throws.
            typedArray.recycle();
        }
        // On finger release over a row that is not focused, a click is posted to run 10 ms later;
        // returning false still lets the touch reach the row's normal handling.
        parentLayout.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (!v.isFocused()) {
                    v.postDelayed(() -> {
                        v.performClick();
                    }, 10);

                }
            }
            return false;
        });
        parentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item itself rather than v, the inner row, so the listener can switch
                // on the item's own id.
                onPadItemClickListener.onClicekedLinster(TutorCenterItemLayout.this);
            }
        });
        parentLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: ");
                // Focused rows get a bold button on the focus background; unfocused rows go back
                // to normal weight and the unfocus background.
                if (hasFocus) {
                    button.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    button.setBackgroundResource(R.drawable.tutor_item_focus);
                } else {
                    button.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    button.setBackgroundResource(R.drawable.tutor_item_unfocus);
                }
            }
        });
    }

    /**
     * Null or empty text is ignored, so these setters can change a field but never clear it.
     */
    public void setTitleText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.tut_item_title.setText(text);
        }
    }

    public void setContentMain(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.tutor_item_content.setText(text);
        }
    }

    public void setContentSub(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.tutor_item_content2.setText(text);
        }
    }

    public void setButtonText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.button.setText(text);
        }
    }

    /**
     * Callback for row clicks; the view passed is the TutorCenterItemLayout that was tapped.
     */
    public interface onPadItemClicekerLinster {
        void onClicekedLinster(View v);
    }

    public void setViewOnCLickLinster(onPadItemClicekerLinster onPadItemClicekerLinster) {
        this.onPadItemClickListener = onPadItemClicekerLinster;
    }

}
