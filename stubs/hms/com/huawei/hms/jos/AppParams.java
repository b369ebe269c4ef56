// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    final AntiAddictionCallback antiAddictionCallback;

    public AppParams(AccountAuthParams params, AntiAddictionCallback antiAddictionCallback) {
        // The account params are dropped here, unlike HMS, which keeps them.
        this.antiAddictionCallback = antiAddictionCallback;
    }
}
