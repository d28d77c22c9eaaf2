/*
 * Abstract binding for the one- or two-card home template. It exposes the Banner and the
 * RecyclerView of template cards. Every static inflate and bind method resolves to layout
 * home_template_view_one_or_two. Overloads without a component use DataBindingUtil's default
 * component, and the deprecated ones pass the given component through. A concrete subclass
 * supplies both views through the protected constructor.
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
 * Binding for home_template_view_one_or_two: a one- or two-card home template: banner and query list.
 */
public abstract class HomeTemplateViewOneOrTwoBinding extends ViewDataBinding {
  @NonNull
  public final com.obbetia.angel.voice.view.banner.Banner banner;

  /**
   * This binding gives the RecyclerView no adapter and no layout manager; the caller sets both.
   */
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView templateList;

  protected HomeTemplateViewOneOrTwoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.obbetia.angel.voice.view.banner.Banner banner,
      androidx.recyclerview.widget.RecyclerView templateList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.templateList = templateList;
  }

  @NonNull
  public static HomeTemplateViewOneOrTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root serves only as the parent for layout params unless attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateViewOneOrTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeTemplateViewOneOrTwoBinding>inflateInternal(inflater, R.layout.home_template_view_one_or_two, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTemplateViewOneOrTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateViewOneOrTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, the returned root is unattached and takes no parent layout params.
    return ViewDataBinding.<HomeTemplateViewOneOrTwoBinding>inflateInternal(inflater, R.layout.home_template_view_one_or_two, null, false, component);
  }

  public static HomeTemplateViewOneOrTwoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTemplateViewOneOrTwoBinding bind(@NonNull View view, @Nullable Object component) {
    // Reuses or creates the binding for a view already inflated from this layout and casts it to
    // this type.
    return (HomeTemplateViewOneOrTwoBinding)bind(component, view, R.layout.home_template_view_one_or_two);
  }
}
