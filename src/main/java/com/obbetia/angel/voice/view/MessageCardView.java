/*
 * A message card that fills its inflated layout from a VoiceAIMsgData and hides each image or text
 * view whose source string is empty. It opens an intent built from the data's action JSON when the
 * action area is clicked or a voice confirm directive arrives. setData fills the views and then
 * posts the background sizing, so it runs after the new content is laid out; finally it hands the
 * data to the base card. Through the base-class timer, the card asks to be removed 2000 ms after
 * TTS finishes, and each TTS start cancels that pending removal.
 */
package com.obbetia.angel.voice.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.bean.OnClickData;
import com.obbetia.angel.voice.bean.VoiceAIMsgData;
import com.obbetia.angel.voice.utils.directive.CommonDirective;

public class MessageCardView extends SkyBaseCard {


    private SimpleDraweeView msgSourceIcon;
    private RelativeLayout msgCardView;
    private SimpleDraweeView msgPoster;
    private TextView msgSourceTitle;
    private TextView msgContent;
    private TextView msgSubContent;
    private TextView doAction_1;
    private TextView doAction_2;
    private SimpleDraweeView messageBackground;

    private Context mContext;
    /**
     * Set by setData(VoiceAIMsgData) and read later by the click listener and the confirm
     * directive; both do nothing while it is null or its action string is empty.
     */
    private VoiceAIMsgData aiMsgData;

    public MessageCardView(Context context) {
        super(context);
        init(context);
    }


    public MessageCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void setData(Payload payload) {

    }

    @Override
    public void setData(VoiceAIMsgData aiMsgData) {
        // The data must not be null: it is dereferenced here before anything else.
        Log.d(TAG, "aiMsgData setData: " + aiMsgData.toString());
        this.aiMsgData = aiMsgData;
        // Poster
        if (TextUtils.isEmpty(this.aiMsgData.getMsgPoster())) {
            msgPoster.setVisibility(GONE);
        } else {
            msgPoster.setVisibility(VISIBLE);
            msgPoster.setImageURI(Uri.parse(this.aiMsgData.getMsgPoster()));
        }

        // 操作方式
        if (TextUtils.isEmpty(this.aiMsgData.getDoAction())) {
            // The button labels depend only on whether an action string is present: empty gives
            // "返回"/"退出", anything else gives "确定"/"查看".
            doAction_1.setText("返回");
            doAction_2.setText("退出");
        } else {
            doAction_1.setText("确定");
            doAction_2.setText("查看");
        }

        // 副标题
        if (TextUtils.isEmpty(this.aiMsgData.getMsgSubContent())) {
            msgSubContent.setVisibility(GONE);
        } else {
            msgSubContent.setVisibility(VISIBLE);
            msgSubContent.setText(this.aiMsgData.getMsgSubContent());
        }

        // 标题Icon框
        if (TextUtils.isEmpty(this.aiMsgData.getMsgSourceIcon())) {
            msgSourceIcon.setVisibility(GONE);
        } else {
            msgSourceIcon.setVisibility(VISIBLE);
            msgSourceIcon.setImageURI(Uri.parse(this.aiMsgData.getMsgSourceIcon()));
        }

        // 标题
        if (TextUtils.isEmpty(this.aiMsgData.getMsgSourceTitle())) {
            msgSourceTitle.setVisibility(GONE);
        } else {
            msgSourceTitle.setVisibility(VISIBLE);
            msgSourceTitle.setText(this.aiMsgData.getMsgSourceTitle());
        }

        // 主体
        if (TextUtils.isEmpty(this.aiMsgData.getMsgContent())) {
            msgContent.setVisibility(GONE);
        } else {
            msgContent.setVisibility(VISIBLE);
            msgContent.setText(this.aiMsgData.getMsgContent());
        }

        // 设置背景图
        Log.d(TAG, "measure height: " + msgCardView.getHeight());
        // The background is hidden first and sized later on msgContent's message queue, after the
        // new content has had a layout pass; setImgWidthAndHeight makes it visible again.
        messageBackground.setVisibility(GONE);
        msgContent.post(() -> setImgWidthAndHeight(messageBackground));

        super.setData(this.aiMsgData);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        // Inflates into this card itself, so the findViewById calls below find the layout's
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.view_message_card, this);
        msgSourceIcon = findViewById(R.id.source_icon);
        msgCardView = findViewById(R.id.message_card);
        msgPoster = findViewById(R.id.message_poster);
        msgSourceTitle = findViewById(R.id.source_title);
        msgContent = findViewById(R.id.message_content);
        msgSubContent = findViewById(R.id.message_sub_content);
        RelativeLayout msgAction = findViewById(R.id.message_action);
        doAction_1 = findViewById(R.id.message_action_2);
        doAction_2 = findViewById(R.id.message_action_3);
        messageBackground = findViewById(R.id.message_bg);
        // 获取焦点
        msgAction.requestFocus();
        msgAction.setFocusable(true);

