/*
 * Shows a stock quote from a RenderStock payload on an always-on-display card. For a normal market
 * status, setRenderStock shows today's date and weekday, the price and the change. These are green
 * with a down arrow when both change strings start with "-", and red with an up arrow and "+"
 * signs otherwise. For a suspended or delisted status it shows that status where the market name
 * goes and hides the price and date rows. The name and code are set in both cases.
 */
package com.obbetia.angel.voice.aod.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderStock;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.aod.SkyAodBaseCard;
import com.obbetia.angel.voice.utils.DateUtil;

import java.util.Date;

public class AODStockView extends SkyAodBaseCard {
    private static final String TAG = AODStockView.class.getSimpleName();
    /**
     * Price row, hidden for suspended or delisted stocks.
     */
    private LinearLayout aodStockPrise;
    private TextView aodStockDOM;
    private TextView code;
    private TextView aodStockDOW;
    private TextView marketName;
    private TextView txNameCode;
    private TextView txNow;
    private ImageView imgArrow;
    private TextView txInc;

    public AODStockView(Context context) {
        super(context);
        initView(context);
    }

    public AODStockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void setData(Payload payload) {
        Log.d(TAG, "setData: " + payload);
        // Other payload types are ignored and the card keeps its previous content.
        if (payload instanceof RenderStock) {
            setRenderStock((RenderStock) payload);
        }

    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.aod_stock_view, this, true);
        aodStockPrise = findViewById(R.id.aod_stock_prise);
        aodStockDOM = findViewById(R.id.aod_Date_of_Month);
        aodStockDOW = findViewById(R.id.aod_Date_of_Week);
        txNameCode = findViewById(R.id.aod_tx_namecode);
        txNow = findViewById(R.id.aod_tx_now);
        imgArrow = findViewById(R.id.aod_img_arrow);
        txInc = findViewById(R.id.aod_tx_inc);
        code = findViewById(R.id.aod_tx_code);
        marketName = findViewById(R.id.aod_tx_marketName);
    }


    public void setRenderStock(RenderStock renderStock) {
        try {
            Log.d(TAG, "setData: " + renderStock);
            // Only the exact strings "停牌" (suspended) and "退市" (delisted) take the else branch; a
            // null status is treated as trading.
            if (!"停牌".equals(renderStock.getMarketStatus()) && !"退市".equals(renderStock.getMarketStatus())) {
                aodStockDOM.setVisibility(VISIBLE);
                aodStockDOW.setVisibility(VISIBLE);
                aodStockPrise.setVisibility(VISIBLE);
                // The date shown is the device's current date, not one from the payload.
                Date date = new Date();
                aodStockDOM.setText(DateUtil.dateFormat(date));
                aodStockDOW.setText(DateUtil.dateFormatWeekDay(date));
                txNow.setText(renderStock.getMarketPrice());

                // Initial text; both branches below overwrite it.
                txInc.setText(renderStock.getChangeInPrice() + " (" + renderStock.getChangeInPercentage() + ")");
                try {
                    // A null change string throws here, and the inner catch then leaves the text
                    // from above and skips setting marketName.
                    if (renderStock.getChangeInPrice().startsWith("-") && renderStock.getChangeInPercentage().startsWith("-")) {
                        txNow.setTextColor(Color.GREEN);
                        imgArrow.setImageResource(R.drawable.aod_stock_down);
                        txInc.setTextColor(Color.GREEN);
                        txInc.setTextColor(Color.GREEN);
                        txInc.setText(renderStock.getChangeInPrice() + " (" + renderStock.getChangeInPercentage() + ")");
                    } else {
                        txNow.setTextColor(Color.RED);
                        imgArrow.setImageResource(R.drawable.aod_stock_ups);
                        txInc.setTextColor(Color.RED);
                        txInc.setTextColor(Color.RED);
                        // For example, "0.12" and "1.5%" become "+0.12 (+1.5%)".
                        txInc.setText("+" + renderStock.getChangeInPrice() + " (+" + renderStock.getChangeInPercentage() + ")");
                    }
                    marketName.setText(renderStock.getMarketName());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // 停牌或者退市
                marketName.setText(renderStock.getMarketStatus());
                aodStockDOM.setVisibility(GONE);
                aodStockDOW.setVisibility(GONE);
                aodStockPrise.setVisibility(GONE);
            }
            txNameCode.setText(renderStock.getName());
            // The name is selected and focused, which a TextView needs for marquee scrolling of a
            // long name.
            txNameCode.setFocusable(true);
            txNameCode.setSelected(true);
            txNameCode.requestFocus();
            // The code is wrapped in square brackets.
            code.setText("[" + renderStock.getCode() + "]");

        } catch (Exception e) {
            // Any failure, including a null payload, is only printed.
            e.printStackTrace();
        }

    }

}
