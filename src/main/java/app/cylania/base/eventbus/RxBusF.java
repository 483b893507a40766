/*
 * Flowable counterpart of RxBus: send pushes an IEvent into one shared processor, and toFlowable
 * returns either every event or only events of a given class, filtered with ofType.
 */
package app.cylania.base.eventbus;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.processors.FlowableProcessor;
import io.reactivex.rxjava3.processors.PublishProcessor;

import unnamed.RxBusFHolder;

/**
 * @description: Flowable版
 */
public class RxBusF {
    /**
     * toSerialized lets send be called from several threads at once; a PublishProcessor passes on
     * only events sent after a subscriber joins and replays nothing from before.
     */
    public final FlowableProcessor<IEvent> processor = PublishProcessor.<IEvent>create().toSerialized();

    public static RxBusF instance() {
        return RxBusFHolder.INSTANCE;
    }

    /**
     * 发送事件
     */
    public static void send(IEvent event) {
        instance().processor.onNext(event);
    }

    //--------------------------------------------------------------------------------------
    // 事件获取
    //--------------------------------------------------------------------------------------

    /**
     * 返回指定类型的带背压的 Flowable
     */
    public static <T extends IEvent> Flowable<T> toFlowable(Class<T> type) {
        return instance().processor.ofType(type);
    }

    /**
     * 提供原始的 Flowable
     */
    public static Flowable<IEvent> toFlowable() {
        return instance().processor;
    }
}
