/*
 * Holds the single TextView of home_template_bot_list_query_item as a final field and provides
 * static inflate and bind entry points for that layout. The overloads without a component use
 * DataBindingUtil.getDefaultComponent(). A subclass fills the field through the protected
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
 * Binding for home_template_bot_list_query_item: one query of a home card's list.
 */
public abstract class HomeTemplateBotListQueryItemBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from slot 1; the root LinearLayout stays private to the subclass.
   */
  @NonNull
  public final android.widget.TextView queryText;

  protected HomeTemplateBotListQueryItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView queryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.queryText = queryText;
  }

  @NonNull
  public static HomeTemplateBotListQueryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the item stays detached but takes its layout params from root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateBotListQueryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns the binding created for its root.
    return ViewDataBinding.<HomeTemplateBotListQueryItemBinding>inflateInternal(inflater, R.layout.home_template_bot_list_query_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTemplateBotListQueryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateBotListQueryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // There is no parent, so the item's XML layout params are not applied until the item is added.
    return ViewDataBinding.<HomeTemplateBotListQueryItemBinding>inflateInternal(inflater, R.layout.home_template_bot_list_query_item, null, false, component);
  }

  public static HomeTemplateBotListQueryItemBinding bind(@NonNull View view) {
    // Wraps an already inflated item view instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTemplateBotListQueryItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns a ViewDataBinding, which is cast to this type.
    return (HomeTemplateBotListQueryItemBinding)bind(component, view, R.layout.home_template_bot_list_query_item);
  }
}
