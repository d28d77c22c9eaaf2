/*
 * Gives the service one shared writable database, with read, insert and delete operations on the
 * OAID, VAID and AAID tables, and converts between rows and DeviceId objects. OAID is read as the
 * table's first row, VAID is looked up by signature and/or package, and AAID by package. Inserts
 * never replace earlier rows, so a caller that wants one row per key deletes first. Each single
 * getter returns only the first matching row. The getAllApp methods build a map from package to
 * plain ID, decrypting each row through Decryptor unless its key column holds the insecure marker.
 */
package com.selsarix.os.idmanager.service.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.selsarix.os.idmanager.service.IdApplication;
import com.selsarix.os.idmanager.service.security.Decryptor;
import com.selsarix.os.idmanager.service.utils.CLog;

import java.util.HashMap;
import java.util.Map;

public class DeviceIdManager implements DBConstants {

    private final static String TAG = "DeviceIdManager";
    private Context mContext;
    private final SQLiteDatabase mDatabase;
    private static volatile DeviceIdManager sDeviceIdManager;

    /**
     * The helper is built from IdApplication.context rather than from the argument, and
     * getWritableDatabase opens the file on the constructing thread, running
     * DataBaseHelper.onCreate on first use.
     */
    private DeviceIdManager(final Context context) {
        mContext = context.getApplicationContext();
        final DataBaseHelper dbHelper = new DataBaseHelper(IdApplication.context);
        mDatabase = dbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; only the context from
     * the first call is used, and later arguments are ignored.
     */
    public static DeviceIdManager getInstance(Context context) {
        if (sDeviceIdManager == null) {
            synchronized (DeviceIdManager.class) {
                if (sDeviceIdManager == null) {
                    sDeviceIdManager = new DeviceIdManager(context);
                }
            }
        }
        return sDeviceIdManager;
    }

    /**
     * Returns null when the table is empty; with no ORDER BY, the row picked among several is
     * whichever SQLite yields first.
     */
    public DeviceId getOAID() {
        final Cursor c = mDatabase.query(Tables.OAID, null, null, null, null, null, null);
        DeviceId deviceId = null;
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            deviceId = getDeviceId(c);
        }
        if (c != null) {
            c.close();
        }
        return deviceId;
    }

    public void insertOAID(DeviceId deviceId) {
        mDatabase.insert(Tables.OAID, null, getContentValues(deviceId));
    }

    public void deleteOAID() {
        mDatabase.delete(Tables.OAID,null,null);
    }

