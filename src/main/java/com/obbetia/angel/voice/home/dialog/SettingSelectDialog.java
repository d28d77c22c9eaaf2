/*
 * Full-screen dialog that lets the user pick one entry of a setting list from a horizontal
 * SettingCenterRv. setData takes the list and a type, and keeps or rebuilds the
 * SettingCommonAdapter depending on whether the content strings changed. It then makes sure one
 * entry is selected, scrolls to that entry, focuses it, and wires clicks to the DialogSelect
 * callback. preSelect carries the last selected position between setData calls and clicks, and
 * dismiss drops the adapter so the next setData builds a fresh one.
 */
package com.obbetia.angel.voice.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingSelectDialog extends Dialog {
    private static final String TAG = "SettingSelectDialog";
    private SettingCenterRv centerRv;
    private Context mContext;
    private DialogSelect mDialogSelect;
    private TextView mTvTitle;
    private TextView mTips;
    /**
     * Position selected at the last setData call or click; it is compared with the new selection
     * to decide which two rows to rebind.
     */
    private int preSelect = 0;
    private SettingCommonAdapter adapter;
    /**
     * Copy of the last list given to setData, kept only to detect when the content changes.
     */
    List<SettingSelectBean> currentList = new ArrayList<>();

    public SettingSelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * This constructor builds the views that setData fills.
     */
    public SettingSelectDialog(@NonNull Context context, DialogSelect dialogSelect) {
        super(context);
        mContext = context;
        mDialogSelect = dialogSelect;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.setting_commondialog, null);
        centerRv = view.findViewById(R.id.center_rv);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTips = view.findViewById(R.id.tips);
        centerRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        setContentView(view);
        getWindow().setBackgroundDrawableResource(R.color.color_131F29);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The posted check only logs, so focus landing on the list itself changes nothing else.
        centerRv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "onFocusChange: " + hasFocus);
                if (hasFocus) {
                    centerRv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (centerRv.getChildCount() > 0) {
                                Log.d(TAG, "onFocusChange: 1111");
                            }
                        }
                    });

                }

            }
        });


    }

    public void setData(List<SettingSelectBean> list, int curType) {
        Log.d(TAG, "setData: " + list.toString());
        try {
            // The same content in the same order keeps the adapter; a different or empty list
            // drops it, so a new one is built below.
            if (!listEquals(list, currentList)) {
                adapter = null;
            }
            currentList.clear();
            currentList.addAll(list);
            mTvTitle.setText(curType == SettingSelectManager.TYPE_TTS ? "音色选择" : "语音识别方言");

            int curSelect = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelect()) {
                    curSelect = i;
                    break;
                }
            }
            // With no selected entry the first is selected, which changes the caller's bean; an
            // empty list keeps -1, and the scroll is then skipped.
            if (curSelect == -1 && list.size() > 0) {
                list.get(0).setSelect(true);
                curSelect = 0;
            }

            // A reused adapter only rebinds the old and new selected rows; for example, a
            // selection moving from 0 to 3 rebinds rows 3 and 0.
            if (adapter == null) {
                adapter = new SettingCommonAdapter(mContext, list, curType);
                centerRv.setAdapter(adapter);
            } else if (curSelect != preSelect) {
                adapter.setDataItem(curSelect, preSelect);
            }
            preSelect = curSelect;
            Log.d(TAG, "resetData:curType:" + curType + " i: " + preSelect + " curSelect；" + curSelect);
            // The adapter's selection is set before any bind runs, so a click on the first screen
            // already knows which row to clear.
            adapter.setCurPos(curSelect);
            Log.d(TAG, "curpos: " + curSelect);
            srollToItem(curSelect);
            // Replaced on every setData call so the click callback reads the list from this call.
            adapter.setFocusListener(new SettingCommonAdapter.RvFocusListener() {
                @Override
                public void onFocusChange(int pos, boolean hasFocus) {
                    if (hasFocus) {
                        centerRv.srollToCenter(pos);
                    }
                }

                @Override
                public void onClick(int pos) {
                    Log.d(TAG, "onClick: " + pos);
                    if (mDialogSelect != null) {
                        // Passes the clicked position and that bean's descript to the owner.
                        mDialogSelect.onDialogSelect(pos, list.get(pos).getDescript());
                        adapter.notifyItemChanged(preSelect, adapter.getItemId(R.id.setting_icon));
                        preSelect = pos;
                    }
                }
            });

            if (curType == SettingSelectManager.TYPE_FANGYAN) {
                mTips.setVisibility(View.VISIBLE);
            } else {
                mTips.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean listEquals(List<SettingSelectBean> self, List<SettingSelectBean> other) {
        // Null or empty lists never count as equal, so they always lead to a new adapter.
        if (self != null && other != null && self.size() > 0 && other.size() > 0 && self.size() == other.size()) {
            for (int i = 0; i < self.size(); i++) {
                if (!self.get(i).getContent().equals(other.get(i).getContent())) {
                    return false;
                }
                Log.d(TAG, "listEquals: content " + self.get(i).getContent());
            }
            return true;
        }
        return false;
    }


    @Override
    public void show() {
        super.show();
        Log.d(TAG, "show: ");
    }

    /**
     * Scrolls until pos is on screen, then moves focus to its tile, which the adapter's focus
     * listener enlarges.
     */
    public void srollToItem(int pos) {
        if (pos < 0) {
            return;
        }
        Log.d(TAG, "srollToItem: pos " + pos);
        try {
            final LinearLayoutManager mLm = (LinearLayoutManager) centerRv.getLayoutManager();
            int firstItem = mLm.findFirstVisibleItemPosition();
            int lastItem = mLm.findLastVisibleItemPosition();
            Log.d(TAG, "srollToItem: firstItem " + firstItem + " lastItem " + lastItem);


            // When pos is exactly two before the visible range (first visible 5, pos 3) the list
            // scrolls smoothly; when it is farther away the list jumps, placing pos 400 dp from
            // the start edge.
            if (pos < firstItem) {
                if (pos + 2 == firstItem) {
                    mLm.smoothScrollToPosition(centerRv, new RecyclerView.State(), pos);
                } else {
                    mLm.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
                }
            } else if (pos <= lastItem) {
                mLm.smoothScrollToPosition(centerRv, new RecyclerView.State(), pos);
            } else {
                mLm.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
            }
            View view = mLm.findViewByPosition(pos);
            Log.d(TAG, "run: " + view);
            // Right after a jump the tile may not be laid out yet, so the focus request is retried
            // once after 50 ms.
            if (view != null) {
                view.requestFocus();
            } else {
                centerRv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = mLm.findViewByPosition(pos);
                        Log.d(TAG, "run: 2" + view);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                }, 50);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public interface DialogSelect {
        void onDialogSelect(int pos, String descript);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the adapter makes the next setData create and attach a new one, even for an
        // unchanged list.
        adapter = null;
    }
}
