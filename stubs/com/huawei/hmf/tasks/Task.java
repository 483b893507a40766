// Stand-in for the Huawei HMS task library (com.huawei.hmf:tasks; the Huawei repository is unreachable).
package com.huawei.hmf.tasks;

/** Result of an asynchronous operation: a value, or the exception it failed with. */
public abstract class Task<TResult> {
    public abstract TResult getResult();

    public abstract Exception getException();
}
