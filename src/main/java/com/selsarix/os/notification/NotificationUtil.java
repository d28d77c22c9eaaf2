/*
 * Validates notification fields: the style check decides whether post proceeds, and the length
 * checks normalize text before the Builder stores it. Each length check turns null or empty into
 * null and cuts anything longer than Constant.TEXT_LENGTH_MAX (60) down to its first 60 chars.
 */
package com.selsarix.os.notification;

import android.text.TextUtils;
import android.util.Log;

public class NotificationUtil {
    /**
     * Returns 0, equal to PostStatus.SUCCESS, or FAIL_PARAM_LACK: SINGLE_PIC needs an icon, NORMAL
     * needs a title or a text, and any other style value passes unchecked.
     */
    public static int checkNotification(String packageName,int style,String title,String text,CCIcon icon){
        if(style == CCStyle.SINGLE_PIC.value()){
            if(icon == null){
                Log.e(CCNotification.TAG, "the content-icon of the big notification is lack,the app is "+packageName );
                return PostStatus.FAIL_PARAM_LACK;
            }
        }else if(style == CCStyle.NORMAL.value()){
            // Fails only when both are empty, so a title with null text is accepted.
            if(TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
                Log.e(CCNotification.TAG, "the parameters of the normal notification is lack,the app is "+packageName );
                return PostStatus.FAIL_PARAM_LACK;
            }
        }
        return 0;
    }


    static String checkLabelLength(String label){
        if(TextUtils.isEmpty(label)){
            return null;
        }
        // A string of exactly 60 chars is returned as it is; only lengths from 61 up are cut.
        if(label.length() > Constant.TEXT_LENGTH_MAX){
            Log.w(CCNotification.TAG,"the length of label is exceed "+Constant.TEXT_LENGTH_MAX+",the label will be substring to length "+Constant.TEXT_LENGTH_MAX);
            return label.substring(0,Constant.TEXT_LENGTH_MAX);
        }else {
            return label;
        }
    }

    static String checkTitleLength(String title){
        if(TextUtils.isEmpty(title)){
            return null;
        }
        if(title.length() > Constant.TEXT_LENGTH_MAX){
            Log.w(CCNotification.TAG,"the length of title is exceed "+Constant.TEXT_LENGTH_MAX+",the title will be substring to length "+Constant.TEXT_LENGTH_MAX);
            return title.substring(0,Constant.TEXT_LENGTH_MAX);
        }else {
            return title;
        }
    }

    static String checkContentLength(String text){
        if(TextUtils.isEmpty(text)){
            return null;
        }
        if(text.length() > Constant.TEXT_LENGTH_MAX){
            Log.w(CCNotification.TAG,"the length of content is exceed "+Constant.TEXT_LENGTH_MAX+",the content will be substring to length "+Constant.TEXT_LENGTH_MAX);
            return text.substring(0,Constant.TEXT_LENGTH_MAX);
        }else {
            return text;
        }
    }
}
