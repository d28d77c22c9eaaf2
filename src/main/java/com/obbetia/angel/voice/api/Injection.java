/*
 * Common contract of the voice injections: a type code, a component name and a token.
 */
package com.obbetia.angel.voice.api;

import android.content.ComponentName;

public interface Injection {
    public abstract int getType();
    public ComponentName getComponentName();

    public String getToken();
}
