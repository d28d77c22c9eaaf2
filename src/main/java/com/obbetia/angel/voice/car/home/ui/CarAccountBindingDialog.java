/*
 * Builds one reusable dialog that shows an account-binding QR code, or a load-failure image when
 * there is no URL or the QR code cannot be encoded. The constructor creates the dialog once and
 * looks up its QR image view and cancel button. Each show call clears the old image, sets a new QR
 * code or the failure image, and shows the dialog only if it is hidden. Dismissing does nothing
 * when the dialog is not showing.
 */
package com.obbetia.angel.voice.car.home.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.zxing.WriterException;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.car.home.util.CarHomeUtil;
import com.obbetia.angel.voice.utils.DensityUtil;

public class CarAccountBindingDialog {

    private static final String TAG = "CarAccountBindingDialog";
    private final Dialog mBindingDialog;
    private final Context mContext;
    /**
     * Assigned only inside getBindingDialog when the dialog has a window, then reused by every
     * later show call.
     */
    private ImageView mQRCode;

    public CarAccountBindingDialog(final Context context) {
        mContext = context;
        mBindingDialog = getBindingDialog();
    }

    @NonNull
    private Dialog getBindingDialog() {
        final Dialog dialog = new Dialog(mContext);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.account_binding_layout);
        final Window window = dialog.getWindow();
        if (null != window) {
            final WindowManager.LayoutParams lp = window.getAttributes();
            window.getDecorView().setBackgroundResource(0);//去除dialog边框
            lp.gravity = Gravity.CENTER;
            //设置背景变暗的程度
            lp.dimAmount = 0.7f;
            window.setAttributes(lp);
            // A system alert window type lets the dialog appear above other windows instead of
            // being tied to an activity.
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            final Button cancelBtn = dialog.findViewById(R.id.btn_cancel);
            mQRCode = dialog.findViewById(R.id.qr_code);
            cancelBtn.setOnClickListener(v -> this.dismissBindingDialog());
        }
        return dialog;
    }

    public void dismissBindingDialog() {
        if (isShow()) {
            Log.d(TAG, "dismissBindingDialog");
            mBindingDialog.dismiss();
        }
    }

    private boolean isShow() {
        return mBindingDialog.isShowing();
    }

    /**
     * Passing null sends showBindingDialog into its empty-URL branch, so the failure image is
     * shown.
     */
    public void showBindingFailDialog(){
        showBindingDialog(null);
    }

    public void showBindingDialog(String qrUrl) {
        Log.d(TAG, "showBindingDialog ");
        // Clears the previous QR drawable first, so an old code is not left on screen when this
        // call ends in the failure branch.
        mQRCode.setImageDrawable(null);
        if (TextUtils.isEmpty(qrUrl)) {
            Log.e(TAG, "showBindingDialog: url is empty");
            mQRCode.setBackgroundResource(R.drawable.ic_load_fail);
        } else {
            try {
                // Asks for a 213dp square QR code, converted to pixels for the current screen
                // density.
                final Drawable qrCode = CarHomeUtil.drawableOfQR(mContext, qrUrl, DensityUtil.dip2px(mContext, 213f),
                        DensityUtil.dip2px(mContext, 213f));
                mQRCode.setImageDrawable(qrCode);
            } catch (WriterException e) {
                Log.e(TAG, "drawableOfQR: Exception = " + e.getMessage());
                mQRCode.setBackgroundResource(R.drawable.ic_load_fail);
            }
        }
        // A repeat call while the dialog is visible only refreshes the image.
        if (!isShow()) {
            mBindingDialog.show();
        }
    }
}
