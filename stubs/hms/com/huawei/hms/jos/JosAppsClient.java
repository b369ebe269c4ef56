// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HmsStandIn;

public class JosAppsClient {
    /** The stand-in keeps the anti-addiction callback, for the rules to end the game with. */
    public Task<Void> init(AppParams params) {
        HmsStandIn.antiAddiction = params.antiAddictionCallback;
        return HmsStandIn.answer("init", null);
    }
}
