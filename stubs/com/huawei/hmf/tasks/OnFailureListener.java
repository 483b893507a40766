// Stand-in for the Huawei HMS task library (com.huawei.hmf:tasks; the Huawei repository is unreachable).
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
