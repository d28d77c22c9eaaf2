/*
 * Turns error text into exceptions and reacts to system exception codes by opening login or
 * authorization UI, then returns the exception's description to the caller.
 */
package com.obbetia.angel.voice.utils;

import android.content.Context;
import android.text.TextUtils;

import com.obbetia.angel.voice.account.SkyAccountPresenter;
import com.obbetia.angel.voice.ui.SkyAngerUi;

public class ErrorUtil {

    /**
     * Always returns an IllegalStateException; the message is attached only when error is
     * non-empty.
     */
    public static Throwable getError(String error) {
        if (TextUtils.isEmpty(error)) {
            return new IllegalStateException();
        }

        return new IllegalStateException(error);
    }


    /**
     * Returns "" for a null exception. Codes 2001 and 2002 first call openAiAodScreen and then
     * start a login flow, 2003 calls showOemAuthDialog, and other codes trigger nothing. The
     * description is returned whenever no step throws; if one does, the trace is printed and "" is
     * returned.
     */
    public static String doException(Context context, SkyAngerUi skyAngerUi,
            com.obbetia.ai.ourex.nlu.message.responese.system.Exception exception) {
        if (exception == null) {
            return "";
        }

        try {
            int code = exception.getCode();
            String description = exception.getDescription();
            switch (code) {
                case 2001:
                    SysUtils.openAiAodScreen(context);
                    ThirdAppCmdUtils.openSelsarixLogin(context);
                    break;
                case 2002:
                    SysUtils.openAiAodScreen(context);
                    SkyAccountPresenter.get(context).goLogin();
                    break;
                case 2003:
                    skyAngerUi.showOemAuthDialog();
                    break;
                default:
                    break;
            }

            return description;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

}
