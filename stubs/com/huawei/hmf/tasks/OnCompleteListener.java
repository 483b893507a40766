// Stand-in for the Huawei HMS task library (com.huawei.hmf:tasks; the Huawei repository is unreachable).
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
