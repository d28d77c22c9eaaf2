/*
 * Binds the caller's user list to rows with an avatar, a nickname and an unbind label, and
 * forwards row clicks and an UP key on the first row to the ItemClick set by the activity. The
 * list reference is stored as given, so the owner must notify after each change.
 */
package com.obbetia.angel.voice.tvpi;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;

import java.util.List;

public class TvPiAdapter extends RecyclerView.Adapter<TvPiVh> {
    private Context mContext;
    /**
     * The caller's list itself; the adapter reads it but never changes it.
     */
    private final List<MiniProgramUserResult> mList;
    private ItemClick mClick;

    public TvPiAdapter(Context context, List<MiniProgramUserResult> resultList) {
        mContext = context;
        mList = resultList;
    }


    @NonNull
    @Override
    public TvPiVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_tvpi, parent, false);
        return new TvPiVh(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final TvPiVh holder, int position) {
        MiniProgramUserResult miniProgramUserResult = mList.get(position);
        // Null entries are skipped.
        if (miniProgramUserResult == null) return;
        if (!TextUtils.isEmpty(miniProgramUserResult.getHeadImage())) {
            holder.mIvTvPiLogo.setImageURI(Uri.parse(miniProgramUserResult.getHeadImage()));
        }
        holder.mTvPiName.setText(miniProgramUserResult.getNickName());

        // Listeners are set again on each bind because holders are recycled; they read the
        // holder's position when the event fires, not the bound position.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.mTvUnbind.setBackgroundResource(R.drawable.bg_white_tvpi_20dp);
                    holder.mTvUnbind.setTextColor(mContext.getResources().getColor(R.color.color_CC000000));
                } else {
                    holder.mTvUnbind.setBackgroundResource(R.drawable.bg_unfocused_gray_tvpi_20dp);
                    holder.mTvUnbind.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        });

        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // LEFT is consumed for both key actions, so focus cannot leave the list to the
                // left.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Only the first row sends focus up to the tab, and only on ACTION_DOWN. The
                    // method still returns false, so default handling runs too.
                    if (holder.getAdapterPosition() == 0) {
                        if (mClick!=null){
                            mClick.tvGetFocus();
                        }
                    }
                }
                return false;
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mClick!=null){
                    mClick.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList != null ? mList.size() : 0;
    }


    public void setonClick(ItemClick itemClick){
        this.mClick=itemClick;
    }

    /**
     * Implemented by the activity: onClick gets the row's adapter position, and tvGetFocus asks
     * for focus on the tab above the list.
     */
    public interface ItemClick{
        void onClick(int pos);
        void tvGetFocus();
    }


}
