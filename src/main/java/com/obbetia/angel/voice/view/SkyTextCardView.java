/*
 * Text card for plain text or encyclopedia entries. It shows a string in a scrolling aligned text
 * view and passes a resource package to the tip view. Both setData overloads register the card as
 * the text view's measure listener, set the package, and then go through setTextContent.
 * setTextContent scrolls to the top before setting the text. The listener is cleared on detach.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ScrollView;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.TextCard;
import com.obbetia.angel.voice.R;

/**
 * 文本类卡片（文本，百科）
 */

public class SkyTextCardView extends SkyBaseCard implements SkyAlignTextView.OnMeasureCompleteListener {
    private static final String TAG = SkyTextCardView.class.getSimpleName();
    private ScrollView mScrollView;
    private SkyAlignTextView textView;
    private SkyCardTipsView bg_tip;
    private String resourcePackage;

    public SkyTextCardView(Context mContext) {
        super(mContext);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_text_card, this, true);

        textView = findViewById(R.id.textView);
        bg_tip = findViewById(R.id.bg_tip);
        mScrollView = findViewById(R.id.scrollView);
    }
    @Override
    public void setData(Payload payload) {
        textView.setOnMeasureCompleteListener(this);
        // The payload must be a TextCard, or the cast below throws; there is no try here.
        resourcePackage = payload.getResourcePackage();
        setTextContent(((TextCard) payload).getContent());
    }
    @Override
    public void setData(String text) {

        textView.setOnMeasureCompleteListener(this);
        // Plain text carries no resource package, so the tip view is given an empty string.
        resourcePackage = "";
        setTextContent(text);
    }

    private void setTextContent(String content) {
        // Resetting the scroll first makes a reused card start at the top of the new text.
        mScrollView.scrollTo(0, 0);
        textView.setText(content);
        textView.requestFocus();
        // mCallback is inherited from the base card and is handed to the tip view together with
        // the package set by the calling overload.
        bg_tip.setData(mCallback, resourcePackage);
    }

    @Override
    public void onMeasureComplete(float measuredWidth) {

    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d("" + TAG, "AdVisibility: " + visibility);
        // bg_tip stays null until init has run, so the check guards calls made before that.
        if (bg_tip != null) {
            bg_tip.setAdVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the listener means the text view no longer refers to this card once it is off
        // screen.
        textView.setOnMeasureCompleteListener(null);
    }

    @Override
    public int getGoneTime() {
        // SkySoundCardView falls back to this value when it has no sound URL.
        return 2000;
    }
}
