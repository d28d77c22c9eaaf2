/*
 * Parses a garbage-sorting reply into GarbageRestInfo with Gson and sends it through a Parcel, as
 * data is handed from one component to another. It then checks the type info read back out of the
 * Parcel. Next it builds a RubbishItemView from the copied type list, with the Fresco image
 * pipeline set up first, lays the view out and reads the rows of its RecyclerView.
 */
package com.obbetia.angel.voice.view.rubbish;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.view.FrescoConfigConstants;
import com.obbetia.angel.voice.view.garbage.GarbageRestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Garbage sorting: the query's answer survives the hand-over between components and its items are shown. */
@RunWith(RobolectricTestRunner.class)
public class GarbageAnswerTest {

    @Test
    public void answerIsHandedOnAndItsItemsAreShown() {
        String reply = "{\"tts\":\"Batteries are hazardous waste\",\"city\":\"Shenzhen\",\"pageType\":\"type\","
                + "\"typeInfo\":{\"name\":\"Hazardous waste\",\"result\":\"Take it to a collection point\","
                + "\"typeTips\":\"hazardous waste rules\",\"image\":\"file:///hazard.png\"},"
                + "\"typeList\":[{\"name\":\"Battery\",\"result\":\"Hazardous\",\"image\":\"file:///b.png\"},"
                + "{\"name\":\"Paint\",\"result\":\"Hazardous\",\"image\":\"file:///p.png\"}]}";
        GarbageRestInfo sent = GsonUtil.getGson().fromJson(reply, GarbageRestInfo.class);

        Parcel parcel = Parcel.obtain();
        // Writing and reading go through the same Parcel. setDataPosition(0) rewinds it; without
        // that, readParcelable would start after the written data and find nothing.
        parcel.writeParcelable(sent, 0);
        parcel.setDataPosition(0);
        // The class loader lets the Parcel resolve GarbageRestInfo's CREATOR by its class name.
        GarbageRestInfo info = parcel.readParcelable(GarbageRestInfo.class.getClassLoader());
        parcel.recycle();
        assertEquals("Hazardous waste", info.getTypeInfo().getName());
        assertEquals("Take it to a collection point", info.getTypeInfo().getResult());
        assertEquals("hazardous waste rules", info.getTypeInfo().getTypeTips());

        // The image pipeline, set up as VoiceApplication sets it up.
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                FrescoConfigConstants.getImagePipelineConfig(RuntimeEnvironment.getApplication()));
        // The view takes the list from the copy read out of the Parcel, so this also shows that
        // typeList came through the round trip.
        RubbishItemView view = new RubbishItemView(RuntimeEnvironment.getApplication(), info.getTypeList());
        // The view gets an exact 1280x400 size and is laid out, so that its RecyclerView creates
        // the two rows the assertions count.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 400);
        RecyclerView list = view.findViewById(R.id.rubbish_recy);
        assertEquals(2, list.getChildCount());
        // Child 1 is the second typeList entry, Paint, whose result text is Hazardous.
        assertEquals("Paint", ((TextView) list.getChildAt(1).findViewById(R.id.tv_rubbish_title_1)).getText().toString());
        assertEquals("Hazardous", ((TextView) list.getChildAt(1).findViewById(R.id.tv_rubbish_result)).getText().toString());
    }
}
