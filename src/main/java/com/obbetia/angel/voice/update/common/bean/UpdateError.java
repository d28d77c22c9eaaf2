/*
 * Immutable pair of a numeric update error code and a message. When no message is given, the
 * constructor fills it from a fixed table of codes, so getDetailMsg never returns null.
 */
package com.obbetia.angel.voice.update.common.bean;

/**
 * An update failure: the code SkyUpdate and its checker/downloader report, and a detail message
 * (the one given, else the meaning of the code).
 */
public class UpdateError {

    private final int code;
    private final String detailMsg;

    public UpdateError(int code) {
        this(code, null);
    }

    public UpdateError(int code, String detailMsg) {
        this.code = code;
        // The fallback is chosen once, at construction: new UpdateError(2004) holds "no new
        // version", new UpdateError(2004, "x") holds "x", and an unlisted code such as 1234 holds
        // "unknown".
        this.detailMsg = detailMsg != null ? detailMsg : messageOf(code);
    }

    public int getCode() {
        return code;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", detailMsg='" + detailMsg + "'}";
    }

    private static String messageOf(int code) {
        switch (code) {
            case 2000:
                return "check failed";
            case 2002:
                return "no network";
            case 2003:
                return "check or download already running";
            case 2004:
                return "no new version";
            case 2005:
                return "check response is empty";
            case 2006:
                return "update info is empty";
            case 2008:
                return "no file cache dir";
            case 2009:
                return "check not supported";
            case 4000:
                return "download failed";
            // Codes missing from the cases, such as 2001 or 2007, land here.
            default:
                return "unknown";
        }
    }
}