    public DeviceId getVAID(String signature, String pkg) {
        // Matches on either column, so a row with the given signature but a different package, or
        // the reverse, is found too.
        final Cursor c = mDatabase.query(Tables.VAID, null, Columns.SIGNATURE + "= ? or " + Columns.PKG_NAME + "= ?", new String[]{signature, pkg}, null, null, null);
        DeviceId deviceId = null;
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            deviceId = getDeviceId(c);
        }
        if (c != null) {
            c.close();
        }
        return deviceId;
    }

    public DeviceId getVAID(String signature) {
        final Cursor c = mDatabase.query(Tables.VAID, null, Columns.SIGNATURE + "= ?" , new String[]{signature}, null, null, null);
        DeviceId deviceId = null;
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            deviceId = getDeviceId(c);
        }
        if (c != null) {
            c.close();
        }
        return deviceId;
    }

    public void insertVAID(DeviceId deviceId) {
        mDatabase.insert(Tables.VAID, null, getContentValues(deviceId));
    }

    /**
     * Removes every VAID row with this package, whatever its signature.
     */
    public void deleteVAID(String pkg) {
        mDatabase.delete(Tables.VAID, Columns.PKG_NAME + "= ?", new String[]{pkg});
    }

    public void deleteVAIDBySign(String signature) {
        mDatabase.delete(Tables.VAID, Columns.SIGNATURE + "= ?", new String[]{signature});
    }

    public void deleteAllVAID() {
        mDatabase.delete(Tables.VAID, null, null);
    }

    public DeviceId getAAID(String pkg) {
        final Cursor c = mDatabase.query(Tables.AAID, null, Columns.PKG_NAME + "= ?", new String[]{pkg}, null, null, null);
        DeviceId deviceId = null;
        if (c != null && c.getCount() != 0) {
            c.moveToFirst();
            deviceId = getDeviceId(c);
        }
        if (c != null) {
            c.close();
        }
        return deviceId;
    }

    public void insertAAID(DeviceId deviceId) {
        mDatabase.insert(Tables.AAID, null, getContentValues(deviceId));
    }

    public void deleteAAID(String pkg) {
        mDatabase.delete(Tables.AAID, Columns.PKG_NAME + "= ?", new String[]{pkg});
    }

    public void deleteAllAAID() {
        mDatabase.delete(Tables.AAID, null, null);
    }

    /**
     * Reads all five columns by name; every query here selects all columns, so each index is
     * found.
     */
    private DeviceId getDeviceId(Cursor cursor) {
        final String signature = cursor.getString(cursor.getColumnIndex(Columns.SIGNATURE));
        final String pkgName = cursor.getString(cursor.getColumnIndex(Columns.PKG_NAME));
        final String encryptedData = cursor.getString(cursor.getColumnIndex(Columns.ENCRYPTED_DATA));
        final String iv = cursor.getString(cursor.getColumnIndex(Columns.ENCRYPTION_IV));
        final String secKey = cursor.getString(cursor.getColumnIndex(Columns.SECRET_KEY));

        return new DeviceId(signature, pkgName, encryptedData, iv, secKey);
    }

    /**
     * Empty strings from the short DeviceId constructors are stored as empty text, while null
     * getters become SQL NULL.
     */
    private ContentValues getContentValues(DeviceId deviceId) {
        final ContentValues cv = new ContentValues();
        cv.put(Columns.SIGNATURE, deviceId.getSignature());
        cv.put(Columns.PKG_NAME, deviceId.getPkgName());
        cv.put(Columns.ENCRYPTED_DATA, deviceId.getEncryptData());
        cv.put(Columns.ENCRYPTION_IV, deviceId.getEncryptIV());
        cv.put(Columns.SECRET_KEY, deviceId.getSecKey());

        return cv;
    }

    /**
     * Returns null, not an empty map, when the table is empty. A later row with the same package
     * overwrites an earlier one, and a row that fails to decrypt maps to null.
     */
    public Map<String,String> getAllAppAaid(){
        Map<String,String> map = new HashMap<>();
        final Cursor c = mDatabase.query(Tables.AAID, null, null, null, null, null, null);
        if (c != null && c.getCount() != 0) {
            int pkg = c.getColumnIndex(Columns.PKG_NAME);
            if (c.moveToFirst()){
                do{
                    map.put(c.getString(pkg), deviceIdDecrypt(getDeviceId(c)));
                }while (c.moveToNext());
            }
            c.close();
            return map;
        }
        if (c != null) {
            c.close();
        }
        return null;
    }

    /**
     * Same shape and edge cases as getAllAppAaid, for the VAID table; rows stored with an empty
     * package all share the empty-string key, so only the last of them survives.
     */
    public Map<String,String> getAllAppVaid(){
        Map<String,String> map = new HashMap<>();
        final Cursor c = mDatabase.query(Tables.VAID, null, null, null, null, null, null);
        if (c != null && c.getCount() != 0) {
            int pkg = c.getColumnIndex(Columns.PKG_NAME);
            if (c.moveToFirst()){
                do{
                    map.put(c.getString(pkg), deviceIdDecrypt(getDeviceId(c)));
                }while (c.moveToNext());
            }
            c.close();
            return map;
        }
        if (c != null) {
            c.close();
        }
        return null;
    }

    private String deviceIdDecrypt(DeviceId deviceId) {
        String decryptData = null;
        // Any decryption exception is logged and swallowed, and a null deviceId also yields null,
        // so callers receive null rather than an error.
        try {
            if (deviceId != null) {
                if (TextUtils.equals("insecure", deviceId.getSecKey())) {
                    /* stored without encryption */
                    decryptData = deviceId.getEncryptData();
                } else {
                    decryptData = Decryptor.getInstance().
                            decryptData(deviceId.getEncryptData(), deviceId.getEncryptIV(), deviceId.getSecKey());
                }
            }
        } catch (Exception e) {
            CLog.e(TAG, "decryptData() called with: " + e.getMessage(), e);
        }
        return decryptData;
    }
}
