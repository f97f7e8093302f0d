// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.notification;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Observer hub. addObserver(o) makes o receive the calls of every interface it implements
 * (inherited ones included); getObserver(X.class) returns an X whose calls reach each added
 * observer implementing X, in the order they were added, on the main thread: at once when called
 * there, else posted to the main looper. The observers are taken when the call is delivered, so
 * one may remove itself during it. With no observer a call does nothing; a non-void method
 * returns its type's default value.
 */
public enum NotificationCenter {
    INSTANCE;

    private final CopyOnWriteArrayList<Object> observers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> proxies = new ConcurrentHashMap<>();
    private volatile Handler mainHandler;

    public void addObserver(Object observer) {
        if (observer != null) {
            observers.addIfAbsent(observer);
        }
    }

    public void removeObserver(Object observer) {
        observers.remove(observer);
    }

    @SuppressWarnings("unchecked")
    public <T> T getObserver(final Class<T> iface) {
        Object proxy = proxies.get(iface);
        if (proxy == null) {
            proxy = Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new InvocationHandler() {
                @Override
                public Object invoke(Object self, Method method, Object[] args) {
                    if (method.getDeclaringClass() == Object.class) {
                        return objectMethod(self, method, args);
                    }
                    dispatch(iface, method, args);
                    return defaultValue(method.getReturnType());
                }
            });
            proxies.put(iface, proxy);
        }
        return (T) proxy;
    }

    private void dispatch(final Class<?> iface, final Method method, final Object[] args) {
        Looper main = Looper.getMainLooper();
        if (Looper.myLooper() == main) {
            deliver(iface, method, args);
            return;
        }
        if (mainHandler == null) {
            mainHandler = new Handler(main);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(iface, method, args);
            }
        });
    }

    private void deliver(Class<?> iface, Method method, Object[] args) {
        method.setAccessible(true);
        for (Object observer : observers) {
            if (iface.isInstance(observer)) {
                try {
                    method.invoke(observer, args);
                } catch (InvocationTargetException e) {
                    Throwable cause = e.getCause();
                    if (cause instanceof RuntimeException) {
                        throw (RuntimeException) cause;
                    }
                    if (cause instanceof Error) {
                        throw (Error) cause;
                    }
                    throw new IllegalStateException(cause);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot call " + method + " on " + observer, e);
                }
            }
        }
    }

    private static Object objectMethod(Object self, Method method, Object[] args) {
        switch (method.getName()) {
            case "equals":
                return self == args[0];
            case "hashCode":
                return System.identityHashCode(self);
            default:
                return "NotificationCenter observer proxy " + Integer.toHexString(System.identityHashCode(self));
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == char.class) {
            return '\0';
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
