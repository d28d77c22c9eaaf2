/*
 * Shows the closing page of the voice guide, choosing the near or far layout from the property
 * extra that the guide sends. A missing extra defaults to near, and a value other than 0 or 1 sets
 * no layout. The btmore button simply closes the page.
 */
package com.obbetia.angel.voice.home.guide;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.obbetia.angel.voice.R;

public class HomeGuideFinishActivity extends AppCompatActivity {

    private static final String TAG = HomeGuideFinishActivity.class.getSimpleName();
    int property;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            property = getIntent().getIntExtra("property", 0);
            Log.d(TAG, "getIntentData: property >> " + property);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (property == 0) {
            setContentView(R.layout.guide_view_finish_near);
        } else if (property == 1) {
            setContentView(R.layout.guide_view_finish_far);
        }
        // btmore is looked up whichever layout was set, so both layouts need a view with this id.
        findViewById(R.id.btmore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
