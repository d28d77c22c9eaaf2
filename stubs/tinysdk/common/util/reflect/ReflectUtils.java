package tinysdk.common.util.reflect;

import java.lang.reflect.Method;

/**
 * Stand-in for the Tiny SDK's reflection helpers: load a class from a class loader, find a
 * declared method (made accessible) on it or its superclasses, null when there is none.
 */
public class ReflectUtils {

    public static Class<?> loadClass(ClassLoader loader, String className) throws ClassNotFoundException {
        return Class.forName(className, true, loader);
    }

    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod(name, parameterTypes);
                m.setAccessible(true);
                return m;
            } catch (NoSuchMethodException e) {
                // try the superclass
            }
        }
        return null;
    }
}
