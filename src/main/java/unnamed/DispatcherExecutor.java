package unnamed;

import java.util.concurrent.Executor;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * An {@link Executor} wrapping a {@link CoroutineDispatcher} to allow scheduling tasks using the
 * former while keeping using the coroutine dispatcher underneath.
 */
public final class DispatcherExecutor implements Executor {

    public final CoroutineDispatcher dispatcher;

    public DispatcherExecutor(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(final Runnable runnable) {
        // With an empty context, the dispatcher decides only from its own state.
        EmptyCoroutineContext context = EmptyCoroutineContext.INSTANCE;
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public String toString() {
        return dispatcher.toString();
    }
}
