/*
 * Shows each video category as a row holding its own nested RecyclerView: item type 3 gets a
 * 4-column grid capped at 8 videos, and types 1 and 2 get a horizontal list capped at 7. setData
 * first marks each type-3 video as installed or not, using the package name parsed from its cmd
 * JSON. Focus changes come in through changeMore, wait 10 ms on a main-looper Handler, then go to
 * the nested adapter of that type. refreshIndexShow and requestFocus also route by type, to the
 * nested adapters and the layout managers kept in managerMap, so a row must be bound before either
 * has any effect.
 */
package com.obbetia.angel.voice.video.fuzzyvideov2.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.video.fuzzyvideov2.RecyclerCustomListener;
import com.obbetia.angel.voice.video.fuzzyvideov2.adapter.base.BaseAdapter;
import com.obbetia.angel.voice.video.fuzzyvideov2.holder.ItemViewHolder;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.action.SkyAction;

import java.util.List;
import java.util.Map;

public class ItemAdapter extends BaseAdapter<NewVideoInfo.CategoryTypeListBean, ItemViewHolder> {
    private static final String TAG = "ItemAdapter";
    /**
     * Holds the layout manager made by the latest bind; it is stored in managerMap at the end of
     * every bind, whichever branch ran.
     */
    LinearLayoutManager gridLayoutManager;
    /**
     * One field per item type, replaced each time a row of that type is bound; the routing methods
     * only ever reach the most recent one.
     */
    VideoclassListAdapterHori videoclassListAdapterHori;
    VideoclassListAdapter videoclassListAdapter1;
    VideoclassListAdapter videoclassListAdapter2;
    public String videoSlotJson;
    private Context mContext;
    /**
     * Captured once from the first holder so recycled holders can be reset after a type-1 row
     * tinted their title.
     */
    private ColorStateList defaultTitleColors;

    /**
     * Keyed by item type as a string; binding another row of the same type overwrites the entry.
     */
    Map<String, LinearLayoutManager> managerMap = new ArrayMap<>();

    public ItemAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected ItemViewHolder createItemViewHolder(ViewGroup viewGroup, int type) {
        ItemViewHolder holder = new ItemViewHolder(viewGroup, R.layout.classificationpage_item);
        if (defaultTitleColors == null) {
            defaultTitleColors = holder.title.getTextColors();
        }
        return holder;
    }

    @Override
    public void setType(int type) {
    }


