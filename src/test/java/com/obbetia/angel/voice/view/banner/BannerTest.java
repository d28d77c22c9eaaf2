package com.obbetia.angel.voice.view.banner;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;


import com.obbetia.angel.voice.view.banner.adapter.BannerImageAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The home template's banner pages loop: the extra page before the first shows the last item and the
 * one after the last shows the first, and a click hands on the shown item with its real position.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Test
    public void pagesLoopAndClicksGiveTheRealItem() {
        Context context = RuntimeEnvironment.getApplication();
        BannerImageAdapter<String> adapter = new BannerImageAdapter<String>(null) {
            @Override
            public void onBindView(BannerImageViewHolder holder, String data) {
                holder.imageView.setContentDescription(data);
            }
        };
        Banner<String, BannerImageAdapter<String>> banner = new Banner<>(context);
        banner.setAdapter(adapter);
        List<String> clicks = new ArrayList<>();
        banner.setDatas(Arrays.asList("weather", "music", "movie"));
        banner.setOnBannerClickListener((data, position) -> clicks.add(data + "@" + position));

        assertEquals(5, adapter.getItemCount());
        assertEquals(1, banner.getCurrentItem());
        FrameLayout parent = new FrameLayout(context);
        for (int page : new int[]{0, 1, 4}) {
            BannerImageAdapter.BannerImageViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, page);
            holder.itemView.performClick();
        }
        assertEquals(Arrays.asList("movie@2", "weather@0", "weather@0"), clicks);

        // one banner: a single page, no loop
        banner.setDatas(Collections.singletonList("news"));
        assertEquals(1, adapter.getItemCount());
        assertEquals(0, banner.getCurrentItem());
    }
}
