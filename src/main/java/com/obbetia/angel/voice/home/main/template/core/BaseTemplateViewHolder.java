/*
 * Base for card template view holders: it wraps an item view, holds an optional
 * ConversationViewInterface back to the host, requires subclasses to bind a ViewEntry that may be
 * null, and offers empty lifecycle hooks that subclasses override when they need them.
 */
package com.obbetia.angel.voice.home.main.template.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obbetia.angel.voice.home.main.template.ConversationViewInterface;

/**
 * 模板viewHolder
 *
 */
public abstract class BaseTemplateViewHolder {

    @NonNull
    public final View itemView;

    @Nullable
    protected ConversationViewInterface viewInterface;

    public BaseTemplateViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
    }

    public void setViewInterface(@Nullable ConversationViewInterface viewInterface) {
        this.viewInterface = viewInterface;
    }

    public abstract void bindData(@Nullable ViewEntry viewEntry);

    public void onDestroy() {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }



}
