// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.jos.games;

import com.huawei.hms.api.HmsStandIn;

public class BuoyClient {
    public void showFloatWindow() {
        // No floating window is drawn, only the shared flag changes, unlike HMS.
        HmsStandIn.buoyShown = true;
    }

    public void hideFloatWindow() {
        HmsStandIn.buoyShown = false;
    }
}
