/*
 * Stand-in for HMS (HUAWEI Mobile Services), which can't be had here: not HMS itself, but what the
 * stand-in's classes answer from. A test's own call sets it; by default init succeeds, nobody is
 * signed in and nothing is paid. The stand-in's own status codes are NOT_SIGNED_IN and those of
 * OrderStatusCode.
 */
package com.huawei.hms.api;

import android.app.Application;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HmsStandIn {
    public static final int NOT_SIGNED_IN = 2001;

    /** The application that registered with HMS. */
    public static Application application;

    /** The HUAWEI ID on the device, or null. */
    public static AuthAccount account;
    /** Whether that ID has signed in on the sign-in screen, so that silent sign-in works. */
    public static boolean authorized;
    /** The game player of that ID, and what the game service knows of it. */
    public static Player player;
    public static boolean adult;
    public static boolean realName;
    /** The update on offer, or null. */
    public static ApkUpgradeInfo update;
    /** The products on sale. */
    public static final List<ProductInfo> products = new ArrayList<>();
    /** Whether the purchase screen is paid; only a test's own call sets it. */
    public static boolean paid;

    /** What the stand-in received. */
    public static AntiAddictionCallback antiAddiction;
    public static boolean buoyShown;
    public static AppPlayerInfo savedPlayerInfo;
    /** Each player event: its type, a space and its session id. */
    public static final List<String> events = new ArrayList<>();
    public static ProductInfoReq productInfoReq;
    public static PurchaseIntentReq purchaseIntentReq;
    /** The purchase data (JSON) of each owned purchase that is not consumed. */
    public static final List<String> owned = new ArrayList<>();

    private static final Map<String, Integer> failures = new HashMap<>();

    public static void reset() {
        account = null;
        authorized = false;
        player = null;
        adult = false;
        realName = false;
        update = null;
        products.clear();
        paid = false;
        antiAddiction = null;
        buoyShown = false;
        savedPlayerInfo = null;
        events.clear();
        productInfoReq = null;
        purchaseIntentReq = null;
        owned.clear();
        failures.clear();
    }

    /** The next call of that name (the method's name) fails once with that status code. */
    public static void failNext(String call, int statusCode) {
        failures.put(call, statusCode);
    }

    /** The status code that a test set for this call, taken once, or null. */
    public static Integer failure(String call) {
        return failures.remove(call);
    }

    public static boolean signedIn() {
        return account != null && authorized;
    }

    public static <T> Task<T> answer(String call, T value) {
        Integer code = failure(call);
        return code == null ? new Task<>(value, null) : new Task<>(null, new ApiException(new Status(code, null)));
    }

    /** The answer to a call that needs a signed-in ID. */
    public static <T> Task<T> answerSignedIn(String call, T value) {
        return signedIn() ? answer(call, value) : new Task<>(null, new ApiException(new Status(NOT_SIGNED_IN, null)));
    }

    /** The owned purchase whose data holds that value in that field, or null. */
    public static String ownedPurchase(String field, String value) {
        for (String data : owned) {
            try {
                if (value.equals(new JSONObject(data).optString(field))) {
                    return data;
                }
            } catch (JSONException e) {
                // Not purchase data: no match.
            }
        }
        return null;
    }
}
