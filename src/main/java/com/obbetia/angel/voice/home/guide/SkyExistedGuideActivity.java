/*
 * Shows a short page for users who have already done the guide, plays a bundled prompt and offers
 * two buttons. The prompt is requested by a broadcast to the voice app's callback action, not by a
 * direct call. ok closes the page and more opens the voice main page. Whenever the page stops, it
 * reports a launch event and finishes, so it does not stay in the back stack.
 */
package com.obbetia.angel.voice.home.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.constant.Constant;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.database.datareport.VoiceParEvent;
import com.obbetia.angel.voice.home.main.util.VoiceMainUtil;

import java.util.ArrayList;
import java.util.List;

public class SkyExistedGuideActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "SkyExistedGuideActivity";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.existedguide);
		Button ok = (Button) findViewById(R.id.ok);
		Button more = (Button) findViewById(R.id.more);
		ok.setOnClickListener(this);
		more.setOnClickListener(this);
		ok.requestFocus();
		playTts();
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop: ");
		// The event is posted on every stop, however the page was left. Calling finish after super
		// means the page does not return.
		List<VoiceParEvent> event = new ArrayList<>();
		event.add(new VoiceParEvent("pageId", "ExistedGuideActivity"));
		VoiceDataReport.postVoiceEvent(getApplicationContext(), "xwai_existed_guide_launch", event);
		super.onStop();
		finish();
	}

	public void playTts() {
		Intent intent = new Intent(Constant.ANGEL_CALLBACK_ACTION);
		// The receiver gets cmd, content and id. Here content names a bundled wav file and id tags
		// this playback.
		intent.putExtra("cmd", 2);
		intent.putExtra("content", "exist_guide.wav");
		intent.putExtra("id", "existed_guideactivity");
		sendBroadcast(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.ok:
				finish();
				break;
			case R.id.more:
				// The page is not finished here; it ends in onStop once it is no longer visible.
				VoiceMainUtil.startVoiceMainActivity(getApplicationContext());
				break;
			default:
				break;

		}
	}
}
