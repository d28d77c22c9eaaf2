/*
 * Creates the local SQLite file holding the OAID, VAID and AAID tables through SQLiteOpenHelper.
 * The helper opens the file when a caller first asks for a database. It runs onCreate only when
 * the file does not exist yet.
 */
package com.selsarix.os.idmanager.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selsarix.os.idmanager.service.utils.CLog;

public class DataBaseHelper extends SQLiteOpenHelper implements DBConstants {

    private static final String TAG = "DataBaseHelper";

    public static final String DB_NAME = "IdManagerService.db";
    public static final int DB_VERSION = 1;

    /**
     * All three tables have the same columns, so DeviceIdManager reads and writes any of them with
     * a single row mapping.
     */
    private static final String CREATE_OAID = "CREATE TABLE " + Tables.OAID + " ("
            + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Columns.SIGNATURE + " TEXT,"
            + Columns.PKG_NAME + " TEXT,"
            + Columns.ENCRYPTED_DATA + " TEXT,"
            + Columns.ENCRYPTION_IV + " TEXT,"
            + Columns.SECRET_KEY + " TEXT" + ")";

    private static final String CREATE_VAID = "CREATE TABLE " + Tables.VAID + " ("
            + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Columns.SIGNATURE + " TEXT,"
            + Columns.PKG_NAME + " TEXT,"
            + Columns.ENCRYPTED_DATA + " TEXT,"
            + Columns.ENCRYPTION_IV + " TEXT,"
            + Columns.SECRET_KEY + " TEXT" + ")";

    private static final String CREATE_AAID = "CREATE TABLE " + Tables.AAID + " ("
            + Columns.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + Columns.SIGNATURE + " TEXT,"
            + Columns.PKG_NAME + " TEXT,"
            + Columns.ENCRYPTED_DATA + " TEXT,"
            + Columns.ENCRYPTION_IV + " TEXT,"
            + Columns.SECRET_KEY + " TEXT" + ")";


    public Context mContext;

    /**
     * Only records the database name and version here; no file is opened until getWritableDatabase
     * or getReadableDatabase is called.
     */
    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        CLog.d(TAG, "=============== onCreate ============== ");
        // The three CREATE statements share one transaction. If any of them throws, the exception
        // is logged and setTransactionSuccessful is skipped. endTransaction then rolls back every
        // table created so far.
        db.beginTransaction();
        try {
            db.execSQL(CREATE_OAID);
            db.execSQL(CREATE_VAID);
            db.execSQL(CREATE_AAID);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            CLog.e(TAG, "Create Database Exception!", e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
