/*
 * Shows one category of video results as a ZoneGridView with a title and a tip line. It reports
 * clicks, selection and focus changes to a CommonLister together with this row's type.
 * setCommonLister has to run before setData and before any grid event, because setData filters
 * categories by type and every callback calls cl directly. setData fills the FuzzyAdapter with at
 * most seven videos of the matching category. openVideo and openVideoByVoice then read that same
 * page list by a 1-based ordinal to report an event and run the video's command, while selecteView
 * and lastpos carry grid state between callbacks.
 */
package com.obbetia.angel.voice.video.newfuzzyvideo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.video.bean.NewVideoInfo;
import com.obbetia.angel.voice.video.bean.VideoListDetail;
import com.obbetia.angel.voice.video.fuzzysearchvideo.ZoneGridView;
import com.obbetia.angel.voice.video.fuzzysearchvideo.utils.FuzzyAdapter;
import com.obbetia.framework.skysdk.util.SkyJSONUtil;
import com.elraro.media.action.SkyAction;

import java.util.ArrayList;
import java.util.List;

public class VideoClassificationItem extends ConstraintLayout implements AdapterView.OnItemClickListener, View.OnFocusChangeListener, AdapterView.OnItemSelectedListener{

    /**
     * setCommonLister appends the type to this value, so calling it twice appends the type twice.
     */
    private String TAG = "VideoClassificationItem";
    VideoClassificationTipView tips;
    CommonLister cl;
    ZoneGridView zoneGridView;
    TextView title;
    int type;
    FuzzyAdapter fuzzyAdapter;
    /**
     * Holds the last AdapterView that reported a click or selection; onFocusChange refreshes item
     * focus only once this has been set.
     */
    AdapterView<?> selecteView;
    private Context mcontext;
    /**
     * Holds the previously selected position, compared with the new one in onItemSelected;
     * clearData resets it to 0.
     */
    int lastpos = 0;

    public VideoClassificationItem(Context context) {
        super(context);
        initView(context);
    }

    public VideoClassificationItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoClassificationItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * With type 3, for example, logs go under "VideoClassificationItem3".
     */
    public void setCommonLister(CommonLister cl, int type) {
        this.cl = cl;
        this.type = type;
        TAG = TAG + this.type;
    }

    private void initView(Context context) {
        mcontext = context;
        LayoutInflater.from(context).inflate(R.layout.classification_page_item,this,true);
        zoneGridView = findViewById(R.id.zone_view);
        title = findViewById(R.id.title);
        tips = findViewById(R.id.tips);
        // A selector with color 0 is fully transparent, so the grid's built-in highlight draws
        // nothing.
        zoneGridView.setSelector(new ColorDrawable(0));
        fuzzyAdapter = new FuzzyAdapter(context);
        zoneGridView.setAdapter(fuzzyAdapter);
        zoneGridView.setClipToPadding(false);
        zoneGridView.setSelected(true);
        zoneGridView.setFocusable(true);
        zoneGridView.setMyScaleValues(1.04f,1.04f);
        zoneGridView.setOnItemClickListener(this);
        zoneGridView.setOnFocusChangeListener(this);
        zoneGridView.setOnItemSelectedListener(this);
    }