    @Override
    protected void bindCustomViewHolder(ItemViewHolder holder, int position) {
        holder.title.setText(data.get(position).getItemTypeName());
        // Needed because holders are recycled: a holder last used for a type-1 row would otherwise
        // keep the custom title color.
        if (defaultTitleColors != null) {
            holder.title.setTextColor(defaultTitleColors);
        }
        holder.tips.setData("#ffffff", data.get(position).getBotTips());
        if (data.get(position).getItemType() == 3) {
            videoclassListAdapterHori = new VideoclassListAdapterHori(mContext);
            // A category with 12 videos shows only the first 8, which is two rows of four in the
            // grid below.
            if (data.get(position).getVideoList().size() > 8) {
                videoclassListAdapterHori.setData(data.get(position).getVideoList().subList(0, 8));
            } else {
                videoclassListAdapterHori.setData(data.get(position).getVideoList());
            }
            videoclassListAdapterHori.setCustomListener(customListener);
            videoclassListAdapterHori.setType(data.get(position).getItemType());
            gridLayoutManager = new GridLayoutManager(mContext, 4);
            holder.mRecyclerView.setLayoutManager(gridLayoutManager);
            holder.mRecyclerView.setAdapter(videoclassListAdapterHori);
        } else if (data.get(position).getItemType() == 2) {
            videoclassListAdapter2 = new VideoclassListAdapter(mContext);
            // Horizontal rows are capped at 7, so 10 videos show indices 0 to 6.
            if (data.get(position).getVideoList().size() > 7) {
                videoclassListAdapter2.setData(data.get(position).getVideoList().subList(0, 7));
            } else {
                videoclassListAdapter2.setData(data.get(position).getVideoList());
            }
            videoclassListAdapter2.setCustomListener(customListener);
            videoclassListAdapter2.setType(data.get(position).getItemType());
            gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager
                    .HORIZONTAL, false);
            holder.mRecyclerView.setLayoutManager(gridLayoutManager);
            holder.mRecyclerView.setAdapter(videoclassListAdapter2);
        } else if (data.get(position).getItemType() == 1) {
            holder.title.setTextColor(Color.parseColor("#FFDBB7"));
            videoclassListAdapter1 = new VideoclassListAdapter(mContext);
            if (data.get(position).getVideoList().size() > 7) {
                videoclassListAdapter1.setData(data.get(position).getVideoList().subList(0, 7));
            } else {
                videoclassListAdapter1.setData(data.get(position).getVideoList());
            }
            videoclassListAdapter1.setCustomListener(customListener);
            videoclassListAdapter1.setType(data.get(position).getItemType());
            gridLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager
                    .HORIZONTAL, false);
            holder.mRecyclerView.setLayoutManager(gridLayoutManager);
            holder.mRecyclerView.setAdapter(videoclassListAdapter1);
        }
        // For an item type other than 1, 2 or 3 no branch runs, so the manager left from the
        // previous bind (or null) is stored under that type.
        managerMap.put(String.valueOf(data.get(position).getItemType()), gridLayoutManager);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // what carries the type on top of EXTENDED_MESSAGE, for example type 2 gives 39171, so
            // this only accepts messages whose arg1 agrees with what.
            if (msg.what == EXTENDED_MESSAGE + msg.arg1) {
                boolean hasFocus = (boolean) msg.obj;
                int type = msg.arg1;
                funChangeMore(type, hasFocus);
            }
        }
    };

    /**
     * Base offset added to the type so each type has its own message code that can be removed on
     * its own.
     */
    private static final int EXTENDED_MESSAGE = 39169;

    /*** 没有payloads时走完整的onBindViewHolder*/
    @Override
    protected void bindCustomViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        // An empty payload list means a full rebind; a non-empty payload list does nothing here.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        }
    }

    /*** TYPE为3的项根据cmd中的包名判断应用是否已安装，并赋值给对应的数据*/
    @Override
    public void setData(List<NewVideoInfo.CategoryTypeListBean> data) {
        // data must be non-null, and every type-3 bean must have a non-null video list.
        for (NewVideoInfo.CategoryTypeListBean bean : data) {
            if (bean.getItemType() == 3) {
                for (VideoListDetail infoBean : bean.getVideoList()) {
                    if (infoBean != null && !TextUtils.isEmpty(infoBean.getCmd())) {
                        // Only the package name of the parsed action is used; videos with an empty
                        // cmd keep their installed flag unchanged.
                        SkyAction action =
                                SkyJSONUtil.getInstance().parseObject(infoBean.getCmd(), SkyAction.class);
                        String packagename = action.packagename;
                        infoBean.setInstalled(SysUtils.isInstalled(mContext, packagename));
                    }
                }
            }
        }
        // Keeps the caller's list itself, so the installed flags set above are visible through
        // that same list.
        this.data = data;
    }

    int lastType;

    /*** type 视频分类项 hasFocus 有无焦点*/
    public void changeMore(int type, boolean hasFocus) {
        Log.d(TAG, "changeMore: type " + type + "  focus " + hasFocus);
        // Only a pending message for the same type as the last call is dropped. changeMore(2,true)
        // then changeMore(2,false) within 10 ms delivers only false. Calls for type 1 then type 2
        // both get delivered.
        if (lastType == type) {
            mHandler.removeMessages(EXTENDED_MESSAGE + type);
        }
        Message msg = mHandler.obtainMessage();
        msg.what = EXTENDED_MESSAGE + type;
        msg.obj = hasFocus;
        msg.arg1 = type;
        // The 10 ms delay lets a fast run of focus changes for one type collapse into the last
        // one.
        mHandler.sendMessageDelayed(msg, 10);
        lastType = type;
    }

    public void funChangeMore(int type, boolean hasFocus) {
        Log.d(TAG, "funChangeMore: type " + type + "  focus " + hasFocus);
        // Forwards to the nested adapter last bound for the type; before any bind of that type the
        // call is ignored.
        if (type == 3) {
            if (videoclassListAdapterHori != null) {
                videoclassListAdapterHori.changeMore(type, hasFocus);
            }
        } else if (type == 2) {
            if (videoclassListAdapter2 != null) {
                videoclassListAdapter2.changeMore(type, hasFocus);
            }
        } else if (type == 1) {
            if (videoclassListAdapter1 != null) {
                videoclassListAdapter1.changeMore(type, hasFocus);
            }
        }
    }

    /**
     * @param pos 更新指定位置
     */
    public void refreshIndexShow(int type, int pos, boolean isMax, int state) {
        Log.d(TAG, "refreshIndexShow: " + type + " state  " + state);
        if (type == 3) {
            if (videoclassListAdapterHori != null) {
                if (isMax) {
                    // With isMax on a type-3 row, the count passed is the smaller of the item
                    // count and 4: 8 items pass 4, 3 items pass 3.
                    if (videoclassListAdapterHori.getItemCount() >= 4) {
                        videoclassListAdapterHori.refreshIndexShow(state, pos, 4);
                    } else {
                        videoclassListAdapterHori.refreshIndexShow(state, pos, videoclassListAdapterHori.getItemCount());
                    }
                } else {
                    videoclassListAdapterHori.refreshIndexShow(state, pos, videoclassListAdapterHori.getItemCount());

                }
            }
        } else if (type == 2) {
            if (videoclassListAdapter2 != null) {
                // Types 1 and 2 always pass their full item count, whatever isMax is.
                videoclassListAdapter2.refreshIndexShow(state, pos, videoclassListAdapter2.getItemCount());
            }
        } else if (type == 1) {
            if (videoclassListAdapter1 != null) {
                videoclassListAdapter1.refreshIndexShow(state, pos, videoclassListAdapter1.getItemCount());
            }
        }
    }


    /**
     * 默认刷新第0个位置
     */
    public void refreshIndexShow(int type, int state) {
        Log.d(TAG, "refreshIndexShowDefault : " + type + " state  " + state);
        // Same as refreshing position 0 without the type-3 cap of 4.
        refreshIndexShow(type, 0, false, state);
    }

    public void setVideoSlot(String videoSlotJson) {
        this.videoSlotJson = videoSlotJson;
    }

    /**
     * Handed to each nested adapter when a row is bound, so a listener set later only reaches rows
     * bound after that.
     */
    private RecyclerCustomListener.OnItemCustomListener customListener;

    public void setOnItmeListener(RecyclerCustomListener.OnItemCustomListener listener) {
        this.customListener = listener;
    }

    public void requestFocus(int type, int position) {
        Log.d(TAG, "requestFocus: " + type + " pos " + position);
        // Keys are unique, so at most one entry matches the type.
        for (Map.Entry<String, LinearLayoutManager> entry : managerMap.entrySet()) {
            if (entry.getKey().equals(String.valueOf(type))) {
                Log.d(TAG, "requestFocus: va " + entry.getValue());
                // Returns null when position is not laid out. In that case nothing takes focus.
                // An unbound type has no map entry.
                View view = entry.getValue().findViewByPosition(position);
                if (view != null) {
                    // Makes the view focusable first so requestFocus can take effect even if the
                    // item layout was not focusable.
                    view.setFocusable(true);
                    view.requestFocus();
                }
            }

        }
    }
}
