/*
 * Declares the top bar's title TextView and three HomeMainTemplateTopSettingButtonBinding fields,
 * one for each included button layout. Callers reach a button's TextView through its child
 * binding. The static inflate and bind overloads reach ViewDataBinding with
 * R.layout.home_main_template_top_view and default the component to
 * DataBindingUtil.getDefaultComponent(). A subclass fills the fields through the protected
 * constructor.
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
 * Binding for home_main_template_top_view: the home screen's top bar: page title and the use, problem and voice buttons.
 */
public abstract class HomeMainTemplateTopViewBinding extends ViewDataBinding {
  /**
   * These three fields are child bindings, not views:
   * homeMainSettingProblem.homeMainTemplateTopButton gives the TextView.
   */
  @NonNull
  public final HomeMainTemplateTopSettingButtonBinding homeMainSettingProblem;

  @NonNull
  public final HomeMainTemplateTopSettingButtonBinding homeMainSettingUse;

  @NonNull
  public final HomeMainTemplateTopSettingButtonBinding homeMainSettingVoice;

  @NonNull
  public final android.widget.TextView pageTitle;

  /**
   * Parameters come in alphabetical order (problem, use, voice, title), and the subclass matches
   * its slots to this order.
   */
  protected HomeMainTemplateTopViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HomeMainTemplateTopSettingButtonBinding homeMainSettingProblem,
      HomeMainTemplateTopSettingButtonBinding homeMainSettingUse,
      HomeMainTemplateTopSettingButtonBinding homeMainSettingVoice,
      android.widget.TextView pageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeMainSettingProblem = homeMainSettingProblem;
    this.homeMainSettingUse = homeMainSettingUse;
    this.homeMainSettingVoice = homeMainSettingVoice;
    this.pageTitle = pageTitle;
  }

  @NonNull
  public static HomeMainTemplateTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the view is built with root's layout params but left unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMainTemplateTopViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeMainTemplateTopViewBinding>inflateInternal(inflater, R.layout.home_main_template_top_view, root, attachToRoot, component);
  }

  @NonNull
  public static HomeMainTemplateTopViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeMainTemplateTopViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent, so the root's XML layout params are not applied until the caller adds
    // the view.
    return ViewDataBinding.<HomeMainTemplateTopViewBinding>inflateInternal(inflater, R.layout.home_main_template_top_view, null, false, component);
  }

  public static HomeMainTemplateTopViewBinding bind(@NonNull View view) {
    // Binds an existing top-bar view tree; the included buttons get their child bindings as well.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeMainTemplateTopViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (HomeMainTemplateTopViewBinding)bind(component, view, R.layout.home_main_template_top_view);
  }
}
