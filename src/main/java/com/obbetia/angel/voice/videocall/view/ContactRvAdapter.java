/*
 * Binds one page of contacts into focusable cards for a horizontal list driven by a TV remote.
 * onBindViewHolder fills each card's avatar, 1-based index, name and register code, then attaches
 * focus, key and click listeners to the card's `rl` container. When a key press finds no focus
 * target at an outer edge, it triggers AnimationUtils.doShake. Every key-down and click is
 * reported through ContactItemClickCallBack, but only if it was set beforehand. curRvViewPage and
 * totalPage are 1-based page numbers from the owner and decide index visibility, initial focus and
 * which horizontal edges shake.
 */
package com.obbetia.angel.voice.videocall.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.obbetia.angel.voice.utils.AnimationUtils;
import com.obbetia.angel.voice.videocall.TVPiContactInfo;
import com.obbetia.angel.voice.videocall.VideoCallUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactRvAdapter extends RecyclerView.Adapter<ContactRvAdapter.ContactViewHolder>{


    private static final String TAG = "ContactRvAdapter";
    /**
     * Held by reference, not copied, so the owning ContactRvView and this adapter index the same
     * entries.
     */
    private List<TVPiContactInfo.PiContantInfo> mList = new ArrayList<>();
    private Context mContext;
    private int totalPage;
    /**
     * 1-based: the first page is 1 and the last equals totalPage, matching how ContactSameView
     * numbers its pages.
     */
    private int curRvViewPage;//当前所在的viewpage
    private ContactItemClickCallBack mContactItemClickCallBack;

    public ContactRvAdapter(Context mContext, List<TVPiContactInfo.PiContantInfo> list, int curRvViewPage, int totalPage) {
        this.mContext = mContext;
        this.mList = list;
        this.curRvViewPage = curRvViewPage;
        this.totalPage = totalPage;
    }

    public void setmContactItemClickCallBack(ContactItemClickCallBack mContactItemClickCallBack){
        this.mContactItemClickCallBack = mContactItemClickCallBack;
    }

    /**
     * Both methods are invoked from listeners attached in onBindViewHolder; when no callback has
     * been set, the calls are skipped.
     */
    interface ContactItemClickCallBack{
        public void onItemClick();
        public void onKeyChange();
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_videocall, null);

        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
        // A null or empty avatar string leaves the image view untouched.
        if(!TextUtils.isEmpty(mList.get(position).getYxAvatar())){
            holder.sdHead.setImageURI(Uri.parse(mList.get(position).getYxAvatar()));
        }
        // Index badges start visible only on page 1; on other pages they appear later, when
        // ContactRvView.showIndex runs after a page change.
        if (curRvViewPage == 1) {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.ivIndex.setVisibility(View.VISIBLE);
        } else {
            holder.tvIndex.setVisibility(View.GONE);
            holder.ivIndex.setVisibility(View.GONE);
        }
        // Shows the card's 1-based slot, e.g. position 0 shows "1", matching the numbers accepted
        // by ContactRvView.setWitchSelected.
        holder.tvIndex.setText(position+1 + "");

        // The name source depends on the register type: "mobile" or no type uses the friend
        // remark, while "tv" uses the register code, which then appears as both name and number.
        if(!TextUtils.isEmpty(mList.get(position).getYxRegisterType())){
            if ("mobile".equalsIgnoreCase(mList.get(position).getYxRegisterType())) {
                holder.tvName.setText(mList.get(position).getFriendRemark());
            } else if("tv".equalsIgnoreCase(mList.get(position).getYxRegisterType())) {
                holder.tvName.setText(mList.get(position).getYxRegisterCode());
            }
        } else {
            holder.tvName.setText(mList.get(position).getFriendRemark());
        }

        holder.tvNum.setText(mList.get(position).getYxRegisterCode());
        holder.rl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Enlarges the focused card by 6% and restores scale 1 when focus leaves it.
                    holder.rl.setScaleX(1.06f);
                    holder.rl.setScaleY(1.06f);
                } else {
                    holder.rl.setScaleX(1f);
                    holder.rl.setScaleY(1f);
                }



            }
        });

        // Only the first card of page 1 requests focus while binding; cards on later pages get no
        // initial focus here.
        if (1 == curRvViewPage && position == 0) {
            holder.rl.requestFocus();
        }

        holder.rl.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Handles key-down only, so each press runs the edge checks and onKeyChange once
                // rather than again on key-up.
                if(event.getAction() == event.ACTION_DOWN) {
                    View focusSearch;
                    switch (keyCode){
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            focusSearch = holder.rl.focusSearch(View.FOCUS_LEFT);
                            Log.d(TAG, "onkey==left=" + focusSearch);
                            // focusSearch returns null when no focusable view lies in that
                            // direction; at the left edge this shakes only on the first page.
                            if (focusSearch == null && curRvViewPage == 1) {
                                AnimationUtils.doShake(true, holder.rl);
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            focusSearch = holder.rl.focusSearch(View.FOCUS_RIGHT);
                            Log.d(TAG, "onkey==right=" + focusSearch);
                            // The right edge shakes only on the last page, e.g. with totalPage 3
                            // only cards on page 3 shake.
                            if (focusSearch == null && curRvViewPage == totalPage) {
                                AnimationUtils.doShake(true, holder.rl);
                            }
                            break;

                        case KeyEvent.KEYCODE_DPAD_UP:
                            focusSearch = holder.rl.focusSearch(View.FOCUS_UP);
                            Log.d(TAG, "onkey==up=" + focusSearch);
                            if(focusSearch == null) {
                                AnimationUtils.doShake(false, holder.rl);
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:

                            focusSearch = holder.rl.focusSearch(View.FOCUS_DOWN);
                            Log.d(TAG, "onkey==down=" + focusSearch);
                            if(focusSearch == null) {
                                AnimationUtils.doShake(false, holder.rl);
                            }

                            break;
                        default:
                            break;
                    }
                    // Runs for every key-down, including keys outside the four directions.
                    if (mContactItemClickCallBack != null) {
                        mContactItemClickCallBack.onKeyChange();
                    }
                }
                //注意这里返回false，要不然点击监听回不来
                return false;
            }
        });

        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends this card's friend account id with the value 1 through
                // VideoCallUtils.sendBroadCastToTvPi, then notifies the callback.
                VideoCallUtils.sendBroadCastToTvPi(mContext, mList.get(position).getFriendYxAccountId(),1);
                if (mContactItemClickCallBack != null) {
                    mContactItemClickCallBack.onItemClick();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero items instead of an exception.
        return null == mList ? 0 : mList.size();
    }

    /**
     * Looks up the card's views once per inflated item; ContactRvView casts child holders to this
     * type to toggle ivIndex and tvIndex.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView sdHead;
        public TextView tvIndex;
        public TextView tvName;
        public TextView tvNum;
        public RelativeLayout rl;
        public ImageView ivIndex;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            sdHead = itemView.findViewById(R.id.sd_head);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNum = itemView.findViewById(R.id.tv_num);
            rl = itemView.findViewById(R.id.rl);
            ivIndex = itemView.findViewById(R.id.iv_index);
        }
    }


}
