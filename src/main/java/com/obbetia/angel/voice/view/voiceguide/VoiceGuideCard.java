/*
 * Card that shows up to three voice-command tips as colored chips. When the guide word carries a
 * type, it only records whether a background-source window should be shown. On rotating TVs it
 * hides itself. Tip text comes from the guide word, then from stored random prompts, then from
 * three fixed phrases. All chips in one call take their colors from a single randomly chosen
 * palette row.
 */
package com.obbetia.angel.voice.view.voiceguide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.SpUtils;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.view.SkyBaseCard;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class VoiceGuideCard extends SkyBaseCard {

    private LinearLayout ll_tips;
    private TextView tv_try;
    List<String> appGuideWord;
    // 是否显示板凳位窗口
    public boolean isShowSource = false;
    private static final String TAG = "VoiceGuideCard";
    /**
     * Five palette rows of three colors. A row is picked per setData call, and column i colors the
     * i-th chip, so at most three chips get a color.
     */
    String[][] rgbs = {
            {"#968F01", "#408944", "#036C97"},
            {"#097861", "#105BAE", "#6A00C5"},
            {"#AF2828", "#B45B00", "#727500"},
            {"#7507A3", "#AC0032", "#B45B00"},
            {"#0763E1", "#632AC6", "#941069"},
    };

    public VoiceGuideCard(Context context) {
        super(context);
        init();
    }

    public void init() {

        LayoutInflater.from(getContext()).inflate(R.layout.view_voice_guide,
                this, true);

        tv_try = (TextView) findViewById(R.id.tv_try);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);

    }


    /**
     * Payload input is ignored; this card is driven only by VoiceGuideWord.
     */
    @Override
    public void setData(Payload payload) {

    }

    @Override
    public void setData(VoiceGuideWord voiceGuideWord) {
        try {
            Log.d(TAG, "setData: voiceGuideWord ： " + voiceGuideWord.toString());
            if (SysUtils.isRotateTV(getContext())) {
                setVisibility(GONE);
                return;
            }
            // A typed word never touches the tips. isShowSource only reflects whether a background
            // is given, and the existing chips are left as they were.
            if (!TextUtils.isEmpty(voiceGuideWord.getType())) {

                if (!TextUtils.isEmpty(voiceGuideWord.getAppGuideBackground())) {

                    isShowSource = true;
                    return;
                }
                Log.e(TAG, "getAppGuideBackground: null");
                isShowSource = false;
                return;
            }

            isShowSource = false;
            ll_tips.removeAllViews();
            appGuideWord = voiceGuideWord.getAppGuideWord();
            if (appGuideWord == null || appGuideWord.size() <= 0) {
                appGuideWord = getVoicePrompt();
            }

            // 设置颜色和文字
            int rgbIndex = new Random().nextInt(5);

            int index = 0;
            Log.d(TAG, "setData: " + appGuideWord.size());
            Iterator<String> iterator = appGuideWord.iterator();
            while (iterator.hasNext()) {
                String appWord = iterator.next();
                // Stops after the third chip (index 0 to 2), the width of a palette row, so any
                // further words are skipped.
                if (index > 2) {
                    return;
                }
                TextView tv_tip = (TextView) inflate(getContext(), R.layout.item_guide_tip_view, null)
                        .findViewById(R.id.tv_tip);
                // 用 replace 将 “ 替换为 空
                String tipLabel = appWord.replace("“", "");
                Log.d(TAG, "setData: " + tipLabel);

                // The chip is added before its layout params are read. It was inflated without a
                // parent, and adding it to ll_tips gives it the LinearLayout params that carry the
                // 13 dp right margin.
                ll_tips.addView(tv_tip);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_tip.getLayoutParams();
                layoutParams.setMargins(0, 0, DensityUtil.dip2px(getContext(), 13), 0);

                tv_tip.setText(tipLabel);
                // The chip layout's background has to be a GradientDrawable for this cast;
                // otherwise the catch below ends the loop.
                GradientDrawable backgroundDrawable = (GradientDrawable) tv_tip.getBackground();
                backgroundDrawable.setColor(Color.parseColor(rgbs[rgbIndex][index])); // 背景颜色
                index++;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setData: error : " + e.getMessage());
        }
    }

    private List<String> getVoicePrompt() {
        // Asks for three stored prompts. Only a null result falls back to the fixed list, so an
        // empty list renders no chips.
        List<String> voicePrompt = SpUtils.getRandomVoicePrompt(3);
        if (voicePrompt == null) {
            voicePrompt = Arrays.asList("“今天天气怎么样”", "“明天上午10:30提醒我开会”", "“杨幂的电视剧”");
        }
        return voicePrompt;
    }

    @Override
    public int getGoneTime() {
        return 1000;
    }

}
