/*
 * Records per-dialog recognition state, so that callers create a record with putAsrData, then
 * update and query single fields by id as recognition moves on. clearInvalidData drops finished or
 * stale records. Each accessor swallows exceptions and gives a fixed answer when the id is absent,
 * and that answer differs from method to method.
 */
package com.obbetia.ai.ourex.solution.tenos.asr;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide map from dialogRequestId to AsrData. Only getAsrData, putAsrData, updateSessionId,
 * updateIsEndSpeech and clearInvalidData hold the instance lock. The other accessors use the map without it.
 */
public class AsrDataManager {
    private static final String TAG = "AsrDataManager";
    private Map<String, AsrData> asrDataMap;
    /**
     * Volatile so that the double-checked lazy creation in getInstance never hands another thread
     * a reference before construction is visible.
     */
    private static volatile AsrDataManager asrDataManager;

    private AsrDataManager() {
        asrDataMap = new HashMap<>();
    }

    public static AsrDataManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the class
        // lock, stops two threads that both saw null from creating two instances.
        if (asrDataManager == null) {
            synchronized (AsrDataManager.class) {
                if (asrDataManager == null) {
                    asrDataManager = new AsrDataManager();
                }
            }
        }
        return asrDataManager;
    }

    public synchronized AsrData getAsrData(String dialogRequestId) {
        try {
            // HashMap allows null values, so a key mapped to null returns null here just as a
            // missing key does.
            return asrDataMap.containsKey(dialogRequestId) ? asrDataMap.get(dialogRequestId) : null;
        } catch (Exception e) {}
        return null;
    }

    public synchronized void putAsrData(String dialogRequestId,AsrData asrData) {
        asrDataMap.put(dialogRequestId, asrData);
    }

    /**
     * Returns null for an absent id but "" when the lookup throws, for example when the id maps to
     * a null record and reading sessionId raises NullPointerException.
     */
    public String getSessionId(String dialogRequestId) {
        try {
            return asrDataMap.containsKey(dialogRequestId) ? asrDataMap.get(dialogRequestId).sessionId : null;
        } catch (Exception e) {
            return "";
        }
    }

    public synchronized void updateSessionId(String dialogRequestId,String sessionId) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).sessionId = sessionId;
            }
        } catch (Exception e) {
        }
    }

    public synchronized void updateIsEndSpeech(String dialogRequestId, boolean isEndSpeech) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).isEndSpeech = isEndSpeech;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent id or a failed lookup yields false.
     */
    public boolean isEndSpeech(String dialogRequestId,boolean defaultValue) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                return asrDataMap.get(dialogRequestId).isEndSpeech;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public void updateHasFinalResult(String dialogRequestId, boolean hasFinalResult) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).hasFinalResult = hasFinalResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateCancelType(String dialogRequestId, int cancelType) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).cancelType = cancelType;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateHasSendEnd(String dialogRequestId, boolean hasSendEnd) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).hasSendEnd = hasSendEnd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An absent id reports true, the same answer as a record whose hasFinalResult is false.
     */
    public boolean notHasFinalResult(String dialogRequestId) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                return !asrDataMap.get(dialogRequestId).hasFinalResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean notHasResult(String dialogRequestId) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                return !asrDataMap.get(dialogRequestId).hasResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * An absent id counts as canceled, while isActive below answers false for it.
     */
    public boolean isCancel(String dialogRequestId) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                return asrDataMap.get(dialogRequestId).isCanceled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Active means not canceled, no final result and an asrErrorCode of zero or less. For example,
     * cancelType 0, hasFinalResult false and asrErrorCode 0 give true, while asrErrorCode 5 gives
     * false.
     */
    public boolean isActive(String dialogRequestId) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                AsrData asrData = asrDataMap.get(dialogRequestId);
                return !asrData.isCanceled() && !asrData.hasFinalResult && asrData.asrErrorCode <= 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getListenType(String dialogRequestId) {
        try {
            return asrDataMap.containsKey(dialogRequestId) ? asrDataMap.get(dialogRequestId).getListenType() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * True only for a known id whose record is neither canceled nor marked as end of speech.
     */
    public boolean isNeedEndCallBack(String dialogRequestId) {
        try {
            return asrDataMap.containsKey(dialogRequestId) && !asrDataMap.get(dialogRequestId).isCanceled() && !asrDataMap.get(dialogRequestId).isEndSpeech;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public synchronized void clearInvalidData() {
        List<String> deleteList = new ArrayList<>();
        // Keys are gathered first and removed in a second loop, because removing from a HashMap
        // while walking its entrySet would throw ConcurrentModificationException.
        for (Map.Entry<String, AsrData> entry : asrDataMap.entrySet()) {
            String key = entry.getKey();
            AsrData asr = entry.getValue();
            if (asr.isInvalid()) {
                Log.w(TAG, "clearInvalidData: " + key);
                deleteList.add(key);
            }
        }
        for (String key : deleteList) {
            asrDataMap.remove(key);
        }
    }

    public void updateLastResult(String dialogRequestId, String lastResult) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).lastResult = lastResult;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateHasForceEnd(String dialogRequestId, boolean hasForceEnd) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).hasForceEnd = hasForceEnd;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateWakeupWord(String dialogRequestId, String wakeupWord) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).wakeupWord = wakeupWord;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateFirstWordDuration(String dialogRequestId, long firstWordDuration) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).firstWordDuration = firstWordDuration;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLastWordDuration(String dialogRequestId, long lastWordDuration) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).lastWordDuration = lastWordDuration;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From here to the end of the class, failures are swallowed without printing a stack trace.
     */
    public void updateIpInfo(String dialogRequestId, String ipInfo) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).ipInfo = ipInfo;
            }
        } catch (Exception e) {
        }
    }

    public void updateNetErrorInfo(String dialogRequestId, String netErrorInfo) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).netErrorInfo = netErrorInfo;
            }
        } catch (Exception e) {
        }
    }

    public void updateErrorCode(String dialogRequestId, int errorCode) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).asrErrorCode = errorCode;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns -1 for an absent id or a failed lookup.
     */
    public int getErrorCode(String dialogRequestId) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                return asrDataMap.get(dialogRequestId).asrErrorCode;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Sets asrDataLen only while it is still 0, to the milliseconds since createTime capped at
     * durationTime. With durationTime 6000, a record created 2000 ms ago gets 2000 and one created
     * 9000 ms ago gets 6000. Later calls leave the value alone unless it was set to 0.
     */
    public void updateAsrDataLen(String dialogRequestId, int durationTime) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                AsrData asrData = asrDataMap.get(dialogRequestId);
                if (asrData.asrDataLen == 0) {
                    int nowTimeMillis = (int) Math.abs((System.currentTimeMillis() - asrData.createTime));
                    asrDataMap.get(dialogRequestId).asrDataLen = Math.min(nowTimeMillis, durationTime);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 for an absent id, the same as for a record whose length was never set.
     */
    public int getAsrDataLen(String dialogRequestId) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                return asrDataMap.get(dialogRequestId).asrDataLen;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public void updateDropLen(String dialogRequestId, int dropLen) {
        try {
            if (asrDataMap.containsKey(dialogRequestId)) {
                asrDataMap.get(dialogRequestId).dropLen = dropLen;
            }
        } catch (Exception e) {
        }
    }
}
