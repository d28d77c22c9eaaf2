/*
 * Gives typed access to five views of car_home_content. An implementation hands them to the
 * constructor, which stores each in a final field, and the static inflate and bind methods obtain
 * one through ViewDataBinding. The overloads without a component use DataBindingUtil's default
 * one; those that take a component are deprecated. All five fields are plain views, none of them a
 * nested binding, so text and rows are set on them directly.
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
 * Binding for car_home_content: the car card's texts and its detail rows; included by dialog_car_home.
 */
public abstract class CarHomeContentBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView carHomeBrand;

  /**
   * It is a LinearLayout, so added rows line up in its orientation.
   */
  @NonNull
  public final android.widget.LinearLayout carHomeDetailContainer;

  @NonNull
  public final android.widget.TextView carHomeIntroducer;

  @NonNull
  public final android.widget.TextView carHomeLocation;

  @NonNull
  public final android.widget.TextView carHomeTitle;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track. The five views are
   * stored once and never replaced.
   */
  protected CarHomeContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView carHomeBrand,
      android.widget.LinearLayout carHomeDetailContainer,
      android.widget.TextView carHomeIntroducer,
      android.widget.TextView carHomeLocation,
      android.widget.TextView carHomeTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carHomeBrand = carHomeBrand;
    this.carHomeDetailContainer = carHomeDetailContainer;
    this.carHomeIntroducer = carHomeIntroducer;
    this.carHomeLocation = carHomeLocation;
    this.carHomeTitle = carHomeTitle;
  }

  /**
   * With attachToRoot false, the inflated view is returned unattached and root only supplies
   * layout parameters; with true it is added to root.
   */
  @NonNull
  public static CarHomeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarHomeContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<CarHomeContentBinding>inflateInternal(inflater, R.layout.car_home_content, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the layout parameters on the root element are dropped.
   */
  @NonNull
  public static CarHomeContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CarHomeContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<CarHomeContentBinding>inflateInternal(inflater, R.layout.car_home_content, null, false, component);
  }

  /**
   * Expects the root view of a car_home_content inflation; the result is cast to this class.
   */
  public static CarHomeContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CarHomeContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (CarHomeContentBinding)bind(component, view, R.layout.car_home_content);
  }
}
