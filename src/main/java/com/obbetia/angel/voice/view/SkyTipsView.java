/*
 * Hint bar that shows either a wake-free command hint or a tip string. The layout is chosen once,
 * by screen orientation, at construction. setData shows the wake-free panel only when the error
 * flag is set, the stored hot-words switch is "1" and its version code is 2. Otherwise it shows
 * the tips row, taking the text from a JSON "tips" field, from the raw tip, or from the outbox
 * fallback. Only one of the two panels is visible after each call.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;

import org.json.JSONObject;

public class SkyTipsView extends LinearLayout {
    private static final String TAG = SkyTipsView.class.getSimpleName();
    private boolean isHasAd = false;
    private LinearLayout ll_tips;
    private TextView tv_tips;
    private LinearLayout tips_wake;
    private TextView wake_detail;

    public SkyTipsView(Context context) {
        super(context);
        initView(context);
    }

    public SkyTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SkyTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Only portrait and landscape inflate a layout. Any other orientation value inflates
        // nothing, so the lookups below return null.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            LayoutInflater.from(context).inflate(R.layout.sky_tips_layout_port, this, true);
        else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)

            LayoutInflater.from(context).inflate(R.layout.sky_tips_layout, this, true);
        ll_tips = (LinearLayout) findViewById(R.id.ll_tips);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        tips_wake = (LinearLayout) findViewById(R.id.tips_wake);
        wake_detail = (TextView) findViewById(R.id.wake_detail);
    }

    public void setData(boolean isError, String tip, String outbox) {
        try {
            Log.d(TAG, "setData: " + isError + " content " + tip);
            // All three checks must pass. For example, isError true with switch "1" and version
            // code 1 falls to the tips branch.
            if (isError && "1".equals(SkySpUtils.getHotWordsSwitch()) && SkySpUtils.getHotWordsVersionCode() == 2) {
                tips_wake.setVisibility(VISIBLE);
                // The fixed hint is shown and the tips row is hidden, so the two panels never show
                // together.
                wake_detail.setText("无需唤醒直接说：  “第二个”    “上一页”    “下一页”");
                ll_tips.setVisibility(GONE);
            } else {
                tips_wake.setVisibility(GONE);
                ll_tips.setVisibility(VISIBLE);
                if (!TextUtils.isEmpty(tip)) {
                    // Text that parses as a JSON object is read for "tips". An object without that
                    // key leaves tv_tips with its previous text.
                    if (isJson(tip)) {
                        JSONObject json = new JSONObject(tip);
                        if (json.has("tips")) {
                            String tips = json.getString("tips");
                            tv_tips.setText(tips);
                        }
                    } else tv_tips.setText(tip);
                } else {
                    // A null or empty tip falls back to the outbox text.
                    tv_tips.setText(outbox);
                }
            }
        } catch (Exception e) {
            // Any failure, including getString on a bad "tips" value, is caught here and leaves
            // the views as they were at that point.
            e.printStackTrace();
        }
    }

    private boolean isJson(String str) {
        // Returns true only when the whole string parses as a JSON object. A plain sentence or an
        // array such as "[1]" returns false and is shown raw.
        try {
            JSONObject json = new JSONObject(str);
            return true;
        } catch (Exception exception) {
            Log.d(TAG, "isJson: == JSONException ");
            return false;
        }
    }
}
