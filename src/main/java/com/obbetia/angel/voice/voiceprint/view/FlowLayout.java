/*
 * Lays out a fixed set of ten nickname buttons from one layout inside a LinearLayout. It recolors
 * each button's text as the button gains or loses focus, and reports the label of a clicked button
 * through a FlowLayoutClick callback. The buttons come from inflation in init, which the
 * constructor runs. Every focus and click event is routed back through this one view by button id.
 * Without a callback set, clicks do nothing beyond the focus coloring.
 */
package com.obbetia.angel.voice.voiceprint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public class FlowLayout extends LinearLayout implements View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Each of the ten button fields is filled once in init. The listeners use it to pick the
     * matching button and to read its label.
     */
    private Button mBtn1;
    private Button mBtn2;
    private Button mBtn3;
    private Button mBtn4;
    private Button mBtn5;
    private Button mBtn6;
    private Button mBtn7;
    private Button mBtn8;
    private Button mBtn9;
    private Button mBtn10;
    /**
     * Receiver of clicked labels; null until setFlowLayoutClick is called.
     */
    private FlowLayoutClick mLayoutClick;

    /**
     * Only the two-argument constructor is defined, the one used when the view is inflated from
     * XML, and it builds the children at once.
     */
    public FlowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        // Passing this as the root attaches the inflated children to this layout, so the returned
        // view is this layout and the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_voiceprint_nickname, this);
        mBtn1 = view.findViewById(R.id.view_btn1);
        mBtn2 = view.findViewById(R.id.view_btn2);
        mBtn3 = view.findViewById(R.id.view_btn3);
        mBtn4 = view.findViewById(R.id.view_btn4);
        mBtn5 = view.findViewById(R.id.view_btn5);
        mBtn6 = view.findViewById(R.id.view_btn6);
        mBtn7 = view.findViewById(R.id.view_btn7);
        mBtn8 = view.findViewById(R.id.view_btn8);
        mBtn9 = view.findViewById(R.id.view_btn9);
        mBtn10 = view.findViewById(R.id.view_btn10);

        // Each lookup must find its id; a missing button leaves a null field, and the listener
        // setup below throws.
        mBtn1.setOnFocusChangeListener(this);
        mBtn2.setOnFocusChangeListener(this);
        mBtn3.setOnFocusChangeListener(this);
        mBtn4.setOnFocusChangeListener(this);
        mBtn5.setOnFocusChangeListener(this);
        mBtn6.setOnFocusChangeListener(this);
        mBtn7.setOnFocusChangeListener(this);
        mBtn8.setOnFocusChangeListener(this);
        mBtn9.setOnFocusChangeListener(this);
        mBtn10.setOnFocusChangeListener(this);

        // Registering this view for all ten clicks makes onClick the single place that forwards
        // labels.
        mBtn1.setOnClickListener(this);
        mBtn2.setOnClickListener(this);
        mBtn3.setOnClickListener(this);
        mBtn4.setOnClickListener(this);
        mBtn5.setOnClickListener(this);
        mBtn6.setOnClickListener(this);
        mBtn7.setOnClickListener(this);
        mBtn8.setOnClickListener(this);
        mBtn9.setOnClickListener(this);
        mBtn10.setOnClickListener(this);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Maps the id back to the matching field; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.view_btn1:
                setBtnTextColor(hasFocus, mBtn1);
                break;
            case R.id.view_btn2:
                setBtnTextColor(hasFocus, mBtn2);
                break;
            case R.id.view_btn3:
                setBtnTextColor(hasFocus, mBtn3);
                break;
            case R.id.view_btn4:
                setBtnTextColor(hasFocus, mBtn4);
                break;
            case R.id.view_btn5:
                setBtnTextColor(hasFocus, mBtn5);
                break;
            case R.id.view_btn6:
                setBtnTextColor(hasFocus, mBtn6);
                break;
            case R.id.view_btn7:
                setBtnTextColor(hasFocus, mBtn7);
                break;
            case R.id.view_btn8:
                setBtnTextColor(hasFocus, mBtn8);
                break;
            case R.id.view_btn9:
                setBtnTextColor(hasFocus, mBtn9);
                break;
            case R.id.view_btn10:
                setBtnTextColor(hasFocus, mBtn10);
                break;
        }
    }

    /**
     * Chooses one of two text colors by focus state; the label text itself is not changed.
     */
    private void setBtnTextColor(boolean hasFocus, Button button) {
        button.setTextColor(hasFocus ? getResources().getColor(R.color.color_CC000000) : getResources().getColor(R.color.color_60FFFFFF));
    }

    @Override
    public void onClick(View v) {
        // Sends the button's current label, so changing a button's text changes the name reported;
        // without a callback the click is dropped.
        switch (v.getId()) {
            case R.id.view_btn1:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn1.getText().toString());
                }
                break;
            case R.id.view_btn2:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn2.getText().toString());
                }
                break;
            case R.id.view_btn3:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn3.getText().toString());
                }
                break;
            case R.id.view_btn4:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn4.getText().toString());
                }
                break;
            case R.id.view_btn5:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn5.getText().toString());
                }
                break;
            case R.id.view_btn6:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn6.getText().toString());
                }
                break;
            case R.id.view_btn7:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn7.getText().toString());
                }
                break;
            case R.id.view_btn8:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn8.getText().toString());
                }
                break;
            case R.id.view_btn9:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn9.getText().toString());
                }
                break;
            case R.id.view_btn10:
                if (mLayoutClick != null) {
                    mLayoutClick.click(mBtn10.getText().toString());
                }
                break;
        }
    }


    /**
     * Callback that receives the label text of the clicked button.
     */
    public interface FlowLayoutClick {
        void click(String name);
    }

    /**
     * Replaces any earlier callback; passing null turns click reporting off.
     */
    public void setFlowLayoutClick(FlowLayoutClick flowLayoutClick) {
        this.mLayoutClick = flowLayoutClick;
    }
}
