/*
 * Holds typed handles to the chat screen's listening bar: its container, a voice ball view and a
 * text view. There are also static ways to inflate or bind it with chat_gpt_asr_layout. Unlike the
 * list item bindings, the container field is the layout's own root rather than a child. So a
 * caller reaches both the root and its children through these fields.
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
 * Binding for chat_gpt_asr_layout: the chat screen's listening bar (ChatGptAsrLayout with its voice ball and text).
 */
public abstract class ChatGptAsrLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.obbetia.angel.voice.chatgpt.ui.view.asr.ChatGptAsrLayout asrContainer;

  @NonNull
  public final android.widget.TextView asrText;

  @NonNull
  public final com.obbetia.angel.voice.chatgpt.ui.view.asr.ChatGptAnimatorView voiceBall;

  /**
   * The subclass shown passes 0 local fields, so nothing is observed.
   */
  protected ChatGptAsrLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.obbetia.angel.voice.chatgpt.ui.view.asr.ChatGptAsrLayout asrContainer,
      android.widget.TextView asrText,
      com.obbetia.angel.voice.chatgpt.ui.view.asr.ChatGptAnimatorView voiceBall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.asrContainer = asrContainer;
    this.asrText = asrText;
    this.voiceBall = voiceBall;
  }

  /**
   * With attachToRoot true the bar is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ChatGptAsrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptAsrLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatGptAsrLayoutBinding>inflateInternal(inflater, R.layout.chat_gpt_asr_layout, root, attachToRoot, component);
  }

  /**
   * A null parent means the root container's layout attributes are not resolved against a parent.
   */
  @NonNull
  public static ChatGptAsrLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptAsrLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ChatGptAsrLayoutBinding>inflateInternal(inflater, R.layout.chat_gpt_asr_layout, null, false, component);
  }

  /**
   * The cast assumes the view was inflated from chat_gpt_asr_layout; DataBindingUtil's default
   * component is passed for the caller.
   */
  public static ChatGptAsrLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatGptAsrLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatGptAsrLayoutBinding)bind(component, view, R.layout.chat_gpt_asr_layout);
  }
}
