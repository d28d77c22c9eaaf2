/*
 * Gives typed access to the chat screen's views. An implementation fills the two final fields
 * once, in the constructor. The static inflate and bind methods return one through ViewDataBinding
 * for R.layout.activity_chat_gpt. The overloads without a component pass DataBindingUtil's default
 * component on.
 */
package com.obbetia.angel.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obbetia.angel.voice.R;

/**
 * Binding for activity_chat_gpt: the chat screen (ChatGptActivity): the conversation and the listening bar.
 */
public abstract class ActivityChatGptBinding extends ViewDataBinding {
  /**
   * The included listening bar is a binding of its own, so its views are reached through it rather
   * than through this class.
   */
  @NonNull
  public final ChatGptAsrLayoutBinding chatGptAsrLayout;

  @NonNull
  public final com.obbetia.angel.voice.chatgpt.ui.view.chat.ChatGptContentLayout chatGptContent;

  /**
   * _localFieldCount is the number of observable fields the binding tracks; the implementation
   * passes 0.
   */
  protected ActivityChatGptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ChatGptAsrLayoutBinding chatGptAsrLayout,
      com.obbetia.angel.voice.chatgpt.ui.view.chat.ChatGptContentLayout chatGptContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chatGptAsrLayout = chatGptAsrLayout;
    this.chatGptContent = chatGptContent;
  }

  /**
   * With attachToRoot false, the view comes back unattached and the caller must add it; root then
   * only supplies layout parameters.
   */
  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatGptBinding>inflateInternal(inflater, R.layout.activity_chat_gpt, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the layout parameters on the layout's root element are not applied.
   */
  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityChatGptBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityChatGptBinding>inflateInternal(inflater, R.layout.activity_chat_gpt, null, false, component);
  }

  /**
   * Binds a view already inflated from activity_chat_gpt; the cast assumes that layout.
   */
  public static ActivityChatGptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityChatGptBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityChatGptBinding)bind(component, view, R.layout.activity_chat_gpt);
  }
}
