/*
 * Declares the eight views of dialog_chat_gpt as final public fields, plus the static entry points
 * that create or attach a binding for that layout. Every inflate and bind overload ends in a
 * ViewDataBinding call keyed by R.layout.dialog_chat_gpt. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent(). A subclass maps the view tree and supplies
 * the field values through the protected constructor.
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
 * Binding for dialog_chat_gpt: the chat answer card (ChatGptCardView): logo, thinking mark, scrolling answer, shadows, look-all and bottom tips.
 */
public abstract class DialogChatGptBinding extends ViewDataBinding {
  /**
   * Each view field is set once in the constructor and marked non-null, so callers read views
   * through these fields instead of looking them up by id.
   */
  @NonNull
  public final android.widget.TextView chatGptBottom;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView chatGptCardLogo;

  @NonNull
  public final android.widget.TextView chatGptCardLookAll;

  @NonNull
  public final androidx.core.widget.NestedScrollView chatGptCardScrollView;

  @NonNull
  public final android.view.View chatGptCardShadowDown;

  @NonNull
  public final android.view.View chatGptCardShadowUp;

  @NonNull
  public final android.view.View chatGptCardThinkView;

  @NonNull
  public final android.widget.TextView gptText;

  /**
   * Views arrive in alphabetical order of field name, not layout order; the subclass matches each
   * one to its binding slot.
   */
  protected DialogChatGptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView chatGptBottom,
      com.facebook.drawee.view.SimpleDraweeView chatGptCardLogo,
      android.widget.TextView chatGptCardLookAll,
      androidx.core.widget.NestedScrollView chatGptCardScrollView,
      android.view.View chatGptCardShadowDown,
      android.view.View chatGptCardShadowUp,
      android.view.View chatGptCardThinkView,
      android.widget.TextView gptText) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.chatGptBottom = chatGptBottom;
    this.chatGptCardLogo = chatGptCardLogo;
    this.chatGptCardLookAll = chatGptCardLookAll;
    this.chatGptCardScrollView = chatGptCardScrollView;
    this.chatGptCardShadowDown = chatGptCardShadowDown;
    this.chatGptCardShadowUp = chatGptCardShadowUp;
    this.chatGptCardThinkView = chatGptCardThinkView;
    this.gptText = gptText;
  }

  @NonNull
  public static DialogChatGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only lends
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChatGptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.dialog_chat_gpt and returns the binding created for its
    // root.
    return ViewDataBinding.<DialogChatGptBinding>inflateInternal(inflater, R.layout.dialog_chat_gpt, root, attachToRoot, component);
  }

  @NonNull
  public static DialogChatGptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogChatGptBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToRoot false, the root's XML layout params are not applied, so
    // the caller must add the view and give it params.
    return ViewDataBinding.<DialogChatGptBinding>inflateInternal(inflater, R.layout.dialog_chat_gpt, null, false, component);
  }

  public static DialogChatGptBinding bind(@NonNull View view) {
    // Binds an already inflated dialog_chat_gpt view tree instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogChatGptBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, which is cast here to this layout's type.
    return (DialogChatGptBinding)bind(component, view, R.layout.dialog_chat_gpt);
  }
}
