// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {
    /**
     * The params are ignored in this stub, whereas HMS builds the service's sign-in request from
     * them.
     */
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }
}
