/*
 * A RecyclerView that installs a CenterLinearLayoutManager and brings items to the centre or to
 * focus. setCenterRvManager has to run first, since smoothToCenter, scrollToCenter and srollToItem
 * all use centerLLManager, which starts out null. srollToItem smooth-scrolls when the target is on
 * screen or just before the first visible item, and otherwise jumps with a 400dp offset. It then
 * focuses the target view, trying once more after 50 ms if that view is not laid out yet.
 */
package com.obbetia.angel.voice.view.faceRecognition.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.angel.voice.utils.DensityUtil;

public class CenterRecyclerView extends RecyclerView {
    private static final String TAG = "CenterRecyclerView";
    /**
     * Set only by the one-argument constructor; setCenterRvManager passes it to the new manager.
     */
    private Context mContext;
    /**
     * Values for the orientation argument of setCenterRvManager: 0 is vertical and 1 is
     * horizontal.
     */
    public static final int orienVer = 0;
    public static final int orienHor = 1;
    private CenterLinearLayoutManager centerLLManager;


    public CenterRecyclerView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public CenterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public CenterLinearLayoutManager getCenterLLManager() {
        return centerLLManager;
    }

    /**
     * The padding is in dp; the manager keeps it and applies it on each smooth scroll.
     */
    public void setCenterRvManager(int orientation, int padding) {
        if(orientation == 0) {
            centerLLManager = new CenterLinearLayoutManager(
                    mContext,  RecyclerView.VERTICAL,false);
        }else if(orientation == 1) {
            centerLLManager = new CenterLinearLayoutManager(
                    mContext,  RecyclerView.HORIZONTAL,false);
        }
        centerLLManager.setmPadding(padding);
        setLayoutManager(centerLLManager);
    }

    public void smoothToCenter(int position){
        // A fresh, empty State; the centring manager does not read it.
        RecyclerView.State state = new RecyclerView.State();
        centerLLManager.smoothScrollToPosition(this,state,position);
    }
    public void scrollToCenter(int padding,int position){
        // The padding is converted from dp to px and becomes the distance from the list's start
        // edge to the item's start edge.
        centerLLManager.scrollToPositionWithOffset(position, DensityUtil.dp2px(padding));
    }

    /**
     * Example with first visible 5 and last visible 9: position 4 or 7 smooth-scrolls, while
     * position 2 or 12 jumps.
     */
    public void srollToItem(final int pos){
        Log.d(TAG, "srollToItem: pos "+pos);
        try {
            // With no visible items both return -1, so any position of 0 or more falls past
            // lastItem and takes the jump.
            final int firstItem = centerLLManager.findFirstVisibleItemPosition();
            int lastItem = centerLLManager.findLastVisibleItemPosition();
            Log.d(TAG, "srollToItem: firstItem "+firstItem+" lastItem "+lastItem);
            if(pos<firstItem) {
                // 当前项在屏幕之前(左)
                //目标项在第一个可见项前一个
                if(pos + 1 == firstItem) {
                    centerLLManager.smoothScrollToPosition(this, new RecyclerView.State(), pos);
                }else {
                    // 直接定位到目标项
                    centerLLManager.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));

                }
            }else if(pos<=lastItem){
                // 当前项已经在屏幕之内
                centerLLManager.smoothScrollToPosition(this, new RecyclerView.State(), pos);
            }else{
                // 当前项在屏幕之后
                // 直接定位到目标项
                centerLLManager.scrollToPositionWithOffset(pos, DensityUtil.dp2px(400));
            }
            // Right after a jump the item may not be laid out yet, so this can return null.
            View target = centerLLManager.findViewByPosition(pos);
            Log.d(TAG, "run: "+target);
            if(target != null) {
                target.requestFocus();
            }else {
                // A single retry after 50 ms. If the view is still missing, nothing gets focus.
                this.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View target = centerLLManager.findViewByPosition(pos);
                        Log.d(TAG, "run: 2"+target);
                        if (target != null) {
                            target.requestFocus();
                        }
                    }
                }, 50);
            }
        }catch (Exception e){
            // This also swallows the NullPointerException thrown when setCenterRvManager has not
            // run.
            e.printStackTrace();
        }
    }

    @Override
    public boolean isFocused() {
        // Always false, whatever the real focus state, so anything that asks this view sees it as
        // unfocused.
        return false;
    }

}
