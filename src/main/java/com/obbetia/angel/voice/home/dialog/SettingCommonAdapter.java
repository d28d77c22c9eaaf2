/*
 * Binds setting choices to tiles that show an icon, a text, an optional mark and a selected mark,
 * and tracks which tile is selected. A full bind reads each SettingSelectBean and records the
 * selected row in curSelectPos. A click flips the select flags on the beans, hides the old mark
 * through a partial rebind with payload 1, and reports the position to the RvFocusListener. Focus
 * changes scale and recolor the tile, and the owner sets the selection with setCurPos and
 * refreshes rows with setData or setDataItem.
 */
package com.obbetia.angel.voice.home.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;

import java.util.ArrayList;
import java.util.List;

public class SettingCommonAdapter extends RecyclerView.Adapter<SettingCommonAdapter.SettingCommonHolder> {
    private static final String TAG = "SettingCommonAdapter";

    private Context mContext;
    /**
     * Replaced in the constructor by the caller's list, so select flags changed here are seen by
     * the caller, and the reverse.
     */
    private List<SettingSelectBean> mList = new ArrayList<>();
    private int mCurType;
    private RvFocusListener clickListener;
    /**
     * -1 means no row is selected yet; full binds, clicks and setCurPos set it.
     */
    private int curSelectPos = -1;

    public SettingCommonAdapter(Context mContext, List<SettingSelectBean> mList, int curType) {
        this.mContext = mContext;
        this.mList = mList;
        this.mCurType = curType;
    }

    public void setData(List<SettingSelectBean> mList) {
        Log.d(TAG, "setData: ");
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }

    /**
     * Rebinds both rows in full, so each one reads its bean's select flag again.
     */
    public void setDataItem(int cur, int pre) {
        Log.d(TAG, "setDataItem: ");
        notifyItemChanged(cur);
        notifyItemChanged(pre);
    }

    public void setFocusListener(RvFocusListener onFocusChangeListener) {
        this.clickListener = onFocusChangeListener;
    }

    @NonNull
    @Override
    public SettingCommonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_setting_common, parent, false);
        SettingCommonHolder holder = new SettingCommonHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull SettingCommonHolder holder, int position) {
        try {
            Log.d(TAG, "onBindViewHolder: ");
            // Builds a Fresco resource URI from the icon value, which therefore has to be a
            // resource id.
            holder.sdHead.setImageURI(Uri.parse("res:///" + mList.get(position).getIconUrl()));
            holder.content.setText(mList.get(position).getContent());
            holder.ivYaokongqi.setVisibility(mList.get(position).isShowYkq() ? View.VISIBLE : View.GONE);
            // Binding a selected row makes it the current selection, so the most recently bound
            // selected row wins.
            if (mList.get(position).isSelect()) {
                holder.ivSelected.setVisibility(View.VISIBLE);
                curSelectPos = position;
            } else {
                holder.ivSelected.setVisibility(View.GONE);
            }
            // In TTS mode the last tile cannot take focus, so key navigation cannot land on it.
            if (position == mList.size() - 1 && mCurType == SettingSelectManager.TYPE_TTS) {
                holder.rlSetting.setFocusable(false);
            } else {
                holder.rlSetting.setFocusable(true);
            }

            // position is captured at bind time; after the list changes the row must be rebound,
            // or these listeners act on the old index.
            holder.rlSetting.setOnFocusChangeListener((v, hasFocus) -> {
                Log.d(TAG, "onFocusChange: pos " + position + " " + hasFocus);
                if (hasFocus) {
                    int defaultTime = 200;

                    ObjectAnimator.ofFloat(holder.rlSetting, "scaleX", 1.1f).setDuration(defaultTime).start();
                    ObjectAnimator.ofFloat(holder.rlSetting, "scaleY", 1.1f).setDuration(defaultTime).start();

                    holder.rlSetting.setSelected(true);
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.news_title_selected));
                } else {
                    int defaultTime = 200;
                    ObjectAnimator.ofFloat(holder.rlSetting, "scaleX", 1f).setDuration(defaultTime).start();
                    ObjectAnimator.ofFloat(holder.rlSetting, "scaleY", 1f).setDuration(defaultTime).start();
                    holder.rlSetting.setSelected(false);
                    holder.content.setTextColor(mContext.getResources().getColor(R.color.white));

                }

            });

            holder.itemView.setOnClickListener(v -> {
                // Clicking the tile that is already selected does nothing and does not call the
                // listener.
                if (curSelectPos == position) {
                    return;
                }
                mList.get(position).setSelect(true);
                // Relies on curSelectPos being a valid row; setCurPos or a bind of a selected row
                // sets it beforehand.
                mList.get(curSelectPos).setSelect(false);
                // A partial update with payload 1 hides only the old mark, without reloading its
                // image or resetting its listeners.
                setLastSelectGone(curSelectPos);
                holder.ivSelected.setVisibility(View.VISIBLE);
                curSelectPos = position;
                if (clickListener != null) {
                    clickListener.onClick(position);
                }
            });
            // These content strings choose a badge: the first gets the recommend icon, the next
            // four get the experimental icon, and all others get none.
            if ("普通话".equalsIgnoreCase(mList.get(position).getContent())) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icon_recommend);
            } else if ("贵州话".equalsIgnoreCase(mList.get(position).getContent()) ||
                    "天津话".equalsIgnoreCase(mList.get(position).getContent()) ||
                    "武汉话".equalsIgnoreCase(mList.get(position).getContent()) ||
                    "河北话".equalsIgnoreCase(mList.get(position).getContent())) {
                holder.icon.setVisibility(View.VISIBLE);
                holder.icon.setImageResource(R.drawable.icon_experimental);
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SettingCommonHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only an Integer payload equal to 1 is acted on; any other payload leaves the row as
            // it was.
            if (payloads.get(0) instanceof Integer && (Integer) payloads.get(0) == 1) {
                holder.ivSelected.setVisibility(View.GONE);
            }
        }
    }

    private void setLastSelectGone(int pre) {
        notifyItemChanged(pre, 1);
    }


    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class SettingCommonHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdHead;
        public TextView content;
        private ImageView ivYaokongqi;
        private ImageView ivSelected;
        private RelativeLayout rlSetting;
        private ImageView icon;

        public SettingCommonHolder(@NonNull View itemView) {
            super(itemView);
            sdHead = itemView.findViewById(R.id.sd_head);
            content = itemView.findViewById(R.id.tv_content);
            ivYaokongqi = itemView.findViewById(R.id.iv_yaokongqi);
            ivSelected = itemView.findViewById(R.id.iv_selected);
            rlSetting = itemView.findViewById(R.id.rl_setting);
            icon = itemView.findViewById(R.id.setting_icon);
        }
    }

    /**
     * Implemented by the owner; the adapter itself only ever calls onClick.
     */
    public interface RvFocusListener {
        public void onFocusChange(int pos, boolean hasFocus);

        public void onClick(int pos);
    }

    public void setCurPos(int curSelect) {
        curSelectPos = curSelect;
    }
}
