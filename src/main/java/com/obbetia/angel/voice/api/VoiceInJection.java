/*
 * Default Injection whose token is the component as "package/class". This base returns no
 * component and type 0, so its token is empty unless a subclass supplies getComponentName.
 */
package com.obbetia.angel.voice.api;

import android.content.ComponentName;

public class VoiceInJection implements Injection {
    private static final String TAG = VoiceInJection.class.getSimpleName();

    @Override
    public String getToken() {
        ComponentName componentName = getComponentName();
        if (componentName != null) {
            // e.g. ComponentName("com.a", "com.a.Main") gives "com.a/com.a.Main".
            return componentName.getPackageName() + "/" + componentName.getClassName();
        } else {
            Log.d(TAG, "componentName is null");
            return "";
        }
    }

    @Override
    public ComponentName getComponentName() {
        return null;
    }

    @Override
    public int getType() {
        return 0;
    }

}
