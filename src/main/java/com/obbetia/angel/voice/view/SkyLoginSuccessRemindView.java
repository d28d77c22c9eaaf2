/*
 * Dialog that shows a fixed list of sample voice requests and closes itself six seconds after
 * speech playback ends. init binds the text view after the base dialog is built, and setData fills
 * the text and shows the dialog.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.view.CommonBaseDialog;

public class SkyLoginSuccessRemindView extends CommonBaseDialog {

    private TextView mTvTipContent;

    public SkyLoginSuccessRemindView(Context context) {
        super(context);
        init();
    }


    @Override
    public void onTtsStart(String utteranceId) {
    }

    @Override
    public void onTtsDone(String utteranceId) {
        if (mTvTipContent != null) {
            // The dismiss is posted 6000 ms after speech ends. The null check skips it if init
            // found no text view.
            mTvTipContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 6000);
        }
    }

    public void init() {
        mTvTipContent = (TextView) findViewById(R.id.tv_tip_content);
    }

    public void setData(String text) {
        // Writes the sample requests, one per line and each in quotes, then shows the dialog.
        mTvTipContent.setText("“周杰伦的歌曲”\n“我想看刘德华的电影”\n“今天的天气怎么样”\n“设置明天上午8点的闹钟”\n“示例集团股票”\n“我要听新闻”");
        show();
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    protected int getContentView() {
        return R.layout.view_login_success_remind;
    }

    @Override
    protected void onViewCreated() {
    }
}
