/*
 * Shows the full-duplex voice interface as a dialog window docked at the bottom of the screen. The
 * dialog is built once in the constructor around the view manager's root layout and is reused for
 * every show and dismiss. Show and dismiss check the dialog's current visibility, so repeated
 * calls do nothing. They also resume or pause the view manager around the window change. The
 * remaining public methods log and forward state, subtitle and scene-word updates to the view
 * manager.
 */
package com.obbetia.angel.voice.ui.fullduplex;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.ScreenAdapterUtil;

/**
 * 全双工对话框，实现类似Dailog的对话形式，在当前Activity上显示对话界面。
 */
public class SkyFullDuplexUi {

    private static final String TAG = "SkyFullDuplexUi";

    @NonNull
    private final FullDuplexViewManager viewManager;
    @NonNull
    private final Dialog fullDuplexDialog;

    /**
     * 初始化 FullDuplexDailog
     * @param context 上下文
     */
    public SkyFullDuplexUi(@NonNull Context context) {
        // Runs before the view manager inflates the layout, so the screen-adaptation defaults are
        // in place when views are created.
        ScreenAdapterUtil.setDefault(context);
        viewManager = new FullDuplexViewManager(context);
        fullDuplexDialog = getFullDuplexDialog(context, viewManager.getRootView());
    }

    /**
     * 在当前 Activity 上显示完全双工对话框
     */
    public void show(){
        // A second show while visible returns early, so the subtitle is not reset
        // mid-conversation.
        if (isShowing()){
            Log.d(TAG, "show: is already show");
            return;
        }
        Log.d(TAG, "show: ");
        // Resuming resets the subtitle to its placeholder and restarts the ball animation. The
        // ball is then forced to the listening state before the window appears.
        viewManager.onResume();
        showListeningVoiceBall();
        fullDuplexDialog.show();
    }

    /**
     * 结束完全双工对话界面
     */
    public void dismiss(){
        if (isShowing()){
            Log.d(TAG, "dismiss: ");
            // Pausing the animation happens only when the dialog was actually showing, which keeps
            // resume and pause calls paired.
            viewManager.onPause();
            fullDuplexDialog.dismiss();
        } else {
            Log.d(TAG, "dismiss: is already dismiss");
        }
    }

    // ========== 展示在屏幕上的视图的状态中需要 对外暴露的动作 ============

    /**
     * 判断 完全双工对话框是否展示
     * @return true - 正在展示，false - 没有展示
     */
    public boolean isShowing(){
        return fullDuplexDialog.isShowing();
    }

    /**
     * 切换至解析中状态
     */
    public void showParsingVoiceBall(){
        Log.d(TAG, "showParsingVoiceBall: ");
        viewManager.showParsingVoiceBall();
    }

    /**
     * 重置整个字幕，tips，动画 到默认状态
     */
    public void resetViewState() {
        Log.d(TAG, "resetViewState: ");
        viewManager.resetViewState();
    }

    /**
     * 用于停止解析状态返回监听中状态
     */
    public void showListeningVoiceBall(){
        Log.d(TAG, "showListeningVoiceBall: ");
        viewManager.showListeningVoiceBall();
    }

    /**
     * 更新部分结果字幕，一般用于实时语音识别的部分结果
     * @param partTtsResult 文本
     */
    public void setPartTtsResult(@Nullable String partTtsResult){
        Log.d(TAG, "setPartTtsResult: partTtsResult = " + partTtsResult);
        viewManager.setPartTtsResult(partTtsResult);
    }

    /**
     * 更新最终结果字幕，一般用于实时语音识别的最终结果
     * @param finalTtsResult 文本
     */
    public void setFinalTtsResult(@Nullable String finalTtsResult){
        Log.d(TAG, "setFinalTtsResult: finalTtsResult = " + finalTtsResult);
        viewManager.setFinalTtsResult(finalTtsResult);
    }

    /**
     * 更新场景词
     * @param scenesWords 场景词
     */
    public void setScenesWords(@Nullable String scenesWords){
        viewManager.setScenesWords(scenesWords);
    }

    /**
     * 当需要完全释放 FullDuplexDailog 资源时需要调用
     */
    public void onDestroy(){
        // Releases only the voice ball through the view manager; the dialog itself is not
        // dismissed here.
        Log.d(TAG, "onDestroy: ");
        viewManager.onDestroy();
    }

    // ========== 不对外，内部使用 ==============

    private static Dialog getFullDuplexDialog(@NonNull Context context, @NonNull View rootView){
        // Window size and base appearance come from the contact_custom_dialog style.
        Dialog dialog = new Dialog(context, R.style.contact_custom_dialog);
        Window window = dialog.getWindow();
        if (window != null){
            // 设置为系统级悬浮窗
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            // 设置窗口不阻塞后面的组件可以点击，不获取焦点。
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            //底部显示，继承style的屏幕大小。
            window.setGravity(Gravity.BOTTOM);
            // Fills the screen in both directions; the bottom gravity applies within that area.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
            // The layout is attached only when a window exists. If the window is null, a
            // content-less dialog is returned.
            dialog.setContentView(rootView);
        }else {
            Log.e(TAG, "initDialog: window is empty");
        }
        return dialog;
    }
}
