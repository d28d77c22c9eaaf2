package veldatia.sal.platform;

import android.content.Context;

import veldatia.sal.ISalFactory;

/**
 * Stand-in for the SAL library's platform: whether it runs on this device, its name, and its
 * module factory.
 */
public interface IPlatform {

    boolean isSupport(Context context);

    String getName(Context context);

    ISalFactory getFactory(Context context);
}
