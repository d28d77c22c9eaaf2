/*
 * Binds a list of voiceprint users to rows that show each nickname and forward clicks and D-pad
 * left presses to a single KeyListener set through setKey. A full bind sets the name and both
 * listeners, while a bind whose first payload is REFRESH only rewrites the name. Left presses are
 * throttled across all rows through one shared timestamp.
 */
package com.obbetia.angel.voice.voiceprint.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.VoicePrintUser;
import com.obbetia.angel.voice.voiceprint.viewholder.VoicePrintVh;

import java.util.List;

public class VoicePrintListAdapter extends RecyclerView.Adapter<VoicePrintVh> {
    private static final String TAG = VoicePrintListAdapter.class.getSimpleName();
    /**
     * Payload value for a name-only rebind, checked in the payload overload of onBindViewHolder.
     */
    public static final int REFRESH = 1;
    /**
     * Held by reference, not copied, so a caller that changes the list must notify the adapter.
     */
    private final List<VoicePrintUser> mList;
    private final Context mContext;
    private KeyListener mListener;

    public VoicePrintListAdapter(List<VoicePrintUser> list, Context context) {
        mList = list;
        mContext = context;
    }

    /**
     * Time of the last accepted D-pad left press, shared by every row.
     */
    private long mRvLastChecked;

    @NonNull
    @Override
    public VoicePrintVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View childView = LayoutInflater.from(mContext).inflate(R.layout.item_voiceprint, null);
        return new VoicePrintVh(childView);
    }

    @Override
    public void onBindViewHolder(@NonNull final VoicePrintVh holder, final int position) {
        VoicePrintUser bean = mList.get(position);
        // A null entry returns before the name or listeners are set, so the holder keeps whatever
        // an earlier bind gave it.
        if (bean == null) return;
        holder.mTvName.setText(TextUtils.isEmpty(bean.getNickName()) ? "" : bean.getNickName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Reads the holder's current position at click time rather than the position
                    // captured at bind.
                    mListener.itemClick(holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    Log.d(TAG, "onKey: " + v.focusSearch(View.FOCUS_LEFT));
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        long now = System.currentTimeMillis();
                        // A press less than 150 ms after the last accepted one is consumed. For
                        // presses at 0, 100 and 200 ms, the 100 ms press is swallowed and the 200
                        // ms press passes, since 200 - 0 is not below 150.
                        if (now - mRvLastChecked < 150) {
                            return true;
                        }
                        mRvLastChecked = now;
                        View nextFocus = v.focusSearch(View.FOCUS_LEFT);
                        if (mListener != null) {
                            // Passes the position captured at this bind, not the holder's current
                            // one.
                            mListener.keyLeft(nextFocus, position);
                        }
                    }
                }
                // Accepted left presses still return false, so the default focus move runs after
                // keyLeft.
                return false;
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull VoicePrintVh holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            Log.d(TAG, "onBindViewHolder-" + position);
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is checked; a non-Integer payload, or an Integer other than
            // REFRESH, leaves the row unchanged.
            if (payloads.get(0) instanceof Integer) {
                Log.d(TAG, "onBindViewHolder==" + position);
                VoicePrintUser bean = mList.get(position);
                if (bean == null) return;

                if ((int) payloads.get(0) == REFRESH) {
                    holder.mTvName.setText(TextUtils.isEmpty(bean.getNickName()) ? "" : bean.getNickName());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    public interface KeyListener {
        void keyLeft(View view, int position);

        void itemClick(int position);
    }

    public void setKey(KeyListener listener) {
        mListener = listener;
    }
}
