/*
 * Holds typed handles to the three views of one car detail row and gives static ways to obtain
 * them. Every inflate and bind overload ends in the library's inflateInternal or bind with the
 * row's layout id. Each route therefore yields a binding whose fields point at that row's icon,
 * title and description. The two-argument and four-argument forms pass DataBindingUtil's default
 * component for the caller.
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
 * Binding for car_home_detail_ic_item: one detail row of the car card (icon, title, description).
 */
public abstract class CarHomeDetailIcItemBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView carHomeDetailDesc;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView carHomeDetailIcon;

  @NonNull
  public final android.widget.TextView carHomeDetailTitle;

  /**
   * _localFieldCount is how many observable fields the subclass watches; the subclass shown passes
   * 0, so no change listeners are set up.
   */
  protected CarHomeDetailIcItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView carHomeDetailDesc,
      com.facebook.drawee.view.SimpleDraweeView carHomeDetailIcon,
      android.widget.TextView carHomeDetailTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carHomeDetailDesc = carHomeDetailDesc;
    this.carHomeDetailIcon = carHomeDetailIcon;
    this.carHomeDetailTitle = carHomeDetailTitle;
  }

  /**
   * Passes DataBindingUtil's default component, which is null unless one was set. With
   * attachToRoot true the row is added to root. With false, root only supplies layout parameters
   * for the row's top view.
   */
  @NonNull
  public static CarHomeDetailIcItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarHomeDetailIcItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CarHomeDetailIcItemBinding>inflateInternal(inflater, R.layout.car_home_detail_ic_item, root, attachToRoot, component);
  }

  /**
   * Without a parent, the row's root layout attributes have nothing to resolve against, so a
   * caller adding it to a container later may need to set layout parameters itself.
   */
  @NonNull
  public static CarHomeDetailIcItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarHomeDetailIcItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CarHomeDetailIcItemBinding>inflateInternal(inflater, R.layout.car_home_detail_ic_item, null, false, component);
  }

  /**
   * Builds the binding for a view that is already inflated. The cast assumes the view came from
   * car_home_detail_ic_item.
   */
  public static CarHomeDetailIcItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarHomeDetailIcItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (CarHomeDetailIcItemBinding)bind(component, view, R.layout.car_home_detail_ic_item);
  }
}
