// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.di;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Small bean container. inject(target) registers the target's @Bean methods (a factory such as
 * ModelBeans), fills its @InjectBean fields and those of its superclasses with the single bean of
 * each field's type, and then calls its @AfterInject methods. A bean comes from a registered @Bean
 * method of its exact type, else from its no-argument constructor; it is stored before its own
 * fields are filled, so beans may refer to each other. The @AfterInject methods of all objects
 * filled during one outermost inject run once every field is set, dependencies first.
 * An object injected before any @Bean method is registered (e.g. a receiver the system creates
 * before the application has set up its beans) is injected once they are. Registering a factory
 * again starts a new container (a new application).
 */
public final class DI {
    private static final Map<Class<?>, Object> beans = new HashMap<>();
    private static final Map<Class<?>, Object[]> factories = new HashMap<>();
    private static final List<Object> pending = new ArrayList<>();
    private static final List<Object> waiting = new ArrayList<>();
    private static int depth;

    private DI() {
    }

    public static synchronized void inject(Object target) {
        depth++;
        try {
            if (!registerFactories(target) && factories.isEmpty()) {
                waiting.add(target);
                return;
            }
            fill(target);
            while (!waiting.isEmpty()) {
                fill(waiting.remove(0));
            }
        } finally {
            depth--;
        }
        if (depth == 0) {
            while (!pending.isEmpty()) {
                afterInject(pending.remove(0));
            }
        }
    }

    private static boolean registerFactories(Object factory) {
        boolean found = false;
        for (Class<?> c = factory.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Bean.class)) {
                    if (!found && !factories.isEmpty()) {
                        beans.clear();
                        factories.clear();
                    }
                    found = true;
                    m.setAccessible(true);
                    factories.put(m.getReturnType(), new Object[]{factory, m});
                }
            }
        }
        return found;
    }

    private static void fill(Object target) {
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(InjectBean.class)) {
                    f.setAccessible(true);
                    try {
                        f.set(Modifier.isStatic(f.getModifiers()) ? null : target, getBean(f.getType()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("DI cannot set " + f, e);
                    }
                }
            }
        }
        pending.add(target);
    }

    private static Object getBean(Class<?> type) {
        Object bean = beans.get(type);
        if (bean != null) {
            return bean;
        }
        Object[] factory = factories.get(type);
        try {
            if (factory != null) {
                bean = ((Method) factory[1]).invoke(factory[0]);
            } else {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                bean = constructor.newInstance();
            }
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("DI cannot create bean " + type.getName(), e);
        }
        beans.put(type, bean);
        fill(bean);
        return bean;
    }

    private static void afterInject(Object target) {
        List<Method> methods = new ArrayList<>();
        Set<String> overridable = new HashSet<>();
        for (Class<?> c = target.getClass(); isOwn(c); c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(AfterInject.class)
                        && (Modifier.isPrivate(m.getModifiers()) || overridable.add(m.getName()))) {
                    methods.add(0, m);
                }
            }
        }
        for (Method m : methods) {
            m.setAccessible(true);
            try {
                m.invoke(target);
            } catch (InvocationTargetException e) {
                throw rethrow(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("DI cannot call " + m, e);
            }
        }
    }

    private static boolean isOwn(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("java.") && !name.startsWith("javax.") && !name.startsWith("android.");
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new IllegalStateException(cause);
    }
}
