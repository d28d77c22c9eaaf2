package com.obbetia.angel.voice.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.obbetia.angel.voice.service.VoiceUiService;

import org.robolectric.util.ReflectionHelpers;

/** Finding what the overlay and the screens show: the overlay's root, and a view of a type in a tree. */
public final class OverlayViews {
    private OverlayViews() {
    }

    /** The overlay's root: the dialog that the service's SkyAngerUi puts its cards in. */
    public static View overlay(VoiceUiService service) {
        Object ui = ReflectionHelpers.getField(service, "mSkyAngerUi");
        return ReflectionHelpers.<Dialog>getField(ui, "mDialog").getWindow().getDecorView();
    }

    /** The first view of the type in the tree below view (itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
