// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.iap;

import android.app.Activity;

public final class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient(activity);
    }
}
