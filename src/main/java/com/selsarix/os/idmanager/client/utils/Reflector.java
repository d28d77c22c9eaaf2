/*
 * Looks up a method by name and parameter types on the target's class or any superclass, makes it
 * accessible and invokes it on the target, wrapping every failure in ReflectedException. method
 * must be called before call; call without a found method throws.
 */
package com.selsarix.os.idmanager.client.utils;

import java.lang.reflect.Method;

/**
 * Calls a (hidden) method by name: Reflector.with(target).method(name, types).call(args).
 */
public class Reflector {
    private final Object target;
    private Method method;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector with(Object target) {
        return new Reflector(target);
    }

    public Reflector method(String name, Class<?>... parameterTypes) throws ReflectedException {
        Class<?> type = target.getClass();
        // Walks up the hierarchy because getDeclaredMethod sees only methods declared by that
        // exact class, not inherited ones.
        while (type != null) {
            try {
                method = type.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return this;
            } catch (NoSuchMethodException e) {
                type = type.getSuperclass();
            }
        }
        throw new ReflectedException("no method " + name + " in " + target.getClass().getName(), null);
    }

    @SuppressWarnings("unchecked")
    public <R> R call(Object... args) throws ReflectedException {
        if (method == null) {
            throw new ReflectedException("no method given", null);
        }
        try {
            // An exception thrown by the invoked method arrives inside an
            // InvocationTargetException and, like any other reflection failure, becomes the cause
            // of ReflectedException.
            return (R) method.invoke(target, args);
        } catch (Exception e) {
            throw new ReflectedException("call " + method.getName() + " failed", e);
        }
    }

    public static class ReflectedException extends Exception {
        public ReflectedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
