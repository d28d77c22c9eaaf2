/*
 * Fills a tip card from a JSON string or from three plain strings: a background image, a source
 * line and a title. It can also hand a tips string back through the caller's callback. A secondary
 * ad image is hidden whenever a main background URL is applied, and setAdVisibility also toggles
 * it and resets adState. All view references are looked up once during inflation, so every setter
 * assumes construction has finished.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obbetia.angel.voice.R;

public class SkyCardTipsView extends LinearLayout {
    private static final String TAG = "SkyCardTipsView";

    private SimpleDraweeView iv_main_bg;
    private ImageView iv_ad_bg;
    private TextView title;
    private TextView source;
    /**
     * When true, setData ignores the JSON "tips" value and passes a fixed hint string to the
     * callback instead, even if the JSON had no tips.
     */
    public boolean isSupportWakeTips;

    /**
     * Written in this class only by setAdVisibility, which resets it to 0 whenever the ad image is
     * made anything other than VISIBLE.
     */
    protected int adState = 0;

    public SkyCardTipsView(Context context) {
        super(context);
        initView(context);
    }

    public SkyCardTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkyCardTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with this view as the attached root, so the child lookups must come after the
     * inflate; every constructor routes here.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sky_card_tips_layout, this, true);
        iv_main_bg = findViewById(R.id.iv_main_bg);
        iv_ad_bg = findViewById(R.id.iv_ad_bg);
        title = findViewById(R.id.title);
        source = findViewById(R.id.source);
    }


    /**
     * Null or empty input is ignored, so the previous text and visibility stay as they were.
     */
    public void setTitle(String title) {
        Log.d(TAG, "setTitle: " + title);
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
    }

    /**
     * For data {"skillTitle":"A","tips":"B"}, the title shows "A", the source row is hidden, the
     * images are untouched and callback.setTips("B") is called.
     */
    public void setData(SkyBaseCard.BaseCardCallback callback, String data) {
        Log.d(TAG, "setData: " + data);
        try {
            if (!TextUtils.isEmpty(data)) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(data);
                JsonObject obj = element.getAsJsonObject();
                String backUrl = getJsonNode(obj, "background");
                // With no background URL, the ad image keeps its current visibility and the main
                // image is left unchanged.
                if (!TextUtils.isEmpty(backUrl)) {
                    iv_ad_bg.setVisibility(GONE);
                    iv_main_bg.setImageURI(Uri.parse(backUrl));
                }
                String sourceText = getJsonNode(obj, "skillSource");
                if (!TextUtils.isEmpty(sourceText)) {
                    source.setVisibility(VISIBLE);
                    source.setText(sourceText);
                } else {
                    source.setVisibility(GONE);
                }
                String skillTitle = getJsonNode(obj, "skillTitle");
                if (!TextUtils.isEmpty(skillTitle)) {
                    title.setVisibility(VISIBLE);
                    title.setText(skillTitle);
                } else {
                    title.setVisibility(GONE);
                }
                String tips = getJsonNode(obj, "tips");
                if (isSupportWakeTips) {
                    tips = "无需唤醒直接说：  “第二个”    “下一页”";
                }
                if (!TextUtils.isEmpty(tips) && callback != null) {
                    callback.setTips(tips);
                }
            } else {
                // Empty data hides both text rows but leaves the images alone and sends no tips.
                title.setVisibility(GONE);
                source.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(String sourceText, String titleText, String imageUrl) {
        Log.d(TAG, "setData: " + imageUrl + "  sourceText " + sourceText);
        if (!TextUtils.isEmpty(titleText)) {
            title.setVisibility(VISIBLE);
            title.setText(titleText);
        } else {
            title.setVisibility(GONE);
            // Clearing the text as well as hiding the row stops an old title from returning if the
            // row is later made visible elsewhere.
            title.setText("");
        }
        if (!TextUtils.isEmpty(sourceText)) {
            source.setVisibility(VISIBLE);
            source.setText(sourceText);
        } else {
            source.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            iv_main_bg.setImageURI(Uri.parse(imageUrl));
            iv_ad_bg.setVisibility(GONE);
        }
    }

    /**
     * Returns "" for a missing key or an empty value, so callers only need an isEmpty check. A
     * JSON null, object or array makes getAsString throw, and setData's catch absorbs that.
     */
    private String getJsonNode(JsonObject node, String nodeName) {
        if (node.has(nodeName)) {
            String value = node.get(nodeName).getAsString();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public void setAdVisibility(int visibility) {
        Log.d(TAG + "", "AdVisibility: " + visibility);
        iv_ad_bg.setVisibility(visibility);
        if (visibility != VISIBLE) {
            adState = 0;
        }
    }
}
