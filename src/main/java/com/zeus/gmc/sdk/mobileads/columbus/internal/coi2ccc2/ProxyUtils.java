/*
 * Wraps an object in a dynamic proxy that holds it only through a weak reference. wrap collects
 * every interface the object's class and its ancestors implement and builds a proxy for them. Each
 * call is forwarded to the target while it is still reachable. Once the target has been collected,
 * calls return defaultValue for the method's return type instead.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Set;

public final class ProxyUtils {

    /**
     * Proxy unboxes return values for primitive return types, and a null there would throw. So
     * each primitive and its wrapper get false or a typed zero, for example 0L for long. Any other
     * type, including void, gets null.
     */
    public static Object defaultValue(Method method) {
        Class<?> t = method.getReturnType();
        if (t == null) {
            return null;
        }
        if (t == Boolean.TYPE || t == Boolean.class) {
            return Boolean.FALSE;
        }
        if (t == Byte.TYPE || t == Byte.class) {
            return (byte) 0;
        }
        if (t == Character.TYPE || t == Character.class) {
            return (char) 0;
        }
        if (t == Short.TYPE || t == Short.class) {
            return (short) 0;
        }
        if (t == Integer.TYPE || t == Integer.class) {
            return 0;
        }
        if (t == Long.TYPE || t == Long.class) {
            return 0L;
        }
        if (t == Float.TYPE || t == Float.class) {
            return 0.0f;
        }
        if (t == Double.TYPE || t == Double.class) {
            return 0.0d;
        }

        return null;
    }

    /**
     * Walks up the superclass chain to Object. It recurses into an interface's superinterfaces
     * only when add reports that interface as new, so an interface reached twice is expanded once.
     */
    public static void collectInterfaces(Class<?> cls, Set<Class<?>> interfaceSet) {
        while (cls != null && cls != Object.class) {
            Class<?>[] interfaces = cls.getInterfaces();
            if (interfaces != null && interfaces.length > 0) {
                for (Class<?> interfaceClass : interfaces) {
                    if (interfaceSet.add(interfaceClass)) {
                        collectInterfaces(interfaceClass, interfaceSet);
                    }
                }
            }
            cls = cls.getSuperclass();
        }
    }

    /**
     * A null class gives an empty array. The order of the result follows HashSet iteration, not
     * declaration order.
     */
    public static Class<?>[] getAllInterfaces(Class<?> cls) {
        if (cls == null) {
            return new Class[0];
        }

        Set<Class<?>> interfaceSet = new HashSet<>();
        collectInterfaces(cls, interfaceSet);
        Class<?>[] interfaces = new Class[interfaceSet.size()];
        return interfaceSet.toArray(interfaces);
    }

    /**
     * Returns the object unchanged when it is null, when its class implements no interfaces, or
     * when proxy creation throws. Otherwise the proxy keeps no strong reference to obj, so the
     * caller must hold one elsewhere.
     */
    public static <T> T wrap(T obj) {
        if (obj == null) {
            return null;
        }
        T proxyObj = obj;
        try {
            Class<?> targetCls = obj.getClass();
            Class<?>[] interfaces = getAllInterfaces(targetCls);
            if (interfaces != null && interfaces.length > 0) {
                // The proxy is defined in the target class's loader, so every collected interface
                // has to be visible from that loader.
                proxyObj = (T) Proxy.newProxyInstance(targetCls.getClassLoader(), interfaces, new WeakDelegateHandler<T>(obj));
            }
        } catch (Throwable ignored) {
        }
        return proxyObj;
    }

    // Forwards calls to the target while it is reachable; otherwise returns a default value
    public static class WeakDelegateHandler<T> implements InvocationHandler {
        private WeakReference<T> ref;

        public WeakDelegateHandler(T target) {
            ref = new WeakReference<T>(target);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            T delegate = ref.get();
            if (delegate == null) {
                return ProxyUtils.defaultValue(method);
            }
            try {
                return method.invoke(delegate, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so that proxy callers see the target's own
                // exception.
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
    }

}
