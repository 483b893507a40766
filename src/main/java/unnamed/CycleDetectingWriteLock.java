/*
 * Write lock that brackets each lock operation with calls into CycleDetectingLockFactory. Every
 * acquiring method calls a with the factory and node before taking the lock, and b with the node
 * in a finally block; unlock calls only b, after releasing.
 */
package unnamed;

import com.google.common.util.concurrent.CycleDetectingLockFactory;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class CycleDetectingWriteLock extends ReentrantReadWriteLock.WriteLock {
    public final CycleDetectingLockFactory factory;
    /**
     * Also passed to super as the owning ReentrantReadWriteLock, so this write lock works on that
     * node's lock state.
     */
    public final LockGraphNode lockNode;

    public CycleDetectingWriteLock(CycleDetectingLockFactory cycleDetectingLockFactory, LockGraphNode lockGraphNode) {
        super(lockGraphNode);
        this.factory = cycleDetectingLockFactory;
        this.lockNode = lockGraphNode;
    }

    @Override // java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock, java.util.concurrent.locks.Lock
    public final void lock() {
        // The factory checks the lock order before acquiring and updates the held state afterwards
        CycleDetectingLockFactory.a(this.factory, this.lockNode);
        try {
            super.lock();
        } finally {
            CycleDetectingLockFactory.b(this.lockNode);
        }
    }

    @Override // java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock, java.util.concurrent.locks.Lock
    public final void lockInterruptibly() throws InterruptedException {
        CycleDetectingLockFactory.a(this.factory, this.lockNode);
        try {
            super.lockInterruptibly();
        } finally {
            CycleDetectingLockFactory.b(this.lockNode);
        }
    }

    @Override // java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock, java.util.concurrent.locks.Lock
    public final boolean tryLock() {
        CycleDetectingLockFactory.a(this.factory, this.lockNode);
        try {
            // b runs whether tryLock returns true or false, so a failed attempt is followed by the
            // same call as a successful one.
            return super.tryLock();
        } finally {
            CycleDetectingLockFactory.b(this.lockNode);
        }
    }

    @Override // java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock, java.util.concurrent.locks.Lock
    public final void unlock() {
        LockGraphNode lockGraphNode = this.lockNode;
        try {
            super.unlock();
        } finally {
            // b runs after release even if super.unlock throws, for example
            // IllegalMonitorStateException when the current thread does not hold the lock.
            CycleDetectingLockFactory.b(lockGraphNode);
        }
    }

    @Override // java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock, java.util.concurrent.locks.Lock
    public final boolean tryLock(long j, TimeUnit timeUnit) throws InterruptedException {
        CycleDetectingLockFactory.a(this.factory, this.lockNode);
        try {
            // A timeout returning false and an InterruptedException both still pass through the
            // finally block.
            return super.tryLock(j, timeUnit);
        } finally {
            CycleDetectingLockFactory.b(this.lockNode);
        }
    }
}
