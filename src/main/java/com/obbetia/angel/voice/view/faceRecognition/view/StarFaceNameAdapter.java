/*
 * A RecyclerView adapter that shows a list of name strings as focusable TextViews for D-pad
 * navigation. Each bound item restyles itself on focus: black and bold when focused, bg_white_60
 * and normal when not. It forwards focus changes and key-downs to an optional
 * RvFocusChangeListener, which may also take over the down key. Left and right presses that would
 * leave the row at its ends are consumed, and the item shakes instead of losing focus.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class StarFaceNameAdapter extends RecyclerView.Adapter<StarFaceNameAdapter.FaceViewHolder> {
    private static final String TAG = "StarFaceNameAdapter";

    private Context mContext;
    /**
     * The initial empty list is replaced by whatever the constructor receives; getItemCount treats
     * a null list as zero items.
     */
    private List<String> mList = new ArrayList<>();
    private RvFocusChangeListener listener;

    class FaceViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public FaceViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_starname);
        }
    }

    /**
     * onKeyChange fires for every key-down before any key is handled. The boolean from
     * onNameKeyDown decides whether the down key is consumed.
     */
    interface RvFocusChangeListener {
        void onFocusChange(View v, int position, boolean hasFoucus);

        void onKeyChange();

        boolean onNameKeyDown(int position);
    }

    public void setListener(RvFocusChangeListener listener) {
        this.listener = listener;
    }

    public StarFaceNameAdapter(Context context, List<String> list) {
        this.mContext = context;
        // The list is stored by reference, so later changes to the caller's list show up after the
        // next notify.
        this.mList = list;
    }

    /**
     * Replaces the whole list and requests a full rebind, without computing item-level changes.
     */
    public void setData(List<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FaceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_star_name, parent, false);
        FaceViewHolder holder = new FaceViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull FaceViewHolder holder, int position) {
        Log.d(TAG, "onBindViewHolder: " + position);
        holder.textView.setText(mList.get(position));
        // Holders are recycled, so the typeface is reset here; otherwise a holder could keep the
        // bold face from a previously focused name.
        holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        holder.textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    Log.d(TAG, "onFocusChange: ");
                    // Reports the position this holder was bound at, captured by the listener when
                    // it was created.
                    listener.onFocusChange(v, position, hasFocus);
                }
                if (hasFocus) {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
                    holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    holder.textView.setTextColor(mContext.getResources().getColor(R.color.bg_white_60));
                    holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        });

        holder.textView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "onKey: "+position);
                // Only ACTION_DOWN is handled; key-up events fall through to return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onKeyChange();
                    }
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            View filterNextFocus = holder.textView.focusSearch(View.FOCUS_RIGHT);
                            Log.d(TAG, "onkey==right=" + filterNextFocus);

                            // No view to the right, or a FrameLayout there, counts as the edge of
                            // the row: the item shakes and the key is consumed so focus stays put.
                            if (filterNextFocus == null || filterNextFocus instanceof FrameLayout) {
                                AnimationUtils.doShake(true, holder.textView);
                                return true;
                            }
                            // A RelativeLayout neighbour also blocks the move, but the shake
                            // happens only on the last name. For example, with 3 names it happens
                            // only at position 2.
                            if (filterNextFocus instanceof RelativeLayout) {
                                //到最后一条，震动
                                if (position == mList.size() - 1) {
                                    AnimationUtils.doShake(true, holder.textView);
                                }
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            Log.d(TAG, "onKey: down");
                            if(listener != null){
                                // The listener's answer becomes this key's result, so it decides
                                // whether default down navigation still runs.
                                return listener.onNameKeyDown(position);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            View filterPreFocus = holder.textView.focusSearch(View.FOCUS_LEFT);
                            Log.d(TAG, "onkey==left=" + filterPreFocus);
                            // No view to the left, or the first name, counts as the left edge: the
                            // item shakes and the key is consumed.
                            if (filterPreFocus == null) {
                                AnimationUtils.doShake(true, holder.textView);
                                return true;
                            }
                            if (position == 0) {
                                AnimationUtils.doShake(true, holder.textView);
                                return true;
                            }
                            break;
                    }
                }
                // Returning false lets the framework's default focus navigation handle the key.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }
}
