/*
 * A focusable settings row inflated from a layout, with first and second titles, an optional
 * right-side value and time, and optional left and right arrow icons. XML attributes set the
 * starting text and which parts are shown, and setters can later fill and reveal the right-side
 * value and time. A focus listener on the inner parent layout recolours every text and swaps the
 * arrow icons between focused and unfocused states. setIfCanFocused switches the row between
 * normal and dimmed looks, as well as whether it can take focus.
 */
package com.obbetia.trpc.setting.q80view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class SkyAtQ80BaseItemView extends RelativeLayout implements View.OnFocusChangeListener {

    private TextView rightTime;
    private TextView secondTitle;
    private TextView rightTitle;
    private TextView firstTitle;
    private ImageView leftArrow;
    private ImageView RightArrow;
    private RelativeLayout rlParent;

    public SkyAtQ80BaseItemView(Context context) {
        this(context,null);
    }

    public SkyAtQ80BaseItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SkyAtQ80BaseItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated children become children of this view, and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_at_q80_item, this, true);

        rlParent = findViewById(R.id.rl_parent);
        firstTitle = findViewById(R.id.tv_first_title);
        secondTitle = findViewById(R.id.tv_second_title);
        rightTitle = findViewById(R.id.tv_right_value);
        rightTime = findViewById(R.id.tv_time_value);
        leftArrow = findViewById(R.id.iv_left);
        RightArrow = findViewById(R.id.iv_right);

        //获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SkyAtQ80BaseItemView);
        String txtFirst = typedArray.getString(R.styleable.SkyAtQ80BaseItemView_firstTitle);
        String txtSecond = typedArray.getString(R.styleable.SkyAtQ80BaseItemView_secondTitle);
        String txtRight = typedArray.getString(R.styleable.SkyAtQ80BaseItemView_rightValue);
        String txtTime = typedArray.getString(R.styleable.SkyAtQ80BaseItemView_rightTimeValue);
        // Both arrows default to false. When an attribute is absent, the arrow keeps whatever
        // visibility the layout gives it.
        boolean showLeft = typedArray.getBoolean(R.styleable.SkyAtQ80BaseItemView_leftShow,false);
        boolean showRight = typedArray.getBoolean(R.styleable.SkyAtQ80BaseItemView_rightShow,false);

        firstTitle.setText(txtFirst);
        secondTitle.setText(txtSecond);
        // Right-side text is set even when empty, but its visibility is changed only when the text
        // is non-empty.
        rightTitle.setText(txtRight);

        if(showLeft){
            leftArrow.setVisibility(VISIBLE);
        }

        if(showRight){
            RightArrow.setVisibility(VISIBLE);
        }

        // Visibility is only ever turned on here, never off, so an empty value leaves the layout's
        // own visibility in place.
        if(!TextUtils.isEmpty(txtRight)){
            rightTitle.setText(txtRight);
            rightTitle.setVisibility(VISIBLE);
        }

        if(!TextUtils.isEmpty(txtTime)){
            rightTime.setText(txtTime);
            rightTime.setVisibility(VISIBLE);
        }

        //回收属性
        typedArray.recycle();
        // The listener is on the inner parent layout rather than on this view, so focus on that
        // layout drives the recolouring.
        rlParent.setOnFocusChangeListener(this);
    }

    /**
     * Always makes the time visible, even for null or empty text.
     */
    public void setRightTimeValue(String rightTimeValue) {
        this.rightTime.setText(rightTimeValue);
        this.rightTime.setVisibility(VISIBLE);
    }

    /**
     * Like setRightTimeValue, this always shows the view whatever text is given.
     */
    public void setRightDesValue(String rightDesValue) {
        this.rightTitle.setText(rightDesValue);
        this.rightTitle.setVisibility(VISIBLE);
    }

    /**
     * True gives the same colours and icons as the unfocused state in onFocusChange. False
     * prefixes the same greys with alpha 0x4D, which is 77/255, about 30% opacity, and uses dimmed
     * icons. It does not check the current focus, so calling it while the row is focused overrides
     * the white focused colours.
     */
    public void setIfCanFocused(boolean iFocused){
        rlParent.setFocusable(iFocused);
        if(iFocused){
            firstTitle.setTextColor(Color.parseColor("#999999"));
            secondTitle.setTextColor(Color.parseColor("#666666"));
            rightTitle.setTextColor(Color.parseColor("#999999"));
            rightTime.setTextColor(Color.parseColor("#999999"));
            leftArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_at_left_un));
            RightArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_at_right_un));
        }else {
            firstTitle.setTextColor(Color.parseColor("#4D999999"));
            secondTitle.setTextColor(Color.parseColor("#4D666666"));
            rightTitle.setTextColor(Color.parseColor("#4D999999"));
            rightTime.setTextColor(Color.parseColor("#4D999999"));
            leftArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_at_left_unfocus));
            RightArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_at_right_unfocus));
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focused: all text turns white and the arrows switch to the highlighted icons.
        if(hasFocus){
            firstTitle.setTextColor(Color.parseColor("#FFFFFF"));
            secondTitle.setTextColor(Color.parseColor("#FFFFFF"));
            rightTitle.setTextColor(Color.parseColor("#FFFFFF"));
            rightTime.setTextColor(Color.parseColor("#FFFFFF"));
            leftArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_left));
            RightArrow.setImageDrawable(getResources().getDrawable(R.drawable.icons_right));
        }else {
            // Unfocused: restores the same greys and icons as setIfCanFocused(true), even if the
            // row had been dimmed before it took focus.
            firstTitle.setTextColor(Color.parseColor("#999999"));
            secondTitle.setTextColor(Color.parseColor("#666666"));
            rightTitle.setTextColor(Color.parseColor("#999999"));
            rightTime.setTextColor(Color.parseColor("#999999"));
            leftArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_at_left_un));
            RightArrow.setImageDrawable(getResources().getDrawable(R.drawable.ic_at_right_un));
        }
    }
}
