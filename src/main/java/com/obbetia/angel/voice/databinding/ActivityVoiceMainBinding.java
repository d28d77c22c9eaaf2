/*
 * Gives typed access to the home screen's four views, which an implementation sets once in the
 * constructor. The static inflate and bind methods create one for R.layout.activity_voice_main
 * through ViewDataBinding. They use DataBindingUtil's default component when none is given. Only
 * homeMainTemplateTopView is a binding of its own; the other three are plain views.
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
 * Binding for activity_voice_main: the home screen (VoiceMainActivity): the menu column, the top bar and the template area.
 */
public abstract class ActivityVoiceMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.LinearLayout homeMainMenuContainer;

  /**
   * Binding of the included top bar, so its views are reached through it.
   */
  @NonNull
  public final HomeMainTemplateTopViewBinding homeMainTemplateTopView;

  @NonNull
  public final com.obbetia.angel.voice.home.main.tab.VoiceMainMenuLayout menu;

  @NonNull
  public final android.widget.FrameLayout templateView;

  /**
   * The arguments come in field-name order, which differs from the implementation's slot order:
   * container 1, menu 2, top bar 3, template 4. Keep both in step when adding a view.
   */
  protected ActivityVoiceMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.LinearLayout homeMainMenuContainer,
      HomeMainTemplateTopViewBinding homeMainTemplateTopView,
      com.obbetia.angel.voice.home.main.tab.VoiceMainMenuLayout menu,
      android.widget.FrameLayout templateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeMainMenuContainer = homeMainMenuContainer;
    this.homeMainTemplateTopView = homeMainTemplateTopView;
    this.menu = menu;
    this.templateView = templateView;
  }

  /**
   * With attachToRoot false, the inflated view is returned unattached and root only supplies
   * layout parameters; with true it is added to root.
   */
  @NonNull
  public static ActivityVoiceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoiceMainBinding>inflateInternal(inflater, R.layout.activity_voice_main, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the layout parameters on the root element are dropped.
   */
  @NonNull
  public static ActivityVoiceMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityVoiceMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ActivityVoiceMainBinding>inflateInternal(inflater, R.layout.activity_voice_main, null, false, component);
  }

  /**
   * Expects the root view of an activity_voice_main inflation; the result is cast to this class.
   */
  public static ActivityVoiceMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityVoiceMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityVoiceMainBinding)bind(component, view, R.layout.activity_voice_main);
  }
}
