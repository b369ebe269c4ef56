/*
 * Tests HuaWeiSdkTool's purchase flow against HmsStandIn, reading the native callbacks from
 * ShadowHuaWeiSdkTool.calls. It covers a paid purchase, a cancel, an owned product, a failing
 * purchase intent, the screen opened when the environment isn't signed in, product lookup,
 * consumption by token and restoring owned purchases.
 */
package com.torvovo.trgame;

import static com.torvovo.trgame.GameRun.hasPlayer;
import static com.torvovo.trgame.GameRun.nativeCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.huawei.android.hms.agent.HuaWeiSdkTool;
import com.huawei.android.hms.agent.ShadowHuaWeiSdkTool;
import com.huawei.hms.api.HmsStandIn;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * The native call every failed or cancelled pay here expects: the first startHuaweipay
     * argument, r-1, then 0 and "0".
     */
    private static final List<Object> FAILED = Arrays.asList("nativehuaweipayResult", "r-1", 0, "0");

    private static String owns(String productId, String token) throws Exception {
        // accountFlag 0 and payload r-0 tell a seeded purchase from one bought on the screen,
        // which stores accountFlag 1 and the request's payload.
        String data = new JSONObject().put("purchaseToken", token).put("productId", productId)
                .put("developerPayload", "r-0").put("accountFlag", 0).put("purchaseState", 0).toString();
        HmsStandIn.owned.add(data);
        return data;
    }

    @Test
    public void paidPurchaseReachesTheGame() throws Exception {
        TRGame game = GameRun.start();
        hasPlayer(true);
        HmsStandIn.paid = true;
        HuaWeiSdkTool.startHuaweipay("r-1", "u-1", "zqsg801", "6");
        // The request asks for zzqsg801 though zqsg801 was passed, while gem6 in the later tests
        // goes through unchanged.
        assertEquals("zzqsg801", HmsStandIn.purchaseIntentReq.getProductId());
        assertEquals(0, HmsStandIn.purchaseIntentReq.getPriceType());
        assertEquals("r-1", HmsStandIn.purchaseIntentReq.getDeveloperPayload());
        // The purchase screen is started with request code 7777, and answerScreen routes its
        // answer back through onActivityResult.
        assertEquals(7777, GameRun.answerScreen(game));
        // Still empty because the tool posts its result on the handler, which only nativeCalls
        // drains.
        assertTrue(ShadowHuaWeiSdkTool.calls.isEmpty());

        String data = HmsStandIn.owned.get(0);
        InAppPurchaseData purchase = new InAppPurchaseData(data);
        // The last value is "0" for a new purchase, while owned and restored purchases carry a
        // position counted from 1.
        assertEquals(Arrays.asList(Arrays.asList("nativenewhuaweipayResult", data, purchase.getPurchaseToken(), "zzqsg801", "r-1", 1, 1, "0")),
                nativeCalls());
    }

    @Test
    public void cancelledOwnedAndFailedPurchasesReachTheGame() throws Exception {
        TRGame game = GameRun.start();
        hasPlayer(true);
        HuaWeiSdkTool.startHuaweipay("r-1", "u-1", "gem6", "6");
        assertEquals(7777, GameRun.answerScreen(game));
        // With paid still false the screen answers ORDER_STATE_CANCEL, which reaches the game as
        // FAILED.
        assertEquals(Arrays.asList(FAILED), nativeCalls());

        // Owning gem6 makes the screen answer ORDER_PRODUCT_OWNED, and the game gets the owned
        // data; index 1 is read because the cancel above stays in calls.
        String data = owns("gem6", "t-1");
        HuaWeiSdkTool.startHuaweipay("r-1", "u-1", "gem6", "6");
        GameRun.answerScreen(game);
        assertEquals(Arrays.asList("nativenewhuaweipayResult", data, "t-1", "gem6", "r-0", 0, 1, "1"), nativeCalls().get(1));

        // A failing createPurchaseIntent must give FAILED without starting any screen, as the null
        // below checks.
        HmsStandIn.failNext("createPurchaseIntent", OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);
        HuaWeiSdkTool.startHuaweipay("r-1", "u-1", "gem6", "6");
        assertEquals(FAILED, nativeCalls().get(2));
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void environmentNotSignedInOpensSignInAndAreaNotSupportedIsLogged() {
        TRGame game = GameRun.start();
        // No HUAWEI ID is set, so the environment check fails and the tool opens a screen with
        // request code 6666.
        HuaWeiSdkTool.startHuaweipay("r-1", "u-1", "gem6", "6");
        assertEquals(6666, GameRun.answerScreen(game));

        hasPlayer(true);
        // Area not supported is only logged: neither a screen nor a native call follows.
        HmsStandIn.failNext("isEnvReady", OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);
        HuaWeiSdkTool.startHuaweipay("r-1", "u-1", "gem6", "6");
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        assertTrue(nativeCalls().isEmpty());
    }

    @Test
    public void purchaseAfterLookupAndLookupFailing() {
        TRGame game = GameRun.start();
        hasPlayer(true);
        HuaWeiSdkTool.startHuaweipay("r-1", "u-1", "gem6", "6");
        // Drops the purchase screen startHuaweipay opened, so answerScreen below sees the one
        // started after getPayReq.
        shadowOf(game).getNextStartedActivityForResult();
        // getPayReq looks up the product of the last startHuaweipay, gem6, as the next line
        // checks.
        HuaWeiSdkTool.getPayReq();
        assertEquals(Arrays.asList("gem6"), HmsStandIn.productInfoReq.getProductIds());
        assertEquals(7777, GameRun.answerScreen(game));

        // The first FAILED is the cancel from the screen answered above, since paid is false; the
        // lookup failure adds the second and starts no screen.
        HmsStandIn.failNext("obtainProductInfo", 60001);
        HuaWeiSdkTool.getPayReq();
        assertEquals(Arrays.asList(FAILED, FAILED), nativeCalls());
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }

    @Test
    public void productInfoIsAskedForTheProduct() {
        GameRun.start();
        HuaWeiSdkTool.getAllPayReq("gem6");
        assertEquals(Arrays.asList("gem6"), HmsStandIn.productInfoReq.getProductIds());
        // The lookup asks with price type 0, the same type the purchase request uses.
        assertEquals(0, HmsStandIn.productInfoReq.getPriceType());
    }

    @Test
    public void consumeUsesThePurchaseToken() throws Exception {
        GameRun.start();
        String kept = owns("gem6", "t-1");
        String consumed = owns("gem30", "t-2");
        // consume gets the whole purchase data; only the entry with that token, t-2, leaves owned.
        HuaWeiSdkTool.toConsumHuaWeiPay(consumed);
        assertEquals(Arrays.asList(kept), HmsStandIn.owned);
    }

    @Test
    public void restoreHandsEachOwnedPurchaseWithItsPosition() throws Exception {
        GameRun.start();
        // With nothing owned, restore sends no native call.
        HuaWeiSdkTool.checkPay();
        assertTrue(nativeCalls().isEmpty());

        String first = owns("gem6", "t-1");
        String second = owns("gem30", "t-2");
        HuaWeiSdkTool.checkPay();
        // Each owned purchase gets its own call, in stored order, with its position 1, 2 as the
        // last value.
        assertEquals(Arrays.asList(Arrays.asList("nativenewhuaweipayResult", first, "t-1", "gem6", "r-0", 0, 1, "1"),
                Arrays.asList("nativenewhuaweipayResult", second, "t-2", "gem30", "r-0", 0, 1, "2")), nativeCalls());
    }
}
