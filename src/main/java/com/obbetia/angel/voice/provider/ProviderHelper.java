/*
 * Static helpers that write to VoiceProvider through the ContentResolver, printing and swallowing
 * any exception so callers never see a failure.
 */
package com.obbetia.angel.voice.provider;

import android.content.ContentValues;
import android.content.Context;

public class ProviderHelper {
	/**
	 * Type is passed as the update selection, which VoiceProvider reads as the value type, "int"
	 * or "String"; any other type writes nothing.
	 */
	public static void updateContentPrvd(Context context , String key , String value , String Type){
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("key", key);
			contentValues.put("value", value);
			context.getContentResolver().update(VoiceProvider.Content_URL,
					contentValues, Type, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void aPost(Context context, int action, String pkName, String value) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("action", action);
            contentValues.put("package", pkName);
            contentValues.put("value", value);
            // Action 0 upserts and 1 deletes the scene entries described by the JSON value for
            // pkName; the selection string is not read by that provider branch.
            context.getContentResolver().update(VoiceProvider.Content_OPEN_URL, contentValues, String.class.getSimpleName(), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
