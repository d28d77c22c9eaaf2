/*
 * Provides the shared layout and state machine for an update screen. The view shows the current
 * version, a loading icon and one button whose meaning follows the state field. Building the view
 * starts the first check through the subclass's checkUpgrade and getCurVersion. The subclass
 * reports back through showNewVersion, dismissNewVersion or checkNewVersionFail, and each sets
 * state and stops the loading icon. A button click starts doUpdate in state 2 or repeats the check
 * in state 4; the explanation button opens a dialog with getVersionExplain.
 */
package com.obbetia.trpc.setting;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.trpc.setting.data.Version;

public abstract class SkyAtBaseUpdateActivity extends SkyAtBaseActivity implements View.OnClickListener {
    protected TextView mTvCurVersion;
    private ImageView mIvLoadingIcon;
    private TextView mTvFindNew;
    protected TextView mTvNewVersion;
    private TextView mTvLine1;
    protected TextView mBtnCheckUpdate;
    private TextView mBtnVersionExplain;
    // 0 checking, 1 up to date, 2 new version found, 3 updating, 4 check failed
    protected int state = 0;
    private SkyAtCommonDialog mSkyAtCommonDialog;

    @Override
    protected View setContentView() {
        // Called from the base onCreate; it is inflated without a parent because the base class
        // adds it to its own root.
        View contentView = LayoutInflater.from(this).inflate(R.layout.activity_at_base_update, null);
        mTvCurVersion = contentView.findViewById(R.id.tv_cur_version);
        mIvLoadingIcon = contentView.findViewById(R.id.iv_loading_icon);
        mTvFindNew = contentView.findViewById(R.id.tv_find_new);
        mTvNewVersion = contentView.findViewById(R.id.tv_new_version);
        mTvLine1 = contentView.findViewById(R.id.tv_line1);
        mBtnCheckUpdate = contentView.findViewById(R.id.tv_check_update);
        mBtnVersionExplain = contentView.findViewById(R.id.tv_version_explain);
        mBtnCheckUpdate.setOnClickListener(this);
        mBtnVersionExplain.setOnClickListener(this);
        // init runs before this view is attached, so the subclass requests start while the screen
        // is still being created.
        init();
        return contentView;
    }

    private void init() {
        Animation loadingAni = AnimationUtils.loadAnimation(this, R.anim.loading);
        mIvLoadingIcon.startAnimation(loadingAni);
        // The 25 dp left padding is applied only while loading; stopLoading sets it back to 0.
        mBtnCheckUpdate.setPadding(DensityUtil.dip2px(this, 25), 0, 0, 0);
        checkUpgrade();
        getCurVersion();
        mBtnCheckUpdate.requestFocus();
    }

    protected void stopLoading() {
        mIvLoadingIcon.clearAnimation();
        mIvLoadingIcon.setVisibility(View.GONE);
        mBtnCheckUpdate.setPadding(0, 0, 0, 0);
    }

    protected void showNewVersion(Version version) {
        // 2 is the only state in which a click on the button starts doUpdate.
        state = 2;
        stopLoading();
        mBtnCheckUpdate.setText("立即更新");
        mTvFindNew.setVisibility(View.VISIBLE);
        mTvNewVersion.setVisibility(View.VISIBLE);
        mTvLine1.setVisibility(View.VISIBLE);
        mTvNewVersion.setText(version.getVersion());
        mBtnVersionExplain.setVisibility(View.VISIBLE);
    }

    protected void dismissNewVersion() {
        state = 1;
        stopLoading();
        mBtnCheckUpdate.setText("已是最新版本");
        mTvFindNew.setVisibility(View.GONE);
        mTvNewVersion.setVisibility(View.GONE);
        mTvLine1.setVisibility(View.GONE);
        mBtnVersionExplain.setVisibility(View.GONE);
    }

    protected void checkNewVersionFail() {
        state = 4;
        stopLoading();
        mBtnCheckUpdate.setText("重试");
        mTvFindNew.setVisibility(View.GONE);
        mTvNewVersion.setVisibility(View.GONE);
        mTvLine1.setVisibility(View.GONE);
        mBtnVersionExplain.setVisibility(View.GONE);
    }

    protected abstract void getCurVersion();
    protected abstract void checkUpgrade();
    protected abstract void doUpdate();
    protected abstract String getVersionExplain();

    protected void sendBroadFinishSetting() {
        Intent intent = new Intent("at_action_finish");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        // Clicks in states 0, 1 and 3 do nothing, so the button cannot start a second check while
        // one is running, and cannot start anything during an update.
        switch (v.getId()) {
            case R.id.tv_check_update:
                if (state == 2) {
                    // update
                    doUpdate();
                } else if (state == 4) {
                    // Restores what stopLoading removed: the icon is visible again, its animation
                    // restarted and the padding back to 25 dp. The same two requests as init then
                    // run.
                    mBtnCheckUpdate.setText("正在检测更新");
                    mIvLoadingIcon.setVisibility(View.VISIBLE);
                    Animation loadingAni = AnimationUtils.loadAnimation(this, R.anim.loading);
                    mIvLoadingIcon.startAnimation(loadingAni);
                    mBtnCheckUpdate.setPadding(DensityUtil.dip2px(this, 25), 0, 0, 0);
                    checkUpgrade();
                    getCurVersion();
                }
                break;
            case R.id.tv_version_explain:
                // The dialog is built only once, so its text is whatever getVersionExplain
                // returned on the first click.
                if (mSkyAtCommonDialog == null) {
                    mSkyAtCommonDialog = new SkyAtCommonDialog(this, getVersionExplain());
                }
                // show is skipped while the dialog is already visible; setFocus follows show so
                // focus lands on the confirm button.
                if (!mSkyAtCommonDialog.isShowing()) {
                    mSkyAtCommonDialog.show();
                    mSkyAtCommonDialog.setFocus();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSkyAtCommonDialog != null && mSkyAtCommonDialog.isShowing()) {
                mSkyAtCommonDialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