        // click event
        msgAction.setOnClickListener(v -> {
            // On click the action JSON is parsed into OnClickData, turned into an intent and
            // started, and the card is dismissed at once with reason "confirm_ai_msg". If parsing
            // or starting throws, sendDismissMsg(0) is called instead, so the card is still
            // removed without waiting. The listener reads the aiMsgData field, so a later setData
            // takes effect without re-registering.
            try {
                if (aiMsgData != null && !TextUtils.isEmpty(aiMsgData.getDoAction())) {
                    Log.d(TAG, "msgAction: " + String.valueOf(aiMsgData));
                    Intent intent = JSONObject.parseObject(aiMsgData.getDoAction(), OnClickData.class).buildIntent(mContext);
                    mContext.startActivity(intent);
                    dismissByUser("confirm_ai_msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
                sendDismissMsg(0);
            }
        });
    }

    @Override
    public void onTtsStart(String text) {
        // Only cancels the pending removal, so the card stays up while speech plays; onTtsDone
        // reschedules it.
        removeDismissMsg();
    }

    @Override
    public void onTtsDone(String text) {
        Log.d(TAG, "ttsDone");
        super.onTtsDone(text);
    }

    private void setImgWidthAndHeight(@NonNull SimpleDraweeView img) {
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
                Log.d(TAG, "onFinalImageSet: ");
                // Without image info the height is left as it was.
                if (info == null) {
                    return;
                }
                // 背景图高度与卡片高度一致
                Log.d(TAG, "measure msgCardView height: " + msgCardView.getHeight());
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
                // Copies the card's measured height at the time the image finishes loading, e.g. a
                // 300 px card gives a 300 px tall background.
                lp.height = msgCardView.getHeight();
                img.setLayoutParams(lp);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                Log.d(TAG, "Intermediate image received");
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }
        };
        img.setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse("res:///" + R.drawable.bg_message_card))
                .setControllerListener(listener)
                .build());
        messageBackground.setVisibility(VISIBLE);
    }

    @Override
    public int getGoneTime() {
        // Removal delay after TTS ends, in ms; shorter than the base default of 5000.
        return 2000;
    }

    @Override
    public CommonDirective getChildDirectiveListener() {
        // SkyBaseCard.getDirectiveListener builds this once and caches it until the card is
        // detached.
        return new CommonDirective() {
            @Override
            public String confirm() {
                // Acts only while the card is visible and an action string is present. It then
                // starts the action's intent and returns the confirm_tts string as the spoken
                // reply. Unlike the click path, it does not dismiss the card. Otherwise it returns
                // the fixed "not supported" reply.
                if (MessageCardView.this.getVisibility() == VISIBLE && aiMsgData != null && !TextUtils.isEmpty(aiMsgData.getDoAction())) {
                    Log.d(TAG, "msgAction: " + String.valueOf(aiMsgData));
                    Intent intent = JSONObject.parseObject(aiMsgData.getDoAction(), OnClickData.class).buildIntent(mContext);
                    mContext.startActivity(intent);
                    return MessageCardView.this.getResources().getString(R.string.confirm_tts);
                }
                return "该界面暂不支持此功能";
            }
        };
    }
}
