/*
 * Exposes two URIs. voice_data is backed by a multi-process SharedPreferences file: update writes
 * one typed key and query returns key/value rows. voice_open_data is backed by the scene_register
 * SQLite table. There insert, delete and query act on the table directly, while update decodes
 * JSON and upserts or deletes one row per custom speech key. Changes notify observers of the
 * matching URI, and onCreate must run first because it creates the database helper.
 */
package com.obbetia.angel.voice.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.obbetia.angel.voice.database.sceneregister.SceneRegisterDbHelper;
import com.obbetia.angel.voice.database.sceneregister.SceneRegisterOpenCustomInfo;
import com.obbetia.angel.voice.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class VoiceProvider extends ContentProvider{
	
	private final static String TAG = VoiceProvider.class.getSimpleName();
	
	//open
	public final static String VOICE_OPEN_TABLE = "voice_open_data";
	//status
	public final static String VOICE_PUBLIC_DATA = "sky_public_data" ;
	public final static String VOICE_STATUS = "status" ;
	
	public final static String VOICE_DATA_TABLE = "voice_data" ;
	public final static String VOICE_SCENES_DATA = "voice_scenes_data" ;
	public final static String VOICE_MSG_CONTENT = "voice_msg_content" ;
	
	/**
	 * Values of the "action" column read by update on the voice_open_data URI.
	 */
	public final static int UPDATE_SCENES_INFO = 0;
	public final static int DELETE_SCENES_INFO = 1;
	
	public final static String AUTHORITY = "com.obbetia.srtnj.voice.provider" ;
	public final static Uri Content_URL = Uri.parse("content://"+AUTHORITY+"/"+VOICE_DATA_TABLE) ;
	
	public final static Uri Content_OPEN_URL = Uri.parse("content://" + AUTHORITY + "/" + VOICE_OPEN_TABLE);
	
	
    private SceneRegisterDbHelper mSceneRegisterDbHelper;
    /**
     * Reassigned from the helper on every operation rather than opened once.
     */
    private SQLiteDatabase mSQLiteDatabase;
    //match
	public final static int VOICE_DATA = 1 ;
	public final static int VOICE_SCENES_INFO = 2;
	/**
	 * Maps the two table paths to codes; any other URI gives NO_MATCH and reaches the default
	 * branches.
	 */
	static UriMatcher sUriMatcher;
	
	private Context mContext;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, VOICE_DATA_TABLE, VOICE_DATA);
        sUriMatcher.addURI(AUTHORITY, VOICE_OPEN_TABLE, VOICE_SCENES_INFO);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only voice_open_data supports delete; voice_data logs and returns 0.
		switch (sUriMatcher.match(uri)) {
		case VOICE_SCENES_INFO:
			Log.d(TAG, "delete");
			mSQLiteDatabase = mSceneRegisterDbHelper.getWritableDatabase();
			int rowDelete = mSQLiteDatabase.delete("scene_register",selection, selectionArgs);
			Log.d(TAG, "rowDelete: " + rowDelete);
			getContext().getContentResolver().notifyChange(Content_OPEN_URL, null);
			return rowDelete;
		default:
			Log.e(TAG, "delete: Unkonw URI "+uri);
			break;
		}
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long rowInsert;
		switch (sUriMatcher.match(uri)) {
		case VOICE_SCENES_INFO:
			mSQLiteDatabase = mSceneRegisterDbHelper.getWritableDatabase();
			rowInsert = mSQLiteDatabase.insert("scene_register", null, values);
			// The id is appended only for a positive row id, e.g. row 5 gives
			// .../voice_open_data/5; on failure the URI is returned unchanged.
			if (rowInsert > 0) {
				uri = ContentUris.withAppendedId(uri, rowInsert);
			}
			getContext().getContentResolver().notifyChange(Content_OPEN_URL, null);
			break;
		default:
			Log.e(TAG, "insert: Unkonw URI "+uri);
			break;
		}
		return uri;
	}

	@Override
	public boolean onCreate() {
		mContext = getContext();
		// Only the helper is created here; each operation opens the database itself.
		mSceneRegisterDbHelper = new SceneRegisterDbHelper(mContext);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projecttion, String selection,String[] selectionArgs, String sortOrder) {
		try {
			Log.i(getClass().getSimpleName(), "query");
			switch (sUriMatcher.match(uri)) {
			case VOICE_DATA:
				SharedPreferences sharedPreferences = getSharedPreference(VOICE_PUBLIC_DATA);
				MatrixCursor matrixCursor = new MatrixCursor(new String[]{"key", "value"});
				Map<String, ?> map = sharedPreferences.getAll();
				// Empty preferences fall through to return null, not an empty cursor.
				if (null != map && map.size() != 0) {
					if (null != selection) {
						Log.i(getClass().getSimpleName(), "select selection");
						// The selection is used as a preference key, not SQL; a missing key yields
						// the text "null", e.g. {"volume","null"}.
						matrixCursor.addRow(new String[]{selection, String.valueOf(map.get(selection))});

					} else {
						Log.i(getClass().getSimpleName(), "selection all");
						Set<String> set = map.keySet();
						for (String key : set){
							// String.valueOf turns int preferences into decimal text.
							matrixCursor.addRow(new String[]{key, String.valueOf(map.get(key))});
						}
					}
					return matrixCursor;
				}
				Log.i(getClass().getSimpleName(), "map is null");
				break;
			case VOICE_SCENES_INFO:
				mSQLiteDatabase = mSceneRegisterDbHelper.getReadableDatabase();
				// The caller owns this cursor and must close it.
				Cursor cursor = mSQLiteDatabase.query("scene_register",
						projecttion, selection, selectionArgs, null, null, sortOrder);
				return cursor;
			default:
                Log.e(TAG, "insert: Unkonw URI " + uri);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * @param uri
	 * @param values
	 * @param where SharedPreferences data type for voice_data
	 * @param selectionArgs
	 * @return always 0
	 */
	@Override
	public int update(Uri uri, ContentValues values, String where, String[] selectionArgs) {
		try {
			switch (sUriMatcher.match(uri)) {
				case VOICE_DATA:
					// Observers are notified only when saveData reports a real change.
					if (saveData(where, VOICE_PUBLIC_DATA,
							values.getAsString("key"), values.getAsString("value"))) {
						getContext().getContentResolver().notifyChange(
								Content_URL, null);
					}
					break;
				case VOICE_SCENES_INFO:
                    Log.d(TAG, "get voice_open_data msg");
                    // A missing action fails on unboxing; the outer catch swallows it, so nothing
                    // is written or notified.
                    int action = values.getAsInteger("action");
                    Log.d(TAG, "ScenesRegister Action: " + action);
                    String value = values.getAsString("value");
                    String pkg = values.getAsString("package");
                    Log.d(TAG, "pkg: " + pkg);

                    // The value must be JSON for SceneRegisterOpenCustomInfo; the package column
                    // overrides any package name in it.
                    SceneRegisterOpenCustomInfo customInfo = GsonUtil.getGson().fromJson(value, SceneRegisterOpenCustomInfo.class);
                    customInfo.setPackage_name(pkg);
                    switch (action) {
                        case UPDATE_SCENES_INFO:
                            updateSceneRegisterItems(getContext(), customInfo);
                            break;
                        case DELETE_SCENES_INFO:
                            deleteSceneRegisterItems(getContext(), customInfo);
                            break;
                        default:
                            Log.d(TAG, "Unknow ScenesRegister Action");
                            break;
                    }
                    // Notifies even when the action is unknown.
                    getContext().getContentResolver().notifyChange(Content_OPEN_URL, null);
                    break;
				default:
					Log.e(TAG, "insert: Unkonw URI "+uri);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	private SharedPreferences getSharedPreference(String res) {
		// MODE_MULTI_PROCESS makes each lookup recheck the file, so values written by other
		// processes are seen.
		return getContext().getSharedPreferences(res, Context.MODE_MULTI_PROCESS);
	}
	
	   /**
    * @param type SharedPreferences data type
    * @param sharedRes SharedPreferences data resource
    * @param key
    * @param value
    * @return Whether value changed should notify
    */
   private boolean saveData(String type, String sharedRes, String key, String value) {
       try {
           SharedPreferences sharedPreferences = getSharedPreference(sharedRes);
           SharedPreferences.Editor editor = sharedPreferences.edit();
           Log.i(getClass().getSimpleName(), "type="+type);

           // The type is compared with "int" and "String". For "int" with 3 stored, "3" returns
           // false without writing, while "4" commits and returns true.
           if (int.class.getSimpleName().equals(type)) {
               // Because the default is -1, writing "-1" to a new key counts as unchanged and
               // nothing is stored.
               int storedValue = sharedPreferences.getInt(key, -1);
               Log.e("SkyLafiteVoiceProvider", "va: "+storedValue);
               Log.e("SkyLafiteVoiceProvider", "value: "+Integer.parseInt(value));
               // A non-numeric value throws NumberFormatException, which is caught and reported as
               // no change.
               if (storedValue != Integer.parseInt(value)) {
				   editor.putInt(key, Integer.parseInt(value)).commit();
			   } else {
                   Log.e("SkyLafiteVoiceProvider", "return");
                   return false;
               }
		   } else if (String.class.getSimpleName().equals(type)) {
               String storedValue = sharedPreferences.getString(key, "");
               Log.e("SkyLafiteVoiceProvider", "va: "+storedValue);
               Log.e("SkyLafiteVoiceProvider", "value: "+value);
               // An equal non-empty value is skipped. An empty stored value is always rewritten
               // and reported as changed, so writing "" to a new key returns true.
               if (!TextUtils.isEmpty(storedValue) && storedValue.equals(value)) {
                   return false;
               }
			   editor.putString(key, value).commit();
		   } else
           {
               // A null or unknown type is rejected without writing.
               Log.e(getClass().getSimpleName(),"unknown type="+type);
               return false;
           }
       } catch (Exception e) {
           e.printStackTrace();
           return false;
       }

       return true;
   }
   
   private void updateSceneRegisterItems(Context context, SceneRegisterOpenCustomInfo registerOpenCustomInfo) {
       Cursor cursor;
       String scene_registe_key;
       mSQLiteDatabase = mSceneRegisterDbHelper.getWritableDatabase();
       // The null check runs only after the writable database has been opened.
       if (null == registerOpenCustomInfo) {
           Log.d(TAG, "skyOpenCustomInfo is NULL !!!");
           return;
       }
       
       // Keys of the custom speech map drive the loop; the cmd and tts maps are looked up by the
       // same key, and a key absent from them stores null.
       for (String key : registerOpenCustomInfo.getCustom_speech().keySet()) {
            scene_registe_key = "scene_registe_key=?";
            cursor = mSQLiteDatabase.query("scene_register",
                   null, scene_registe_key, new String[]{key},
                   null, null , null);
           // A null cursor ends the method early, skipping the notification below.
           if (null == cursor) {
               return;
           }
           // Matching uses only scene_registe_key, so an existing row is overwritten with this
           // package name even if another package registered it.
           if (cursor.getCount() > 0) {
               Log.d(TAG, "updateSceneRegisterItems: ");
               ContentValues cv = new ContentValues();
               cv.put("scene_registe_key", key);
               cv.put("scene_registe_value", registerOpenCustomInfo.getCustom_speech().get(key));
               cv.put("scene_registe_cmd", registerOpenCustomInfo.getCustom_cmd().get(key));
               cv.put("scene_registe_tts", registerOpenCustomInfo.getCustom_tts().get(key));
               cv.put("scene_registe_pkg", registerOpenCustomInfo.getPackage_name());
               mSQLiteDatabase.update("scene_register", cv, scene_registe_key, new String[]{key});
           } else {
               Log.d(TAG, "insertSceneRegisterItems: ");
               ContentValues cv = new ContentValues();
               cv.put("scene_registe_key", key);
               cv.put("scene_registe_value", registerOpenCustomInfo.getCustom_speech().get(key));
               cv.put("scene_registe_cmd", registerOpenCustomInfo.getCustom_cmd().get(key));
               cv.put("scene_registe_tts", registerOpenCustomInfo.getCustom_tts().get(key));
               cv.put("scene_registe_pkg", registerOpenCustomInfo.getPackage_name());
               mSQLiteDatabase.insert("scene_register", null, cv);
           }
           // Each per-key cursor is closed before the next query.
           cursor.close();
       }
       // update notifies the same URI again after this returns.
       getContext().getContentResolver().notifyChange(Content_OPEN_URL, null);
   }
   
   private void deleteSceneRegisterItems(Context context, SceneRegisterOpenCustomInfo registerOpenCustomInfo) {
       if (null == registerOpenCustomInfo) {
           Log.d(TAG, "skyOpenCustomInfo is NULL !!!");
           return;
       }
       // The deletes run through this provider's own delete via applyBatch on AUTHORITY, so each
       // reaches the VOICE_SCENES_INFO branch and sends its own notification.
       ArrayList<ContentProviderOperation> operations = new ArrayList<>();
       for (String key : registerOpenCustomInfo.getCustom_speech().keySet()) {
           Log.d(TAG, "deleteSceneRegisterItems: "+key);
           ContentProviderOperation contentProviderOperation = ContentProviderOperation.newDelete(Content_OPEN_URL)
                   .withSelection("scene_registe_pkg=? AND scene_registe_key=?",
                           new String[]{registerOpenCustomInfo.getPackage_name() == null ? "" : registerOpenCustomInfo.getPackage_name(),
                           key == null ? "" : key}).withYieldAllowed(true).build();
           operations.add(contentProviderOperation);
       }
       try {
           // Batch failures are only printed; whatever the caller sent, update still returns 0.
           context.getContentResolver().applyBatch(AUTHORITY, operations);
       } catch (RemoteException | OperationApplicationException e) {
           e.printStackTrace();
       }
   }

}
