/*
 * Routes a call to one annotated method of an object, found by key. On the first dispatch, the map
 * is filled from the @Controller methods of that object's class and then cached. dispatch returns
 * the method's result cast to T, or null when the key is missing, the argument count differs or
 * invoke throws. dispatchRVoid reports success as a boolean instead.
 */
package ai.velmerel.kit.data.doodle.utils.dispatcher;

import ai.velmerel.kit.data.doodle.utils.DoodleLog;

import java.lang.reflect.Method;
import java.util.HashMap;

public class DispatchByController<T> implements ReturnData<T> {
    /**
     * Keys are String names or boxed Integer types; a later method with the same key replaces the
     * earlier one.
     */
    public HashMap methodMap;

    /**
     * methodMap must be non-null before this runs; both dispatch methods create it first.
     */
    public final void registerMethods(Object obj) {
        try {
            Method[] methods = obj.getClass().getDeclaredMethods();
            for (Method method : methods) {
                Controller control = method.getAnnotation(Controller.class);
                if (control != null) {
                    if (control.name() != null && control.name().trim().length() > 0) {
                        methodMap.put(control.name(), method);
                    }
                    for (int type : control.type()) {
                        // -10000 is the annotation's default and means no type was given.
                        if (type != -10000) {
                            methodMap.put(type, method);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DoodleLog.wTag(this, e);
        }
    }

    public synchronized T dispatch(Object target, Object obj, Object... params) {

        if (methodMap == null) {
            methodMap = new HashMap();
            registerMethods(obj);
        }
        if (target != null) {
            // A target of Integer 3 finds the method registered with type 3, because the int was
            // boxed to Integer on put; a Long 3 would not match.
            if (methodMap.containsKey(target)) {
                try {
                    Method method = (Method) methodMap.get(target);
                    Class<?>[] argTypes = method.getParameterTypes();
                    if (params != null) {
                        if (argTypes == null || argTypes.length != params.length) {
                            return null;
                        }
                    }
                    method.setAccessible(true);
                    // The cast to T is unchecked, so a type mismatch only shows where the caller
                    // uses the result.
                    return (T) method.invoke(obj, params);
                } catch (Exception e) {
                    DoodleLog.wTag(this, e);
                }
            }
        }
        return null;
    }

    public synchronized boolean dispatchRVoid(Object target, Object obj, Object... params) {
        if (methodMap == null) {
            methodMap = new HashMap();
            registerMethods(obj);
        }
        if (target != null) {
            if (methodMap.containsKey(target)) {
                try {
                    Method method = (Method) methodMap.get(target);
                    Class<?>[] argTypes = method.getParameterTypes();
                    if (params != null) {
                        if (argTypes == null || argTypes.length != params.length) {
                            return false;
                        }
                    }
                    method.setAccessible(true);
                    // Any return value is dropped; true only means invoke finished without
                    // throwing.
                    method.invoke(obj, params);
                    return true;
                } catch (Exception e) {
                    DoodleLog.wTag(obj, e);
                }
                return false;
            }
        }
        return false;
    }
}
