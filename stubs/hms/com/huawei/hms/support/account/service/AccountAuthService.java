// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HmsScreenActivity;
import com.huawei.hms.api.HmsStandIn;
import com.huawei.hms.support.account.result.AuthAccount;

public class AccountAuthService {
    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    /** Succeeds once the HUAWEI ID on the device has signed in on the sign-in screen. */
    public Task<AuthAccount> silentSignIn() {
        return HmsStandIn.answerSignedIn("silentSignIn", HmsStandIn.account);
    }

    public Intent getSignInIntent() {
        return new Intent(activity, HmsScreenActivity.class);
    }
}
