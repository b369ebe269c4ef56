/*
 * Stand-in for the game's native library, which is not in the project: under Robolectric (named
 * in robolectric.properties) it takes HuaWeiSdkTool's four native calls and keeps what each one
 * received, so that a run can read it.
 */
package com.huawei.android.hms.agent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(HuaWeiSdkTool.class)
public class ShadowHuaWeiSdkTool {
    /** Each call, in order: the native method's name, then its arguments. */
    public static final List<List<Object>> calls = new ArrayList<>();

    @Implementation
    protected static void nativeHWLoginFail(String loginFail) {
        calls.add(Arrays.asList("nativeHWLoginFail", loginFail));
    }

    @Implementation
    protected static void nativeHWLoginSucceed(String loginSucceed) {
        calls.add(Arrays.asList("nativeHWLoginSucceed", loginSucceed));
    }

    @Implementation
    protected static void nativehuaweipayResult(String requestid, int retCode, String strFlag) {
        calls.add(Arrays.asList("nativehuaweipayResult", requestid, retCode, strFlag));
    }

    @Implementation
    protected static void nativenewhuaweipayResult(String data, String sign, String productId, String requestid,
            int accountflag, int retCode, String strFlag) {
        calls.add(Arrays.asList("nativenewhuaweipayResult", data, sign, productId, requestid, accountflag, retCode, strFlag));
    }
}
