/*
 * Shows a spinner progress dialog while an OkGo request runs. The dialog is built once in the
 * constructor against the given Activity, shown in onStart and dismissed in onFinish; the response
 * handling itself comes from JsonCallback.
 */
package com.obbetia.angel.voice.convert;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.lzy.okgo.request.base.Request;

public abstract class DialogCallback<T> extends JsonCallback<T> {

    private ProgressDialog dialog;

    private void initDialog(Activity activity) {
        dialog = new ProgressDialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题栏
        // The user cannot dismiss the spinner by tapping outside it, so it stays up until
        // onFinish.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置圈圈类型
        dialog.setMessage("请求网络中...");
    }

    public DialogCallback(Activity mActivity) {
        super();
        initDialog(mActivity);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The isShowing check keeps a second onStart on the same callback from calling show again.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
