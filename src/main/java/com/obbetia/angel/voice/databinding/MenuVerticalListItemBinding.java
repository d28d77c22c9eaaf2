/*
 * Abstract typed handle for the menu_vertical_list_item layout, exposing its icon, row container
 * and text as final view fields that a subclass constructor sets once. The inflate overloads build
 * the view tree and the binding together, and bind attaches a binding to a view that is already
 * inflated. The overloads without a component pass DataBindingUtil's default component.
 */
package com.obbetia.angel.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obbetia.angel.voice.R;

public abstract class MenuVerticalListItemBinding extends ViewDataBinding {
  @NonNull
  public final SimpleDraweeView menuIcon;

  @NonNull
  public final LinearLayout menuListItem;

  @NonNull
  public final TextView menuText;

  /**
   * Subclasses pass the observable field count, then the icon, the container and the text in this
   * order, matching the field assignments below.
   */
  protected MenuVerticalListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SimpleDraweeView menuIcon, LinearLayout menuListItem, TextView menuText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuIcon = menuIcon;
    this.menuListItem = menuListItem;
    this.menuText = menuText;
  }

  @NonNull
  public static MenuVerticalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component so callers without a custom DataBindingComponent need only the
    // inflater and parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MenuVerticalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the new view is added to root; either way the binding is returned.
    return ViewDataBinding.<MenuVerticalListItemBinding>inflateInternal(inflater, R.layout.menu_vertical_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static MenuVerticalListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MenuVerticalListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the row's root layout attributes have no parent
    // to resolve against until the caller adds it.
    return ViewDataBinding.<MenuVerticalListItemBinding>inflateInternal(inflater, R.layout.menu_vertical_list_item, null, false, component);
  }

  public static MenuVerticalListItemBinding bind(@NonNull View view) {
    // The view must have been inflated from menu_vertical_list_item for the cast in the overload
    // below to hold.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MenuVerticalListItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (MenuVerticalListItemBinding)bind(component, view, R.layout.menu_vertical_list_item);
  }
}
