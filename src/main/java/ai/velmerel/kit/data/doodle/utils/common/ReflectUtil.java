/*
 * Reads fields and calls methods by name through reflection, opening private members with
 * setAccessible. Lookups use only members declared on the given class itself, not inherited ones,
 * and failures while looking up or reading are swallowed and turned into null. The invoke methods
 * derive parameter types from the arguments, find the method through getMethod and call it,
 * letting exceptions from the call itself propagate.
 */
package ai.velmerel.kit.data.doodle.utils.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Gets an object based on the field object name
 */
public class ReflectUtil {

    public ReflectUtil() {
    }

    /**
     * Any lookup failure, such as an unknown or null name, yields null rather than an exception.
     */
    public static Field getField(final Class<?> clazz, final String name) {
        if (clazz == null) {
            return null;
        } else {
            Field f = null;

            try {
                f = clazz.getDeclaredField(name);
            } catch (Throwable ignored) {
            }

            return f;
        }
    }

    /**
     * A null result can mean the field is missing, the read failed, or the field really holds
     * null; a null instance throws NullPointerException from getClass.
     */
    public static Object getValue(final Object instance, final String name) {
        Field field = getField(instance.getClass(), name);
        if (field == null) {
            return null;
        } else {
            field.setAccessible(true);

            try {
                return field.get(instance);
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    public static Method getMethod(final Class<?> clazz, final String name, final Class<?>[] parameterTypes) {
        if (clazz == null) {
            return null;
        } else {
            Method m = null;
            try {
                m = clazz.getDeclaredMethod(name, parameterTypes);
                if (m == null) {
                    return null;
                } else {
                    m.setAccessible(true);
                    return m;
                }
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    public static Object invokeMethod(final Object instance,
                                      final String name,
                                      final Object... parameters) throws Throwable {
        Class[] parameterTypes = null;
        if (parameters != null) {
            parameterTypes = new Class[parameters.length];
            // Each argument's runtime class becomes the parameter type, so invokeMethod(obj,
            // "resize", 5) looks for resize(Integer) and not resize(int); if no exact match is
            // declared, getMethod returns null and the invoke call throws NullPointerException.
            for (int i = 0; i < parameters.length; ++i) {
                if (parameters[i] != null) {
                    parameterTypes[i] = parameters[i].getClass();
                }
            }
        }

        Method method = getMethod(instance.getClass(), name, parameterTypes);
        return method.invoke(instance, parameters);
    }


    public static Object getValue(final Class clazz, final String name) {
        Field field = getField(clazz, name);
        if (field == null) {
            return null;
        } else {
            field.setAccessible(true);

            try {
                // A null receiver reads a static field; for an instance field, get throws and null
                // is returned.
                return field.get(null);
            } catch (Throwable ignored) {
                return null;
            }
        }
    }

    public static Object invokeMethod(final Class clazz,
                                      final String name,
                                      final Object... parameters) throws Throwable {
        Class[] parameterTypes = null;
        if (parameters != null) {
            parameterTypes = new Class[parameters.length];
            for (int i = 0; i < parameters.length; ++i) {
                if (parameters[i] != null) {
                    parameterTypes[i] = parameters[i].getClass();
                }
            }
        }

        Method method = getMethod(clazz, name, parameterTypes);
        // The Class object is passed as the receiver, which invoke ignores when the method is
        // static.
        return method.invoke(clazz, parameters);
    }
}
