/*
 * Holds a dialog's texts, context and two click listeners, set through chained setters, and builds
 * an AlertDialog from them in showDialog. showDialog inflates a custom layout, fills its title,
 * message and two buttons, and wires each button to run its listener and then dismiss. The context
 * must be set before showDialog, because both the inflater and the builder use it. Each call
 * builds a new dialog and stores it in the instance field that the button handlers read.
 */
package com.obbetia.ai.ourex.diagnose.collect.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbetia.ai.ourex.diagnose.R;

public class CollectAlertDialog {
    public final static String TAG = "CollectAlertDialog";
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;

    /**
     * Required before showDialog; a null context fails in LayoutInflater.from and in the builder.
     */
    private Context context;
    private View.OnClickListener positiveClickListener;
    private View.OnClickListener negativeClickListener;

    /**
     * Per instance, so the button handlers dismiss the dialog shown by this instance.
     */
    private AlertDialog dialog;

    public String getTitle() {
        return title;
    }

    public CollectAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CollectAlertDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getPositiveText() {
        return positiveText;
    }

    public CollectAlertDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public CollectAlertDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }


    public Context getContext() {
        return context;
    }

    public CollectAlertDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    public View.OnClickListener getPositiveClickListener() {
        return positiveClickListener;
    }

    public CollectAlertDialog setPositiveClickListener(View.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        return this;
    }


    /**
     * No getter exists for this listener, unlike the positive one.
     */
    public CollectAlertDialog setNegativeClickListener(View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        return this;
    }

    public void showDialog() {
        // The null parent means the root's layout params are not applied; the AlertDialog hosts
        // the view instead.
        View contentView = LayoutInflater.from(context).inflate(R.layout.record_colllect_dialog, null);

        TextView tv_title = contentView.findViewById(R.id.title);
        TextView tv_message = contentView.findViewById(R.id.message);
        Button positiveButton = contentView.findViewById(R.id.positiveButton);
        Button negativeButton = contentView.findViewById(R.id.negativeButton);

        tv_title.setText(title);
        tv_message.setText(message);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        // The handler reads the listeners and the dialog field when clicked, not when wired. If no
        // positive listener is set, a click does nothing and the dialog stays open.
        positiveButton.setOnClickListener(v -> {
            if (positiveClickListener != null) {
                positiveClickListener.onClick(v);
                dialog.dismiss();
            }
        });


        // Same rule as the positive button: the listener runs first, and only a non-null listener
        // leads to dismiss.
        negativeButton.setOnClickListener(v -> {
            if (negativeClickListener != null) {
                negativeClickListener.onClick(v);
                dialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_dialog);

        builder.setView(contentView);
        // Cancelable lets the back key close the dialog, which is the only exit if neither
        // listener is set.
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        // Called after show; it keeps taps outside the dialog from closing it, while back still
        // cancels.
        dialog.setCanceledOnTouchOutside(false);
    }
}
