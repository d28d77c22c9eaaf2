/*
 * Exposes a single TextView as a final field and offers static inflate and bind entry points for
 * R.layout.home_main_template_top_setting_button. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). Besides standalone use, HomeMainTemplateTopViewBinding
 * holds three of these bindings, one for each of its included buttons.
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
 * Binding for home_main_template_top_setting_button: one button of the home screen's top bar.
 */
public abstract class HomeMainTemplateTopSettingButtonBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; the subclass takes it from the layout's root view itself.
   */
  @NonNull
  public final android.widget.TextView homeMainTemplateTopButton;

  protected HomeMainTemplateTopSettingButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView homeMainTemplateTopButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeMainTemplateTopButton = homeMainTemplateTopButton;
  }

  @NonNull
  public static HomeMainTemplateTopSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated TextView is added to root or root only lends
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMainTemplateTopSettingButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding created for its root.
    return ViewDataBinding.<HomeMainTemplateTopSettingButtonBinding>inflateInternal(inflater, R.layout.home_main_template_top_setting_button, root, attachToRoot, component);
  }

  @NonNull
  public static HomeMainTemplateTopSettingButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMainTemplateTopSettingButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the XML root's layout params are not applied until the view is added
    // somewhere.
    return ViewDataBinding.<HomeMainTemplateTopSettingButtonBinding>inflateInternal(inflater, R.layout.home_main_template_top_setting_button, null, false, component);
  }

  public static HomeMainTemplateTopSettingButtonBinding bind(@NonNull View view) {
    // Binds an already inflated button view instead of creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeMainTemplateTopSettingButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeMainTemplateTopSettingButtonBinding)bind(component, view, R.layout.home_main_template_top_setting_button);
  }
}
