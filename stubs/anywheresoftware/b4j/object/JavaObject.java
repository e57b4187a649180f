// Stand-in for the B4A JavaObject library (anywheresoftware.b4j.object.JavaObject): reflection on the wrapped object.
package anywheresoftware.b4j.object;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Wraps an instance or, after InitializeStatic, a Class; RunMethod and GetField search that class
 * and its superclasses by reflection, and CreateEventFromUI turns each interface call into an
 * event.
 */
public class JavaObject extends AbsObjectWrapper<Object> {

    public JavaObject InitializeContext(BA ba) {
        setObject(ba.context);
        return this;
    }

    // wraps the class itself: RunMethod then calls its static methods
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        if (args == null)
            args = new Object[0];
        Object o = getObject();
        Class<?> c = o instanceof Class ? (Class<?>) o : o.getClass();
        // exact (boxing) matches first, then numbers converted to the parameter type
        for (int pass = 0; pass < 2; pass++) {
            for (Class<?> k = c; k != null; k = k.getSuperclass()) {
                Method m = find(k.getDeclaredMethods(), name, args, pass == 1);
                if (m != null)
                    return invoke(m, o, args);
            }
            Method m = find(c.getMethods(), name, args, pass == 1);
            if (m != null)
                return invoke(m, o, args);
        }
        throw new NoSuchMethodException(c.getName() + "." + name + " with " + args.length + " argument(s)");
    }

    private static Method find(Method[] methods, String name, Object[] args, boolean convert) {
        for (Method m : methods) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.length)
                continue;
            Class<?>[] types = m.getParameterTypes();
            boolean ok = true;
            // A null fits any non-primitive parameter; in the second pass a Number also fits any
            // numeric parameter, e.g. an Integer 5 for a double, which invoke then converts to
            // 5.0.
            for (int i = 0; i < args.length && ok; i++)
                ok = args[i] == null ? !types[i].isPrimitive() : box(types[i]).isInstance(args[i])
                        || convert && args[i] instanceof Number && Number.class.isAssignableFrom(box(types[i]));
            if (ok && m.trySetAccessible())
                return m;
        }
        return null;
    }

    private static Object invoke(Method m, Object o, Object[] args) throws Exception {
        Class<?>[] types = m.getParameterTypes();
        Object[] a = args.clone();
        for (int i = 0; i < a.length; i++)
            if (a[i] instanceof Number && !box(types[i]).isInstance(a[i]))
                a[i] = convert((Number) a[i], box(types[i]));
        try {
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : o, a);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
        }
    }

    private static Object convert(Number n, Class<?> t) {
        if (t == Integer.class) return n.intValue();
        if (t == Long.class) return n.longValue();
        if (t == Double.class) return n.doubleValue();
        if (t == Float.class) return n.floatValue();
        if (t == Short.class) return n.shortValue();
        if (t == Byte.class) return n.byteValue();
        return n;
    }

    private static Class<?> box(Class<?> t) {
        if (!t.isPrimitive()) return t;
        if (t == int.class) return Integer.class;
        if (t == long.class) return Long.class;
        if (t == boolean.class) return Boolean.class;
        if (t == double.class) return Double.class;
        if (t == float.class) return Float.class;
        if (t == char.class) return Character.class;
        if (t == short.class) return Short.class;
        if (t == byte.class) return Byte.class;
        return Void.class;
    }

    // any field, non-public and inherited ones included
    public Object GetField(String name) throws Exception {
        Object o = getObject();
        for (Class<?> k = o instanceof Class ? (Class<?>) o : o.getClass(); k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(Modifier.isStatic(f.getModifiers()) ? null : o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    public JavaObject GetFieldJO(String name) throws Exception {
        JavaObject jo = new JavaObject();
        jo.setObject(GetField(name));
        return jo;
    }

    // a proxy of the interface; each call is raised as <prefix>_event(MethodName, Args) on the main thread
    public Object CreateEventFromUI(final BA ba, String interfaceName, String eventPrefix, final Object defaultReturn)
            throws ClassNotFoundException {
        Class<?> c = Class.forName(interfaceName);
        final String event = eventPrefix.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c}, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getDeclaringClass() == Object.class) {
                    if (method.getName().equals("equals"))
                        return proxy == args[0];
                    if (method.getName().equals("hashCode"))
                        return System.identityHashCode(proxy);
                    return "Proxy of " + c.getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
                }
                ba.raiseEventFromDifferentThread(proxy, event, new Object[] {method.getName(), args});
                return defaultReturn;
            }
        });
    }
}
