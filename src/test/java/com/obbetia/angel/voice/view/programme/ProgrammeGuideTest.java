/*
 * Builds a GetProgramList payload of seven programmes from JSON, hands its list to
 * ProgrammeViewPagerAdapter and checks how the programmes are paged and which one is marked live.
 * Each page the adapter makes is itself a RecyclerView. showPage creates and binds one page holder
 * by hand, then measures and lays it out at a fixed size so the inner list creates its rows, which
 * the assertions read by child index.
 */
package com.obbetia.angel.voice.view.programme;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obbetia.ai.ourex.nlu.message.responese.tvlive.GetProgramList;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Programme guide: the GetProgramList directive's programmes are shown five a page, the live one marked. */
@RunWith(RobolectricTestRunner.class)
public class ProgrammeGuideTest {

    @Test
    public void programmesArePagedAndTheLiveOneIsMarked() {
        StringBuilder json = new StringBuilder("{\"title\":\"CH1\",\"list\":[");
        // Only the first entry is live. For example, i = 6 appends
        // {"time":"16:00","programName":"Show 6","live":false}, and the comma is added before
        // every entry after the first.
        for (int i = 0; i < 7; i++) {
            json.append(i > 0 ? "," : "").append("{\"time\":\"1").append(i).append(":00\",\"programName\":\"Show ")
                    .append(i).append("\",\"live\":").append(i == 0).append('}');
        }
        GetProgramList directive = GsonUtil.getGson().fromJson(json.append("]}").toString(), GetProgramList.class);

        ProgrammeViewPagerAdapter pages = new ProgrammeViewPagerAdapter(directive.getList());
        // Seven programmes at five a page give two pages, holding 5 and 2 programmes.
        assertEquals(2, pages.getItemCount());

        RecyclerView first = showPage(pages, 0);
        assertEquals(5, first.getChildCount());
        View live = first.getChildAt(0);
        assertEquals("Show 0", ((TextView) live.findViewById(R.id.item_programme_detail)).getText().toString());
        assertEquals(View.VISIBLE, live.findViewById(R.id.item_programme_point).getVisibility());
        // A programme that is not live keeps its point INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, first.getChildAt(1).findViewById(R.id.item_programme_point).getVisibility());

        RecyclerView second = showPage(pages, 1);
        // The second page holds Show 5 and Show 6, so its child 1 is the last programme, with time
        // 16:00.
        assertEquals(2, second.getChildCount());
        assertEquals("16:00", ((TextView) second.getChildAt(1).findViewById(R.id.item_programme_time)).getText().toString());
    }

    /**
     * A RecyclerView adds no child views until it is measured and laid out, so without these steps
     * getChildCount would be 0. The exact 1280x720 size leaves room for the five rows the first
     * page is expected to show.
     */
    private RecyclerView showPage(ProgrammeViewPagerAdapter pages, int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // createViewHolder and bindViewHolder are the public RecyclerView.Adapter wrappers around
        // the adapter's own create and bind methods.
        RecyclerView.ViewHolder holder = pages.createViewHolder(parent, 0);
        pages.bindViewHolder((ProgrammeViewPagerAdapter.ProgrammeViewHolder) holder, position);
        RecyclerView list = (RecyclerView) holder.itemView;
        list.setLayoutParams(new ViewGroup.LayoutParams(1280, 720));
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 720);
        return list;
    }
}
