/*
 * Helpers for the chat feature's UI: they launch the chat screen either in this app or through a
 * package-restricted implicit intent, build a right-aligned overlay dialog, decorate text with
 * inline icon spans, parse card data from a payload's resource-package JSON, show error toasts for
 * two error codes, and load a logo whose view size follows the loaded image. Every method is
 * static and keeps no state of its own, so callers may use them in any order; the one shared value
 * is the extra key under which both launch methods pass the resource package.
 */
package com.obbetia.angel.voice.chatgpt.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonSyntaxException;
import com.obbetia.ai.ourex.nlu.message.Payload;
import com.obbetia.angel.voice.R;
import com.obbetia.angel.voice.chatgpt.bean.ChatGptCardTip;
import com.obbetia.angel.voice.chatgpt.core.ChatGptError;
import com.obbetia.angel.voice.chatgpt.ui.activity.ChatGptActivity;
import com.obbetia.angel.voice.home.dialog.CommonToastUtil;
import com.obbetia.angel.voice.utils.DensityUtil;
import com.obbetia.angel.voice.utils.GsonUtil;
import com.obbetia.angel.voice.utils.span.CenterAlignImageSpan;

import java.util.Objects;

public class ChatGptUtil {
    private static final String TAG = "ChatGptUtil";

    /**
     * Extra key that both launch methods use for the resource-package string, so the receiving
     * screen must read it under this same name.
     */
    public static final String CHAT_GPT_RESOURCE_PACKAGE = "resourcePackage";

    /**
     * Two spaces; the thinking span pads its text with it so one space can be swapped for the
     * icon.
     */
    public static final String TEXT_SPACE = "  ";

    public static final String CHAT_GPT_GUIDE = "guideGPT";

    /**
     * 启动ChatGPT
     */
    public static void startChatGptActivity(@NonNull Context context, String resourcePackage) {
        // FLAG_ACTIVITY_NEW_TASK is added because callers may pass a non-Activity context such as
        // a service or the application, and without it Android throws when starting an activity
        // from such a context.
        Intent intent = new Intent(context, ChatGptActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CHAT_GPT_RESOURCE_PACKAGE, resourcePackage);
        context.startActivity(intent);
    }

