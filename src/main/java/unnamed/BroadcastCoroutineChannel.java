/*
 * Runs a coroutine block as a lazily started broadcast producer. The block is wrapped into an
 * unstarted continuation at construction and is launched from onStart, while each openSubscription
 * call subscribes first and then calls start().
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt__IntrinsicsJvmKt;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.channels.BroadcastChannel;
import kotlinx.coroutines.channels.BroadcastCoroutine;
import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.intrinsics.CancellableKt;

public final class BroadcastCoroutineChannel extends BroadcastCoroutine {
    public final Continuation continuation;

    public BroadcastCoroutineChannel(CoroutineContext parentContext, BroadcastChannel channel, Function2 block) {
        // Passing false creates the coroutine as not yet active, so the block waits until start()
        // is called.
        super(parentContext, channel, false);
        this.continuation = IntrinsicsKt__IntrinsicsJvmKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    public final void onStart() {
        CancellableKt.startCoroutineCancellable(this.continuation, this);
    }

    @Override
    public final ReceiveChannel openSubscription() {
        ReceiveChannel receiveChannel = this.d.openSubscription();
        // Subscribing before start() puts the returned receiver in place before onStart launches
        // the block; start() on a coroutine that is already running has no effect.
        this.start();
        return receiveChannel;
    }
}
