// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
