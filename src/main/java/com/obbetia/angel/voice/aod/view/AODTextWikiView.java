/*
 * Shows plain text on an always-on-display card. The text comes from a TextCard payload's content
 * or from a raw string, and setTextContent flattens both to one line before setting it.
 */
package com.obbetia.angel.voice.aod.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screencard.TextCard;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.SkyAodBaseCard;

public class AODTextWikiView extends SkyAodBaseCard {
    private static final String TAG = AODTextWikiView.class.getSimpleName();
    private TextView mActorDetail;

    public AODTextWikiView(Context context) {
        super(context);
        initView(context);
    }

    public AODTextWikiView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_aod_txtwiki, this, true);
        mActorDetail = findViewById(R.id.actor_detail);
    }

    @Override
    public void setData(Payload payload) {
        // Other payload types are ignored and the previous text stays.
        Log.d(TAG, "setData: TextCard");
        if (payload instanceof TextCard) {
            String content = ((TextCard) payload).getContent();
            setTextContent(content);
        }
    }

    @Override
    public void setData(String str) {
        Log.d(TAG, "setData: String");
        setTextContent(str);
    }

    /**
     * Newlines become spaces, while tabs and char 160 (the non-breaking space) are removed, so
     * "a\tb\nc" becomes "ab c". Null content throws here and is not caught. setSelected lets a
     * marquee run.
     */
    private void setTextContent(String content) {
        String strResult = content.replaceAll("\n", " ").replaceAll("\t","").replaceAll(""+ ((char) 160),"");
        Log.d(TAG, "setTextContent: "+strResult);
        mActorDetail.setText(strResult);
        Log.d(TAG, "setTextContent: size "+mActorDetail.getText().length());
        mActorDetail.setSelected(true);
    }
}
