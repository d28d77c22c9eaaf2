/*
 * Holds the single text view of a question entry in the chat list and gives static ways to build
 * it. Each inflate overload resolves to the library's inflateInternal with chat_gpt_ask_list_item.
 * Each bind overload casts the library's bind result for that layout id. Forms without a component
 * supply DataBindingUtil's default component.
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
 * Binding for chat_gpt_ask_list_item: one question in the chat list.
 */
public abstract class ChatGptAskListItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView askContent;

  /**
   * The subclass shown passes 0 local fields and slot 1 for askContent.
   */
  protected ChatGptAskListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView askContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.askContent = askContent;
  }

  /**
   * attachToRoot false still uses root for layout parameters, which lets a list adapter attach the
   * item itself.
   */
  @NonNull
  public static ChatGptAskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptAskListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatGptAskListItemBinding>inflateInternal(inflater, R.layout.chat_gpt_ask_list_item, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the item's root layout attributes are not resolved against a container.
   */
  @NonNull
  public static ChatGptAskListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptAskListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ChatGptAskListItemBinding>inflateInternal(inflater, R.layout.chat_gpt_ask_list_item, null, false, component);
  }

  /**
   * The cast assumes the view came from chat_gpt_ask_list_item.
   */
  public static ChatGptAskListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatGptAskListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatGptAskListItemBinding)bind(component, view, R.layout.chat_gpt_ask_list_item);
  }
}
