/*
 * Holds the three views of full_duplex_layout as final fields: two TextViews and a
 * VoiceAnimatorView. The static inflate and bind overloads all reach ViewDataBinding with
 * R.layout.full_duplex_layout. They fill in DataBindingUtil.getDefaultComponent() when no
 * component is given. A subclass fills the fields through the protected constructor.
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
 * Binding for full_duplex_layout: the full-duplex bar (voice ball, the TTS answer, the scene tip); FullDuplexViewManager.
 */
public abstract class FullDuplexLayoutBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView fullDuplexTip;

  @NonNull
  public final android.widget.TextView fullDuplexTtsResult;

  /**
   * A custom view; the binding only holds the reference and sets nothing on it.
   */
  @NonNull
  public final com.obbetia.angel.voice.ui.voiceball.VoiceAnimatorView fullDuplexVoiceBall;

  /**
   * Parameters arrive in alphabetical order of field name; the subclass picks each view from its
   * own binding slot.
   */
  protected FullDuplexLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView fullDuplexTip,
      android.widget.TextView fullDuplexTtsResult,
      com.obbetia.angel.voice.ui.voiceball.VoiceAnimatorView fullDuplexVoiceBall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fullDuplexTip = fullDuplexTip;
    this.fullDuplexTtsResult = fullDuplexTtsResult;
    this.fullDuplexVoiceBall = fullDuplexVoiceBall;
  }

  @NonNull
  public static FullDuplexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root still supplies layout params for the inflated view but does
    // not receive it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullDuplexLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FullDuplexLayoutBinding>inflateInternal(inflater, R.layout.full_duplex_layout, root, attachToRoot, component);
  }

  @NonNull
  public static FullDuplexLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullDuplexLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent, so the root's layout params from XML are dropped until the caller adds
    // the view to a container.
    return ViewDataBinding.<FullDuplexLayoutBinding>inflateInternal(inflater, R.layout.full_duplex_layout, null, false, component);
  }

  public static FullDuplexLayoutBinding bind(@NonNull View view) {
    // Wraps an existing full_duplex_layout view tree rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FullDuplexLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, which is cast to this type.
    return (FullDuplexLayoutBinding)bind(component, view, R.layout.full_duplex_layout);
  }
}
