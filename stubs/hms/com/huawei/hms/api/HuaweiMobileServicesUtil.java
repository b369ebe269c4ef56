// Stand-in for HMS: see HmsStandIn.
package com.huawei.hms.api;

import android.app.Application;

public final class HuaweiMobileServicesUtil {
    public static void setApplication(Application application) {
        HmsStandIn.application = application;
    }
}
