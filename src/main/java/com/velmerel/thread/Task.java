package com.velmerel.thread;

import ai.velmerel.sdk.debug.NeuLog;

/**
 * A named unit of work for an executor. A run that takes longer than its time limit is logged
 * with the task's name, so slow work on a shared thread can be found.
 */
public class Task implements Runnable {

    private static final long DEFAULT_TIME_LIMIT = 1000;

    public final String name;
    private final Runnable runnable;
    private final long timeLimit;

    public Task(String name, Runnable runnable) {
        this(name, runnable, DEFAULT_TIME_LIMIT);
    }

    public Task(String name, Runnable runnable, long timeLimit) {
        this.name = name;
        this.runnable = runnable;
        this.timeLimit = timeLimit;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        runnable.run();
        long cost = System.currentTimeMillis() - start;
        if (cost > timeLimit) {
            NeuLog.wTag("Task", "task %s took %d ms, over %d ms", name, cost, timeLimit);
        }
    }

    @Override
    public String toString() {
        return "Task{" + name + '}';
    }
}
