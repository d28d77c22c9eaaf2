/*
 * Static logging front end over android.util.Log. Every level helper (v, d, i, w, e, each in a "c"
 * and a "cf" form that differ only in passing false or true for isSaveInFile) and every json
 * helper forwards to printText or printJson. Those check isOpened and turn the message into text,
 * then println picks the tag and the Log method for the priority. init must run before logging: it
 * copies the Builder's settings into the static fields, including the default tag println falls
 * back to, and prepares the log directory. Whether anything is printed depends on the system log
 * level set for the dcslog tag.
 */
package com.obbetia.ai.ourex.solution.tenos.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogUtil {
    /**
     * Index where the caller search in getStackOffset starts, so the lowest frames, which belong
     * to the stack capture call itself, are never taken as the caller.
     */
    private static final int MIN_STACK_OFFSET = 2;
    /**
     * Indent width handed to the org.json toString calls in printJson, so nested JSON levels are
     * shifted four spaces each.
     */
    private static final int INDENT_SPACES = 4;

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    private static final String SUFFIX_JAVA = ".java";

    /**
     * These five values are copied from the Builder by init; of them, mDefaultTag is read by
     * println whenever a call passes a null or empty tag, so it stays null until init has run.
     */
    private static int mFlushCount;
    private static String mDefaultTag;
    private static int mFileNum;
    private static int mFileSize;
    private static String mExtraFilePath;
    /**
     * Names whose system log level is checked by isOpened and isSaveAudio; they act as on/off
     * switches and are not the tags messages are printed under.
     */
    private static final String LOG_TAG = "dcslog";
    private static final String AUDIO_TAG = "dcsaudio";

    private LogUtil() {
    }


    /**
     * The settings are copied before the path check, so an empty path throws only after the static
     * fields were overwritten. If the directory is missing and mkdirs fails, an existing parent is
     * deleted and mkdirs is tried once more; File.delete removes only a plain file or an empty
     * directory, and neither result is checked.
     */
    public static void init(Builder builder) {
        mFlushCount = builder.getFlushCount();
        mDefaultTag = builder.getDefaultTag();
        mFileNum = builder.getFileNum();
        mFileSize = builder.getFileSize();
        mExtraFilePath = builder.getExtraFilePath();
        if (TextUtils.isEmpty(mExtraFilePath)) {
            throw new IllegalArgumentException("the log's path is empty");
        }
        File file = new File(mExtraFilePath);
        if (!file.exists() && !file.mkdirs()) {
            File tempFile = file.getParentFile();
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
                file.mkdirs();
            }
        }
    }


    /**
     * The verbose helpers, like the other levels below, pass null as the tag in their one-argument
     * form, which println later replaces with mDefaultTag.
     */
    public static void vcf(Object msg) {
        printText(Log.VERBOSE, null, msg, null,true);
    }

    public static void vcf(String tag, Object msg) {
        printText(Log.VERBOSE, tag, msg, null,true);
    }

    public static void vcf(String tag, Object msg, Throwable tr) {
        printText(Log.VERBOSE, tag, msg, tr,true);
    }

    public static void vc(Object msg) {
        printText(Log.VERBOSE, null, msg, null,false);
    }

    public static void vc(String tag, Object msg) {
        printText(Log.VERBOSE, tag, msg, null,false);
    }

    public static void vc(String tag, Object msg, Throwable tr) {
        printText(Log.VERBOSE, tag, msg, tr,false);
    }


    public static void dcf(Object msg) {
        printText(Log.DEBUG, null, msg, null,true);
    }

    public static void dcf(String tag, Object msg) {
        printText(Log.DEBUG, tag, msg, null,true);
    }

    public static void dcf(String tag, Object msg, Throwable tr) {
        printText(Log.DEBUG, tag, msg, tr,true);
    }


    public static void dc(Object msg) {
        printText(Log.DEBUG, null, msg, null,false);
    }

    public static void dc(String tag, Object msg) {
        printText(Log.DEBUG, tag, msg, null,false);
    }

    public static void dc(String tag, Object msg, Throwable tr) {
        printText(Log.DEBUG, tag, msg, tr,false);
    }


    public static void icf(Object msg) {
        printText(Log.INFO, null, msg, null,true);
    }

    public static void icf(String tag, Object msg) {
        printText(Log.INFO, tag, msg, null,true);
    }

    public static void icf(String tag, Object msg, Throwable tr) {
        printText(Log.INFO, tag, msg, tr,true);
    }


    public static void ic(Object msg) {
        printText(Log.INFO, null, msg, null,false);
    }

    public static void ic(String tag, Object msg) {
        printText(Log.INFO, tag, msg, null,false);
    }

    public static void ic(String tag, Object msg, Throwable tr) {
        printText(Log.INFO, tag, msg, tr,false);
    }


    public static void wcf(Object msg) {
        printText(Log.WARN, null, msg, null,true);
    }

    public static void wcf(String tag, Object msg) {
        printText(Log.WARN, tag, msg, null,true);
    }

    public static void wcf(String tag, Object msg, Throwable tr) {
        printText(Log.WARN, tag, msg, tr,true);
    }


    public static void wc(Object msg) {
        printText(Log.WARN, null, msg, null,false);
    }

    public static void wc(String tag, Object msg) {
        printText(Log.WARN, tag, msg, null,false);
    }

    public static void wc(String tag, Object msg, Throwable tr) {
        printText(Log.WARN, tag, msg, tr,false);
    }

    public static void ecf(Object msg) {
        printText(Log.ERROR, null, msg, null,true);
    }

    public static void ecf(String tag, Object msg, Throwable tr) {
        printText(Log.ERROR, tag, msg, tr,true);
    }

    public static void ecf(String tag, Object msg) {
        printText(Log.ERROR, tag, msg, null,true);
    }


    public static void ec(Object msg) {
        printText(Log.ERROR, null, msg, null,false);
    }

    public static void ec(String tag, Object msg, Throwable tr) {
        printText(Log.ERROR, tag, msg, tr,false);

    }

    public static void ec(String tag, Object msg) {
        printText(Log.ERROR, tag, msg, null,false);
    }

    /**
     * JSON helpers log at DEBUG unless the priority form is used; a priority outside VERBOSE
     * through ERROR still passes isOpened, but println prints nothing for it.
     */
    public static void jsonCF(String msg) {
        printJson(Log.DEBUG, null, msg,true);
    }

    public static void jsonCF(String tag, String msg) {
        printJson(Log.DEBUG, tag, msg,true);
    }

    public static void jsonCF(int priority, String tag, String msg) {
        printJson(priority, tag, msg,true);
    }

    public static void jsonC(String msg) {
        printJson(Log.DEBUG, null, msg,false);
    }

    public static void jsonC(String tag, String msg) {
        printJson(Log.DEBUG, tag, msg,false);
    }

    public static void jsonC(int priority, String tag, String msg) {
        printJson(priority, tag, msg,false);
    }

    /**
     * 找到调用栈中第一个不属于 LogUtil 的位置
     *
     * @param stackTrace 调用栈
     *
     * @return 该位置的下标，找不到时返回 -1
     */
    private static int getStackOffset(final StackTraceElement[] stackTrace) {
        if (stackTrace == null) {
            return -1;
        }
        for (int i = MIN_STACK_OFFSET; i < stackTrace.length; i++) {
            final StackTraceElement e = stackTrace[i];
            final String name = e.getClassName();
            // The comparison is on the exact class name, so a nested class such as LogUtil$Builder
            // counts as a caller and its frame is returned.
            if (!name.equals(LogUtil.class.getName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 调用位置信息
     *
     * @return 格式如 [(MainActivity.java:44)#onCreate]
     */
    private static String getHeadInfo() {
        // Captured here, so the frames of getHeadInfo and getStackOffset themselves are skipped by
        // the LogUtil name check.
        final StackTraceElement[] steArray = Thread.currentThread().getStackTrace();
        //  这个位置表示调用LogUtil的类的StackTraceElement
        final int stackOffset = getStackOffset(steArray);
        if (stackOffset == -1) {
            return "[Get Info Error]";
        }
        StackTraceElement ste = steArray[stackOffset];
        String className = ste.getClassName();
        // 得到 .java 名称
        if (className.contains(".")) {
            // Trace for "com.app.ui.MainActivity$1": the last dot-separated part is
            // "MainActivity$1", which becomes "MainActivity$1.java", and the $ step below cuts it
            // to "MainActivity.java". A name without dots goes straight to the $ step.
            final String[] arr = className.split("\\.");
            if (arr.length > 0) {
                final String tempClaName = arr[arr.length - 1];
                className = tempClaName + SUFFIX_JAVA;
            }
        }
        // 如果是内部类，className中含有 $
        if (className.contains("$")) {
            className = className.split("\\$")[0] + SUFFIX_JAVA;
        }

        // 得到方法名
        final String methodName = ste.getMethodName();
        final StringBuilder stringBuilder = new StringBuilder().append("[").append("(").append(className).append(":").append(ste.getLineNumber()).append(")#").append(methodName).append("]");
        return stringBuilder.toString();
    }

    /**
     * Created on the first getTime call and reused for every later call, giving local time to the
     * millisecond.
     */
    private static SimpleDateFormat sDateFormat;

    private static void printText(int priority, String customTag, Object contents, Throwable tr,boolean isSaveInFile) {
        if (isOpened(priority)) {
            String body = "";
            if(contents != null) {
                if (contents.getClass().isArray()) {
                    // Wrapping the array in an Object[] lets deepToString print primitive and
                    // nested arrays; the outer brackets it adds are then stripped. Example:
                    // int[]{1, 2} gives "[[1, 2]]", which becomes "[1, 2]".
                    String deep = Arrays.deepToString(new Object[]{contents});
                    body = deep.substring(1, deep.length() - 1);
                } else {
                    body = contents.toString();
                }
            }
            // A null contents leaves body empty, and println then prints nothing.
            println(priority, customTag, body, tr,isSaveInFile);
        }
    }



    private static String getTime() {
        if (sDateFormat == null) {
            sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",Locale.getDefault());
        }
        return sDateFormat.format(new Date());
    }

    private static void println(int priority, String customTag, String msg, Throwable tr,boolean isSaveInFile) {
        // Empty messages are dropped here, which also covers null contents from printText and
        // blank lines produced by printJson.
        if (!TextUtils.isEmpty(msg)) {
            String tag = customTag;
            if (TextUtils.isEmpty(tag)) {
                tag = mDefaultTag;
            } else if (tag.length() >= 23) {
                tag = tag.substring(0, 22);
            }
            // Only the five levels below print; any other priority, such as Log.ASSERT, falls to
            // default and nothing is logged.
            switch (priority) {
                case Log.VERBOSE: {
                    Log.v(tag, msg, tr);
                    break;
                }
                case Log.DEBUG: {
                    Log.d(tag, msg, tr);
                    break;
                }
                case Log.INFO: {
                    Log.i(tag, msg, tr);
                    break;
                }
                case Log.WARN: {
                    Log.w(tag, msg, tr);
                    break;
                }
                case Log.ERROR: {
                    Log.e(tag, msg, tr);
                    break;
                }
                default:
                    break;
            }

        }
    }

    public static void printJson(int priority, String tag, String msg, boolean isSaveInFile) {

        // The empty check runs before isOpened, so an empty message returns without reading the
        // log level.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!isOpened(priority)) {
            return;
        }

        String message = msg;
        try {
            // Only text whose first character is { or [ is parsed; anything else, including JSON
            // with leading whitespace, is printed unchanged.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                // 格式化 json，缩进 INDENT_SPACES
                message = jsonObject.toString(INDENT_SPACES);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(INDENT_SPACES);
            }
        } catch (JSONException e) {
            // On a parse error the stack trace goes to standard error and message keeps the raw
            // input, so the text is still logged, only unformatted.
            e.printStackTrace();
        }

        // Each line of the formatted JSON is sent to println as its own log entry under the same
        // tag and priority, so a long document is not printed as one entry.
        String[] lines = message.split(LINE_SEPARATOR);
        for (String line : lines) {
            println(priority, tag, line, null,isSaveInFile);
        }
    }

    public static boolean isOpened(int level) {
        // The result is decided by the system log level of LOG_TAG alone; the level argument does
        // not change it, so all priorities are on or off together.
        return Log.isLoggable(LOG_TAG,Log.VERBOSE);
    }
    public static boolean isSaveAudio() {
        return Log.isLoggable(AUDIO_TAG,Log.VERBOSE);
    }


    public static void release() {
    }

    public static class Builder {
        /**
         * Defaults used when a setter is not called: tag "DcsSdk", 10 files, a size of 1024 * 1024
         * = 1048576, flush count 0. The path has no default, so init throws unless
         * setExtraFilePath is given a non-empty value.
         */
        private String defaultTag = "DcsSdk";
        private int fileNum = 10;
        private int fileSize = 1024 * 1024;
        private String extraFilePath;
        private int flushCount = 0;

        public int getFlushCount() {
            return flushCount;
        }

        public Builder setFlushCount(int count) {
            this.flushCount = count;
            return this;
        }

        public String getDefaultTag() {
            return defaultTag;
        }

        public Builder setDefaultTag(String tag) {
            // An empty tag keeps the previous value; longer tags are cut by the same 22-character
            // rule that println applies to per-call tags.
            if (TextUtils.isEmpty(tag)) {
                return this;
            }
            if (tag.length() >= 23) {
                this.defaultTag = tag.substring(0, 22);
            } else {
                this.defaultTag = tag;
            }
            return this;
        }

        public int getFileNum() {
            return fileNum;
        }

        public Builder setFileNum(int fileNum) {
            this.fileNum = fileNum;
            return this;
        }

        public int getFileSize() {
            return fileSize;
        }

        public Builder setFileSize(int fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public String getExtraFilePath() {
            return extraFilePath;
        }

        public Builder setExtraFilePath(String path) {
            this.extraFilePath = path;
            return this;
        }
    }
}
