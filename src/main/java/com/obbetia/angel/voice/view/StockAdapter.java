/*
 * ListView adapter that shows StockData rows with name, open price and change text, coloured by
 * sign. clearAddVideoList replaces the whole list and notifies the view. getView reuses rows
 * through a ViewHolder kept in each row's tag. The stock colour and text rules match the stock
 * card, except that a "0.00" open price is greyed.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class StockAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Owned by the adapter. Entries are copied in by clearAddVideoList, so later changes to the
     * caller's list are not seen.
     */
    private List<StockData> mStockList = new ArrayList<>();

    public StockAdapter(Context context) {
        this.mContext = context;
    }

    class ViewHolder {
        TextView stockName;
        TextView openPrice;
        TextView stockInc;
    }

    //清空后添加List<StockData>类型的数据
    public void clearAddVideoList(List<StockData> list) {
        // The list is cleared before addAll, so a null argument throws and leaves the adapter
        // empty.
        mStockList.clear();
        mStockList.addAll(list);
        notifyDataSetChanged();
    }
    public void clearData() {
        // No notifyDataSetChanged call is made here, so an attached list keeps its old rows until
        // something triggers a refresh.
        mStockList.clear();
    }

    @Override
    public int getCount() {
        return mStockList.size();
    }

    @Override
    public Object getItem(int position) {
        return mStockList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids change whenever the data is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        StockData stockInfo = mStockList.get(position);
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means no parent layout params are applied to the row
            // root.
            view = LayoutInflater.from(mContext).inflate(R.layout.lafite_stock_item, null);
            holder.openPrice = (TextView) view.findViewById(R.id.open_price);
            holder.stockInc = (TextView) view.findViewById(R.id.his_inc);
            holder.stockName = (TextView) view.findViewById(R.id.stock_name);
            view.setTag(holder);
        } else {
            // Every row built above gets its holder as its tag, so a recycled row always has one.
            holder = (ViewHolder) convertView.getTag();
        }
        // A null change field throws inside this try. The name and open price set before it stay,
        // the change text is cleared, the open price is drawn grey, and the row is still returned.
        try {
            holder.stockName.setText(stockInfo.getName());
            holder.openPrice.setText(stockInfo.getOpenPrice());
            // A row counts as down only when both strings start with "-". For example, "-0.12" and
            // "-1.5%" give the text "-0.12  -1.5%".
            if (stockInfo.getChangeInPrice().startsWith("-") && stockInfo.getChangeInPercentage().startsWith("-")) {
                // Only the exact string "0.00" greys the open price. Values such as "0" or "0.000"
                // keep the sign colour.
                if ("0.00".equals(stockInfo.getOpenPrice())) {
                    holder.openPrice.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
                } else {
                    holder.openPrice.setTextColor(mContext.getResources().getColor(R.color.stock_green));
                }
                holder.stockInc.setText(stockInfo.getChangeInPrice() + "  " + stockInfo.getChangeInPercentage());
            } else {
                if ("0.00".equals(stockInfo.getOpenPrice())) {
                    holder.openPrice.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
                } else {
                    holder.openPrice.setTextColor(mContext.getResources().getColor(R.color.stock_his_red));
                }
                // For rising, unchanged or mixed values, each part gets a "+" prefix. For example,
                // "0.12" and "1.5%" give "+0.12  +1.5%", drawn with the stock_his_red colour.
                holder.stockInc.setText("+" + stockInfo.getChangeInPrice() + "  +" + stockInfo.getChangeInPercentage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            holder.stockInc.setText("");
            holder.openPrice.setTextColor(mContext.getResources().getColor(R.color.stock_status_stop));
        }
        return view;
    }
}
