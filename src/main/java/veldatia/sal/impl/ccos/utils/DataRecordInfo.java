/*
 * Reads usage-statistics records from a text file that holds one JSON object per line and filters
 * them by time. Before reading, it broadcasts an intent that asks another component to write its
 * pending records into that file, then waits a fixed 100 ms without any confirmation. Each line
 * that parses and has a numeric "CTM" field inside the inclusive time range is kept.
 * getSkyUsageStats turns the kept objects into a fastjson JSONArray. Lines that are blank or
 * malformed, or that have a missing or non-numeric "CTM", are skipped, and the lookup does not
 * throw.
 */
package veldatia.sal.impl.ccos.utils;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.obbetia.framework.skysdk.ipc.SkyContext;
import com.elraro.utils.SkySSSLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataRecordInfo {


    private static final String TAG = "DataRecordInfo";
    private final String ACTION_WRITE = "com.android.sky.WriteDataTmpJsons";
    /**
     * The file sits under the device data directory. The same path is read on every query, with no
     * caching.
     */
    private static String DATARecord_FILE_PATH = Environment.getDataDirectory() + "/system/datarecord.txt";

    private static DataRecordInfo instance = null;

    public DataRecordInfo() {
    }

    public static DataRecordInfo getInstance() {
        if (instance == null) {
            instance = new DataRecordInfo();
        }
        return instance;
    }

    /**
     * The broadcast is sent only when SkyContext.context has been set. The sleep runs either way,
     * so every query costs at least 100 ms. An interruption is printed and then ignored.
     */
    public void notifySyncDataRecordToFile() {
        Intent intent = new Intent(ACTION_WRITE);
        if (SkyContext.context != null) {
            SkyContext.context.sendBroadcast(intent);
        }
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取数据时段使用统计信息
     *
     * @param startTime Long，查询时段起始时间
     * @param endTime   Long，查询时段终止时间
     * @return JsonArray
     */
    public JSONArray getSkyUsageStats(long startTime, long endTime) {
        String[] querySkyUsageStatsList;
        // The flush request comes first so the file can include records written just before the
        // query, if the receiver finishes within the 100 ms wait.
        getInstance().notifySyncDataRecordToFile();

        // Each matching object is serialized to a string and parsed again into the result array.
        // An empty or missing file gives an empty JSONArray, never null.
        JSONObject[] querySkyUsageStats = queryStatsFormFile(startTime, endTime);
        if (querySkyUsageStats != null) {
            querySkyUsageStatsList = new String[querySkyUsageStats.length];
            for (int i = 0; i < querySkyUsageStats.length; i++) {
                querySkyUsageStatsList[i] = querySkyUsageStats[i].toJSONString();
            }
        } else {
            querySkyUsageStatsList = new String[0];
        }

        JSONArray jsonArray = new JSONArray();
        List<String> jsonObjList = new ArrayList<String>();
        jsonObjList = Arrays.asList(querySkyUsageStatsList);
        if (jsonObjList != null) {
            for (String obj : jsonObjList) {
                try {
                    jsonArray.add(JSONObject.parseObject(obj));
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            SkySSSLog.d(TAG, "querySkyUsageStats null");
        }
        return jsonArray;
    }

    /**
     * Both bounds are inclusive. For example, with startTime=1000 and endTime=2000, a CTM of
     * "1500" or "2000" is kept, while "999" or "2001" is dropped. If a read error happens partway,
     * the records collected so far are returned.
     */
    public JSONObject[] queryStatsFormFile(long startTime, long endTime) {
        List<JSONObject> statsArray = new ArrayList<JSONObject>();
        Log.d(TAG, "queryStats startTime:" + startTime + "  endTime:" + endTime + " " + Environment.getDataDirectory());

        try {
            File file = new File(DATARecord_FILE_PATH);
            if (file.isFile() && file.exists()) {
                // The file is decoded as UTF-8, and try-with-resources closes both readers even
                // when reading fails.
                try (InputStreamReader read = new InputStreamReader(new FileInputStream(file), "UTF-8");
                     BufferedReader br = new BufferedReader(read)) {
                    String readline = br.readLine();
                    while (readline != null) {
                        // 获取每行数据 转JsonObject
                        JSONObject jsonObj = getJSONObjectFromStr(readline);
                        if (jsonObj != null) {
                            try {
                                // Long.parseLong throws on non-numeric text. The catch below then
                                // skips only that line, and reading goes on with the next one.
                                String ctmStr = jsonObj.getString("CTM");
                                if (!TextUtils.isEmpty(ctmStr)) {
                                    long ctmTmp = Long.parseLong(ctmStr);
                                    Log.d(TAG, "ctmTmp:" + ctmTmp);
                                    if (ctmTmp >= startTime && ctmTmp <= endTime) {
                                        statsArray.add(jsonObj);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        readline = br.readLine();
                    }
                }
            } else {
                Log.d(TAG, "Cannot find the file specified!");
            }
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "Cannot find the file specified!");
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            Log.d(TAG, "Cannot find the file specified!");
            e.printStackTrace();
        } catch (IOException e) {
            Log.d(TAG, "Error reading file content!");
            e.printStackTrace();
        } catch (Exception e) {
            Log.d(TAG, "Error reading file content!");
            e.printStackTrace();
        }
        // The result is never null: it is an array of length zero when nothing matched or the file
        // could not be read.
        return (JSONObject[]) statsArray.toArray(new JSONObject[statsArray.size()]);
    }

    /**
     * Returns null when fastjson rejects the line, and the caller then skips it. Every line is
     * logged together with its parse result.
     */
    private JSONObject getJSONObjectFromStr(String contentStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(contentStr);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "getJSONObjectFromStr txtStr" + contentStr + "  json:" + jsonObject);
        return jsonObject;
    }

}
