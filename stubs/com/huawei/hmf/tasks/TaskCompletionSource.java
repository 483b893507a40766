// Stand-in for the Huawei HMS task library (com.huawei.hmf:tasks; the Huawei repository is unreachable).
package com.huawei.hmf.tasks;

/** Completes its task once, with a result or an exception. */
public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<TResult>() {
        @Override
        public TResult getResult() {
            synchronized (TaskCompletionSource.this) {
                return result;
            }
        }

        @Override
        public Exception getException() {
            synchronized (TaskCompletionSource.this) {
                return exception;
            }
        }
    };
    private boolean complete;
    private TResult result;
    private Exception exception;

    public Task<TResult> getTask() {
        return task;
    }

    public synchronized void setResult(TResult value) {
        if (complete) throw new IllegalStateException("task already complete");
        complete = true;
        result = value;
    }

    public synchronized void setException(Exception e) {
        if (complete) throw new IllegalStateException("task already complete");
        complete = true;
        exception = e;
    }
}
