/*
 * Builds three media screens in Robolectric and checks what they show. The screens are the trailer
 * preview activity, the poetry dialog and one future-weather day view. Each is fed data the way
 * its callers pass it: an intent extra, setData and show calls, or a setter. Grids and lists are
 * measured or idled before their rows are read. Fresco is initialized before every test, ahead of
 * building any screen.
 */
package com.obbetia.angel.voice.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.basemedia.PoetryDialog;
import com.obbetia.angel.voice.basemedia.bean.PoetryBean;
import com.obbetia.angel.voice.video.previewsearchvideo.VideoPreDetailInfo;
import com.obbetia.angel.voice.video.previewsearchvideo.VideoPreviewActivity;
import com.obbetia.angel.voice.video.previewsearchvideo.VideoPreviewInfo;
import com.obbetia.angel.voice.weather.FutureWeatherItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The media screens that are in the build, fed as their callers feed them. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of building any screen that the test inflates.
        Fresco.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Only the name and image are set. The image path is derived from the name plus .jpg on the
     * loopback host, so trailer "b" gets b.jpg.
     */
    private static VideoPreDetailInfo trailer(String name) {
        VideoPreDetailInfo info = new VideoPreDetailInfo();
        info.setName(name);
        info.setImage("http://127.0.0.1/" + name + ".jpg");
        return info;
    }

    @Test
    public void trailerPreviewShowsTheAnsweredTrailersAndMarksThePlayingOne() {
        VideoPreviewInfo answer = new VideoPreviewInfo();
        answer.setTitle("Trailers");
        answer.setList(Arrays.asList(trailer("a"), trailer("b"), trailer("c")));
        // as VideoPrevSearchRest hands the answer on
        Bundle bundle = new Bundle();
        // The answer goes in as a Parcelable under videoDetail, inside a Bundle put on the intent,
        // the same way the caller hands it on.
        bundle.putParcelable("videoDetail", answer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class).putExtras(bundle);
        Activity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();

        GridView grid = activity.findViewById(R.id.grid_preview);
        // The grid is measured and laid out by hand at 1920x1080 so its adapter creates child
        // views. Without a layout pass the GridView has no children to count or read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 1080);
        assertEquals("Trailers", ((TextView) activity.findViewById(R.id.tv_preview_title)).getText().toString());
        assertEquals(3, grid.getChildCount());
        assertEquals("b", ((TextView) grid.getChildAt(1).findViewById(R.id.main_item_videotitle)).getText().toString());
        // Before any click, item 0 carries the focus mark and item 2 does not.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.main_item_image_focus).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.main_item_image_focus).getVisibility());

        // Clicking position 2 (trailer c) moves the mark: item 0 loses it and item 2 gains it.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.main_item_image_focus).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.main_item_image_focus).getVisibility());
    }

    @Test
    public void poetryListMarksThePlayingPoemAndAClickOnAnotherMovesTheMark() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PoetryDialog dialog = new PoetryDialog(activity);
        List<PoetryBean> poems = new ArrayList<>();
        for (String t : new String[]{"p0", "p1", "p2"}) {
            PoetryBean bean = new PoetryBean();
            bean.title = t;
            bean.textContent = "author " + t;
            poems.add(bean);
        }
        List<Integer> clicked = new ArrayList<>();
        dialog.setOnItemCLick(clicked::add);
        // Both setData and show receive 1, naming p1 as the playing poem. The visible animation on
        // row 1 confirms it.
        dialog.setData(poems, 1);
        dialog.show(1);
        // Idling the main looper lets the dialog's RecyclerView lay out, so findViewByPosition
        // returns rows instead of null.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rv = dialog.findViewById(R.id.rv_poetry);
        View row0 = rv.getLayoutManager().findViewByPosition(0);
        View row1 = rv.getLayoutManager().findViewByPosition(1);
        assertEquals("p1", ((TextView) row1.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, row1.findViewById(R.id.lottie_poetry).getVisibility());
        assertEquals(View.INVISIBLE, row0.findViewById(R.id.lottie_poetry).getVisibility());

        // The click reports position 0 to the listener. The rows are looked up again afterwards,
        // because after idling the list may have rebound or replaced the views held before.
        row0.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(0), clicked);
        row0 = rv.getLayoutManager().findViewByPosition(0);
        row1 = rv.getLayoutManager().findViewByPosition(1);
        assertEquals(View.VISIBLE, row0.findViewById(R.id.lottie_poetry).getVisibility());
        assertEquals(View.INVISIBLE, row1.findViewById(R.id.lottie_poetry).getVisibility());
    }

    @Test
    public void futureWeatherDayShowsHighAndLowInTheirPlacesAndDimsTheDaysNotChosen() {
        FutureWeatherItem item = new FutureWeatherItem(RuntimeEnvironment.getApplication());
        // With these arguments the high temperature view is drawn at alpha 0.4, the dimmed value
        // this test checks for.
        item.setFutureItemData("Mon", "25°", "12°", "http://127.0.0.1/sun.png", 0);
        TextView high = item.findViewById(R.id.tv_item_temprature_high);
        assertEquals("25°", high.getText().toString());
        assertEquals("12°", ((TextView) item.findViewById(R.id.tv_item_temprature_low)).getText().toString());
        assertEquals(0.4f, high.getAlpha(), 0.001f);
    }
}
