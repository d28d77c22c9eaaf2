/*
 * Manages user-defined wake words. The words, the model path and the on/off state are kept in
 * shared preferences, the path and state are mirrored into system properties, and the state is
 * pushed to the audio layer as an AudioManager parameter. Model files live in one of two slot
 * directories: a new model goes into the slot not in use and the old slot is deleted. otaUpdate
 * posts the serial and words to a server on a worker thread and decodes the reply into bin files,
 * then records path and words and reports through IUpdateCallback. initModel reconciles saved
 * state with the slot on disk at boot.
 */
package com.obbetia.ai.ourex.solution.tenos.huwen;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.obbetia.ai.ourex.common.utils.FileUtils;
import com.obbetia.ai.ourex.common.utils.SPUtils;
import com.obbetia.ai.ourex.common.utils.SystemProperties;
import com.obbetia.ai.ourex.common.utils.Util;
import com.obbetia.ai.ourex.solution.tenos.api.SDKBuilder;
import com.obbetia.ai.ourex.solution.tenos.utils.HttpConfig;
import com.obbetia.ai.ourex.solution.tenos.utils.OkHttp3Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Synopsis [自定义唤醒词接口：完成自定义唤醒路径和开关状态的设置]
 * Description [通过HTTP请求获取自定义唤醒词对应生成的自定义唤醒词模型]
 */
public class CustomModel {

    public static final String TAG = "CustomModel";

    //自定义唤醒词对应的路径，需要设置到系统属性中
    public static final String KEY_CUSTOM_PATH = "persist.sys.ourex.custom_path";
    //保存在SP里的路径
    public static final String KEY_CUSTOM_WAKEUP_PATH = "key_config_custom_wakeup_path";
    //自定义唤醒词的关键字
    public static final String KEY_CUSTOM_WAKEUP_WORDS = "key_config_custom_wakeup_words";

    //保存init的状态，主要用于default和custom的设置参数
    public static final String KEY_CUSTOM_WAKEUP_STATE = "key_config_custom_wakeup_state";
    //默认唤醒词和自定义唤醒词的开关状态
    //-1:都关闭，0:仅自定义打开，1:仅默认打开，2:都打开
    public static final String KEY_CUSTOM_SET = "persist.sys.arraymic.custom.set";

    //KEY_CUSTOM_SET的取值
    public static final int KEY_CUSTOM_SET_CLOSE_CUSTOM_OPEN_DEFAULT = 1;
    public static final int KEY_CUSTOM_SET_OPEN_CUSTOM_OPEN_DEFAULT = 2;
    public static final int KEY_CUSTOM_SET_OPEN_CUSTOM_CLOSE_DEFAULT = 0;
    public static final int KEY_CUSTOM_SET_CLOSE_CUSTOM_CLOSE_DEFAULT = -1;

    //是否支持自定义唤醒
    public static final String KEY_CUSTOM_SUPPORT = "persist.sys.arraymic.custom.support";

    //User custom wake-up words tracking state
    public static final String KEY_CUSTOM_STATE = "ourex_custom_state";
    //模型的根路径
    public static final String CUSTOM_ROOT_PATH = "/data/local/ipc/custom_model";
    /**
     * Two slot directories let a new model be written beside the old one; getRealRootPath reports
     * whichever slot is the only one present.
     */
    public static final String CUSTOM_ROOT_PATH_A = CUSTOM_ROOT_PATH + "/model_A";
    public static final String CUSTOM_ROOT_PATH_B = CUSTOM_ROOT_PATH + "/model_B";

    //模型中的文件名
    public static final String PATH_CUSTOM_CONFIG = "custom_config";
    public static final String PATH_TEMPLATES_BIN = "templates.bin";
    public static final String PATH_LMDATA_BIN = "lmdata.bin";

    //OTA更新结果
    public static final String UPDATE_SUCCESS = "1";
    public static final String UPDATE_FAILE_FILE_OPEN = "2";
    public static final String UPDATE_FAILE_FILE_READ = "3";


