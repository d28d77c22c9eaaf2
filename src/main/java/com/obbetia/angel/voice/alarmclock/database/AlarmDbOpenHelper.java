/*
 * Creates the alarm_provider.db schema: one alarm table with an autoincrement _ID and one column
 * per AlarmContract name, all TEXT except the time-of-day seconds.
 */
package com.obbetia.angel.voice.alarmclock.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AlarmDbOpenHelper extends SQLiteOpenHelper {

    private static final String TAG = AlarmDbOpenHelper.class.getSimpleName();
    private static final String DB_NAME = "alarm_provider.db";
    private static final int DB_VERSION = 1;
    static final String ALARM_TABLE_NAME = "alarm";

    /**
     * LONG is not a SQLite storage class, so it gives the column numeric affinity and stored
     * seconds compare and sort as numbers.
     */
    private static final String CREATE_ALARM_TABLE = "CREATE TABLE " + ALARM_TABLE_NAME + " ("
            + AlarmContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + AlarmContract.ALARM_TOKEN + " TEXT ,"
            + AlarmContract.ALARM_SCHEDULED_TIME + " TEXT ,"
            + AlarmContract.ALARM_SCHEDULED_DATE + " TEXT ,"
            + AlarmContract.ALARM_DATE_DESC + " TEXT ,"
            + AlarmContract.ALARM_CONTENT + " TEXT ,"
            + AlarmContract.ALARM_TIME_OF_DAY + " LONG ,"
            + AlarmContract.ALARM_INVALID + " TEXT ,"
            + AlarmContract.ALARM_REPEAT + " TEXT ,"
            + AlarmContract.ALARM_TYPE + " TEXT   );";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + ALARM_TABLE_NAME;


    /**
     * Package-private, so only classes in this package, such as AlarmContentProvider, open the
     * database.
     */
    AlarmDbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ALARM_TABLE);
        Log.d(TAG, "onCreate: ");
    }

    /**
     * Any version increase drops the table and recreates it, so every stored alarm is lost on
     * upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DELETE_ENTRIES);
        onCreate(db);
        Log.d(TAG, "onUpgrade: ");
    }
}