    public static void startAiManagerChatGptActivity(@NonNull Context context, String resourcePackage) {
        // Implicit intent restricted to one package by setPackage; if no activity there handles
        // the action, startActivity throws ActivityNotFoundException, which this method does not
        // catch.
        Intent intent = new Intent();
        //设置要启动的包名，实现程序之间的跳转
        intent.setPackage("com.selsarix.aimanager");
        //设置源应用动作，实现响应跳转
        intent.setAction("selsarix.intent.action.AI_MANAGER_GPT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CHAT_GPT_RESOURCE_PACKAGE, resourcePackage);
        context.startActivity(intent);
    }

    /**
     * 获取ChatGPT部分的dialog
     */
    public static Dialog getChatGptDialog(@NonNull Context context, @NonNull View rootView) {
        Dialog dialog = new Dialog(context, R.style.quit_dialog_fm);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        if (window != null) {
            // From API 26 apps must use TYPE_APPLICATION_OVERLAY instead of TYPE_SYSTEM_ALERT, so
            // the window type is chosen by SDK level; either type lets the dialog show over other
            // apps, which needs the overlay permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            WindowManager.LayoutParams lp = window.getAttributes();
            // Gravity.END pins the dialog to the trailing edge of the screen, the right side in
            // left-to-right layouts.
            lp.gravity = Gravity.END;
            window.setAttributes(lp);
            window.setWindowAnimations(R.style.right_in_right_out_anim);
        }
        return dialog;
    }

    /**
     * scrollto RecyclerView bottom
     */
    public static void scrollToRecyclerViewBottom(int chatGptCardSize, @Nullable RecyclerView rvList) {
        // Null list or null layout manager makes this a no-op; a layout manager that is not a
        // LinearLayoutManager makes the cast below throw ClassCastException.
        if (rvList != null && rvList.getLayoutManager() != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvList.getLayoutManager();
            // The card count is used as the adapter position, so it should equal the index of the
            // last item the caller wants shown.
            layoutManager.scrollToPositionWithOffset(chatGptCardSize, Integer.MIN_VALUE);
        }
    }

    /**
     * 获取查看全部的span
     */
    @NonNull
    public static CharSequence getLookAllSpan(@NonNull Context context) {
        //添加图片到SpannableString
        SpannableString ss = new SpannableString(context.getString(R.string.chat_gpt_dialog_look_all));
        // Objects.requireNonNull makes a missing drawable fail right away here instead of in
        // setBounds.
        Drawable upDrawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.chat_gpt_dialog_up));
        upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
        Drawable downDrawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.chat_gpt_dialog_down));
        downDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
        // The image spans cover characters 2..3 and 4..5 of the string resource, so that text must
        // be at least five characters long or setSpan throws IndexOutOfBoundsException; the last
        // argument is the raw span flag 1.
        ss.setSpan(new CenterAlignImageSpan(upDrawable), 2, 3, 1);
        ss.setSpan(new CenterAlignImageSpan(downDrawable), 4, 5, 1);
        return ss;
    }

    /**
     * 获取思考中span
     */
    @NonNull
    public static CharSequence getThinkSpan(@NonNull Context context) {
        //添加图片到SpannableString
        SpannableString ss = new SpannableString(TEXT_SPACE + TEXT_SPACE + context.getString(R.string.chat_gpt_dialog_thinking) + TEXT_SPACE);
        Drawable dotDrawable = Objects.requireNonNull(ContextCompat.getDrawable(context, R.drawable.chat_gpt_dialog_thinking));
        dotDrawable.setBounds(0, 0, dotDrawable.getMinimumWidth(), dotDrawable.getMinimumHeight());
        // The text starts with four spaces, and the icon replaces the character at index 1, so one
        // space stays before it and two after, e.g. "_I__thinking__" with _ as a space.
        ss.setSpan(new CenterAlignImageSpan(dotDrawable), 1, 2, 1);
        return ss;
    }

    /**
     * 解析卡片信息
     */
    @Nullable
    public static ChatGptCardTip parseCardTip(Payload payload) {
        ChatGptCardTip chatGptCardTip = null;
        // Returns null for a null payload, an empty resource package, or JSON that Gson rejects
        // with JsonSyntaxException; callers must handle null in all three cases.
        if (payload != null && !TextUtils.isEmpty(payload.getResourcePackage())) {
            try {
                chatGptCardTip = GsonUtil.getGson().fromJson(payload.getResourcePackage(), ChatGptCardTip.class);
            } catch (JsonSyntaxException ignored) {
            }
        }
        return chatGptCardTip;
    }

    /**
     * 判断ScrollView是否到底部
     */
    public static boolean isScrollToBottom(ViewGroup scrollView, int DeltaY) {
        if (scrollView == null) {
            return false;
        }

        // Only the first child is measured, so the layout must hold its content in a single child
        // view, as a ScrollView does.
        View contentView = scrollView.getChildAt(0);
        if (contentView == null) {
            return false;
        }

        int contentHeight = contentView.getHeight();

        // Needs an exact match: with DeltaY 400, view height 600 and content height 1000 the
        // result is true, while DeltaY 399 gives false, so callers must pass the full scroll
        // offset.
        return (DeltaY + scrollView.getHeight()) == contentHeight;
    }

    public static void showCursorToTextEnd(@NonNull View view) {
        // Views that are not EditText are ignored; for text "hello" the length is 5 and the cursor
        // goes after the last character.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            Editable text = editText.getText();
            if (text != null) {
                int length = text.toString().length();
                editText.setSelection(length);
            }
        }
    }

    /**
     * 是否展示一些错误的toast
     */
    public static boolean isShowErrorToast(@Nullable Context context, int result) {
        if (context == null) {
            return false;
        }

        // Returns true only when a toast was requested for one of these two codes, so the caller
        // can skip its own handling; any other code, or a null context, returns false and shows
        // nothing.
        if (result == ChatGptError.NETWORK_LOST) {
            String errorMsg = context.getString(R.string.chat_gpt_card_net_error);
            showGptErrorToast(context, errorMsg);
            return true;
        } else if (result == ChatGptError.DATA_EXCEPTION) {
            String errorMsg = context.getString(R.string.chat_gpt_card_data_exception);
            showGptErrorToast(context, errorMsg);
            return true;
        }
        return false;
    }

    /**
     * gpt展示错误的toast
     */
    public static void showGptErrorToast(@NonNull Context context, @NonNull String errorMsg) {
        // Empty messages are dropped here, so a blank toast is never requested.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        //自定义方法，用于显示错误信息的Toast
        CommonToastUtil.customizeToast(context, errorMsg, Toast.LENGTH_LONG, R.id.chat_gpt_card_error_dialog, R.layout.chat_gpt_card_error_dialog, Gravity.TOP);
    }

    /**
     * 加载ChatGPT技能的logo图片
     *
     * @param logo      gpt logo控件
     * @param skillIcon 技能logo链接
     */
    public static void loadChatGptCardLogo(SimpleDraweeView logo, @NonNull String skillIcon) {
        Log.d(TAG, "loadChatGptCardLogo: skillTitle = " + skillIcon);
        ViewGroup.LayoutParams layoutParams = logo.getLayoutParams();
        Context context = logo.getContext();
        // The listener captures the view's layout params once; every callback mutates that same
        // object and then sets it back on the view, so the view resizes only after loading ends.
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                if (null == imageInfo) {
                    return;
                }
                int height = imageInfo.getHeight();
                int width = imageInfo.getWidth();
                Log.d(TAG, "width" + width + " height--" + height);
                // The view size follows the image's pixel size as converted by
                // DensityUtil.imageAutoSize, so logos of different shapes keep their own
                // proportions.
                layoutParams.width = DensityUtil.imageAutoSize(width);
                layoutParams.height = DensityUtil.imageAutoSize(height);
                logo.setLayoutParams(layoutParams);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {

            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                Log.d(TAG, "loadChatGptCardLogo onFailure: ");
                logo.setImageURI(Uri.parse("res:///" + R.drawable.gpt_logo_default));
                layoutParams.width = context.getResources().getDimensionPixelOffset(R.dimen.chat_gpt_card_logo_width);
                layoutParams.height = context.getResources().getDimensionPixelOffset(R.dimen.chat_gpt_card_logo_height);
                logo.setLayoutParams(layoutParams);
            }
        };
        // Setting the controller starts the request; the result reaches the view only through the
        // listener above.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setUri(Uri.parse(skillIcon))
                .build();
        logo.setController(controller);
    }

}