    /**
     * 保存自定义唤醒词
     *
     * @param customWords 自定义唤醒词
     */
    public static void setSpCustomKeyWords(ArrayList<String> customWords) {
        // A null or empty list stores an empty string, which getSpCustomKeyWords reads back as an
        // empty list.
        if (null == customWords || customWords.size() <= 0) {
            SPUtils.put(KEY_CUSTOM_WAKEUP_WORDS, "");
            return;
        }

        StringBuilder words = new StringBuilder();
        // Words are joined with commas, so a word that itself holds a comma is dropped rather than
        // split apart later; e.g. "hi", "a,b", "yo" is stored as "hi,yo".
        for (String word : customWords) {
            if (word.contains(",")) {
                continue;
            }
            words.append(word);
            words.append(",");
        }
        // Removes the separator left after the last word, so "hi,yo," becomes "hi,yo".
        int index = words.lastIndexOf(",");
        if (index == words.length() - 1) {
            words.deleteCharAt(index);
        }
        SPUtils.put(KEY_CUSTOM_WAKEUP_WORDS, words.toString());
    }

    /**
     * 获取自定义唤醒词
     *
     * @return 自定义唤醒词
     */
    public static ArrayList<String>getSpCustomKeyWords() {
        // Reads the comma-joined string written by setSpCustomKeyWords.
        String words = (String) SPUtils.get(KEY_CUSTOM_WAKEUP_WORDS, "");
        Log.d(TAG, "getsp customwords = " + words);
        ArrayList<String> result = new ArrayList<>();
        if (null == words || TextUtils.isEmpty(words)) {
            Log.d(TAG, "res sp size = " + result.size());
            return result;
        }

        // String.split drops trailing empty pieces, so "hi,yo," yields two words, while an empty
        // piece between two commas is kept.
        String[] wordArray = words.split(",");
        if (null == wordArray || wordArray.length <= 0) {
            Log.d(TAG, "res sp size = " + result.size());
            return result;
        }

        result.addAll(Arrays.asList(wordArray));
        return result;
    }

    /**
     * 保存自定义唤醒状态
     *
     * @param state 自定义唤醒状态
     */
    public static void setSpCustomWakeupState(int state) {
        SPUtils.put(KEY_CUSTOM_WAKEUP_STATE, state);
    }

    /**
     * 获取自定义唤醒状态
     *
     * @return 自定义唤醒状态
     */
    public static int getSpCustomWakeupState() {
        // Defaults to -1 when nothing was saved; initModel restores only values of 0 or higher.
        return (int) SPUtils.get(KEY_CUSTOM_WAKEUP_STATE, -1);
    }

    /**
     * 保存自定义唤醒路径
     *
     * @param path 自定义唤醒路径
     */
    public static void setSpCustomWakeupPath(String path) {
        SPUtils.put(KEY_CUSTOM_WAKEUP_PATH, path);
    }

    /**
     * 获取自定义唤醒路径
     *
     * @return 自定义唤醒路径
     */
    public static String getSpCustomWakeupPath() {
        // Empty string when no path was saved; initModel compares this value with the slot found
        // on disk.
        return (String) SPUtils.get(KEY_CUSTOM_WAKEUP_PATH, "");
    }

    /**
     * 保存自定义唤醒词下发文件所在位置
     *
     * @param path 自定义唤醒词下发文件所在位置
     */
    public static void setSystemPath(String path) {
        // Publishes the active model directory through a system property; initModel passes an
        // empty string to clear it.
        SystemProperties.set(KEY_CUSTOM_PATH, path);
    }

    /**
     * 获取系统属性中保存的自定义唤醒词下发文件所在位置
     *
     * @return 自定义唤醒词下发文件所在位置
     */
    public static String getSystemPath() {
        final String path = SystemProperties.get(KEY_CUSTOM_PATH);
        // TextUtils.isEmpty also covers null, so callers always get a non-null string.
        return TextUtils.isEmpty(path) ? "" : path;
    }

    /**
     * 系统属性保存是否开关那些自定义唤醒和原厂自定义唤醒
     *
     * @param set 设置的属性值
     */
    private static void setSysCustomSet(int set) {
        // Being private, this is reached only from changeWakeupState(Context,int), which also
        // pushes the same value to AudioManager and preferences.
        SystemProperties.set(KEY_CUSTOM_SET, String.valueOf(set));
    }

    /**
     * 获取系统属性保存是否开关那些自定义唤醒和原厂自定义唤醒
     */
    public static int getSysCustomSet() {
        // Returns -1 (both off) when the property is unset, so both enable getters then report
        // false.
        return SystemProperties.getInt(KEY_CUSTOM_SET, -1);
    }

