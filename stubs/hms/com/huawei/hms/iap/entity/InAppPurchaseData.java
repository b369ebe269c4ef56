// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private final JSONObject data;

    public InAppPurchaseData(String purchaseData) throws JSONException {
        data = new JSONObject(purchaseData);
    }

    public String getPurchaseToken() {
        return data.optString("purchaseToken");
    }

    public String getProductId() {
        return data.optString("productId");
    }

    public String getDeveloperPayload() {
        return data.optString("developerPayload");
    }

    public int getAccountFlag() {
        return data.optInt("accountFlag");
    }

    public int getPurchaseState() {
        return data.optInt("purchaseState");
    }
}
