/*
 * Shows the ChatGPT voice screen. It fills up to three guide-question cards from the launch
 * intent, and it wires a ChatGptMessageParser both to GptCenter and to a UI handler over the
 * content and ASR views. Voice-service events go to that parser: speech start, partial and final
 * ASR, errors, pipe callbacks, directives and wake triggers. The parser calls back into
 * showGptErrorDialog and showOutofTimesDialog, which post their work to the UI thread. The screen
 * finishes as soon as it leaves the foreground, and onDestroy unregisters from GptCenter, releases
 * the parser and stops TTS.
 */
package com.obbetia.angel.voice.chatgpt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.obbetia.ai.ourex.asr.ISpeechRecognizer;
import com.obbetia.ai.ourex.nlu.message.responese.custombotcontrol.ChatgptError;
import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.chatgpt.bean.GptGuideTipsData;
import com.obbetia.angel.voice.chatgpt.protocol.GptCenter;
import com.obbetia.angel.voice.databinding.ActivityChatGptBinding;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.GsonUtil;

import java.util.List;

public class ChatGptActivity extends BaseVoiceActivity {
    private static final String TAG = "ChatGptActivity";
    private ActivityChatGptBinding binding;
    private ChatGptMessageParser messageParser;
    private TextView chatGptContentTitle1;
    private TextView chatGptContentTitle2;
    private TextView chatGptContentTitle3;
    private TextView chatGptContent1;
    private TextView chatGptContent2;
    private TextView chatGptContent3;
    private ImageView userIcon;
    private ImageView isSvip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initModel, which builds the UI handler from its views.
        // initView must run before setData, which writes into the text views it looks up.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_gpt);
        initModel();
        initView();
        setData(getIntent());
    }

    private void initModel() {
        ChatGptUiMessageHandler uiMessageHandler = new ChatGptUiMessageHandler(binding.chatGptContent,
                binding.chatGptAsrLayout.asrContainer);
        messageParser = new ChatGptMessageParser(uiMessageHandler);
        // From here on, GptCenter delivers server messages, done signals and errors straight to
        // the parser.
        GptCenter.getInstance().registerDataCallBack(messageParser);
        binding.chatGptAsrLayout.asrContainer.onResume();
    }

    private void initView() {
        chatGptContentTitle1 = findViewById(R.id.title1);
        chatGptContentTitle2 = findViewById(R.id.title2);
        chatGptContentTitle3 = findViewById(R.id.title3);
        chatGptContent1 = findViewById(R.id.content1);
        chatGptContent2 = findViewById(R.id.content2);
        chatGptContent3 = findViewById(R.id.content3);
        userIcon = findViewById(R.id.icon_user);
        isSvip = findViewById(R.id.svip);
    }

    private void setData(Intent intent) {
        try {
            Log.d(TAG, "setData: ");
            JsonParser parser = new JsonParser();
            // The "resourcePackage" extra is a JSON object whose "guideGPT" field is itself a
            // string of JSON holding the list parsed below. If the extra or field is missing, the
            // exception is caught and the cards keep their layout text.
            JsonObject event = parser.parse(intent.getStringExtra("resourcePackage")).getAsJsonObject();

            String guideGPTData = event.get("guideGPT").getAsString();
            // 获取试问数据
            List<GptGuideTipsData> questionData = GsonUtil.getGson().fromJson(guideGPTData, new TypeToken<List<GptGuideTipsData>>() {
            }.getType());
            if (questionData != null && questionData.size() > 0) {
                // The list index picks the card, and only indexes 0 to 2 are used. Example: with
                // four entries the fourth is ignored. With an empty query list at index 1, the
                // second card is left unchanged rather than shifted.
                for (int i = 0; i < questionData.size(); i++) {
                    Log.d(TAG, "getQueryList :" + questionData);
                    if (!questionData.get(i).getQueryList().isEmpty()) {
                        if (i == 0) {
                            chatGptContentTitle1.setText(questionData.get(i).getTitle());
                            chatGptContent1.setText(montageQueryListText(questionData.get(i).getQueryList()));
                        } else if (i == 1) {
                            chatGptContentTitle2.setText(questionData.get(i).getTitle());
                            chatGptContent2.setText(montageQueryListText(questionData.get(i).getQueryList()));
                        } else if (i == 2) {
                            chatGptContentTitle3.setText(questionData.get(i).getTitle());
                            chatGptContent3.setText(montageQueryListText(questionData.get(i).getQueryList()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground ends the screen. onStop does the same, so the page never stays in
        // the back stack.
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        finish();
    }

    @Override
    public void onHandleDirective(String directive) {
        super.onHandleDirective(directive);
        messageParser.onHandleDirective(directive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
        // Both windows are dismissed before the activity goes away, because they belong to it.
        if (mTimeOutPop != null && mTimeOutPop.isShowing()) {
            mTimeOutPop.dismiss();
        }
        if (mErrorDialog != null && mErrorDialog.isShowing()) {
            mErrorDialog.dismiss();
        }
        messageParser.release();
        // unRegister clears whatever listener GptCenter holds, which is the parser registered in
        // initModel.
        GptCenter.getInstance().unRegister();
        binding.chatGptAsrLayout.asrContainer.onPause();
        if (mVoiceServiceManager != null) {
            // 关闭chatGpt，停止TTS
            mVoiceServiceManager.stopTts("exit chatgpt");
        }
    }

    @Override
    public void onPipeCallback(String key) {
        super.onPipeCallback(key);
        try {
            Log.d(TAG, "onPipeCallback: " + key);
            PipeData pipeData = GsonUtil.getGson().fromJson(key, PipeData.class);
            // Only the "onGptGenerating" key is acted on. Other keys, or JSON that fails to parse,
            // are ignored.
            if (pipeData != null && "onGptGenerating".equals(pipeData.getKey())) {
                messageParser.onGptGenerating();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinalReconnition(String recognizerResult) {
        super.onFinalReconnition(recognizerResult);
        Log.d(TAG, "onFinalReconnition: " + recognizerResult);
        messageParser.onAsrResultEnd(recognizerResult);
    }

    @Override
    public void onServiceConnected() {
        super.onServiceConnected();
        // The parser needs this activity for its dialogs and the manager for pipeline calls. Both
        // arrive only once the service is connected.
        if (messageParser != null) messageParser.setVoiceServiceManager(this, mVoiceServiceManager);
    }

    @Override
    public void onTrigger(String alias, String reason) {
        messageParser.onTrigger();
        // A wake trigger while the out-of-times popup is showing closes the popup. When the
        // manager is available, it also asks for a new GPT session and clears the shown
        // conversation.
        if (mTimeOutPop != null && mTimeOutPop.isShowing()) {
            // 关闭超时弹窗
            runOnUiThread(() -> mTimeOutPop.dismiss());
            // 重置gpt
            if (mVoiceServiceManager != null) {
                mVoiceServiceManager.pipeLine("resetGptSessionId", "");
                messageParser.clearContentData();
            }
        }
    }

    @Override
    public void onBeginningOfSpeech() {
        super.onBeginningOfSpeech();
        messageParser.onBeginningOfSpeech();
    }

    @Override
    public void onPartialResults(String partialResults) {
        super.onPartialResults(partialResults);
        if (partialResults != null)
            messageParser.onPartialResults(partialResults);
    }

    @Override
    public void onError(int error) {
        super.onError(error);
        // ASR failures are turned into a ChatgptError and sent down the same parser path as server
        // errors. The raw recognizer code is kept as the error code.
        ChatgptError chatgptError = new ChatgptError();
        // An empty-result error gets its own message. Every other base code shares a generic one.
        if (ISpeechRecognizer.ERROR_ASR_RESULT_IS_EMPTY_BASE == ISpeechRecognizer.getBaseErrorCode(error)) {
            chatgptError.setDescription(getString(R.string.chat_gpt_asr_empty));
        } else {
            chatgptError.setDescription(getString(R.string.chat_gpt_asr_onerror));
        }
        chatgptError.setCode(error);
        messageParser.onChatGptError(chatgptError);
    }

    @NonNull
    private String montageQueryListText(@NonNull List<String> queryList) {
        Log.d(TAG, "montageQueryListText: " + queryList);
        StringBuilder textSB = new StringBuilder();
        // The separator goes only between items. Example: ["a","b","c"] gives "a   |   b   |   c",
        // and an empty list gives "".
        for (int i = 0; i < queryList.size(); i++) {
            textSB.append(queryList.get(i));
            if (i != queryList.size() - 1) {
                textSB.append("   |   ");
            }
        }
        return textSB.toString();
    }

    /**
     * Package-private and created lazily by showOutofTimesDialog, so onDestroy and onTrigger check
     * it for null first.
     */
    PopupWindow mTimeOutPop;

    /**
     * Holds the most recently built error dialog. onDestroy can dismiss only that one.
     */
    private Dialog mErrorDialog;

    /**
     * 显示gptError 弹窗，点击确定后关闭页面
     */
    public void showGptErrorDialog(String gptErrorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new dialog is built on each call, so two errors in a row stack two
                    // dialogs.
                    Dialog dialog = new Dialog(ChatGptActivity.this, R.style.notify_custom_dialog);
                    mErrorDialog = dialog;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setContentView(R.layout.dialog_chatgpt_error);
                    Button ok = dialog.findViewById(R.id.ok);
                    TextView chatGtpErrorMsg = dialog.findViewById(R.id.chat_tv);
                    chatGtpErrorMsg.setText(gptErrorMsg);
                    Window win = dialog.getWindow();
                    WindowManager.LayoutParams params = win.getAttributes();
                    params.gravity = Gravity.CENTER;
                    // The window is centred, and everything behind it is dimmed to 80%.
                    params.dimAmount = 0.8f;
                    win.setAttributes(params);

                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    // Pressing OK closes the whole screen. Cancelling with back or an outside
                    // touch only closes the dialog.
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 显示超出问答次数 弹窗
     */

    public void showOutofTimesDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The popup is built once and then reused on later calls.
                    if (mTimeOutPop == null) {
                        View pView = LayoutInflater.from(ChatGptActivity.this).inflate(R.layout.dialog_chatgpt_outoftimes, null);
                        mTimeOutPop = new PopupWindow(ChatGptActivity.this);
                        mTimeOutPop.setBackgroundDrawable(null);
                        mTimeOutPop.setContentView(pView);
                    }
                    // The showing check keeps a repeat call from showing it twice. It sits at the
                    // top of the decor view, offset 180dp horizontally and 59dp down.
                    if (!mTimeOutPop.isShowing()) {
                        mTimeOutPop.showAtLocation(getWindow().getDecorView(), Gravity.TOP,
                                DensityUtil.dp2px(180), DensityUtil.dp2px(59));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
