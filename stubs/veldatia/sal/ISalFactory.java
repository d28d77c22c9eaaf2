package veldatia.sal;

import android.content.Context;

/**
 * Stand-in for the SAL library's factory interface: a platform's factory hands out its
 * implementation of a module interface, or null when it has none.
 */
public interface ISalFactory {

    <T extends IModule> T getModule(Context context, Class<T> c);
}
