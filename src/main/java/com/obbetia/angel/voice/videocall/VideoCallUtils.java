/*
 * Turns voice commands into actions on an external video-call app, which exposes its contact list
 * and call state as JSON strings returned by a content provider's getType. getTvPiContactString is
 * the single reader of that data, and the list, lookup, state and upload helpers all build on it.
 * doVideoCallTts, doVideoCallHangUpTts and doVideoCallPickUpTts each return the text to speak and
 * may, as a side effect, open the app or send it an explicit broadcast to dial, hang up or accept.
 * Contacts are also reduced to a name-only list and reported as an event.
 */
package com.obbetia.angel.voice.videocall;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.obbetia.ai.ourex.nlu.message.responese.videocall.InitiateCall;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.EventData;
import com.obbetia.angel.voice.ui.SkyAngerUi;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.SysUtils;
import com.obbetia.angel.voice.utils.ThirdAppCmdUtils;
import com.obbetia.angel.voice.utils.VoiceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoCallUtils {

    private static final String TAG = "VideoCallUtils";

    public static final String AUTHORITYCOOCAA = "com.selsarix.tvpitv.TvpiContentProvider";
    public static final String CONTENT = "content://";
    public static final String CONTENT_URI = CONTENT + AUTHORITYCOOCAA;
    public static final String SEPARATOR = "/";
    public static final String TYPE_STRING = "string";
    /**
     * Built the same way getTvPiContactString builds its query URI, for the FRIEND_LIST_RESP and
     * CALL_STATE keys.
     */
    public static final Uri uri_list = Uri.parse(CONTENT_URI + SEPARATOR + TYPE_STRING + SEPARATOR + "FRIEND_LIST_RESP"); // 获取通讯录列表
    public static final Uri uri_status = Uri.parse(CONTENT_URI + SEPARATOR + TYPE_STRING + SEPARATOR + "CALL_STATE");// 获取通话状态
    /**
     * The action and both extra keys must match what the call app's receiver reads, or the
     * broadcast is ignored.
     */
    private static final String CALL_ACTION = "com.selsarix.tvpitv.CALL_ACTION"; // 广播action
    private static final String CALL_ACTION_TYPE = "CALL_ACTION_TYPE"; // 广播发送数据key
    private static final String KEY_CONTACT_INFO = "KEY_CONTACT_INFO";// 广播传递联系人key

    /**
     * Values carried in the CALL_ACTION_TYPE extra by sendBroadCastToTvPi.
     */
    public static final int TYPE_CALL = 1; // 拨打电话
    public static final int TYPE_HANG_UP = 2; // 挂断
    public static final int TYPE_ACCEPT = 3;// 接听

    public static final String VIDEO_CALL_HANGUP_TTS = "好的";
    public static final String VIDEO_CALL_TTS_0 = "请问您想打给谁呢？可以说“打给某个名字”告诉我哦~";
    public static final String VIDEO_CALL_ERROR_TTS_CALLING = "正在通话中，请通话结束后再操作！";
    public static final String VIDEO_CALL_ERROR_TTS_IDEL = "您不在视频通话中哦，可以对我说“打开通讯录”看看要打给谁~";
    public static final String VIDEO_CALL_TTS_1 = "没有找到您说的这个联系人，您可以和我说“查看联系人”、“打开通讯录”试试~";
    public static final String VIDEO_CALL_TTS_2 = "没有找到您说的这个联系人，可能是没有更新到这个名字，您可以在小维AI应用里点击“同步联系人”试试~";
    public static final String VIDEO_CALL_TTS_3 = "没有找到您说这个联系人，您可以和我说【打开电话服务】试试~";

    private static String[] randomTts = new String[2];

    public static String getTvPiContactString(Context context, String key, String defaultType) {
        String result = "";
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri queryUri = Uri.parse(CONTENT_URI + SEPARATOR + TYPE_STRING + SEPARATOR + key);
            result = contentResolver.getType(queryUri);
            Log.d(TAG, "getTvPiContactString: " + result);
            if (result == null || result.equals("null")) {
                if ("CALL_STATE".equalsIgnoreCase(key)) {
                    // The synthesized idle state lets getVideoCallStatus and
                    // getVideoCallStatusJson parse a JSON object when the app has no state to
                    // report.
                    ClientContextPayload payload = new ClientContextPayload();
                    payload.setCallType(ClientContextPayload.CallType.video);
                    payload.setCallState(ClientContextPayload.CallState.idle);
                    payload.setRole(ClientContextPayload.Role.caller);
                    result = GsonUtil.getGson().toJson(payload);
                } else {
                    result = defaultType;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return result;
    }

    /**
     * Yields an empty list when the provider returns "" or parsing throws, but getData() itself
     * can return null, which is why doVideoCallTts checks for null as well as for size.
     */
    public static List<TVPiContactInfo.PiContantInfo> getTvPiContactsList(Context context) {
        List<TVPiContactInfo.PiContantInfo> contactsList = new ArrayList<>();
        try {
            String tvPiContactInfoJson = getTvPiContactString(context, "FRIEND_LIST_RESP", "");
            if (!TextUtils.isEmpty(tvPiContactInfoJson)) {
                contactsList = GsonUtil.getGson().fromJson(tvPiContactInfoJson, TVPiContactInfo.class).getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactsList;
    }

    /**
     * A one-element list whose only entry is named "test", used so that an empty contact book
     * still uploads one element.
     */
    public static JsonArray getNullContants() {
        List<ContactInfo> contactInfos = new ArrayList<>();
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setName("test");
        contactInfos.add(contactInfo);
        JsonElement je = GsonUtil.getGson().toJsonTree(contactInfos, new TypeToken<List<ContactInfo>>() {
        }.getType());
        return je.getAsJsonArray();
    }

    /**
     * Each contact's spoken name is its remark when one is set, otherwise its register code; for
     * example, remark "" with code "8801" gives "8801". An empty input list falls back to
     * getNullContants, and an exception such as null data returns null.
     */
    public static JsonArray getTvPiAllContacts(TVPiContactInfo tvPiContactInfo) {
        try {
            List<ContactInfo> contactInfos = new ArrayList<>();
            for (TVPiContactInfo.PiContantInfo contactInfo : tvPiContactInfo.getData()) {
                ContactInfo info = new ContactInfo();
                if (!TextUtils.isEmpty(contactInfo.getFriendRemark())) {
                    info.setName(contactInfo.getFriendRemark());
                } else {
                    info.setName(contactInfo.getYxRegisterCode());
                }
                contactInfos.add(info);
            }
            if (contactInfos.size() <= 0) {
                return getNullContants();
            }
            JsonElement je = GsonUtil.getGson().toJsonTree(contactInfos, new TypeToken<List<ContactInfo>>() {
            }.getType());
            return je.getAsJsonArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Re-reads the whole list and returns the JSON of the first contact whose account id matches
     * case-insensitively, or "" when nothing matches or reading fails.
     */
    public static String getTvPiContactInfo(Context context, String accountYxId) {
        String result = "";
        try {
            TVPiContactInfo.PiContantInfo contactList = new TVPiContactInfo.PiContantInfo();
            String tvPiContactInfoJson = getTvPiContactString(context, "FRIEND_LIST_RESP", "");
            if (!TextUtils.isEmpty(tvPiContactInfoJson)) {
                List<TVPiContactInfo.PiContantInfo> data =
                        GsonUtil.getGson().fromJson(tvPiContactInfoJson, TVPiContactInfo.class).getData();
                for (int i = 0; i < data.size(); i++) {
                    if (accountYxId.equalsIgnoreCase(data.get(i).getFriendYxAccountId())) {
                        contactList = data.get(i);
                        result = GsonUtil.getGson().toJson(contactList);
                        Log.d(TAG, "getTvPiContactInfo: " + result);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Picks between two fixed messages with no randomness: VIDEO_CALL_TTS_3 when the hotel build
     * flag is "1", otherwise VIDEO_CALL_TTS_1. It also serves as the fallback reply in
     * doVideoCallTts.
     */
    public static String getRandomTts(Context context) {
        String msg = VIDEO_CALL_TTS_1;
        if ("1".equalsIgnoreCase(SysUtils.getHotelBuildin(context))) {
            msg = VIDEO_CALL_TTS_3;
        }
        Log.d(TAG, "getRandomTts: " + msg);
        return msg;
    }

    /**
     * Checks run in a fixed order: app installed, app not disabled, no call in progress, then the
     * contact name is handled. Only the last step can open the app or dial, so a busy or missing
     * app never triggers a call.
     */
    public static String doVideoCallTts(Context context, InitiateCall initiateCall, SkyAngerUi skyAngerUi) {
        String tts = getRandomTts(context);
        try {
            //check pkg
            if (!checkTvPiApp(context)) {
                tts = "您的电视暂不支持此功能";
                if (ThirdAppCmdUtils.checkAppStoreVersion(context)) {
                    return tts;
                } else {
                    String[] strings;
                    strings = context.getResources().getStringArray(R.array.videocall);
                    return strings[new Random().nextInt(strings.length)];
                }

            } else {
                if (SysUtils.isDisablePackage(context, "com.selsarix.tvpitv")) {
                    return context.getResources().getString(R.string.disable_app_tts,"视频通话");
                }
                String videoCallStatus = getVideoCallStatus(context);
                // Both DIALING and CALLING count as busy, so a new call is refused while one is
                // ringing or connected.
                if ("DIALING".equalsIgnoreCase(videoCallStatus) || "CALLING".equalsIgnoreCase(videoCallStatus)) {
                    return VIDEO_CALL_ERROR_TTS_CALLING;
                }
            }
            // With no name spoken, the app is opened so the user can pick a contact on screen.
            if (TextUtils.isEmpty(initiateCall.getContactName())) {
                tts = VIDEO_CALL_TTS_0;
                openTvpiApp(context);
                return tts;
            } else {
                List<TVPiContactInfo.PiContantInfo> contactsList = getTvPiContactsList(context);
                if (contactsList == null || contactsList.size() <= 0) {
                    //打开电话服务
                    tts = getRandomTts(context);
                    openTvpiApp(context);
                } else {
                    List<TVPiContactInfo.PiContantInfo> sameContactsList = new ArrayList<>();
                    // A contact with a remark is matched only on that remark, and the register
                    // code is tried only when the remark is empty. For example, remark "Mom" with
                    // code "8801" matches "mom" but not "8801". The comparison ignores case but
                    // requires the whole string to be equal.
                    for (int i = 0; i < contactsList.size(); i++) {
                        TVPiContactInfo.PiContantInfo piContantInfo = contactsList.get(i);
                        //有备注时匹配备注名称
                        if(!TextUtils.isEmpty(piContantInfo.getFriendRemark())){
                            if(initiateCall.getContactName().equalsIgnoreCase(piContantInfo.getFriendRemark())){
                                sameContactsList.add(piContantInfo);
                            }
                        //无备注时匹配注册码
                        }else if(!TextUtils.isEmpty(contactsList.get(i).getYxRegisterCode())
                                && initiateCall.getContactName().equalsIgnoreCase(piContantInfo.getYxRegisterCode())){
                            sameContactsList.add(piContantInfo);
                        }
                    }
                    // Several matches show a chooser card with only those contacts, exactly one
                    // match dials that contact's account id, and no match opens the app with the
                    // not-found reply.
                    if(sameContactsList.size() > 0){
                        if(sameContactsList.size() > 1){
                            tts = "有" + sameContactsList.size() + "个叫" + initiateCall.getContactName() + "的联系人，请问您要打电话给哪一个呢？可以说“打给第几个”告诉我哦~";
                            TVPiContactInfo tvPiContactInfo = new TVPiContactInfo();
                            tvPiContactInfo.setData(sameContactsList);
                            skyAngerUi.showSameContactsCard(tvPiContactInfo,initiateCall.getResourcePackage());
                        }else if(sameContactsList.size() == 1){
                            tts = "即将为您打给" + initiateCall.getContactName();
                            sendBroadCastToTvPi(context,sameContactsList.get(0).getFriendYxAccountId(),TYPE_CALL);
                        }

                    }else{
                        //打开电话服务
                        tts = getRandomTts(context);
                        openTvpiApp(context);
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, the reply is whatever tts held last, typically the initial
            // not-found text from getRandomTts.
            e.printStackTrace();
        }
        return tts;
    }

    /**
     * DIALING or CALLING sends a hang-up with no contact data, and IDLE returns the not-in-call
     * hint. Any other state string returns "好的" without sending anything.
     */
    public static String doVideoCallHangUpTts(Context context) {
        Log.d(TAG, "doVideoCallHangUpTts: ");
        String tts = VIDEO_CALL_HANGUP_TTS;
        try {
            String videoCallStatus = getVideoCallStatus(context);
            if ("DIALING".equalsIgnoreCase(videoCallStatus) || "CALLING".equalsIgnoreCase(videoCallStatus)) {
                sendBroadCastToTvPi(context, "", TYPE_HANG_UP);
            } else if ("IDLE".equalsIgnoreCase(videoCallStatus)) {
                tts = VIDEO_CALL_ERROR_TTS_IDEL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tts;
    }

    /**
     * An accept is sent only for a DIALING state whose role is not CALLER, meaning this side is
     * being called; an outgoing ring answers with the busy text. A missing "role" field throws
     * JSONException, which is caught, leaving the default reply with no action.
     */
    public static String doVideoCallPickUpTts(Context context) {
        Log.d(TAG, "doVideoCallPickUpTts: ");
        String tts = VIDEO_CALL_HANGUP_TTS;
        try {
            String videoCallStatus = getVideoCallStatus(context);
            if ("DIALING".equalsIgnoreCase(videoCallStatus)) {
                JSONObject jsonObject = getVideoCallStatusJson(context);
                if (!"CALLER".equalsIgnoreCase(jsonObject.getString("role"))) {
                    sendBroadCastToTvPi(context, "", TYPE_ACCEPT);
                } else {
                    tts = VIDEO_CALL_ERROR_TTS_CALLING;
                }
            } else if ("CALLING".equalsIgnoreCase(videoCallStatus)) {
                tts = VIDEO_CALL_ERROR_TTS_CALLING;
            } else if ("IDLE".equalsIgnoreCase(videoCallStatus)) {
                tts = VIDEO_CALL_ERROR_TTS_IDEL;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tts;
    }

    /**
     * Falls back to "IDLE" when the state string is not valid JSON or lacks callState, including
     * the "" returned when the provider read throws.
     */
    public static String getVideoCallStatus(Context context) {
        String callState = "IDLE";
        try {
            String callStateJson = getTvPiContactString(context, "CALL_STATE", "");
            JSONObject jsonObject = new JSONObject(callStateJson);
            callState = jsonObject.getString("callState");
            Log.d(TAG, "getVideoCallStatus: " + callState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return callState;
    }

    /**
     * Returns an empty object on parse failure, so callers reading a field from it get a
     * JSONException.
     */
    public static JSONObject getVideoCallStatusJson(Context context) {
        JSONObject result = new JSONObject();
        try {
            String callStateJson = getTvPiContactString(context, "CALL_STATE", "");
            result = new JSONObject(callStateJson);
            Log.d(TAG, "getVideoCallStatus: " + result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The explicit component delivers the intent only to the call app's receiver. Dialing passes
     * the full contact JSON looked up by account id, while hang-up and accept pass an empty
     * string; an id with no match also ends up as "".
     */
    public static void sendBroadCastToTvPi(Context context, String accountId, int type) {
        Log.d(TAG, "voicecall: 发送⼴播 " + accountId);
        Intent intent = new Intent(CALL_ACTION);
        intent.putExtra(CALL_ACTION_TYPE, type);
        if (!TextUtils.isEmpty(accountId)) {
            intent.putExtra(KEY_CONTACT_INFO, getTvPiContactInfo(context, accountId));
        } else {
            intent.putExtra(KEY_CONTACT_INFO, "");
        }
        intent.setComponent(new ComponentName("com.selsarix.tvpitv",
                "com.selsarix.tvpitv.broadcast.TvpiBroadcastReceiver"));
        context.sendBroadcast(intent);
    }

    /**
     * Starts the app's main activity from the given context, adding no intent flags.
     */
    public static void openTvpiApp(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.selsarix.tvpitv", "com.selsarix.tvpitv.MainActivity"));
        context.startActivity(intent);
    }

    private static Intent getTvPiIntent() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.selsarix.tvpitv", "com.selsarix.tvpitv.MainActivity"));
        return intent;
    }

    /**
     * Reports whether the call app is installed; when it is not and this is a non-store build, it
     * also opens the detail page for the app before returning false.
     */
    private static boolean checkTvPiApp(Context context) {
        //检测视频通话应用是否安装
        if (ThirdAppCmdUtils.checkApkExist(context, ThirdAppCmdUtils.ThirdAppType.VOICE_CALL)) {
            return true;
        } else {
            //非应用商店版本跳转应用详情页
            if(!ThirdAppCmdUtils.checkAppStoreVersion(context)){
                ThirdAppCmdUtils.go2ApkDetailPage(context, ThirdAppCmdUtils.ThirdAppType.VOICE_CALL, getTvPiIntent(), "VideoCall");
            }
            return false;
        }
    }


    /**
     * Reads the raw contact string and hands it to uploadContactsData, returning null if either
     * step fails.
     */
    public static EventData getCallEventData(Context context) {
        Log.d(TAG, "getCallEventData: ");
        EventData eventData = null;
        try {
            String tvPiContactInfoJson = getTvPiContactString(context, "FRIEND_LIST_RESP", "");
            eventData = uploadContactsData(tvPiContactInfoJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventData;
    }

    /**
     * The literal response "saveFriendList resp" is treated as an empty book and uploads the
     * "test" placeholder, while "" uploads an empty contactList. Any other input is parsed and
     * reduced to names. The Gson array is turned back into ContactInfo objects and rebuilt with
     * org.json so only "name" is sent under businessType E_REPORT_PHONE_UPLOAD.
     */
    private static EventData uploadContactsData(String contactsInfo) {
        EventData eventData = null;
        Log.d(TAG, "uploadContactsData: " + contactsInfo);
        try {
            JsonArray jsonArray = new JsonArray();
            if ("saveFriendList resp".equalsIgnoreCase(contactsInfo)) {
                jsonArray = getNullContants();
            } else if (!"".equalsIgnoreCase(contactsInfo)) {
                TVPiContactInfo tvPiContactInfoJson = GsonUtil.getGson().fromJson(contactsInfo, TVPiContactInfo.class);
                jsonArray = getTvPiAllContacts(tvPiContactInfoJson);
            }
            Log.d(TAG, "uploadContactsData: " + jsonArray);
            // If getTvPiAllContacts returned null, this yields null, the size() call throws, and
            // the catch leaves eventData null.
            List<ContactInfo> contactInfoList = GsonUtil.getGson().fromJson(jsonArray, new TypeToken<List<ContactInfo>>() {
            }.getType());
            JSONArray contactsInfoJsonArray = new JSONArray();
            for (int i = 0; i < contactInfoList.size(); i++) {
                JSONObject contactsInfoJsonObject = new JSONObject();
                contactsInfoJsonObject.put("name", contactInfoList.get(i).getName());
                contactsInfoJsonArray.put(contactsInfoJsonObject);
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("businessType", "E_REPORT_PHONE_UPLOAD");
            jsonObject.put("contactList", contactsInfoJsonArray);
            Log.d(TAG, "uploadVideoCallData: jsonObject " + jsonObject.toString());
            eventData = VoiceUtils.reportVideoCallEvent("videocall", "add_contacts", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventData;
    }
}
