package unnamed;

import app.cylania.base.eventbus.RxBus;

import com.jakewharton.rxrelay3.PublishRelay;

/**
 * Holds the single RxBus, created when this holder class is first loaded, with its relay: a
 * serialized PublishRelay, so events sent from any thread reach the subscribers of that moment.
 */
public final class RxBusHolder {
    public static final RxBus INSTANCE = new RxBus();

    static {
        INSTANCE.relay = PublishRelay.<app.cylania.base.eventbus.IEvent>create().toSerialized();
    }
}
