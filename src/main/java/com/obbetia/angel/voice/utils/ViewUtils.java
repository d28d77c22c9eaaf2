/*
 * Inflates a layout resource with the parent's context, and the parent supplies the layout
 * parameters. The one-argument form does not attach, so the caller adds the view itself. With
 * attachToRoot true, LayoutInflater returns the parent rather than the new view.
 */
package com.obbetia.angel.voice.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class ViewUtils {
    @NonNull
    public static View inflateView(@NonNull ViewGroup parent, @LayoutRes int layout) {
        return inflateView(parent, layout, false);
    }

    @NonNull
    public static View inflateView(@NonNull ViewGroup parent, @LayoutRes int layout, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, attachToRoot);
    }
}
