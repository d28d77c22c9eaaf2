/*
 * Lets the user pick or type a custom wake-up word of at most four characters and submit it to the
 * voice service, then shows either a success panel or an error dialog depending on the reply.
 * initView binds the views, gives the four recommended-word buttons focus colouring and a click
 * action that fills the input field, caps the input length, and wires submit to send
 * "updateWakeUpWords" with the field's text when the network is connected. Replies arrive
 * asynchronously in onPipeCallback as JSON and are handled on the UI thread. The success branch
 * reads wordsText again, so the word it shows is whatever the field holds when the reply arrives.
 * The callback assumes initView has already run.
 */
package com.obbetia.angel.voice.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.angel.virtualangel.impl.BaseVoiceActivity;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.PipeData;
import com.obbetia.angel.voice.database.datareport.VoiceDataReport;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.network.NetWorkUtil;
import com.obbetia.angel.voice.voiceprint.view.VoiceprintDialog;

public class CustomWakeupWordsActivity extends BaseVoiceActivity {
    private static final String TAG = "CustomWakeupWords";
    private LinearLayout recommendLayout;
    private FrameLayout createLayout;
    private RelativeLayout successLayout;
    private Button wakeupWords1;
    private Button wakeupWords2;
    private Button wakeupWords3;
    private Button wakeupWords4;
    private Button submit;
    private Button mReturn;
    private EditText wordsText;
    private TextView createSuccessText;
    /**
     * One dialog instance is reused for every failure reply, and each failure reconfigures it
     * before showing it.
     */
    private VoiceprintDialog mCancelDialog;
    /**
     * Maximum number of characters the text watcher keeps in wordsText.
     */
    private int num = 4;
    /**
     * The application context, not the activity, is used for network checks, toasts and event
     * reporting.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        Log.d(TAG, "onCreate: ");
        setContentView(R.layout.activity_custom_wakeup_words);
        initView();
    }


    private void initView() {
        Log.d(TAG, "initView: ");
        recommendLayout = this.findViewById(R.id.layout_recommend_words);
        createLayout = this.findViewById(R.id.layout_create_words);
        successLayout = this.findViewById(R.id.layout_created_success);
        wakeupWords1 = this.findViewById(R.id.wakeupWords_1);
        wakeupWords2 = this.findViewById(R.id.wakeupWords_2);
        wakeupWords3 = this.findViewById(R.id.wakeupWords_3);
        wakeupWords4 = this.findViewById(R.id.wakeupWords_4);
        submit = this.findViewById(R.id.btn_submit);
        mReturn = this.findViewById(R.id.btn_return);
        wordsText = this.findViewById(R.id.words_text);
        createSuccessText = this.findViewById(R.id.text_created_success);
        // Initial state: the recommended words and the input area are visible, and the success
        // panel stays hidden until the service reports success.
        recommendLayout.setVisibility(View.VISIBLE);
        createLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        mCancelDialog = new VoiceprintDialog(this, R.style.quit_dialog_voiceprint);


        // Every recommended-word button gets the same focus colouring, and clicking one copies its
        // label into the input field.
        FocusListener(wakeupWords1);
        FocusListener(wakeupWords2);
        FocusListener(wakeupWords3);
        FocusListener(wakeupWords4);

        ClickListener(wakeupWords1);
        ClickListener(wakeupWords2);
        ClickListener(wakeupWords3);
        ClickListener(wakeupWords4);

        submit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    submit.setTextColor(Color.parseColor("#cc000000"));
                } else {
                    submit.setTextColor(Color.parseColor("#ccFFFFFF"));
                }
            }
        });
        // Consuming DPAD_DOWN on submit keeps focus from moving below it; returning false lets all
        // other keys pass through.
        submit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    Log.d(TAG, "onKey: voice_switch ");
                    return true;
                }
                return false;
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection nothing is sent and a bottom toast is shown; otherwise the
                // text is sent as it is, even when empty.
                if (NetWorkUtil.isConnected(mContext)) {
                    mVoiceServiceManager.pipeLine("updateWakeUpWords", wordsText.getText().toString());
                } else {
                    CommonToastUtil.customizeToast(mContext, "网络异常，请稍后重试", 0, R.id.toast_uninstall, R.layout.toast_uninstall_layout, Gravity.BOTTOM);
                }

            }
        });

        wordsText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest full text so afterTextChanged can compare its length with num.
                temp = s;
                System.out.println("s=" + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = wordsText.getSelectionStart();
                selectionEnd = wordsText.getSelectionEnd();
                // Limit the input to num characters by removing the last typed ones
                if (temp.length() > num) {
                    // Example with num 4: typing a fifth character at the end gives length 5,
                    // excess 1 and cursor 5, so delete(4,5) removes it; pasting two characters
                    // after four gives excess 2 and deletes the range 4 to 6.
                    int excess = temp.length() - num;
                    s.delete(selectionStart - excess, selectionEnd);
                    int tempSelection = selectionStart - excess;
                    // Resetting the text and then the selection puts the cursor where the removed
                    // characters began.
                    wordsText.setText(s);
                    wordsText.setSelection(tempSelection);
                }
            }
        });
    }

    private void FocusListener(Button button) {
        button.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isHasFocus(hasFocus, button);

            }
        });
    }

    private void ClickListener(Button button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wordsText.setText(button.getText());
                // Moves the cursor to the end, so further typing appends to the chosen word.
                wordsText.setSelection(wordsText.getText().length());
                Log.d(TAG, "onClick setWordsText: ");
            }
        });
    }

    /**
     * Focused text becomes black with alpha cc; unfocused text becomes white with alpha 99, dimmer
     * than the cc white submit uses when unfocused.
     */
    private void isHasFocus(boolean hasFocus, Button button) {
        if (hasFocus) {
            button.setTextColor(Color.parseColor("#cc000000"));
        } else {
            button.setTextColor(Color.parseColor("#99FFFFFF"));
        }
    }

