/*
 * Fetches the common-questions data with an OkGo GET and, when the parsed body is not null, opens
 * CommonQuestionsActivity with that data as the Parcelable extra "QuestionsData". If the request
 * fails, a toast with a fixed network message is shown instead. The call is asynchronous, so all
 * results are handled in the JsonCallback.
 */
package com.obbetia.angel.voice.home.http;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.obbetia.angel.voice.convert.JsonCallback;
import com.obbetia.angel.voice.home.bean.CommonQuestions;
import com.obbetia.angel.voice.home.commonquestion.CommonQuestionsActivity;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.url.VoiceUrls;

public class VoiceQuestionsGet {

    private static final String TAG = VoiceQuestionsGet.class.getSimpleName();

    /**
     * Returns at once; the screen opens later, from onSuccess, once the response arrives.
     */
    public static void doVoiceQuestionsGet(Context context) {
        try {
            OkGo.<CommonQuestions>get(VoiceUrls.GET_TV_COMMON_QUESTIONS)
                    .tag(TAG)
                    .execute(new JsonCallback<CommonQuestions>() {
                        @Override
                        public void onSuccess(Response<CommonQuestions> response) {
                            Log.d(TAG, "onSuccess: " + response);
                            try {
                                CommonQuestions QsData = response.body();
                                // A null body ends here silently, with no screen and no toast.
                                if (QsData != null) {
                                    Log.d(TAG, "commonQuestions: " + QsData);
                                    Intent intent = new Intent(context, CommonQuestionsActivity.class);
                                    Bundle bundle = new Bundle();
                                    // putParcelable requires CommonQuestions to be Parcelable; the
                                    // receiving screen reads it back under the same key.
                                    bundle.putParcelable("QuestionsData", QsData);
                                    intent.putExtras(bundle);
                                    // NEW_TASK lets the start succeed when context is not an
                                    // Activity, such as an application context.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            } catch (Exception e) {
                                // A failure while opening the screen is only printed; the user
                                // sees no toast.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<CommonQuestions> response) {
                            // The base JsonCallback handling runs first, then the toast is shown
                            // with the caller's context.
                            super.onError(response);
                            CommonToastUtil.show("\u7f51\u7edc\u60c5\u51b5\u4e0d\u4f73\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", context);
                            Log.e(TAG, "onError: " + response);
                        }
                    });
        } catch (Exception e) {
            // This catch only covers building and sending the request; failures in the callbacks
            // are caught inside them.
            e.printStackTrace();
        }
    }
}
