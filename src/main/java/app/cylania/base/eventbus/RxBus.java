/*
 * Routes IEvent objects through one shared Relay: send pushes an event into it, and the
 * toObservable methods give subscribers either every event or only events of one class.
 */
package app.cylania.base.eventbus;

import com.jakewharton.rxrelay3.Relay;

import io.reactivex.rxjava3.core.Observable;

import unnamed.RxBusHolder;

/**
 * RxJava 用来传递的工具
 */
public class RxBus {

    public Relay<IEvent> relay;

    public static RxBus instance() {
        return RxBusHolder.INSTANCE;
    }


    /**
     * 发送事件
     */
    public static void send(IEvent event) {
        instance().relay.accept(event);
    }

    /**
     * 返回指定类型的 Observable
     */
    public static <T extends IEvent> Observable<T> toObservable(Class<T> type) {
        // ofType drops events of other classes and casts the rest to T.
        return instance().relay.ofType(type);
    }

    /**
     * 提供原始的 Observable
     */
    public static Observable<IEvent> toObservable() {
        return instance().relay;
    }
}
