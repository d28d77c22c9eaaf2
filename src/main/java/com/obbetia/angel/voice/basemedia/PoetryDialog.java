/*
 * Side-panel dialog that lists poetry entries and marks the one playing. It sits at the end edge
 * with a slide animation and hands its own list to the adapter. Row clicks are forwarded to the
 * listener set through setOnItemCLick. Callers fill the list with setData, open it with
 * show(position) and move the highlight with refreshView. The MENU key closes it.
 */
package com.obbetia.angel.voice.basemedia;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.basemedia.adapter.PoetryAdapter;
import com.obbetia.angel.voice.basemedia.bean.PoetryBean;

import java.util.ArrayList;
import java.util.List;

public class PoetryDialog extends Dialog {
    private static final String TAG = PoetryDialog.class.getSimpleName();
    private RecyclerView mRvPoetry;
    private PoetryAdapter mAdapter;
    /**
     * Owned here and shared by reference with the adapter, so setData changes it in place rather
     * than replacing it.
     */
    private List<PoetryBean> mList = new ArrayList<>();
    private LinearLayout mLlRoot;
    private OnItemCLick onItemCLick;
    private LinearLayoutManager mLayout;

    public PoetryDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public PoetryDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected PoetryDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        // Gravity END places the dialog against the end edge. setAttributes pushes the changed
        // params back to the window.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.gravity = Gravity.END;
        getWindow().setAttributes(attributes);
        getWindow().setWindowAnimations(R.style.right_in_right_out_anim);
        setContentView(R.layout.dialog_poetry);
        mRvPoetry = findViewById(R.id.rv_poetry);
        mLlRoot = findViewById(R.id.ll_dialog_root);
        mLayout = new LinearLayoutManager(context,RecyclerView.VERTICAL, false);
        mRvPoetry.setLayoutManager(mLayout);
        mAdapter = new PoetryAdapter(context, mList);
        mRvPoetry.setAdapter(mAdapter);
        // Clicks that arrive before setOnItemCLick has been called are dropped.
        mAdapter.setOnItemClick(position -> {
            if (onItemCLick != null) {
                onItemCLick.click(position);
            }
        });
    }
    public void setOnItemCLick(OnItemCLick onItemCLick){
        this.onItemCLick = onItemCLick;
    }

    /**
     * setCurrentPlayingIndex runs first so that a full rebind of either row also sees the new
     * index. The old row loses its indicator through the LASTPOS payload. The new row gets
     * CURRENTPOS on a later posted pass.
     */
    public void refreshView(int lastPlayingPos, int playingIndex) {
        Log.d(TAG, "refreshView: lastPlayingPos"+lastPlayingPos+"playingIndex="+playingIndex);
        mAdapter.setCurrentPlayingIndex(playingIndex);
        mAdapter.notifyItemChanged(lastPlayingPos, PoetryAdapter.LASTPOS);
        mRvPoetry.post(()->{
            mAdapter.notifyItemChanged(playingIndex, PoetryAdapter.CURRENTPOS);
        });
    }

    public void setBg(String color) {
        mLlRoot.setBackgroundColor(Color.parseColor(color));
    }


    /**
     * Copies the caller's entries into the shared list instead of keeping the caller's list. It
     * then rebinds every row with the new playing index.
     */
    public void setData(List<PoetryBean> list, int playingIndex) {
        mList.clear();
        mList.addAll(list);
        mAdapter.setCurrentPlayingIndex(playingIndex);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Scrolls the row to the top with offset 0. After the posted layout pass it gives that row
     * focus. If the row still has no view, focus is left unchanged.
     */
    public void show(int position) {
        super.show();
        mLayout.scrollToPositionWithOffset(position, 0);
        mRvPoetry.post(()->{
            if (mLayout.findViewByPosition(position) != null){
                mLayout.findViewByPosition(position).requestFocus();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // MENU closes the dialog and consumes the key. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface OnItemCLick{
        void click(int position);
    }
}
