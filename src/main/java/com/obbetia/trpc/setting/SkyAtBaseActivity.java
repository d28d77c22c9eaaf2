/*
 * Base class for these settings screens. It inflates a shared frame with a title and a warning
 * area, and appends the content view that a subclass builds. Subclasses supply the tag, the title
 * and that view. showNetError, showConnect and dismissWarning switch the warning area between an
 * error message with a retry label, a connecting message, and hidden.
 */
package com.obbetia.trpc.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;

public abstract class SkyAtBaseActivity extends Activity {
    /**
     * Field initializers run during construction, before subclass fields are assigned, so getTAG
     * must not depend on instance state.
     */
    protected final String TAG = getTAG();
    protected Handler mHandler;
    private TextView mTvWarning;
    protected TextView mTvRetry;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_base);
        LinearLayout root = (LinearLayout) findViewById(R.id.ll_root);
        TextView tvTitle = (TextView) findViewById(R.id.tv_act_title);
        mTvWarning = (TextView) findViewById(R.id.tv_warning);
        mTvRetry = (TextView)findViewById(R.id.tv_retry);
        tvTitle.setText(setTitle());
        // The subclass view is built here, inside onCreate, after the title is set, so any work it
        // starts runs during creation.
        root.addView(setContentView());
    }

    protected abstract String getTAG();
    protected abstract String setTitle();
    protected abstract View setContentView();

    protected void showNetError() {
        mTvWarning.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.VISIBLE);
        // Focus moves to the retry label so key navigation lands on it directly.
        mTvRetry.requestFocus();
        mTvWarning.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icons_neterror), null, null);
        mTvWarning.setText("暂时无法与副屏建立通信");
    }

    protected void showConnect(){
        mTvWarning.setVisibility(View.VISIBLE);
        mTvRetry.setVisibility(View.GONE);
        mTvWarning.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.icon_warning_at), null, null);
        mTvWarning.setText("正在和副屏建立连接，请稍后...");
    }

    protected void dismissWarning() {
        mTvWarning.setVisibility(View.GONE);
        mTvRetry.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing every queued callback keeps delayed work, such as a pending finish, from
            // running after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
