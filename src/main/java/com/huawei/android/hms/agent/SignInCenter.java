/*
 * Holds one process-wide AuthAccount in an eagerly made instance; sign-in stores it with
 * updateAuthAccount, and readers get null until then or after a null update.
 */
package com.huawei.android.hms.agent;

import com.huawei.hms.support.account.result.AuthAccount;

/**
 * Keeps the account that signed in last.
 */
public final class SignInCenter {
    private static final SignInCenter INSTANCE = new SignInCenter();

    private AuthAccount authAccount;

    public static SignInCenter get() {
        return INSTANCE;
    }

    public void updateAuthAccount(AuthAccount account) {
        authAccount = account;
    }

    public AuthAccount getAuthAccount() {
        return authAccount;
    }
}
