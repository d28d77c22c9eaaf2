package com.obbetia.angel.voice.view.renderbaike;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.obbetia.angel.voice.R;

/**
 * Shows an encyclopedia entry's whole description: the extras "title" and "content" that the
 * baike and star pages put in when their text is clicked.
 */
public class RenderDesDetailActivity extends Activity {
    private static final String TAG = "RenderDesDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_render_des_detail);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        Log.d(TAG, "onCreate: " + title);
        ((TextView) findViewById(R.id.tv_des_title)).setText(title);
        ((TextView) findViewById(R.id.tv_des_content)).setText(content);
    }
}
