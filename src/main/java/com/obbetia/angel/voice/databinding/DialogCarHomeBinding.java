/*
 * Holds typed handles to the car card: two image views for the background and the car picture,
 * plus the binding of its included content section. It also gives static ways to inflate or bind
 * it with dialog_car_home. The content section is reached as a CarHomeContentBinding, so its
 * title, brand, location, introducer and detail container come through that nested binding rather
 * than through fields here.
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
 * Binding for dialog_car_home: the car card (background, car picture, content); CarHomeCardView.
 */
public abstract class DialogCarHomeBinding extends ViewDataBinding {
  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView carHomeBg;

  @NonNull
  public final com.facebook.drawee.view.SimpleDraweeView carHomeCarModel;

  /**
   * A nested binding for the included content layout, not a view; its own views are reached
   * through it.
   */
  @NonNull
  public final CarHomeContentBinding carHomeContent;

  /**
   * The content binding is handed in already built and is not itself a view.
   */
  protected DialogCarHomeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.facebook.drawee.view.SimpleDraweeView carHomeBg,
      com.facebook.drawee.view.SimpleDraweeView carHomeCarModel,
      CarHomeContentBinding carHomeContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carHomeBg = carHomeBg;
    this.carHomeCarModel = carHomeCarModel;
    this.carHomeContent = carHomeContent;
  }

  /**
   * Passes DataBindingUtil's default component. attachToRoot true adds the card to root; with
   * false, root only supplies layout parameters.
   */
  @NonNull
  public static DialogCarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCarHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogCarHomeBinding>inflateInternal(inflater, R.layout.dialog_car_home, root, attachToRoot, component);
  }

  /**
   * A null parent means the card root's layout attributes are not resolved against a container.
   */
  @NonNull
  public static DialogCarHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCarHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<DialogCarHomeBinding>inflateInternal(inflater, R.layout.dialog_car_home, null, false, component);
  }

  /**
   * The cast assumes the view was inflated from dialog_car_home.
   */
  public static DialogCarHomeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCarHomeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogCarHomeBinding)bind(component, view, R.layout.dialog_car_home);
  }
}
