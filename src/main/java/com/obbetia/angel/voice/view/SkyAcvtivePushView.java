/*
 * A dialog whose layout depends on the system property persist.sys.builtin_mic. The value "1"
 * selects the far layout and sets type to 1; anything else selects the near layout and sets type
 * to 0. init runs from the constructor and, only when type is 1, plays an auto-playing animated
 * drawable in iv_gif. setData just logs its argument and shows the dialog.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.alarmclock.view.CommonBaseDialog;
import com.obbetia.framework.skysdk.properties.SkySystemProperties;

public class SkyAcvtivePushView extends CommonBaseDialog {


    private static final String TAG = "SkyAcvtivePushView";
    /**
     * Written by getContentView and read by init. It has no initializer, so Java does not reset a
     * value set while the superclass constructor runs. init sees 1 only if getContentView has
     * already run by then.
     */
    private int type;

    public SkyAcvtivePushView(Context context) {
        super(context);
        Log.d("TAG", "SkyAcvtivePushView: ");
        init();
    }

    @Override
    protected void onViewCreated() {

    }



    @Override
    protected int getContentView() {
        Log.d(TAG, "getContentView: ");
        String property = SkySystemProperties.getProperty("persist.sys.builtin_mic");
        Log.d(TAG, "property is far: " + property);
        // A null, empty or any other value than "1" selects the near layout; only exactly "1"
        // selects the far one.
        if (TextUtils.isEmpty(property) || !"1".equals(property)) {
            type = 0;
            return R.layout.view_active_push_layout_near;
        } else {
            type = 1;
            return R.layout.view_active_push_layout_far;
        }
    }

    @Override
    public void onTtsDone(String text) {
        Log.d(TAG, "onTtsDone: " + text);
    }

    @Override
    public void onTtsStart(String text) {

    }


    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void init() {
        Log.d("TAG", "init: ");
        // iv_gif is looked up in the content that is already set, so this works only after the far
        // layout is in place.
        if (1 == type) {
            SimpleDraweeView view = findViewById(R.id.iv_gif);
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res:///" + R.drawable.active_push_gif))
                    .setAutoPlayAnimations(true)
                    .build();
            view.setController(draweeController);
        }
    }

    public void setData(String s) {
        // The string is only logged; showing the dialog does not depend on it.
        Log.d(TAG, "property: " + s);
        show();
    }
}
