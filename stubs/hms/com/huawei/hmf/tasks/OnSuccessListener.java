// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
