/*
 * Sends one GET for the user label through OkGo and passes the raw response body, unparsed, to the
 * caller's IUserLabel.
 */
package com.obbetia.angel.voice.view.voiceguide;

import android.content.Context;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.url.VoiceUrls;

/**
 * Fetches the new user's label (xiaowei/guide/getNewActiveLabel) and hands the answer's body
 * to the caller.
 */
public class UserLabelGet {

    private static final String TAG = "UserLabelGet";

    public static void doGet(Context context, final IUserLabel userLabel) {
        // The request is tagged with TAG, so OkGo can cancel it by that tag.
        OkGo.<String>get(VoiceUrls.GET_USER_LABEL)
                .tag(TAG)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(TAG, "onSuccess: " + response.body());
                        // Only a success reaches userLabel, and only when one was given; on
                        // failure it is never called.
                        if (userLabel != null) {
                            userLabel.onUserLabelType(response.body());
                        }
                    }
                });
    }

    public interface IUserLabel {
        void onUserLabelType(String label);
    }
}
