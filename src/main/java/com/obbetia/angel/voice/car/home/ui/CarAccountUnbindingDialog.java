/*
 * Shows a confirmation dialog for unbinding the car account, with its message filled in from the
 * account name. The constructor builds the dialog once. showUnbindingDialog updates the text and
 * shows the dialog if it is hidden. Pressing confirm posts a CarUnBindRequest. Both the success
 * callback and the error callback show a bottom-aligned custom toast and then dismiss the dialog.
 * Pressing cancel dismisses the dialog without sending a request.
 */
package com.obbetia.angel.voice.car.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.car.home.bean.CarUnBindResponse;
import com.obbetia.angel.voice.car.home.request.CarUnBindRequest;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.view.voiceguide.ResponseCallback;

public class CarAccountUnbindingDialog {

    private static final String TAG = "CarAccountUnbindingDialog";

    private final Dialog mUnbindingDialog;
    private final Context mContext;

    /**
     * Set only in getUnbindingDialog when the dialog has a window; showUnbindingDialog writes the
     * confirmation message into it.
     */
    private TextView mUnbindingText;

    public CarAccountUnbindingDialog(Context context) {
        mContext = context;
        mUnbindingDialog = getUnbindingDialog();
    }

    public void dismissUnBindingDialog() {
        if (isShow()) {
            Log.d(TAG, "dismissUnBindingDialog");
            mUnbindingDialog.dismiss();
        }
    }

    public void showUnbindingDialog(String accountName) {
        Log.d(TAG, "showBindingDialog");
        String unbindingText = mContext.getResources()
                .getString(R.string.car_binding_confirm_text, accountName);
        mUnbindingText.setText(unbindingText);
        // Calling this while the dialog is already visible only replaces the message.
        if (!isShow()) {
            mUnbindingDialog.show();
        }
    }

    @NonNull
    private Dialog getUnbindingDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.account_unbinding_confirm_layout);
        final Window window = dialog.getWindow();
        if (null != window) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            window.getDecorView().setBackgroundResource(0);//去除dialog边框
            lp.gravity = Gravity.CENTER;
            //设置背景变暗的程度
            lp.dimAmount = 0.7f;
            window.setAttributes(lp);
            // Same window object as the local variable above, so this sets the system alert type
            // on the window just configured.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            final Button confirmBtn = dialog.findViewById(R.id.btn_confirm);
            final Button cancelBtn = dialog.findViewById(R.id.btn_cancel);
            mUnbindingText = dialog.findViewById(R.id.unbinding_text);
            // Gives the confirm button initial focus when the dialog opens.
            confirmBtn.requestFocus();
            confirmBtn.setOnClickListener(view -> {
                // The dialog stays open while the request runs; the callbacks below close it once
                // a result arrives.
                postUnBindRequest();
            });
            cancelBtn.setOnClickListener(view -> dialog.dismiss());
        }
        return dialog;
    }

    private void postUnBindRequest() {
        new CarUnBindRequest(mContext).post(new ResponseCallback<CarUnBindResponse>() {

            @Override
            public void onSuccess(Response<CarUnBindResponse> response) {
                CarUnBindResponse unBindResponse = response.body();
                Log.d(TAG, "onSuccess: unbindStatus" + unBindResponse.unbindStatus);
                // A true unbindStatus selects the success text and false selects the failure text,
                // so a toast is shown in both cases.
                String toastMsg = unBindResponse.unbindStatus
                        ? mContext.getString(R.string.car_binding_success_text)
                        : mContext.getString(R.string.car_binding_fail_text);
                CommonToastUtil.customizeToast(mContext, toastMsg, Toast.LENGTH_LONG, R.id.car_unbinding_toast,
                        R.layout.car_unbinding_toast, Gravity.BOTTOM);
                // Dismisses whatever the status was, so the user sees only the toast result.
                mUnbindingDialog.dismiss();
            }

            @Override
            public void onError(Response<CarUnBindResponse> response) {
                // A failed request always reports the failure text, the same message used when
                // unbindStatus is false.
                String toastMsg = mContext.getString(R.string.car_binding_fail_text);
                CommonToastUtil.customizeToast(mContext, toastMsg, Toast.LENGTH_LONG,
                        R.id.car_unbinding_toast, R.layout.car_unbinding_toast,
                        Gravity.BOTTOM);
                mUnbindingDialog.dismiss();
            }
        });
    }

    private boolean isShow() {
        return mUnbindingDialog.isShowing();
    }
}
