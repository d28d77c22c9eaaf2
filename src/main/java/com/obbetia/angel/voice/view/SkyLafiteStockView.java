/*
 * Fills a stock quote card from a RenderStock payload. The generic setData(Payload) casts the
 * payload and forwards it to setData(RenderStock). That method first sets the status flag from the
 * market status, then fills each text view, writing "- -" when a value is empty or the flag is
 * off. The price-change block picks the colour, arrow and change text from the sign of the two
 * change strings. The tip view gets the callback and resource package last. setVisibility passes
 * each visibility change on to the tip view so the tip follows the card.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.ai.ourex.nlu.message.responese.screenextendedcard.RenderStock;
import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class SkyLafiteStockView extends SkyBaseCard {
    private static final String TAG = SkyLafiteStockView.class.getSimpleName();
    private List<StockData> mStockList = new ArrayList<>();
    private List<StockData> mPostStockList = new ArrayList<>();
    private SkyCardTipsView bg_tip;
    /**
     * Kept only for resource lookups when colours are set in setData.
     */
    private Context mContext;
    private TextView txName, txNow, txInc, txOpen, txClose, txHigh, txLow, txVolumes, txTransactions, code, marketName, marketStatus;
    private ImageView imgArrow;
    private StockData mStockInfo;
    /**
     * Recomputed at the start of every setData(RenderStock) call. When false, the code and market
     * name are hidden and every price field reads "- -".
     */
    private boolean status = true;

    public SkyLafiteStockView(Context context) {
        super(context);
        this.mContext = context;
        // initView must run in both constructors, because setData dereferences every view field
        // without a null check.
        initView(context);

    }

    public SkyLafiteStockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    @Override
    public void setData(Payload payload) {
        // A payload that is not a RenderStock throws ClassCastException here, outside the try in
        // the overload it calls.
        setData((RenderStock) payload);
    }

    private void initView(Context context) {
        // Attaching to this view makes the layout's widgets children of the card, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.shares_view, this, true);
        bg_tip = findViewById(R.id.bg_tip);

        txName = (TextView) findViewById(R.id.stock_name);
        txNow = (TextView) findViewById(R.id.stock_now);
        imgArrow = (ImageView) findViewById(R.id.img_arrow);
        txInc = (TextView) findViewById(R.id.stock_inc);
        txOpen = (TextView) findViewById(R.id.stock_open);
        txClose = (TextView) findViewById(R.id.stock_close);
        txHigh = (TextView) findViewById(R.id.stock_high);
        txLow = (TextView) findViewById(R.id.stock_low);
        txVolumes = (TextView) findViewById(R.id.stock_volumes);
        txTransactions = (TextView) findViewById(R.id.stock_transactions);
        code = (TextView) findViewById(R.id.stock_code);
        marketName = (TextView) findViewById(R.id.market_name);
        marketStatus = (TextView) findViewById(R.id.stock_status);

    }


    public void setData(RenderStock body) {
        try {
            // The status strings are the fixed values on the left of equals, so a null market
            // status does not throw and leaves status true. Either listed value sets it false.
            if ("停牌".equals(body.getMarketStatus()) || "退市".equals(body.getMarketStatus()))
                status = false;
            else status = true;
            if (!TextUtils.isEmpty(body.getName())) {
                txName.setText(body.getName());
            } else {
                txName.setText("- -");
            }
            // With the flag off, the code and market name are removed with GONE rather than
            // dashed.
            if (!TextUtils.isEmpty(body.getCode()) && status) {
                code.setVisibility(VISIBLE);
                code.setText(body.getCode());
            } else {
                code.setVisibility(GONE);
            }
            if (!TextUtils.isEmpty(body.getMarketName()) && status) {
                marketName.setVisibility(VISIBLE);
                marketName.setText(body.getMarketName());
            } else {
                marketName.setVisibility(GONE);
            }
            // The market status text is shown whatever the flag is, so a halted quote still shows
            // why it is halted.
            if (!TextUtils.isEmpty(body.getMarketStatus())) {
                marketStatus.setText(body.getMarketStatus());
            } else {
                marketStatus.setText("- -");
            }
            if (!TextUtils.isEmpty(body.getMarketPrice()) && status) {
                txNow.setText(body.getMarketPrice());
            } else {
                // Every branch of the change block below sets txNow's colour and the arrow's
                // visibility again, so the final values for both come from there.
                txNow.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
                imgArrow.setVisibility(GONE);
                txNow.setText("- -");
            }
            // If either change string is empty, the card is greyed and the change text hidden,
            // even when status is true.
            if (TextUtils.isEmpty(body.getChangeInPrice()) || TextUtils.isEmpty(body.getChangeInPercentage())) {
                txNow.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
                imgArrow.setVisibility(GONE);
                txInc.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
                txInc.setVisibility(GONE);
            } else if (status && body.getChangeInPrice().startsWith("-") && body.getChangeInPercentage().startsWith("-")) {
                imgArrow.setVisibility(VISIBLE);
                txInc.setVisibility(VISIBLE);
                txNow.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                imgArrow.setImageResource(R.drawable.stock_downs);
                txInc.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                txInc.setText(body.getChangeInPrice() + "   " + body.getChangeInPercentage());
            } else {
                // For rising or unchanged values, "0.12" and "1.5%" give red, an up arrow and
                // "+0.12   +1.5%", because each value is given a "+" prefix.
                if (status) {
                    imgArrow.setVisibility(VISIBLE);
                    txInc.setVisibility(VISIBLE);
                    txNow.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    imgArrow.setImageResource(R.drawable.stock_ups);
                    txInc.setTextColor(mContext.getResources().getColor(R.color.stock_red));
                    txInc.setText("+" + body.getChangeInPrice() + "   +" + body.getChangeInPercentage());
                } else {
                    // Change values are present but status is off, so the card is greyed the same
                    // way as in the empty case.
                    txNow.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
                    imgArrow.setVisibility(GONE);
                    txInc.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
                    txInc.setVisibility(GONE);
                }

            }
            if (!TextUtils.isEmpty(body.getOpenPrice()) && status) {
                txOpen.setText(body.getOpenPrice());
            } else {
                txOpen.setText("- -");
            }
            if (!TextUtils.isEmpty(body.getPreviousClosePrice()) && status) {
                txClose.setText(body.getPreviousClosePrice());
            } else {
                txClose.setText("- -");
            }
            if (!TextUtils.isEmpty(body.getDayHighPrice()) && status) {
                txHigh.setText(body.getDayHighPrice());
            } else {
                txHigh.setText("- -");
            }
            if (!TextUtils.isEmpty(body.getDayLowPrice()) && status) {
                txLow.setText(body.getDayLowPrice());
            } else {
                txLow.setText("- -");
            }
            // The market cap value goes into the view named txTransactions.
            if (!TextUtils.isEmpty(body.getMarketCap()) && status) {
                txTransactions.setText(body.getMarketCap());
            } else {
                txTransactions.setText("- -");
            }
            if (!TextUtils.isEmpty(body.getDayVolume()) && status) {
                txVolumes.setText(body.getDayVolume());
            } else {
                txVolumes.setText("- -");
            }
            // This runs only if nothing above threw. An exception skips it, and the views keep
            // whatever was already written.
            bg_tip.setData(mCallback, body.getResourcePackage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setVisibility(int visibility) {
        // bg_tip is null until initView has run, so the check guards any earlier call.
        super.setVisibility(visibility);
        Log.d("" + TAG, "AdVisibility: " + visibility);
        if (bg_tip != null) {
            bg_tip.setAdVisibility(visibility);
        }
    }
}
