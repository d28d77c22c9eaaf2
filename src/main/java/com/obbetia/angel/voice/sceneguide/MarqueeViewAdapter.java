/*
 * Supplies the marquee's item views: each one is a marqueeview_item layout whose text view shows
 * the string at its position in the inherited mDatas list.
 */
package com.obbetia.angel.voice.sceneguide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter<String> {

    private Context mContext;

    public MarqueeViewAdapter(List<String> datas,Context context) {
        super(datas);
        this.mContext = context;
    }

    @Override
    public View onCreateView(XMarqueeView parent) {
        // Inflating with a null parent means no layout params are generated for the item's root
        // from a parent.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.marqueeview_item, null);
    }

    @Override
    public void onBindView(View parent, View root, int position) {
        TextView tv = (TextView) root.findViewById(R.id.marquee_tv_one);
        tv.setText(mDatas.get(position));
    }

}
