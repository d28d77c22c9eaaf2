/*
 * Reaches VoiceProvider only through a ContentResolver and the provider's URIs. One test stores
 * two public entries through ProviderHelper and queries them back, first by key and then all
 * together. The other test inserts, queries and deletes a scene-register row, then checks that an
 * unknown path yields a null cursor.
 */
package com.obbetia.angel.voice.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.obbetia.angel.voice.database.sceneregister.SceneRegisterConstarct.SceneRegisterEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VoiceProvider as other apps reach it through the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class VoiceProviderTest {

    @Test
    public void publicDataStoredThroughTheHelperIsQueriedBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Each call passes a key, a value and a type name, storing one string entry and one int
        // entry.
        ProviderHelper.updateContentPrvd(context, "tts_speaker", "nvshen", "String");
        ProviderHelper.updateContentPrvd(context, "mic_state", "1", "int");

        // The selection is just the key, and the value is read from column 1 of the first row.
        try (Cursor one = context.getContentResolver().query(VoiceProvider.Content_URL, null, "tts_speaker", null, null)) {
            assertNotNull(one);
            one.moveToFirst();
            assertEquals("nvshen", one.getString(1));
        }
        try (Cursor all = context.getContentResolver().query(VoiceProvider.Content_URL, null, null, null, null)) {
            // A null selection returns every stored entry. The count of 2 expects nothing but the
            // two entries above in this test's provider.
            assertEquals(2, all.getCount());
        }
    }

    @Test
    public void insertAndDeleteChangeTheSceneRegister() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(SceneRegisterEntry.SCENE_REGISTER_KEY, "next_page");
        values.put(SceneRegisterEntry.SCENE_REGISTER_CMD, "下一页");
        values.put(SceneRegisterEntry.SCENE_REGISTER_PKG, "com.example.reader");
        // A non-null Uri from insert shows the scene-register row was accepted.
        assertNotNull(resolver.insert(VoiceProvider.Content_OPEN_URL, values));

        try (Cursor cursor = resolver.query(VoiceProvider.Content_OPEN_URL, null,
                SceneRegisterEntry.SCENE_REGISTER_PKG + "=?", new String[]{"com.example.reader"}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("下一页", cursor.getString(cursor.getColumnIndexOrThrow(SceneRegisterEntry.SCENE_REGISTER_CMD)));
        }

        // delete returns the number of rows removed, 1 here. The unfiltered query that follows
        // shows the table is empty again.
        assertEquals(1, resolver.delete(VoiceProvider.Content_OPEN_URL,
                SceneRegisterEntry.SCENE_REGISTER_PKG + "=?", new String[]{"com.example.reader"}));
        try (Cursor cursor = resolver.query(VoiceProvider.Content_OPEN_URL, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        // An unknown path is refused.
        assertNull(resolver.query(android.net.Uri.parse("content://" + VoiceProvider.AUTHORITY + "/other"), null, null, null, null));
    }
}
