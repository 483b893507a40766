/*
 * Serves the debug service's remote calls by reflection. sendRequest finds a cached object by
 * name, turns each string argument into its declared type with parse, finds the method with
 * findMethod, invokes it and returns the result as text. The work runs under the service's lock,
 * and the request stays in pendingRequests until the finally block hands it to removeRequest.
 * getConfig separately lists RemoteSettingProxy's getter/setter pairs as JSON.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;

import ai.velmerel.sdk.debug.ConfigBean;
import ai.velmerel.sdk.debug.ConfigItemBean;
import ai.velmerel.sdk.debug.IPCParameter;
import ai.velmerel.sdk.debug.IPCRequest;
import ai.velmerel.sdk.debug.IPCResponse;
import ai.velmerel.sdk.debug.IRemoteService;
import ai.velmerel.sdk.debug.RemoteSettingProxy;
import ai.velmerel.sdk.debug.handler.RemoteService;

/**
 * The debug service's binder: runs a request by invoking the named method on the object the
 * service keeps under the request's name, and describes the remote settings it offers.
 */
public final class RemoteBinder extends IRemoteService.Stub {
    /**
     * Supplies the lock, the pending-request list and the object cache used by sendRequest.
     */
    private final RemoteService service;

    public RemoteBinder(RemoteService service) {
        this.service = service;
    }

    /**
     * One group per settings object: each public getX() that has a matching setX(value) is an item.
     */
    @Override
    public String getConfig() {
        List<ConfigItemBean> items = new ArrayList<>();
        for (Method getter : RemoteSettingProxy.class.getMethods()) {
            String name = getter.getName();
            // getMethods also returns Object's public methods, so Object's getClass would
            // otherwise count as a getter.
            if (!name.startsWith("get") || getter.getParameterTypes().length != 0 || getter.getDeclaringClass() == Object.class) {
                continue;
            }
            // For example, getTimeout gives setTimeout, and the item's display name is Timeout.
            String setterName = "set" + name.substring(3);
            try {
                // The setter must be public and take exactly the getter's return type, so
                // getTimeout() returning int needs setTimeout(int).
                RemoteSettingProxy.class.getMethod(setterName, getter.getReturnType());
            } catch (NoSuchMethodException e) {
                continue;
            }
            items.add(new ConfigItemBean(setterName, name, name.substring(3), 0, Collections.<String>emptyList(),
                    Modifier.isStatic(getter.getModifiers()), "", ""));
        }
        List<ConfigBean> groups = new ArrayList<>();
        // Every item goes into one group named after the proxy class.
        groups.add(new ConfigBean("RemoteSettingProxy", items));
        return new Gson().toJson(groups);
    }

    @Override
    public IPCResponse sendRequest(IPCRequest request) {
        // A null request is answered before the lock is taken, so the pending list and the finally
        // block are not involved.
        if (request == null) {
            return new IPCResponse(null, "empty request", false);
        }
        service.lock.lock();
        try {
            service.pendingRequests.add(request);
            Object target = service.cache.getObject(request.objectName);
            if (target == null) {
                return new IPCResponse(null, "no object named " + request.objectName, false);
            }
            // Null parameters mean a call with no arguments.
            IPCParameter[] parameters = request.parameters != null ? request.parameters : new IPCParameter[0];
            Class<?>[] types = new Class<?>[parameters.length];
            Object[] values = new Object[parameters.length];
            // The types come from the request as declared, not from the values; each value is
            // parsed from its string.
            for (int i = 0; i < parameters.length; i++) {
                types[i] = parameters[i].type;
                values[i] = parse(parameters[i].type, parameters[i].value);
            }
            Method method = findMethod(target.getClass(), request.methodName, types);
            if (method == null) {
                return new IPCResponse(null, "no method " + request.methodName + " on " + request.objectName, false);
            }
            // Needed because findMethod can return a private or protected method declared on a
            // superclass.
            method.setAccessible(true);
            // A static method is invoked with a null receiver.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, values);
            // A method that returns null or is void still succeeds, with null data.
            return new IPCResponse(result == null ? null : String.valueOf(result), "ok", true);
        } catch (Throwable e) {
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            return new IPCResponse(null, String.valueOf(cause), false);
        } finally {
            // Runs for every return above, including the no-object and no-method answers.
            service.removeRequest(request);
            service.lock.unlock();
        }
    }

    private static Method findMethod(Class<?> type, String name, Class<?>[] parameterTypes) {
        // Searches from the object's class up through its superclasses for the exact parameter
        // types, in any visibility, so the closest declaration wins.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // This fallback matches only the name and the argument count. For example, a parameter
        // declared as Integer still finds a public method taking int.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == parameterTypes.length) {
                return method;
            }
        }
        return null;
    }

    private static Object parse(Class<?> type, String value) {
        // With a null value, an int parameter gets null, and invoke then throws; sendRequest
        // reports that as a failure.
        if (type == null || type == String.class || value == null) {
            return value;
        }
        // Primitive and boxed types parse alike, and invoke unboxes the result.
        if (type == int.class || type == Integer.class) {
            return Integer.parseInt(value);
        }
        if (type == long.class || type == Long.class) {
            return Long.parseLong(value);
        }
        if (type == short.class || type == Short.class) {
            return Short.parseShort(value);
        }
        if (type == byte.class || type == Byte.class) {
            return Byte.parseByte(value);
        }
        if (type == float.class || type == Float.class) {
            return Float.parseFloat(value);
        }
        if (type == double.class || type == Double.class) {
            return Double.parseDouble(value);
        }
        if (type == boolean.class || type == Boolean.class) {
            // Any text other than "true", in any case, gives false, without an error.
            return Boolean.parseBoolean(value);
        }
        if (type == char.class || type == Character.class) {
            // Only the first character is used, so "xy" gives 'x'.
            return value.isEmpty() ? '\0' : value.charAt(0);
        }
        // Any other type is read as JSON.
        return new Gson().fromJson(value, type);
    }
}