    /**
     * 是否支持自定义唤醒词
     * @return true:支持
     */
    public static boolean getCustomWordSupport() {
        // Only the exact value 1 counts as supported; an unset property reads as 0.
        return SystemProperties.getInt(KEY_CUSTOM_SUPPORT, 0) == 1;
    }

    /**
     * 系统属性状态，返回原厂唤醒词唤醒状态
     * @return true:系统属性表示唤醒
     */
    public static boolean getDefaultWakeupWordEnable() {
        //1或者2都表示原厂唤醒词开启
        int state = getSysCustomSet();
        return state == KEY_CUSTOM_SET_CLOSE_CUSTOM_OPEN_DEFAULT
                || state == KEY_CUSTOM_SET_OPEN_CUSTOM_OPEN_DEFAULT;
    }

    /**
     * 设置原厂唤醒词状态
     *
     * @param context 用户设置唤醒词的状态给audiomanager
     * @param enable  true:唤醒可用
     */
    public static void setDefaultWakeupWordEnable(Context context, boolean enable) {
        //获取用户自定义唤醒词状态
        boolean customState = CustomModel.getCustomWakeupWordEnable();
        // Keeps the custom flag as currently stored in the property and changes only the default
        // flag; e.g. custom on and enable false gives state 0.
        changeWakeupState(context, enable, customState);
    }

    /**
     * 获取用户自定义唤醒词状态
     *
     * @return true:自定义唤醒词会唤醒
     */
    public static boolean getCustomWakeupWordEnable() {

        //0或者2都表示用户自定义唤醒词开启
        int state = getSysCustomSet();
        return state == KEY_CUSTOM_SET_OPEN_CUSTOM_CLOSE_DEFAULT
                || state == KEY_CUSTOM_SET_OPEN_CUSTOM_OPEN_DEFAULT;
    }

    /**
     * 设置用户自定义开关状态
     *
     * @param context 用户设置唤醒词的状态给audiomanager
     * @param enable  true:用户自定义唤醒可用
     */
    public static void setCustomWakeupWordEnable(Context context, boolean enable) {
        //获取默认唤醒词状态
        boolean defaultState = CustomModel.getDefaultWakeupWordEnable();
        // Mirror of setDefaultWakeupWordEnable: default currently on plus enable true gives state
        // 2.
        changeWakeupState(context, defaultState, enable);
    }

