package app.cylania.base;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Behind the view proxy of a {@link BasePresenter}: a call reaches the real view while it is
 * attached; after detach (or once the view is collected) the call is dropped and a default value
 * is returned.
 */
public final class PresenterInvocationHandler implements InvocationHandler {
    private final BasePresenter<?> presenter;

    public PresenterInvocationHandler(BasePresenter<?> presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object view = presenter.weakReference == null ? null : presenter.weakReference.get();
        if (view == null) {
            return defaultValue(method.getReturnType());
        }
        try {
            return method.invoke(view, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Object defaultValue(Class<?> type) {
        if (!type.isPrimitive() || type == void.class) {
            return null;
        } else if (type == boolean.class) {
            return false;
        } else if (type == char.class) {
            return (char) 0;
        } else if (type == long.class) {
            return 0L;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == byte.class) {
            return (byte) 0;
        } else if (type == short.class) {
            return (short) 0;
        }
        return 0;
    }
}
