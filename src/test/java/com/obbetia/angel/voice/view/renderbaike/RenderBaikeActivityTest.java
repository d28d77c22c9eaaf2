/*
 * Builds a RenderCompositeBaikeCards directive as JSON, with one Graphic result and one Video
 * result, and parses it through BaseDirectiveParser. RenderBaikeActivity is then started with the
 * parsed payload as a Serializable extra under "renderbaike". FakeVoiceService is installed first,
 * before the parse and the launch. The assertions read the title, the graphic's keyword and
 * content, the video count and the visibility of the no-data layout.
 */
package com.obbetia.angel.voice.view.renderbaike;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obbetia.ai.ourex.common.BaseDirectiveParser;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.home.FakeVoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;

/** Encyclopedia: the RenderCompositeBaikeCards answer opens RenderBaikeActivity with its text and video list. */
@RunWith(RobolectricTestRunner.class)
public class RenderBaikeActivityTest {

    /**
     * Wraps a payload in the header and payload envelope, with fixed message and dialog request
     * ids. The payload is pasted in unquoted, so it must already be valid JSON.
     */
    private static String directive(String namespace, String name, String payload) {
        return "{\"header\":{\"namespace\":\"" + namespace + "\",\"name\":\"" + name
                + "\",\"messageId\":\"m-1\",\"dialogRequestId\":\"d-1\"},\"payload\":" + payload + "}";
    }

    @Test
    public void theAnswerShowsItsTextAndVideos() {
        Application app = RuntimeEnvironment.getApplication();
        new FakeVoiceService().install(app);
        // The outer payload's results nest two complete directives built by the same helper. The
        // Video one lists two videos, which the adapter count below must match.
        String json = directive("ScreenCard", "RenderCompositeBaikeCards", "{\"title\":\"Pandas\",\"resourcePackage\":\"\","
                + "\"results\":[{\"directive\":" + directive("Baike", "Graphic",
                "{\"keyword\":\"Giant panda\",\"content\":\"A bear of China.\",\"imageUrl\":\"\"}") + "},{\"directive\":"
                + directive("Baike", "Video", "{\"videoList\":[{\"videoTitle\":\"Cubs\",\"videoUrl\":\"u1\",\"videoLength\":\"61\"},"
                + "{\"videoTitle\":\"Bamboo\",\"videoUrl\":\"u2\",\"videoLength\":\"95\"}]}") + "}]}");
        // The extra travels as a Serializable, so the parsed payload is cast to it before
        // putExtra.
        Intent intent = new Intent(app, RenderBaikeActivity.class)
                .putExtra("renderbaike", (Serializable) BaseDirectiveParser.parseDirective(app, json).getPayload());

        RenderBaikeActivity activity = Robolectric.buildActivity(RenderBaikeActivity.class, intent).setup().get();

        assertEquals("Pandas", ((TextView) activity.findViewById(R.id.baike_tips)).getText().toString());
        assertEquals("Giant panda", ((TextView) activity.findViewById(R.id.tv_graphic_title)).getText().toString());
        assertEquals("A bear of China.", ((TextView) activity.findViewById(R.id.tv_graphic_content)).getText().toString());
        RecyclerView videos = activity.findViewById(R.id.recycler_view);
        assertEquals(2, videos.getAdapter().getItemCount());
        // When the answer has videos, the empty-state layout rl_nonedata is GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.rl_nonedata).getVisibility());
    }
}
