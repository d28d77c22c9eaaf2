/*
 * Sends each call on a module interface to an ordered list of platform implementations. attach
 * builds a dynamic proxy whose calls all arrive in invoke. invoke tries the modules in array order
 * and stops at the first one that does not throw SalNotImplementException. A module that throws
 * anything else ends the search, and its exception reaches the caller.
 */
package veldatia.sal.proxy;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import veldatia.sal.IModule;
import veldatia.sal.SAL;
import veldatia.sal.exception.SalNotImplementException;

public class SalModuleProxy<T extends IModule> implements InvocationHandler {

    private Class<T> clazz;
    private ProxyModule[] objs;

    public SalModuleProxy(Class<T> clazz, ProxyModule[] objs) {
        this.clazz = clazz;
        this.objs = objs;
        // A null or empty array is rejected here, so invoke always has at least one module to try.
        if (objs == null || objs.length <= 0) {
            throw new RuntimeException("create SalModuleProxy exception, objs is null or empty.");
        }
    }

    @SuppressWarnings("unchecked")
    public T attach() {
        return (T) Proxy.newProxyInstance(
                clazz.getClassLoader(),
                new Class[]{clazz},
                this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (objs == null) {
            return null;
        }

        Object ret = null;
        Throwable throwable = null;
        if (SAL.isDebugMode())
            Log.d("SAL", "start invoke method " + method.getName());
        for (int i = 0; i < objs.length; i++) {
            try {
                Log.d("SAL", "invoke " + method.getName() + " from SAL[" + objs[i].platformName + "]");
                // Reflection wraps whatever the module throws in an InvocationTargetException,
                // which is why getCause is read below. Example with [A, B]: A throws
                // SalNotImplementException and B returns 5, so 5 is returned. If A throws
                // IllegalStateException, B is never called. If every module throws
                // SalNotImplementException, the last one is rethrown.
                ret = method.invoke(objs[i].module, args);
                throwable = null;
                break;
            } catch (Throwable t) {
                throwable = t.getCause();
                if (t.getCause().getClass().equals(SalNotImplementException.class)) {
                    //当前SAL实现无该方法，尝试逐级降版本
                    continue;
                } else {
                    //当前SAL实现了该方法，但调用异常（内部exception），抛出异常
                    break;
                }
            }
        }
        //其余异常（SAL框架自身异常），会直接抛出到上层
        if (throwable != null) {
            throw throwable;
        }

        if (SAL.isDebugMode())
            Log.d("SAL", "end invoke method " + method.getName() + ", ret=" + ret);
        return ret;
    }

    public static class ProxyModule {
        private final String platformName;
        private final IModule module;

        public ProxyModule(String platformName, IModule module) {
            this.platformName = platformName;
            this.module = module;
        }
    }
}
