// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
