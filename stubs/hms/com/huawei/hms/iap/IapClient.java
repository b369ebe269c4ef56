// Stand-in for HMS: see com.huawei.hms.api.HmsStandIn.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HmsScreenActivity;
import com.huawei.hms.api.HmsStandIn;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    private static final int ORDER_PRODUCT_NOT_OWNED = 60052;

    private final Activity activity;

    IapClient(Activity activity) {
        this.activity = activity;
    }

    /** Ready when an ID is signed in; otherwise the sign-in screen is the resolution. */
    public Task<IsEnvReadyResult> isEnvReady() {
        if (!HmsStandIn.signedIn()) {
            return failed(new Status(OrderStatusCode.ORDER_HWID_NOT_LOGIN, new Intent(activity, HmsScreenActivity.class)));
        }
        return answer("isEnvReady", new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        HmsStandIn.productInfoReq = req;
        List<ProductInfo> found = new ArrayList<>();
        // Products are matched on ID alone and the request's price type is never checked, whereas
        // HMS looks up only products of the requested type.
        for (ProductInfo product : HmsStandIn.products) {
            if (req.getProductIds().contains(product.getProductId())) {
                found.add(product);
            }
        }
        return answer("obtainProductInfo", new ProductInfoResult(found));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        HmsStandIn.purchaseIntentReq = req;
        Intent screen = new Intent(activity, HmsScreenActivity.class).putExtra(HmsScreenActivity.PRODUCT_ID, req.getProductId())
                .putExtra(HmsScreenActivity.DEVELOPER_PAYLOAD, req.getDeveloperPayload());
        return answer("createPurchaseIntent", new PurchaseIntentResult(new Status(OrderStatusCode.ORDER_STATE_SUCCESS, screen)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"),
                data.getStringExtra("inAppDataSignature"));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        String data = HmsStandIn.ownedPurchase("purchaseToken", req.getPurchaseToken());
        if (data == null) {
            return failed(new Status(ORDER_PRODUCT_NOT_OWNED, null));
        }
        HmsStandIn.owned.remove(data);
        return answer("consumeOwnedPurchase", new ConsumeOwnedPurchaseResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return answer("obtainOwnedPurchases", new OwnedPurchasesResult(new ArrayList<>(HmsStandIn.owned)));
    }

    private static <T> Task<T> answer(String call, T value) {
        Integer code = HmsStandIn.failure(call);
        return code == null ? new Task<>(value, null) : failed(new Status(code, null));
    }

    private static <T> Task<T> failed(Status status) {
        return new Task<>(null, new IapApiException(status));
    }
}