    /**
     * 通过audiomanager把自定义唤醒词开关给底层
     *
     * @param context  audiomanager的初始化
     * @param customWakeupState 开关状态
     */
    public static void setAudioManagerCustomState(Context context, int customWakeupState) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (null == audioManager) {
            Log.w(TAG, "handleMessage: the audioManager is null");
            return;
        }
        // Sends a key=value pair such as ourex_custom_state=2 to the audio layer; nothing is sent
        // when the audio service is unavailable.
        audioManager.setParameters(KEY_CUSTOM_STATE + "=" + customWakeupState);
    }

    /**
     * 开机初始化自定义唤醒词的状态
     *
     * @param context 用户初始化唤醒词的状态给audiomanager
     */
    public static void initModel(Context context) {
        // Without the support property set to 1, nothing is read or written at boot.
        if (!getCustomWordSupport()) {
            Log.d(TAG, "custom wakeup word not support, so needn't init.");
            return;
        }

        // The file checks, possible directory deletion and property writes run on a new thread, so
        // the call returns at once.
        new Thread() {
            @Override
            public void run() {
                //先获取保存在SP中的自定义状态和路径
                int customState = getSpCustomWakeupState();
                String customPath = getSpCustomWakeupPath();
                //从文件夹中获取真实路径
                String realPath = getRealRootPath();

                // A saved state is restored only when it is 0 or higher and exactly one slot
                // exists; a saved -1 (both off) also takes the else branch, so it becomes state 1
                // after boot.
                if(customState >= 0 && !TextUtils.isEmpty(realPath)) {
                    // Updates the preference when it names the other slot, e.g. saved model_A
                    // while only model_B exists.
                    if(!customPath.equals(realPath)) {
                        setSpCustomWakeupPath(realPath);
                    }
                    setSystemPath(realPath);
                    changeWakeupState(context, customState);
                } else {
                    // With no usable model the property is cleared and the switch falls back to
                    // default on, custom off.
                    setSystemPath("");
                    //设置默认打开，用户自定义关闭
                    changeWakeupState(context,1);
                }
            }
        }.start();
    }

    /**
     * 获取当前模型所在路径
     *
     * @return 只有A或只有B存在时返回其路径，否则删除两者并返回空字符串
     */
    public static String getRealRootPath() {

        // The choice rests on presence alone; the files inside a slot are not checked.
        File filePathA = new File(CUSTOM_ROOT_PATH_A);
        File filePathB = new File(CUSTOM_ROOT_PATH_B);

        //只有A存在
        if (filePathA.exists() && !filePathB.exists()) {
            return CUSTOM_ROOT_PATH_A;
        }

        //只有B存在
        if (!filePathA.exists() && filePathB.exists()) {
            return CUSTOM_ROOT_PATH_B;
        }

        //都有或者都没有
        FileUtils.deleteFile(filePathA);
        FileUtils.deleteFile(filePathB);
        return "";
    }

    /**
     * 获取新模型要写入的备用路径
     *
     * @return 只有A存在时返回B，否则返回A
     */
    public static String getBakRootPath() {

        // Returns the slot not in use, so a new model is written beside the active one; A is used
        // whenever the state is ambiguous.
        File filePathA = new File(CUSTOM_ROOT_PATH_A);
        File filePathB = new File(CUSTOM_ROOT_PATH_B);

        //只有A存在
        if (filePathA.exists() && !filePathB.exists()) {
            return CUSTOM_ROOT_PATH_B;
        }

        //只有B存在
        if (!filePathA.exists() && filePathB.exists()) {
            return CUSTOM_ROOT_PATH_A;
        }

        //都有或者都没有
        return CUSTOM_ROOT_PATH_A;
    }

    /**
     * OTA更新自定义唤醒词
     *
     * @param context    上下文
     * @param sdkBuilder 提供sn并接收新的自定义唤醒词
     * @param callback   更新结果的回调函数
     */
    public static void otaUpdate(final Context context, SDKBuilder sdkBuilder, final IUpdateCallback callback) {

        // The serial is read on the calling thread before the worker starts.
        final String sn = sdkBuilder.getSn();

        new Thread() {
            @Override
            public void run() {

                // Without a callback there is nowhere to report, so the update stops without any
                // result.
                if (null == callback) {
                    Log.d(TAG, "error callback empty");
                    return;
                }

                // Failure codes passed to onCustomWakeupFail: -1 bad params, -2 no network, -3
                // null response or body, the server errorCode when nonzero, -4 empty resultList,
                // the rate string when it is not 5, -5 any exception while handling the reply.
                if (null == context || TextUtils.isEmpty(sn)) {
                    Log.d(TAG, "error params empty context = " + context + " callback = " + callback + " sn = " + sn);
                    callback.onCustomWakeupFail("-1", "context or sn is empty");
                    return;
                }
                //1.判断网络是否连接
                if(!Util.isNetworkConnected) {
                    callback.onCustomWakeupFail("-2", "Custom wakeup word update but network not connected");
                    return;
                }
                //2.获取用户自定义唤醒词
                ArrayList<String> callbackwords = callback.getWakeupWords();
                Log.d(TAG, "callback get = " + callbackwords);

                //3.HTTP请求
                String allWords = getParams(sn, callbackwords);
                Headers headers = new Headers.Builder().add("Content-Type", "application/json;charset=utf-8").build();
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), allWords);
                // The post runs synchronously on this worker thread; a null response is reported
                // as -3 below.
                Response response = OkHttp3Utils.get().doPost(HttpConfig.CUSTOM_WAKEUP_URL, headers, body);

                //4.返回结果
                String filePath = "";
                try {
                    if (null == response) {
                        callback.onCustomWakeupFail("-3", "custom wakeup word http response or body null");
                        return;
                    }
                    ResponseBody responseBody = response.body();
                    if (null == responseBody) {
                        callback.onCustomWakeupFail("-3", "custom wakeup word http response or body null");
                        return;
                    }
                    // The body is read once as a string; a JSON parse error or any other exception
                    // from here on is reported as -5.
                    String result = responseBody.string();

                    JSONObject root = new JSONObject(result);

                    //errorCode为0表示成功
                    int state = root.optInt("errorCode");
                    String errorMsg = root.optString("errorMsg");
                    // optInt returns 0 when errorCode is absent, so a reply without it counts as
                    // success.
                    if (state != 0) {
                        callback.onCustomWakeupFail(String.valueOf(state), "custom wakeup http errorCode = " + state + " errorMsg = " + errorMsg);
                        return;
                    }

                    JSONArray resultList = root.optJSONArray("resultList");
                    if(null == resultList || resultList.length() <= 0) {
                        callback.onCustomWakeupFail("-4", "custom wakeup word http resultList empty");
                        return;
                    }

                    Log.d(TAG, "http list = " + resultList);
                    // Every entry must carry rate "5"; the first entry with another value aborts
                    // with that rate as the code, before any file is touched.
                    for(int i = 0; i < resultList.length(); i ++) {
                        JSONObject word = resultList.getJSONObject(i);

                        word.optString("input");
                        final String rate = word.optString("rate");

                        if(!rate.equals("5")) {
                            callback.onCustomWakeupFail(rate, "custom wakeup word http rate not 5 rate = " + rate + callbackwords.toString());
                            return;
                        }
                    }

                    //更新两个Bin文件
                    String templateBase64 = root.optString("templateBase64");
                    String grammarBase64 = root.optString("grammarBase64");
                    // Missing Base64 fields default to ""; updateBinFile writes the decoded bytes
                    // and returns the slot now holding the model.
                    filePath = updateBinFile(templateBase64, grammarBase64);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onCustomWakeupFail("-5", e.toString());
                    return;
                }

                //设置系统属性和SP中的自定义唤醒词路径
                setSystemPath(filePath);
                // Path and words are recorded only after the model files are written, so an
                // earlier failure leaves the saved words and path preference unchanged.
                setSpCustomWakeupPath(filePath);
                Log.d(TAG, "set new custom path = " + filePath);
                //返回最新的自定义唤醒词
                sdkBuilder.setCustomWakeUpWords(callbackwords);
                setSpCustomKeyWords(callbackwords);

                callback.onCustomWakeupLoadSuccess(callbackwords.toString() + "update custom wakeup words success path = " + filePath);
                Log.d(TAG, "update custom wakeup words success");
            }
        }.start();
    }

    /**
     * 生成自定义唤醒词请求参数
     *
     * @param sn         设备序列号
     * @param customWord 自定义唤醒词
     * @return JSON格式的请求参数
     */
    private static String getParams(String sn, ArrayList<String> customWord) {
        // A JSON error only logs, and whatever was put before it is still returned.
        JSONObject param = new JSONObject();
        try {
            param.put("sn", sn);

            JSONArray quests = new JSONArray();
            for (String word : customWord) {
                quests.put(word);
            }
            param.put("inputList", quests);
            Log.d(TAG, "custom json request = " + param.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * @param str Base64编码后的字符串
     * @return 解码后的字节数组
     */
    public static byte[] base64String2Bytes(String str) {
        // A malformed string makes Base64.decode throw IllegalArgumentException, which otaUpdate
        // reports as -5.
        return Base64.decode(str.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
    }

    /**
     * 更新Lmdata文件和Templates文件
     *
     * @param templateBase64 模板文件
     * @param lmdataBase64   语法文件
     * @return 新模型所在路径
     */
    private static String updateBinFile(String templateBase64, String lmdataBase64) {
        // getRealRootPath must run before getBakRootPath: when both slots exist it deletes them,
        // and getBakRootPath then picks A.
        String rootPath = getRealRootPath();
        String bakPath = getBakRootPath();

        // Decoding happens before the active slot is deleted, so a bad Base64 string aborts with
        // the old model still on disk.
        byte[] templateBytes = base64String2Bytes(templateBase64);
        byte[] lmdataBytes = base64String2Bytes(lmdataBase64);

        //先清除已有的文件
        if (!TextUtils.isEmpty(rootPath)) {
            // E.g. only A present: root is A and bak is B; A is removed here and the new files go
            // to B, leaving B the only slot.
            FileUtils.deleteFile(rootPath);
        }

        FileUtils.createOrExistsDir(new File(bakPath));

        FileUtils.bytesToFile(templateBytes, bakPath + File.separator + PATH_TEMPLATES_BIN);

        FileUtils.bytesToFile(lmdataBytes, bakPath + File.separator + PATH_LMDATA_BIN);

        String templateMd5 = getFileMD5WithPrefix0(bakPath + File.separator + PATH_TEMPLATES_BIN);
        String lmdataMd5 = getFileMD5WithPrefix0(bakPath + File.separator + PATH_LMDATA_BIN);

        // custom_config holds the two MD5 hex strings, templates first, one per line.
        String custom = templateMd5 + "\n" + lmdataMd5;
        FileUtils.stringWriteToFile(bakPath + File.separator + PATH_CUSTOM_CONFIG, custom);
        try {
            // Permissions are applied recursively to both slots and the process is awaited before
            // the path is returned; failures are only logged.
            Runtime.getRuntime().exec(new String[]{"chmod", "-R", "755", CUSTOM_ROOT_PATH}).waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return bakPath;
    }

    /**
     * Streams the file in 1024-byte blocks; BigInteger.toString(16) drops leading zeros, so a
     * digest starting with byte 0x0a gives a string beginning with "a" and shorter than 32
     * characters. Returns null for a non-file or any error.
     */
    public static String getFileMD5(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }

            BigInteger bigInt = new BigInteger(1, digest.digest());
            return bigInt.toString(16);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            Util.closeQuietly(in);
        }
    }

    /**
     * Same MD5 as getFileMD5 but always 32 lowercase hex digits with leading zeros kept; this form
     * is what updateBinFile writes to custom_config.
     */
    public static String getFileMD5WithPrefix0(String filePath) {
        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }

        final char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'};

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            FileChannel ch = in.getChannel();
            long length = ch.size();
            // Equals Integer.MAX_VALUE (2147483647), the largest region one FileChannel.map call
            // accepts.
            final int defaultSize = (int) (1024L * 1024 * 1024 * 2 - 1);
            // Number of mapped chunks: a 3 GB file needs 2, a 1 KB file 1, and an empty file 0,
            // which yields the MD5 of no data.
            int countSize = (int) Math.ceil(length / (double) Integer.MAX_VALUE);
            MappedByteBuffer memery[] = new MappedByteBuffer[countSize];
            long location = 0;
            long size;
            for (int i = 0; i < countSize; i++) {
                size = defaultSize;
                // The last chunk is cut to the bytes that remain.
                if (length - location < defaultSize) {
                    size = length - location;
                }

                memery[i] = ch.map(FileChannel.MapMode.READ_ONLY, location, size);
                location += size;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            for (int i = 0; i < countSize; i++) {
                digest.update(memery[i]);
            }
            byte tmp[] = digest.digest();
            char str[] = new char[16 * 2];
            int k = 0;
            for (byte byte0 : tmp) {
                // The mask removes sign extension: byte 0xff is -1, -1 >> 4 is still -1, and & 0xf
                // gives 15, so "f"; each byte becomes two characters, high nibble first.
                str[k++] = hexDigits[byte0 >> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            Util.closeQuietly(in);
        }
    }

    /**
     * Only writer of the switch property: property first, then the audio parameter, then the
     * preference that initModel restores at boot.
     */
    private static void changeWakeupState(Context context, int customState) {
        // Values below -1 (both off) return before anything is written.
        if(customState < KEY_CUSTOM_SET_CLOSE_CUSTOM_CLOSE_DEFAULT) {
            Log.d(TAG, "not support custom wakeup word function");
            return;
        }

        // A null context stops before any write, so property, audio parameter and preference are
        // left as they were.
        if(null == context) {
            Log.d(TAG, "changeWakeupState failed because context is null");
            return;
        }

        Log.d(TAG, "changeWakeupState = " + customState);
        setSysCustomSet(customState);
        setAudioManagerCustomState(context, customState);
        setSpCustomWakeupState(customState);
    }

    /**
     * Maps the two flags to the switch value: both on 2, default only 1, custom only 0, neither
     * -1.
     */
    public static void changeWakeupState(Context context, boolean defaultState, boolean customState) {
        if((defaultState && customState)) {
            changeWakeupState(context, 2);
        } else if(defaultState && !customState) {
            changeWakeupState(context, 1);
        }

        else if(!defaultState && customState) {
            changeWakeupState(context, 0);
        }

        else {
            changeWakeupState(context, -1);
        }
    }

    /**
     * Supplies the words to upload and receives the result; the result callbacks run on the worker
     * thread started by otaUpdate, and at most one of them is called per update.
     */
    public interface IUpdateCallback {
        ArrayList<String> getWakeupWords();
        void onCustomWakeupLoadSuccess(String result);
        void onCustomWakeupFail(String state, String result);
    }
}
