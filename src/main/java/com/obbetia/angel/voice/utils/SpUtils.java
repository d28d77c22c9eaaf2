/*
 * Reads settings stored through SkySpUtils, mostly JSON strings under online-setting keys, and
 * turns them into typed values. These include voice prompt lists, a microphone's channel and type,
 * microphone version codes, contact data, two boolean switches and a saved scene type. Parsing
 * goes through Gson. The try-wrapped methods fall back to null, -1 or true when a setting is
 * missing or malformed. getRandomVoicePrompt builds on getVoicePromptList, which splits each
 * prompt description with getStringList.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.obbetia.angel.voice.app.VoiceApplication;
import com.obbetia.angel.voice.bean.online.ContactUsList;
import com.obbetia.angel.voice.bean.online.SkyMicInfoList;
import com.obbetia.angel.voice.bean.online.SkyOnlineMicVersion;
import com.obbetia.angel.voice.bean.online.SkyVoicePrompt;
import com.obbetia.angel.voice.bean.online.SkyVoicepromptInfo;
import com.obbetia.angel.voice.database.sphelp.SkySpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SpUtils {
    private static final String TAG = "SpUtils";
    /**
     * Assigned once, when the class loads, from the application context.
     */
    public static Context mContext = VoiceApplication.getAppContext();

    public static List<String> getRandomVoicePrompt(int showSize) {
        try {
            List<String> voicePromptList = new ArrayList<>();
            Random random = new Random();
            String[] typeArrs = new String[]{"alarm", "share", "weather", "trafficrestriction",
                    "airquality", "date", "baiduwikipedia", "bigtextcard", "imagelistcard", "listcard"
                    , "starface", "skytalking", "dcssuccess"};
            int size = typeArrs.length;
            for (int i = 0; i < size; i++) {
                // Each pass picks a random index from i to the end of the array and fetches that
                // type's prompts; types with no prompts (null) are skipped.
                int randType = random.nextInt(size - i) + i;
                Log.d(TAG, "getRandomVoicePrompt: randType : " + randType);
                List<String> voicePromptLists = getVoicePromptList(typeArrs[randType]);
                String tempValue = typeArrs[i];
                typeArrs[randType] = typeArrs[i];
                typeArrs[i] = tempValue;
                if (voicePromptLists != null) {
                    // Exactly enough prompts: take them all and return.
                    if (voicePromptLists.size() == showSize) {
                        voicePromptList.addAll(voicePromptLists);
                        return voicePromptList;
                    } else if (voicePromptLists.size() > showSize) {
                        for (int j = 0; j < showSize; j++) {
                            int randType2 = random.nextInt(voicePromptLists.size() - j) + j;
                            voicePromptList.add(voicePromptLists.get(randType2));
                            // set returns the value it replaced, so this swaps entries j and
                            // randType2 and moves each picked entry into the prefix, where it
                            // cannot be drawn again.
                            voicePromptLists.set(randType2, voicePromptLists.set(j, voicePromptLists.get(randType2)));
                        }
                        return voicePromptList;
                    } else {
                        // Too few prompts: keep them all and take the rest from later types. For
                        // example, with showSize 3, a type with 2 prompts adds both and leaves
                        // showSize at 1, and a next type with 4 prompts then supplies 1 random
                        // entry.
                        voicePromptList.addAll(voicePromptLists);
                        showSize -= voicePromptLists.size();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the types run out before showSize is met, or on an exception; any prompts
        // collected so far are not returned.
        return null;
    }


    /**
     * 获取该类型的tts和文本
     */
    public static List<String> getVoicePromptList(String type) {
        // Returns null when the voiceprompt setting is empty; Gson parse errors propagate to the
        // caller.
        String voicePromptJson = SkySpUtils.getOnlineSetting("voiceprompt");
        Log.d(TAG, "voiceprompt: " + voicePromptJson);
        if (TextUtils.isEmpty(voicePromptJson)) {
            Log.d(TAG, "voiceprompt is null");
            return null;
        }
        SkyVoicepromptInfo skyVoicepromptInfo = GsonUtil.getGson().fromJson(voicePromptJson, SkyVoicepromptInfo.class);
        Log.d(TAG, "skyVoicepromptInfo: " + skyVoicepromptInfo);
        List<SkyVoicePrompt> voicePromptList = skyVoicepromptInfo.getVoiceprompt();
        for (int i = 0; i < voicePromptList.size(); i++) {
            SkyVoicePrompt voicePrompt = voicePromptList.get(i);
            // The first entry whose type matches, ignoring case, wins; null is returned if none
            // matches.
            if (voicePrompt.getType().equalsIgnoreCase(type)) {
                List<String> voicePrompt1 = getStringList(voicePrompt.getDescription());
                return voicePrompt1;
            }
        }
        return null;
    }

    private static List<String> getStringList(String str) {
        List<String> voicePromptList = new ArrayList<>();
        // split takes a regex, so the pipe is escaped. "a|b" gives “a” and “b” in curly quotes,
        // while text without a pipe is returned as one unquoted item. split drops trailing empty
        // pieces, so "a|" gives only “a”.
        if (str.contains("|")) {
            String[] arrStr = str.split("\\|");
            for (String arr : arrStr
            ) {
                voicePromptList.add("\u201c" + arr + "\u201d");
            }
        } else {
            voicePromptList.add(str);
        }
        return voicePromptList;
    }


    /**
     * Joins the pieces into one string: "a|b" becomes "a"、"b", with straight quotes and the U+3001
     * ideographic comma; text without a pipe is returned unchanged.
     */
    private static String getAppendString(String str) {
        if (str.contains("|")) {
            String[] arrStr = str.split("\\|");
            StringBuffer stringBuffer = new StringBuffer("");
            for (int j = 0; j < arrStr.length; j++) {
                if (j == arrStr.length - 1) {
                    stringBuffer.append("\"" + arrStr[j] + "\"");
                } else {
                    stringBuffer.append("\"" + arrStr[j] + "\"\u3001");
                }
            }
            str = stringBuffer.toString();
        }
        return str;
    }

    /**
     * 根据micid获取usb的channel和type
     */
    public static Map<String, String> getMicInfo(int micid) {
        try {
            String micinfo = SkySpUtils.getOnlineSetting("mic_info");
            Map<String, String> maps = new HashMap<>();
            Log.d(TAG, "getMicInfo: " + micinfo);
            if (TextUtils.isEmpty(micinfo)) {
                Log.d(TAG, "getMicInfo is isEmpty");
                return null;
            }
            SkyMicInfoList skyMicInfoList = GsonUtil.getGson().fromJson(micinfo, SkyMicInfoList.class);
            if (skyMicInfoList != null) {
                List<SkyMicInfoList.SkyMicInfo> micinfoList = skyMicInfoList.getMicinfo();
                for (int j = 0; j < micinfoList.size(); j++) {
                    SkyMicInfoList.SkyMicInfo skyMicInfo = micinfoList.get(j);
                    // Compares the decimal form of micid with each entry's id, ignoring case.
                    if (skyMicInfo.getId().equalsIgnoreCase(String.valueOf(micid))) {
                        String channel = skyMicInfo.getProducer();
                        String type = skyMicInfo.getType();
                        // The map's channel value comes from the producer field; entries with an
                        // empty producer or type are skipped and the search continues.
                        if (!TextUtils.isEmpty(channel) && !TextUtils.isEmpty(type)) {
                            maps.put("type", type);
                            maps.put("channel", channel);
                            Log.d(TAG, "getMicInfo:  type " + type + " channel " + channel);
                            return maps;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * get mic version
     */
    public static int getMicVerCode(String channelType, String versionName) {
        try {
            Log.d(TAG, "getMicVerCode: channel " + channelType + "   version is " + versionName);
            String micVersion = SkySpUtils.getOnlineSetting("mic_version");
            Log.d(TAG, "getMicVerCode: " + micVersion);
            if (TextUtils.isEmpty(micVersion)) {
                Log.d(TAG, "getMicInfo is null");
                return -1;
            }
            // Expects the setting to be a JSON array, and parses each element into its own object.
            JsonArray jsonArray = new JsonParser().parse(micVersion).getAsJsonArray();
            for (JsonElement userBean : jsonArray) {
                SkyOnlineMicVersion skyOnlineMicVersion = GsonUtil.getGson().fromJson(userBean, SkyOnlineMicVersion.class);
                // An empty channelType never matches, and a null versionName throws, which ends in
                // -1.
                if (!TextUtils.isEmpty(channelType) && channelType.equalsIgnoreCase(skyOnlineMicVersion.getProducer()) && versionName.equalsIgnoreCase(skyOnlineMicVersion.getVername())) {
                    return skyOnlineMicVersion.getVercode();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns null when the setting is unset or cannot be parsed.
     */
    public static ContactUsList getContactUs() {
        try {
            ContactUsList contactUsList = null;
            String contactUs = SkySpUtils.getOnlineSetting("contact_us");
            Log.d(TAG, "getContactUs: " + contactUs);
            if (!TextUtils.isEmpty(contactUs)) {
                contactUsList = GsonUtil.getGson().fromJson(contactUs, ContactUsList.class);
            }
            return contactUsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean getIsScreenShot() {
        try {
            boolean isScreenShot = true;
            String IsScreenshot = SkySpUtils.getOnlineSetting("IsScreenshot");
            Log.d(TAG, "getIsScreenShot: " + IsScreenshot);
            // Only the exact lowercase string "false" turns this off; a missing value or "FALSE"
            // gives true.
            if (!TextUtils.isEmpty(IsScreenshot) && "false".equals(IsScreenshot)) {
                isScreenShot = false;
            }
            return isScreenShot;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static boolean getIsSupportVoice() {
        try {
            boolean isSupportVoice = true;
            String IsSupportVoice = SkySpUtils.getOnlineSetting("IsSupportVoice");
            Log.d(TAG, "getIsSupportVoice: " + IsSupportVoice);
            // Same rule as getIsScreenShot: only the exact lowercase string "false" gives false.
            if (!TextUtils.isEmpty(IsSupportVoice) && "false".equals(IsSupportVoice)) {
                isSupportVoice = false;
            }
            return isSupportVoice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public static String getCurrentSceneType() {
        // Returns an empty string when no scene type has been saved.
        String sceneType = SkySpUtils.getString("scenetype", "");
        Log.d(TAG, "getCurrentSceneType: " + sceneType);
        return sceneType;
    }

    public static void setCurrentSceneType(String type) {
        SkySpUtils.save("scenetype", type);
        Log.d(TAG, "setCurrentSceneType: " + type);
    }

}
