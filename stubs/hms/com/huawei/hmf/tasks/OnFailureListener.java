// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
