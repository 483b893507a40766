/*
 * Tracks metrics that are measured on a shared, periodic tick. Each item folds new values into
 * currValue, and a MetrixSameTickBase holds the interval, executor and last measure time shared by
 * its items. The first committed value starts the schedule. Each tick then runs measureAll, stamps
 * lastMeasureTime, notifies the callback and reschedules itself. measureItem turns an item's value
 * into a history entry and returns an empty item that shares that history.
 */
package ai.velmerel.sdk.utils;

import ai.velmerel.sdk.debug.NeuLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.CommonUtils;
import unnamed.MeasureRunnable;

public abstract class AbstractMetrixItem<T> {
    public volatile Object currValue;
    /**
     * the measured history.
     */
    public List history = new ArrayList();
    protected MetrixSameTickBase base;

    public AbstractMetrixItem(MetrixSameTickBase base) {
        this.base = base;
    }


    /**
     * Returns false when the base is null, or when currValue or a measure tick changed between the
     * read and the commit; in that case the value is not added and nothing retries it.
     */
    public boolean addValue(T v) {

        Object old = this.currValue;
        MetrixSameTickBase ba = base;
        if(ba == null) {
            NeuLog.wTag(this, "unknown error. the metrix base is null, cannot execute addValue.");
            return false;
        }
        long lastMeasureTime = ba.lastMeasureTime;
        T result = addValue((T) old, v);
        // The lastMeasureTime comparison stops a value computed before a tick from being committed
        // after that tick.
        if(compareAndSetValue(old, result, lastMeasureTime)) {
            MetrixSameTickBase start = this.base;
            try {
                // start the periodic measuring on the first value
                if (start.startTime == 0L) {
                    // The check is repeated under the base's lock, so only the first commit across
                    // all items of this base starts the schedule.
                    synchronized (start) {
                        if (start.startTime == 0L) {
                            start.startTime = System.currentTimeMillis();
                            if (!start.stopped) {
                                start.exec.schedule(new MeasureRunnable(start, 0), start.measureInterval, TimeUnit.MILLISECONDS);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    /**
     * Synchronized on the item so that the check and the write are atomic; currValue is compared
     * by identity (==).
     */
    private synchronized boolean compareAndSetValue(Object old, Object result, long lastMeasureTime) {
        if(this.currValue == old && lastMeasureTime == this.base.lastMeasureTime) {
            this.currValue = result;
            return true;
        }
        return false;
    }

    public T recover(T data, T v) {

        return null;
    }

    public void clear() {
        currValue = null;
        synchronized (this) {
            this.history.clear();
        }
    }

    public abstract T getTmpMeasure(T data, long duration);

    public abstract T addValue(T data, T v);

    public abstract AbstractMetrixItem<T> createEmpty();

    public T getCurrValue(){
        return (T) currValue;
    }

    public List<T> getHistory(){
        return new ArrayList(history);
    }

    public T lastMeasuredValue(){
        if(history.isEmpty()){
            return null;
        }
        return (T) CommonUtils.getFromEnd(1, history);
    }

    public T modifyNullAfterStart(long now) {
        return null;
    }

    public static abstract class MetrixSameTickBase {

        protected final int measureInterval;
        protected ScheduledExecutorService exec;
        protected long startTime;
        /**
         * the time of the last measure.
         */
        protected volatile long lastMeasureTime;
        protected volatile boolean stopped = false;

        public OnMeasuredCallback callback;

        public MetrixSameTickBase(int measureInterval, ScheduledExecutorService exec) {
            this.measureInterval = measureInterval;
            this.exec = exec;
        }

        public abstract void measureAll(long now);

        public abstract void reset();

        public void stop(){
            this.stopped = true;
        }

        /**
         * Rescheduling comes after the try, so an exception from measureAll or from the callback
         * is logged and does not end the cycle. Only stop ends it, because a stopped base neither
         * measures nor reschedules.
         */
        public final void measure() {
            if(stopped) {
                return;
            }
            long now = System.currentTimeMillis();
            try {
                measureAll(now);
                // Updated only after measureAll succeeds, so any addValue calls still holding the
                // older time fail their commit.
                lastMeasureTime = now;
                OnMeasuredCallback call = this.callback;
                if(call!=null) {
                    call.onMeasured(this);
                }
            } catch (Throwable e) {
                NeuLog.eTag(this, "Metrix", "should not throw exception in measure." + "%s ", e);
            }
            exec.schedule(new MeasureRunnable(this, 1), this.measureInterval, TimeUnit.MILLISECONDS);

        }

        public <K extends AbstractMetrixItem> K  measureItem(K item, long now) {
            // The duration is the time since the previous tick, e.g. 1000 for a 1000 ms interval.
            // Before the first tick lastMeasureTime is 0, so on that tick the duration equals now.
            Object avg = item.getTmpMeasure(item.currValue, now - item.base.lastMeasureTime);
            if(avg == null) {
                if(item.history.isEmpty()) {//no value. need not to keep
                    return item;
                }
                avg = item.modifyNullAfterStart(now);
            }
            synchronized (item) {
                item.history.add(avg);
            }
            K newItem = (K) item.createEmpty();
            // The fresh item reuses the same history list, so history carries over while the value
            // starts empty; callers must use the returned item.
            newItem.history = item.history;
            item = newItem;
            return item;
        }

        public static interface OnMeasuredCallback {
            void onMeasured(MetrixSameTickBase base);
        }

    }
}