    private String videoSlotJson;
    /**
     * Clears the adapter, then walks every category and hands each one whose item type equals this
     * row's type to the adapter, also setting the title and tips from it. With several matches the
     * last one's title and tips remain; with no match the adapter stays cleared and the title is
     * untouched.
     */
    public void setData(List<NewVideoInfo.CategoryTypeListBean> list, String videoSlotJson) {
        fuzzyAdapter.clearData();
        this.videoSlotJson = videoSlotJson;
        for (int i = 0; i < list.size(); i++) {
            if (type == list.get(i).getItemType()) {
                List<VideoListDetail> data = list.get(i).getVideoList();
                List<VideoListDetail> pageList;
                // A list of 10 becomes subList(0, 7), which holds indices 0 to 6; a list of 5 is
                // passed whole.
                if (data.size() >= 7) {
                    // only the first 7 items are shown on the page
                    pageList = data.subList(0, 7);
                    fuzzyAdapter.setData(pageList, type);
                } else {
                    fuzzyAdapter.setData(data, type);
                }
                // Only category type 1 gets this title color, and nothing here sets it back for
                // other types.
                if (1 == list.get(i).getItemType()) {
                    title.setTextColor(Color.parseColor("#FFDEA3"));
                }
                title.setText(list.get(i).getItemTypeName());
                tips.setData("#ffffff", list.get(i).getBotTips());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemClick: pods " + position);
        selecteView = parent;// cache
        cl.onItemClick(view, position, type);
        // Positions 0 to 5 open the video at ordinal position + 1, so position 2 opens ordinal 3;
        // position 6 and beyond only reach the listener.
        if (position < 6) {
            openVideo(position + 1);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Log.d(TAG, "onFocusChange: " + v);
        cl.onFoucus(VideoClassificationItem.this, hasFocus, type);
        // Posting defers the adapter work to a later pass of the UI thread's queue. The grid's
        // last child is the one given to changeMoreBg, and any exception from either call is
        // caught and logged.
        zoneGridView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    fuzzyAdapter.changeMoreBg(zoneGridView.getChildAt(zoneGridView.getChildCount() - 1),hasFocus);
                    if (selecteView != null) {
                        fuzzyAdapter.refreshItemFocus(selecteView, zoneGridView.getSelectedItemPosition(), hasFocus);// 刷新item需要更新数据
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showOrGone(boolean state, int startPos) {
        Log.w(TAG, "showOrGone: state " + startPos);
        // The adapter call is posted on the tips view's queue, so it runs later on the UI thread
        // rather than inside this call.
        tips.post(new Runnable() {
            @Override
            public void run() {
                fuzzyAdapter.showOrGoneIndex(state, startPos);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Log.d(TAG, "onItemSelected: " + view + "  pos  " + position);
        if (parent != null) {
            selecteView = parent;// cache
            cl.onItemSelected(view, zoneGridView.getSelectedItemPosition() , type);
            // Refreshes only when both the new and the previous position lie in 0 to 6, the cells
            // setData can fill. A move from 6 to 8 skips the refresh but still stores 8 in
            // lastpos.
            if (position <= 6 && lastpos <= 6) {
                fuzzyAdapter.refreshItemSelect(parent, position, lastpos);
            }
            lastpos = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Log.d(TAG, "onNothingSelected: " + parent);
    }

    public int getCount() {
        return fuzzyAdapter.getCount();
    }

    public List<VideoListDetail> getList() {
        return fuzzyAdapter.getPageVideoList();
    }

    /**
     * ord is 1-based, so ord 1 reads index 0 of the page list, and an ord outside 1 to size
     * throws. For type 3 a launch toast is shown when the parsed command names an installed
     * package, before the command is executed with the item's package.
     */
    public void openVideo(int ord) {
        Log.d(TAG, "openVideo: " + ord);
        List<VoiceParEvent> eventList = new ArrayList<>();
        eventList.add(new VoiceParEvent("key_index",String.valueOf(ord)));
        VoiceDataReport.postVoiceEvent(mcontext,"video_search_click_go_item",eventList);

        List<VideoListDetail> list = fuzzyAdapter.getPageVideoList();
        String pkg = list.get(ord - 1).getPackagename();
        String cmd = fuzzyAdapter.getPageVideoList().get(ord - 1).getCmd();

        SkyAction skyAction = SkyJSONUtil.getInstance().parseObject(cmd,SkyAction.class);
        String packagename = skyAction.packagename;
        if((3 == type ) && ! TextUtils.isEmpty(packagename) && SysUtils.checkPkgExist(getContext(),packagename)){
            CommonToastUtil.customLaunchAppToast(mcontext);
        }
        SysUtils.excuteVideoCmd(mcontext, cmd, pkg, "UTF-8", null);
    }

    /**
     * The voice path moves the selection to ord - 1, takes focus and reports a voice event.
     * Ordinals 7 and 14 open VideoSearchActivity and return "". Other ordinals return the video's
     * name at once and run its command later. Any exception, such as an ord past the list, is
     * caught and yields "".
     */
    public String openVideoByVoice(int ord) {
        try {
            Log.d(TAG, "openVideo: " + ord);
            zoneGridView.setSelection(ord - 1);
            requestFocus();
            List<VoiceParEvent> eventList = new ArrayList<>();
            eventList.add(new VoiceParEvent("key_index", String.valueOf(ord)));
            VoiceDataReport.postVoiceEvent(mcontext, "video_search_voice_go_item", eventList);
            if (7 == ord || 14 == ord) {
                Intent intent = new Intent(mcontext, VideoSearchActivity.class);
                // The NEW_TASK flag lets startActivity work when mcontext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("type", "" + type);
                intent.putExtra("fromVoice", true);
                intent.putExtra("videoSlotJson", videoSlotJson);
                mcontext.startActivity(intent);
            } else {
                String pkg = fuzzyAdapter.getPageVideoList().get(ord - 1).getPackagename();
                String cmd = fuzzyAdapter.getPageVideoList().get(ord - 1).getCmd();
                Log.d(TAG, "openVideo: cmd " + cmd);
                String videoName = fuzzyAdapter.getPageVideoList().get(ord - 1).getName();
                // The command runs 2000 ms after this call returns the name. The package check and
                // toast follow the command inside the same delayed task.
                zoneGridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SysUtils.excuteVideoCmd(mcontext, cmd, pkg, "UTF-8", null);
                        SkyAction skyAction = SkyJSONUtil.getInstance().parseObject(cmd, SkyAction.class);
                        String packagename = skyAction != null ? skyAction.packagename : null;
                        if ((3 == type) && !TextUtils.isEmpty(packagename) && SysUtils.checkPkgExist(getContext(), packagename)) {
                            CommonToastUtil.customLaunchAppToast(mcontext);
                        }
                    }
                }, 2000);
                return videoName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the position actually selected. A pos at or above the count is clamped to the last
     * index: count 7 and pos 7 or 9 select 6.
     */
    public int selectPos(int pos) {
        Log.d(TAG, "selectPos: " + pos);
        Log.d(TAG, "selectPos: count " + getCount());
        // With a count of 0 this selects -1 and returns -1.
        if (pos >= getCount()) {
            zoneGridView.setSelection(getCount()-1);
            return getCount()-1;
        }
        zoneGridView.setSelection(pos);
        return pos;
    }

    /**
     * Resets lastpos so the next selection's range check starts from 0, then tells the grid the
     * data changed.
     */
    public void clearData() {
        if (fuzzyAdapter != null) {
            lastpos = 0;
            fuzzyAdapter.clearData();
            fuzzyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every callback carries the row's type, so one listener can serve several rows.
     */
    interface CommonLister {
        void onItemClick(View v, int pos, int type);
        void onFoucus(VideoClassificationItem v, boolean state, int type);
        void onItemSelected(View view, int pos, int type);
    }
}