    /**
     * Parses each service reply into PipeData on the UI thread and acts only on the success and
     * failure keys; other keys change nothing here, and the raw value is also passed to the
     * superclass.
     */
    @Override
    public void onPipeCallback(final String value) {
        // The try covers only the logging and the posting of the runnable; exceptions thrown
        // inside run happen later on the UI thread and are not caught by this block.
        try {
            Log.d(TAG, "onPipeCallback: " + value);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PipeData pipeData = GsonUtil.getGson().fromJson(value, PipeData.class);
                    // A null parse result ends the handler without touching the UI.
                    if (pipeData == null) {
                        return;
                    }
                    if ("onCustomWakeupLoadSuccess".equals(pipeData.getKey())) {
                        // Success swaps the panels, hiding the recommended words and the input
                        // area so only the success message and the return button remain.
                        successLayout.setVisibility(View.VISIBLE);
                        recommendLayout.setVisibility(View.GONE);
                        createLayout.setVisibility(View.GONE);
                        String successString = "“" + wordsText.getText() + "“ 创建成功~";
                        createSuccessText.setText(successString);
                        // The return listener is set here, on success; it opens the settings
                        // screen with the current field text as the "custom_wakeup_words" extra.
                        mReturn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CustomWakeupWordsActivity.this, CustomWakeupSettingActivity.class);
                                intent.putExtra("custom_wakeup_words", wordsText.getText());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        // Records a create-success event with no extra data.
                        VoiceDataReport.postVoiceEvent(mContext, "custom_wakeup_words_create_success", null);

                    } else if ("onCustomWakeupFail".equals(pipeData.getKey())) {
                        // errType chooses the dialog text: "1" or "2" keep the non-compliant
                        // message, "3" or "4" switch to the low-score message with a taller
                        // dialog, and any other value shows the base message set just below.
                        String errType = pipeData.getData();
                        Log.d(TAG, "onPipeCallback: err type " + errType);
                        // The full base configuration is applied on every failure, so a taller
                        // size or different text left by an earlier low-score reply is reset
                        // before the type-specific override.
                        mCancelDialog.setTitle("自定义唤醒词").setContent("您输入的唤醒词不符合规范，请更换词汇!\n建议您继续使用【小维小维】或使用推荐唤醒词").
                                setRightText("我知道了").setDialogSize(476, 267).
                                setBtnColor(getResources().getColor(R.color.color_CC000000), getResources().getColor(R.color.color_CCCCCC))
                                .setContentTextSize(19.0f).setContentTextColor(getResources().getColor(R.color.color_CCFFFFFF)).setContentLineSpacing(0, 1.3f)
                                .setContentGravity(Gravity.CENTER).setButtonFocusDirection(1).setOneBiggerBtn(true, 396, 60).setDp(27);
                        if (errType.equals("1") || errType.equals("2")) {
                            mCancelDialog.setContent("您输入的唤醒词不符合规范，请更换词汇!\n建议您继续使用【小维小维】或使用推荐唤醒词");
                        } else if (errType.equals("3") || errType.equals("4")) {
                            mCancelDialog.setContent("您输入的唤醒词系统评分过低，会导致唤醒效果不佳，请更换词汇！\n建议您继续使用“小维小维”或使用推荐唤醒词").
                                    setDialogSize(476, 293);
                        }
                        mCancelDialog.show();
                        // The listener is attached after show; the right button dismisses the
                        // dialog and the left does nothing.
                        mCancelDialog.setOnDialogClick(new VoiceprintDialog.DialogClick() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                                mCancelDialog.dismiss();
                            }
                        });

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The superclass receives every value, whether or not posting the UI work succeeded.
        super.onPipeCallback(value);
    }


}
