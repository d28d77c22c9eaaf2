/*
 * Holds typed handles to the chat screen's empty state: a user icon, a mark image and three title
 * and text pairs. It also gives static ways to build them from chat_gpt_content_empty_layout.
 * Every inflate overload ends in the library's inflateInternal, and every bind overload casts the
 * library's bind result for that layout id. The shorter forms pass DataBindingUtil's default
 * component.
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
 * Binding for chat_gpt_content_empty_layout: the chat screen before the first question (user icon, vip mark, three example titles and texts).
 */
public abstract class ChatGptContentEmptyLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView content1;

  @NonNull
  public final android.widget.TextView content2;

  @NonNull
  public final android.widget.TextView content3;

  @NonNull
  public final android.widget.ImageView iconUser;

  @NonNull
  public final android.widget.ImageView svip;

  @NonNull
  public final android.widget.TextView title1;

  @NonNull
  public final android.widget.TextView title2;

  @NonNull
  public final android.widget.TextView title3;

  /**
   * Parameters are in name order, all content views, then the two images, then the titles, which
   * differs from slot order. The subclass shown passes 0 local fields.
   */
  protected ChatGptContentEmptyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView content1,
      android.widget.TextView content2,
      android.widget.TextView content3,
      android.widget.ImageView iconUser,
      android.widget.ImageView svip,
      android.widget.TextView title1,
      android.widget.TextView title2,
      android.widget.TextView title3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content1 = content1;
    this.content2 = content2;
    this.content3 = content3;
    this.iconUser = iconUser;
    this.svip = svip;
    this.title1 = title1;
    this.title2 = title2;
    this.title3 = title3;
  }

  /**
   * attachToRoot true adds the view to root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static ChatGptContentEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptContentEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ChatGptContentEmptyLayoutBinding>inflateInternal(inflater, R.layout.chat_gpt_content_empty_layout, root, attachToRoot, component);
  }

  /**
   * No parent is used, so the root's layout attributes are not resolved against one.
   */
  @NonNull
  public static ChatGptContentEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ChatGptContentEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ChatGptContentEmptyLayoutBinding>inflateInternal(inflater, R.layout.chat_gpt_content_empty_layout, null, false, component);
  }

  /**
   * The cast assumes the view came from chat_gpt_content_empty_layout.
   */
  public static ChatGptContentEmptyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChatGptContentEmptyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ChatGptContentEmptyLayoutBinding)bind(component, view, R.layout.chat_gpt_content_empty_layout);
  }
}
