/*
 * Holds the pageTitle TextView of home_template_bot_list_title_item as a final field and offers
 * static inflate and bind entry points for that layout. It fills in
 * DataBindingUtil.getDefaultComponent() where no component is passed. A subclass supplies the view
 * through the protected constructor.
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
 * Binding for home_template_bot_list_title_item: the title row of a home card's query list.
 */
public abstract class HomeTemplateBotListTitleItemBinding extends ViewDataBinding {
  /**
   * Shares its name with the top bar's pageTitle, but the two are separate fields of separate
   * bindings.
   */
  @NonNull
  public final android.widget.TextView pageTitle;

  /**
   * _localFieldCount goes to the base class unchanged, and the view is assigned after super
   * returns.
   */
  protected HomeTemplateBotListTitleItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView pageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageTitle = pageTitle;
  }

  @NonNull
  public static HomeTemplateBotListTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the title row is added to root or root only lends layout
    // params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateBotListTitleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeTemplateBotListTitleItemBinding>inflateInternal(inflater, R.layout.home_template_bot_list_title_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTemplateBotListTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateBotListTitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent the row's XML layout params are not applied until the row is added.
    return ViewDataBinding.<HomeTemplateBotListTitleItemBinding>inflateInternal(inflater, R.layout.home_template_bot_list_title_item, null, false, component);
  }

  public static HomeTemplateBotListTitleItemBinding bind(@NonNull View view) {
    // Wraps an already inflated title row instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTemplateBotListTitleItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, which is cast to this type.
    return (HomeTemplateBotListTitleItemBinding)bind(component, view, R.layout.home_template_bot_list_title_item);
  }
}
