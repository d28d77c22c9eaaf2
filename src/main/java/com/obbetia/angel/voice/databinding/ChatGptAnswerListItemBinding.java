/*
 * Holds typed handles to one answer entry of the chat list, an image and a text view, and gives
 * static ways to build them. Inflation goes through the library's inflateInternal with
 * chat_gpt_answer_list_item, and binding an existing view goes through bind with the same layout
 * id. The overloads without a component use DataBindingUtil's default component.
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
 * Binding for chat_gpt_answer_list_item: one answer in the chat list (avatar, text).
 */
public abstract class ChatGptAnswerListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView answerContent;

  @NonNull
  public final android.widget.ImageView answerImg;

  /**
   * The subclass shown passes 0 local fields, as the item watches no observables.
   */
  protected ChatGptAnswerListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView answerContent,
      android.widget.ImageView answerImg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerContent = answerContent;
    this.answerImg = answerImg;
  }

  /**
   * attachToRoot true adds the item to root. False only lets root supply layout parameters, which
   * suits list adapters that attach the item later.
   */
  @NonNull
  public static ChatGptAnswerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptAnswerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatGptAnswerListItemBinding>inflateInternal(inflater, R.layout.chat_gpt_answer_list_item, root, attachToRoot, component);
  }

  /**
   * Passes a null parent and no attachment, so the item's root layout attributes have no parent to
   * resolve against.
   */
  @NonNull
  public static ChatGptAnswerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptAnswerListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ChatGptAnswerListItemBinding>inflateInternal(inflater, R.layout.chat_gpt_answer_list_item, null, false, component);
  }

  /**
   * The cast assumes the view was inflated from chat_gpt_answer_list_item.
   */
  public static ChatGptAnswerListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatGptAnswerListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatGptAnswerListItemBinding)bind(component, view, R.layout.chat_gpt_answer_list_item);
  }
}
