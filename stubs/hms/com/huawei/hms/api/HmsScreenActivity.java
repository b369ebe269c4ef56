/*
 * Stand-in for HMS: the screens that HMS would show, sign-in and purchase, as one activity that
 * answers at once from HmsStandIn and hands its result back to the activity that started it.
 */
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.iap.entity.OrderStatusCode;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class HmsScreenActivity extends Activity {
    /** Extras of a purchase screen; a screen without them is the sign-in screen. */
    public static final String PRODUCT_ID = "productId";
    public static final String DEVELOPER_PAYLOAD = "developerPayload";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String productId = getIntent().getStringExtra(PRODUCT_ID);
        try {
            setResult(RESULT_OK, productId == null ? signIn() : purchase(productId, getIntent().getStringExtra(DEVELOPER_PAYLOAD)));
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The HUAWEI ID on the device signs in, if there is one. */
    private static Intent signIn() throws JSONException {
        HmsStandIn.authorized = HmsStandIn.account != null;
        int code = HmsStandIn.authorized ? 0 : HmsStandIn.NOT_SIGNED_IN;
        JSONObject result = new JSONObject().put("statusCode", code);
        if (HmsStandIn.authorized) {
            result.put("displayName", HmsStandIn.account.getDisplayName());
        }
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", result.toString()).putExtra("returnCode", code);
    }

    /** An owned product can't be bought again; otherwise the purchase is paid only when a test said so. */
    private static Intent purchase(String productId, String developerPayload) throws JSONException {
        Intent result = new Intent();
        if (HmsStandIn.ownedPurchase("productId", productId) != null) {
            return result.putExtra("returnCode", OrderStatusCode.ORDER_PRODUCT_OWNED);
        }
        if (!HmsStandIn.paid) {
            return result.putExtra("returnCode", OrderStatusCode.ORDER_STATE_CANCEL);
        }
        String data = new JSONObject().put("purchaseToken", UUID.randomUUID().toString()).put("productId", productId)
                .put("developerPayload", developerPayload).put("accountFlag", 1).put("purchaseState", 0).toString();
        HmsStandIn.owned.add(data);
        // The stand-in has no key of HMS's to sign purchase data with.
        return result.putExtra("returnCode", OrderStatusCode.ORDER_STATE_SUCCESS).putExtra("inAppPurchaseData", data)
                .putExtra("inAppDataSignature", "");
    }
}
