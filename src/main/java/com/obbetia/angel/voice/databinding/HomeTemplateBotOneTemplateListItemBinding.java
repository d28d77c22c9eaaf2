/*
 * Abstract binding for the bot query list card. It holds the included title row's binding and the
 * LinearLayout for the queries. Every static inflate and bind method resolves to layout
 * home_template_bot_one_template_list_item. The overloads without a component pass
 * DataBindingUtil's default component, and the deprecated ones pass the given component through. A
 * concrete subclass fills both fields through the protected constructor.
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
 * Binding for home_template_bot_one_template_list_item: a home card's query list: title row and the queries.
 */
public abstract class HomeTemplateBotOneTemplateListItemBinding extends ViewDataBinding {
  @NonNull
  public final HomeTemplateBotListTitleItemBinding homeTemplateBotListTitleItem;

  @NonNull
  public final android.widget.LinearLayout queryListContainer;

  protected HomeTemplateBotOneTemplateListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HomeTemplateBotListTitleItemBinding homeTemplateBotListTitleItem,
      android.widget.LinearLayout queryListContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.homeTemplateBotListTitleItem = homeTemplateBotListTitleItem;
    this.queryListContainer = queryListContainer;
  }

  @NonNull
  public static HomeTemplateBotOneTemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root serves only as the parent for layout params unless
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateBotOneTemplateListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HomeTemplateBotOneTemplateListItemBinding>inflateInternal(inflater, R.layout.home_template_bot_one_template_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static HomeTemplateBotOneTemplateListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeTemplateBotOneTemplateListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Without a parent, no parent layout params are applied and the root is left unattached for
    // the caller to add.
    return ViewDataBinding.<HomeTemplateBotOneTemplateListItemBinding>inflateInternal(inflater, R.layout.home_template_bot_one_template_list_item, null, false, component);
  }

  public static HomeTemplateBotOneTemplateListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HomeTemplateBotOneTemplateListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // view is expected to be the root of this layout; the result is cast to this type.
    return (HomeTemplateBotOneTemplateListItemBinding)bind(component, view, R.layout.home_template_bot_one_template_list_item);
  }
}
