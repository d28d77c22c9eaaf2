/*
 * Checks that VideoCallManager, after registerObserver, watches the contact list URI of a content
 * provider registered for the test. On a change it must send exactly one message with what 11 to
 * the given handler, carrying the contacts as an event; after unRegisterObserver a further change
 * sends nothing. The event's content, requestBody and state fields are JSON strings themselves, so
 * each layer is parsed in turn.
 */
package com.obbetia.angel.voice.videocall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selsarix.os.standin.TvpiContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Video call: a change of the calling app's contact list is uploaded as a videocall add_contacts event. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallManagerTest {

    @Test
    public void aChangedContactListIsSentAsAnEvent() {
        Application app = RuntimeEnvironment.getApplication();
        // Registers the provider under its authority, so inserts on VideoCallUtils.uri_list have a
        // provider to reach.
        Robolectric.setupContentProvider(TvpiContentProvider.class, TvpiContentProvider.AUTHORITY);
        List<Message> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message.obtain(msg) copies the message because the looper recycles the original
                // once handleMessage returns.
                sent.add(Message.obtain(msg));
            }
        };
        VideoCallManager manager = new VideoCallManager(app, handler);
        manager.registerObserver();

        ContentValues list = new ContentValues();
        list.put("value", "{\"code\":\"0\",\"data\":[{\"friendRemark\":\"Mum\",\"yxRegisterCode\":\"100\"},"
                + "{\"yxRegisterCode\":\"200\"}]}");
        app.getContentResolver().insert(VideoCallUtils.uri_list, list);
        // Runs the change callback and the handler message, both queued on the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals(11, sent.get(0).what);
        JsonObject event = JsonParser.parseString((String) sent.get(0).obj).getAsJsonObject();
        JsonObject content = JsonParser.parseString(event.get("content").getAsString()).getAsJsonObject();
        JsonObject request = JsonParser.parseString(content.get("requestBody").getAsString()).getAsJsonObject();
        JsonObject payload = request.getAsJsonObject("payload");
        assertEquals("videocall", payload.get("domain").getAsString());
        assertEquals("add_contacts", payload.get("intent").getAsString());
        JsonObject state = JsonParser.parseString(payload.get("state").getAsString()).getAsJsonObject();
        assertEquals("E_REPORT_PHONE_UPLOAD", state.get("businessType").getAsString());
        // Each contact becomes a {name} entry: its friendRemark when present, otherwise its
        // yxRegisterCode, so the second entry, which has no remark, is named "200".
        assertEquals("[{\"name\":\"Mum\"},{\"name\":\"200\"}]", state.get("contactList").toString());

        manager.unRegisterObserver();
        app.getContentResolver().insert(VideoCallUtils.uri_list, list);
        shadowOf(Looper.getMainLooper()).idle();
        // Still one message: the insert made after unregistering produced none.
        assertEquals(1, sent.size());
    }
}
