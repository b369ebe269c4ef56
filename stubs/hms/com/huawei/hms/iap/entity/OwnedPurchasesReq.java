// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
    /** The stand-in sells consumables only, so the price type changes nothing. */
    public void setPriceType(int priceType) {
    }
}
