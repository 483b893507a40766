/*
 * Factory that keeps replay buffer settings and builds a new TimedBuffer from them on each call.
 * Every call gets its own buffer with the same bufferSize, timeskip, unit, scheduler and
 * delayError flag.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;

import java.util.concurrent.TimeUnit;

public final class TimedBufferFactory implements ReplayBufferFactory {
    public final int bufferSize;
    public final long timeskip;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    public TimedBufferFactory(int i, long j, TimeUnit timeUnit, Scheduler scheduler, boolean z) {
        this.bufferSize = i;
        this.timeskip = j;
        this.unit = timeUnit;
        this.scheduler = scheduler;
        this.delayError = z;
    }

    @Override // unnamed.ReplayBufferFactory
    public TimedBufferSubscriber call() {
        return new TimedBuffer(this.bufferSize, this.timeskip, this.unit, this.scheduler, this.delayError);
    }
}
