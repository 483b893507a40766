/*
 * Event bus subscriber that locks on itself around each call of the subscriber method. One
 * subscriber therefore never handles two events at once, even when the bus posts from several
 * threads.
 */
package unnamed;

import com.google.common.eventbus.EventBus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SynchronizedSubscriber extends SubscriberBase {
    public SynchronizedSubscriber(EventBus eventBus, Object obj, Method method) {
        super(eventBus, obj, method);
    }

    @Override // unnamed.SubscriberBase
    public final void invokeSubscriberMethod(Object obj) throws InvocationTargetException {
        synchronized (this) {
            super.invokeSubscriberMethod(obj);
        }
    }
}
