/*
 * Connects the game to HMS (Huawei Mobile Services) for JOS init, account sign-in, player
 * identity, play-session events, the floating buoy, update checks and in-app purchases. The usual
 * login path is initUpdateSDK, then JOS init, then login. Login tries silent sign-in and falls
 * back to the sign-in screen (request 8888). getCurrentPlayer then reports the outcome through
 * nativeHWLoginSucceed or nativeHWLoginFail. Payment runs from startHuaweipay, which stores the
 * order and product ids, through createPayReq and startHuaweiSDKPay (request 7777) to
 * onActivityResult, which answers through delayed native callbacks. All state is static, and
 * getInstance must run first because it sets the activity every HMS client uses.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;
import android.util.Log;

import com.torvovo.trgame.FunctionConst;
import com.torvovo.trgame.TRGame;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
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
import com.huawei.hms.iap.util.IapClientHelper;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AccountAuthResult;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps everything in static fields, so the singleton object only hosts the lifecycle hooks,
 * initSDK and onActivityResult. The static entry points depend on mainActivity, which stays null
 * until getInstance has been called once.
 */
public final class HuaWeiSdkTool {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static HuaWeiSdkTool instance;
    /**
     * Assigned only when the singleton is first created, so an activity passed to later
     * getInstance calls is ignored. It serves as the context for the JOS, Games, account and IAP
     * clients.
     */
    private static Activity mainActivity; // 主Activity

    /**
     * The game's order request number, set by startHuaweipay. It is sent as the purchase developer
     * payload and echoed back by payFailResult and paySuccessResult.
     */
    private static String strRequestId;
    /**
     * The product id being bought, set by startHuaweipay and read by getPayReq and
     * startHuaweiSDKPay.
     */
    private static String strBody;
    /**
     * Set only by a successful getCurrentPlayer and cleared to empty on sign-in or player-lookup
     * failures. While it is empty, gamePlayExtra, GameBegin, GameEnd and huaweiLoginActorInfo
     * return early.
     */
    private static String  playerId;

    /**
     * Generated by GameBegin, required non-empty by GameEnd, and passed as-is by gamePlayExtra,
     * even when it is still empty.
     */
    private static String sessionId;

    /**
     * Unsynchronized lazy creation, so the first call should come from a single thread, typically
     * the main activity's startup.
     */
    public static HuaWeiSdkTool getInstance(Activity activity) {
        if (instance == null) {
            instance = new HuaWeiSdkTool();

            mainActivity = activity;
        }
        return instance;
    }

    /**
     * Resets the shared statics to empty strings, so after construction the TextUtils.isEmpty
     * guards see "" rather than null. Creating the instance therefore also wipes any state left by
     * earlier static calls.
     */
    private HuaWeiSdkTool()
    {
        strRequestId = "";
        strBody = "";
        playerId = "";
        sessionId = "";
        appPurchaseData = "";
    }

    /**
     * Initialises JOS with the default game auth params and an anti-addiction exit callback, then
     * shows the buoy on success. Unlike initUpdateSDK, it neither signs in nor checks for updates.
     */
    public void initSDK() {
        Log.e("HUAWEISDK","initSDK");

        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(mainActivity);

        client.init(new AppParams(params, new AntiAddictionCallback(){

            @Override
            public void onExit(){
                //回调游戏退出，游戏实现自己的退出。
                //Method of feedback application exit, which should be implemented by application.
                TRGame.GameAGEQuit();
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("HUAWEISDK","initSDK success");

                // The floating buoy is shown only after init succeeds, because the buoy client
                // needs an initialised JOS client.
                Games.getBuoyClient(mainActivity).showFloatWindow();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures that are not ApiException are dropped without a log or a callback.
                if (e instanceof ApiException) {
                    int rst = ((ApiException) e).getStatusCode();

                    Log.e("HUAWEISDK", "statusCode: " + rst);
                    // This is the only status acted on here. The log text describes it as the
                    // protocol being rejected, and the game then quits through TRGame.GameQuit.
                    if(rst == 7401)
                    {
                        Log.e("HUAWEISDK","has reject the protocol");
                        TRGame.GameQuit();
                    }
                }
            }
        });
    }

    /**
     * 检查是否有新版本
     */
    public static void checkUpdate() {
        // Asks the update client for a newer app version and shows the standard update dialog when
        // one exists. The three error callbacks below are left empty, so store or check errors
        // produce no log and no callback.
        Log.e("HUAWEISDK","checkUpdate");
        AppUpdateClient client = JosApps.getAppUpdateClient(mainActivity);
        // The callback and the dialog use TRGame.instance as the activity, while the client itself
        // is built from mainActivity.
        client.checkAppUpdate(TRGame.instance, new CheckUpdateCallBack() {
            /**
             * 返回更新信息
             *
             * @param intent 更新信息。
             */
            @Override
            public void onUpdateInfo(Intent intent) {
                // A null intent is ignored entirely, and nothing is logged.
                if (intent != null) {
                    // Each extra falls back to -1 when it is absent, so a log line such as
                    // "status: -1, rtnCode: -1" means the intent carried neither value.
                    int status = intent.getIntExtra("status", -1);
                    int rtnCode = intent.getIntExtra("failcause", -1);
                    String rtnMessage = intent.getStringExtra("failreason");
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    // The dialog appears only when the serializable extra really is an
                    // ApkUpgradeInfo. Any other type, or null, counts as no update available.
                    if (info instanceof ApkUpgradeInfo) {
                        Log.e("HUAWEISDK","There is a new update");
                        ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                        client.showUpdateDialog(TRGame.instance, upgradeInfo, false);
                    }
                    // The status line is logged whether or not an update was found.
                    Log.e("HUAWEISDK","onUpdateInfo status: " + status + ", rtnCode: " + rtnCode + ", rtnMessage: " + rtnMessage);
                }
            }
            /**
             * 返回应用市场安装信息
             *
             * @param intent 安装信息。
             */
            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            /**
             * 返回应用市场版本错误信息。
             *
             * @param rtnCode 错误码。
             */
            @Override
            public void onMarketStoreError(int rtnCode) {
            }

            /**
             * 返回检查更新检查错误信息。
             *
             * @param rtnCode 错误码。
             */
            @Override
            public void onUpdateStoreError(int rtnCode) {
            }
        });
    }

    /**
     * Runs the full startup path: JOS init, the buoy, then login on success. The update check is
     * started at the end without waiting for init to finish.
     */
    public static void initUpdateSDK() {
        Log.e("HUAWEISDK","initUpdateSDK");

        AccountAuthParams params = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient client = JosApps.getJosAppsClient(mainActivity);

        client.init(new AppParams(params, new AntiAddictionCallback(){

            @Override
            public void onExit(){
                //回调游戏退出，游戏实现自己的退出。
                //Method of feedback application exit, which should be implemented by application.
                TRGame.GameAGEQuit();
            }
        })).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.e("HUAWEISDK","initSDK success login");

                Games.getBuoyClient(mainActivity).showFloatWindow();

                // Login starts only inside the success callback, so sign-in never runs against an
                // uninitialised JOS client.
                login();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    int rst = ((ApiException) e).getStatusCode();

                    Log.e("HUAWEISDK", "statusCode: " + rst);
                    if(rst == 7401)
                    {
                        Log.e("HUAWEISDK","has reject the protocol");
                        TRGame.GameQuit();
                    }
                    else if (rst == 7018) {
                        // For this status, the method calls itself again. Each retry starts a new
                        // init and a new checkUpdate, and nothing caps the number of attempts.
                        Log.e("HUAWEISDK","initUpdateSDK222");
                        initUpdateSDK();
                    } else {
                        // Every other ApiException status reports the JSON {"login":false} to the
                        // native layer. A non-ApiException failure produces no native callback.
                        Log.e("HUAWEISDK", "nativeGameLoginOut");
                        JSONObject json = new JSONObject();
                        try {
                            json.put("login", false);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        nativeHWLoginFail(json.toString());
                    }
                }
            }
        });

        // Runs in parallel with the pending init, not after it.
        checkUpdate();
    }

    public static void login() {
        // Tries silent sign-in on the UI thread. On success it continues to getCurrentPlayer. On
        // an ApiException it opens the interactive sign-in screen, whose result comes back through
        // onActivityResult case 8888.
        Log.e("HUAWEISDK","login");

        // The account service calls, and any later sign-in activity launch, are posted to TRGame's
        // UI thread.
        TRGame.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
                AccountAuthService service = AccountAuthManager.getService(mainActivity, authParams);
                // Silent sign-in succeeds only when an authorised account is already available, so
                // no UI is shown on this path.
                Task<AuthAccount> task = service.silentSignIn();
                task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
                            @Override
                            public void onSuccess(AuthAccount authAccount) {
                                // 静默登录成功。
                                SignInCenter.get().updateAuthAccount(authAccount);
                                Log.e("HUAWEISDK", "display:" + authAccount.getDisplayName());
                                // The native layer learns about the login only through
                                // getCurrentPlayer's callbacks, not from this sign-in result.
                                getCurrentPlayer();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // Only an ApiException leads to the interactive fallback. Any
                                // other exception type ends the attempt with no native callback.
                                if (e instanceof ApiException) {
                                    Log.e("HUAWEISDK", "sign in failed : " + ((ApiException) e).getStatusCode());

                                    Log.e("HUAWEISDK","start getSignInIntent");
                                    signInNewWay();
                                    // Cleared so player-event calls stay blocked until
                                    // getCurrentPlayer succeeds again.
                                    playerId = "";
                                }
                            }
                        });
            }
        });
    }

    public static void signInNewWay()
    {
        // Builds the same default game auth params as login, so silent and interactive sign-in ask
        // for the same scopes.
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        AccountAuthService service = AccountAuthManager.getService(mainActivity, authParams);
        Intent signInIntent = service.getSignInIntent();
        // Request code 8888 is what routes the result to the sign-in branch of onActivityResult,
        // so the two values must stay equal. The host activity has to forward its results to
        // onActivityResult.
        TRGame.instance.startActivityForResult(signInIntent, 8888);
    }

    public static void getCurrentPlayer()
    {
        // Fetches the signed-in player and converts the result into the login JSON the native
        // layer expects.
        Games.getPlayersClient(mainActivity).getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        // 使用Player对象进行展示
                        Log.e("HUAWEISDK","getPlayerInfo Success, player info: " + player.toString());

                        // From here on, the session and extra-info calls that check playerId will
                        // run.
                        playerId = player.getPlayerId();

                        // The resulting JSON has the form
                        // {"uid":id,"playerLevel":"5","openId":sign,"ts":signTs,"package":GameID,"packageName":appPackage}.
                        // The level is converted to text, so level 5 arrives as the string "5".
                        JSONObject json = new JSONObject();
                        try {
                            json.put("uid", playerId);
                            json.put("playerLevel", Integer.toString(player.getLevel()));
                            json.put("openId", player.getPlayerSign());
                            json.put("ts", player.getSignTs());
                            // GameID comes from FunctionConst for TRGame.instance, not from the
                            // HMS player.
                            json.put("package", FunctionConst.getInstance(TRGame.instance).GameID);
                            json.put("packageName", TRGame.instance.getPackageName());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Log.e("HUAWEISDK", ":Success " + json.toString());
                        // Every successful login path, silent or interactive, ends at this single
                        // callback.
                        nativeHWLoginSucceed(json.toString());

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {
                            int statusCode = ((ApiException)e).getStatusCode();
                            Log.e("HUAWEISDK","getPlayerInfo failed, status: " + statusCode);
                            // Here the whole init and login chain is re-run through initUpdateSDK
                            // instead of reporting a failure.
                            if (statusCode == 7018) {
                                Log.e("HUAWEISDK","initUpdateSDK11");
                                initUpdateSDK();
                            } else {
                                // Every other status reports {"login":false}. No sign-in screen is
                                // opened from this branch.
                                Log.e("HUAWEISDK","signInNewWay");
                                JSONObject json = new JSONObject();
                                try {
                                    json.put("login", false);
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                                nativeHWLoginFail(json.toString());

                            }
                            // Reached for every ApiException, including the re-init path, so
                            // playerId is empty until a later lookup succeeds.
                            playerId = "";
                        }
                    }
                });
    }

    public static void gamePlayExtra() {
        // The extra-info query is keyed to a signed-in player, so it is skipped until
        // getCurrentPlayer has stored an id.
        if(TextUtils.isEmpty(playerId))
        {
            Log.e("HUAWEISDK","GetCurrentPlayer first.");
            return;
        }

        // sessionId is whatever the last GameBegin produced, or "" if no session has started.
        Games.getPlayersClient(mainActivity).getPlayerExtraInfo(sessionId)
                .addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
                    @Override
                    public void onSuccess(PlayerExtraInfo playerExtraInfo) {

                        // A null result is treated as missing data and only logged, and
                        // certification info is left unchanged.
                        if (playerExtraInfo != null) {
                            Log.e("HUAWEISDK", "IsRealName: " + playerExtraInfo.getIsRealName() +
                                    ", IsAdult: " +playerExtraInfo.getIsAdult() +
                                    ", PlayerId: " + playerExtraInfo.getPlayerId() +
                                    ", PlayerDuration: " + playerExtraInfo.getPlayerDuration());
                            // The booleans are passed as ints in the order (adult, real name). For
                            // example, an adult without real-name registration becomes (1, 0).
                            TRGame.setCertificationInfo(playerExtraInfo.getIsAdult() ? 1 : 0,playerExtraInfo.getIsRealName() ? 1 : 0);
                        } else {
                            Log.e("HUAWEISDK","Player extra info is empty.");
                        }

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failures are only logged, so TRGame keeps its earlier certification
                        // values.
                        if (e instanceof ApiException) {
                            Log.e("HUAWEISDK","rtnCode:" + ((ApiException) e).getStatusCode());
                        }
                    }
                });
    }

    public static void GameBegin()
    {
        // Events need a player id, so GameBegin does nothing before a successful getCurrentPlayer.
        if(TextUtils.isEmpty(playerId))
        {
            Log.e("HUAWEISDK","GetCurrentPlayer first.");
            return;
        }

        // Every call creates a fresh UUID, so calling GameBegin twice replaces the first session,
        // and GameEnd will close only the second.
        sessionId = UUID.randomUUID().toString();
        // The "GAMEBEGIN" event is reported with the player id and the new session id. Success
        // returns a trace id, which is only logged.
        Games.getPlayersClient(mainActivity).submitPlayerEvent(playerId, sessionId, "GAMEBEGIN")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("HUAWEISDK","submitPlayerEvent traceId: " + s);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        if (e instanceof ApiException) {
                            Log.e("HUAWEISDK","rtnCode:" + ((ApiException)e).getStatusCode());
                        }
                    }
                });
    }

    public static void GameEnd()
    {
        // Requires a signed-in player, just as GameBegin does.
        if(TextUtils.isEmpty(playerId))
        {
            Log.e("HUAWEISDK","GetCurrentPlayer first.");
            return;
        }

        // Requires an earlier GameBegin. sessionId is not cleared afterwards, so a second GameEnd
        // resubmits the same session.
        if(TextUtils.isEmpty(sessionId))
        {
            Log.e("HUAWEISDK","SessionId is empty.");
            return;
        }
        // Sends "GAMEEND" with the same player and session ids that GameBegin used.
        Games.getPlayersClient(mainActivity).submitPlayerEvent(playerId, sessionId, "GAMEEND")
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Log.e("HUAWEISDK","submitPlayerEvent traceId: " + s);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {

                        if (e instanceof ApiException) {
                            Log.e("HUAWEISDK","rtnCode:" + ((ApiException)e).getStatusCode());
                        }
                    }
                });
    }

    /**
     * Handles results of the activities started by this class: 6666 from the login resolution in
     * createPayReq, 7777 from the purchase screen in startHuaweiSDKPay, and 8888 from
     * signInNewWay. Any other request code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 6666: {
                //调用 Iap.getIapClient 方法时处理弹框结果
                if (data != null) {
                    // Only the response code is parsed. Nothing resumes the payment or reports to
                    // native from this branch, so the game gets no pay result here.
                    int retCode = IapClientHelper.parseRespCodeFromIntent(data);
                }
                break;
            }
            case 7777: {
                //调用 PurchaseIntent 接口时处理弹框结果
                if (data != null) {
                    // Parses the purchase screen's result intent. A null intent skips all
                    // handling, so the game receives no pay callback in that case.
                    PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(TRGame.instance).parsePurchaseResultInfoFromIntent(data);
                    switch(purchaseResultInfo.getReturnCode()) {
                        // A cancelled order is reported to native as a failure for strRequestId
                        // after the usual 1500 ms delay.
                        case OrderStatusCode.ORDER_STATE_CANCEL:
                            payFailResult();
                            break;
                        // -1 and product-already-owned both start checkPay, which re-reports every
                        // unconsumed consumable purchase to the native layer.
                        case -1:
                        case OrderStatusCode.ORDER_PRODUCT_OWNED:
                            // 查询未消耗的订单进行补单
                            checkPay();
                            break;
                        case OrderStatusCode.ORDER_STATE_SUCCESS:
                            //支付成功。
                            String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
                            String inAppPurchaseDataSignature = purchaseResultInfo.getInAppDataSignature();
                            try {
                                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                int purchaseState = inAppPurchaseDataBean.getPurchaseState();

                                // An accountFlag of 1 becomes 1 for the native layer, and any
                                // other value becomes 0.
                                int accountFlag = inAppPurchaseDataBean.getAccountFlag();
                                boolean isSubValid = false;
                                if(accountFlag == 1) {
                                    isSubValid = true;
                                }

                                // Passed as the native retCode, so 1 marks this as a successful
                                // purchase.
                                int keyNumber = 1;
                                appPurchaseData = inAppPurchaseData;
                                // The arguments are, in order: raw purchase JSON, purchase token,
                                // product id, developer payload (the strRequestId given at
                                // purchase), account flag, 1 and "0". No purchase is consumed
                                // here; consumption happens only when toConsumHuaWeiPay is called
                                // with the purchase data.
                                newPaySuccessResult(inAppPurchaseData,inAppPurchaseDataBean.getPurchaseToken(),inAppPurchaseDataBean.getProductId(),inAppPurchaseDataBean.getDeveloperPayload(),
                                        isSubValid ? 1 : 0,keyNumber,"0");
                            } catch (JSONException e) {
                            }
                            break;
                        // Other return codes get no native callback at all.
                        default:
                            break;
                    }

                }
                break;
            }
            case 8888:
                if (data == null) {
                    // Without an intent there is no sign-in result, and the method returns with no
                    // native callback.
                    Log.e("HUAWEISDK","signIn inetnt is null");
                    return;
                }
                // The sign-in result arrives as a JSON string in this extra and is rebuilt below
                // with AccountAuthResult.fromJson.
                String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
                if (TextUtils.isEmpty(jsonSignInResult)) {
                    Log.e("HUAWEISDK","SignIn result is empty");
                    return;
                }
                try {
                    AccountAuthResult signInResult = new AccountAuthResult().fromJson(jsonSignInResult);
                    // Status code 0 is treated as success. It follows the same path as silent
                    // sign-in: update SignInCenter, then getCurrentPlayer.
                    if (0 == signInResult.getStatus().getStatusCode()) {
                        Log.e("HUAWEISDK", "Sign in success.");
                        SignInCenter.get().updateAuthAccount(signInResult.getAccount());
                        getCurrentPlayer();
                    } else {

                        // Any non-zero status reports {"login":false} to native and clears
                        // playerId.
                        Log.e("HUAWEISDK", "Sign in failed: " + signInResult.getStatus().getStatusCode());

                        JSONObject json = new JSONObject();
                        try {
                            json.put("login", false);
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        nativeHWLoginFail(json.toString());
                        playerId = "";
                    }
                } catch (JSONException e) {
                    // A malformed JSON result is only logged, and the native layer hears nothing.
                    Log.e("HUAWEISDK","Failed to convert json from signInResult.");
                }
                break;
        }
    }

    /**
     * Posts the full purchase details to native after 1500 ms on TRGame's handler. Every native
     * payment callback in this class goes through the same delay.
     */
    private static void newPaySuccessResult(final String data, final String sign, final String productId, final String requestid, final int accountflag, final int retCode, final String strFlag)
    {
        TRGame.instance.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the thread of TRGame's handler, not on the IAP callback thread.
                nativenewhuaweipayResult(data,sign,productId,requestid,accountflag,retCode,strFlag);
            }
        },1500);
    }

    /**
     * Shows the buoy again when the game returns to the foreground. This pairs with onPause, and
     * the host activity must call both.
     */
    public void onResume() {
        Games.getBuoyClient(mainActivity).showFloatWindow();
    }

    public void onPause() {
        //在游戏离开前台时，需要调用以下接口进行隐藏
        Games.getBuoyClient(mainActivity).hideFloatWindow();
    }

    /**
     * Saves the current character's role, rank and area for the signed-in player. It does nothing
     * until playerId is set.
     */
    public static void huaweiLoginActorInfo(String role, String rank, String area) {
        if(TextUtils.isEmpty(playerId))
        {
            Log.e("HUAWEISDK","GetCurrentPlayer first.");
            return;
        }

        PlayersClient playersClient = Games.getPlayersClient(mainActivity);

        // The area, rank and role come from the caller. The guild field is always the fixed
        // literal "ZQSG".
        AppPlayerInfo playinfo = new AppPlayerInfo();
        // 大区信息
        playinfo.area = area;
        // 段位信息
        playinfo.rank = rank;
        // 角色信息
        playinfo.role = role;
        // 公会信息
        playinfo.sociaty = "ZQSG";
        // Ties the saved info to the id that getCurrentPlayer stored.
        playinfo.playerId = playerId;
        playersClient.savePlayerInfo(playinfo)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void avoid) {
                        // 上报成功。
                        Log.e("HUAWEISDK","save player info successfully ");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // 上报失败。
                        if (e instanceof ApiException) {
                            Log.e("HUAWEISDK","rtnCode:" + ((ApiException)e).getStatusCode());
                        }
                    }
                });
    }

    public static void createPayReq() {
        // First checks that the IAP environment is ready. Only then does it start the purchase
        // with the stored strBody and strRequestId.
        Iap.getIapClient(mainActivity).isEnvReady().addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult result) {
                Log.e("HUAWEISDK","createPayReq onSuccess");
                startHuaweiSDKPay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    // When the account is not logged in, the login resolution is launched with
                    // request code 6666. Its result lands in onActivityResult, which does not
                    // restart the purchase.
                    if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                        //需拉起登录页面
                        if (status.hasResolution()) {
                            try {
                                status.startResolutionForResult(TRGame.instance, 6666);
                            } catch(IntentSender.SendIntentException exp) {
                            }
                        }
                    } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                        // This status, like any other environment failure apart from
                        // not-logged-in, produces no payFailResult, so the game receives no pay
                        // callback.
                        Log.e("HUAWEISDK","createPayReq ORDER_ACCOUNT_AREA_NOT_SUPPORTED");
                    }
                }
            }
        });
    }

    public static void getAllPayReq(String Productid)
    {
        List productIDs = new ArrayList();
        productIDs.add(Productid);//将string放入容器中
        ProductInfoReq req = new ProductInfoReq();
// priceType: 0：消耗型商品；1：非消耗型商品；2：订阅型商品
        req.setPriceType(0);
        req.setProductIds(productIDs);//放入参数，
        Iap.getIapClient(mainActivity).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // 获取获取付款所用的数据  获取productID对应的付款数据
                List<ProductInfo> productList = result.getProductInfoList();
                // Walks every returned product. An empty list skips the loop.
                for(int i=0;i<productList.size();i++)
                {
                    String productId = productList.get(i).getProductId();//相应的产品ID
                    String currency = productList.get(i).getCurrency();//币种
                    String price = productList.get(i).getPrice();//价格

                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Obtain product information failed
                if (e instanceof IapApiException) {
                    // Failures are split into IAP status errors and other exceptions, and both are
                    // only logged.
                    Log.e("HUAWEISDK","getAllPayReq code" + ((IapApiException) e).getStatusCode());
                } else {
                    // Other external errors
                    Log.e("HUAWEISDK","getAllPayReq 其他外部错误");
                }

            }
        });
    }

    public static void getPayReq() {//通过产品id 获取产品信息
        // Queries consumable product info for strBody and then starts the purchase.
        List productIDs = new ArrayList();
        productIDs.add(strBody);//将string放入容器中
        ProductInfoReq req = new ProductInfoReq();
// priceType: 0：消耗型商品；1：非消耗型商品；2：订阅型商品
        req.setPriceType(0);
        req.setProductIds(productIDs);//放入参数，
        Iap.getIapClient(mainActivity).obtainProductInfo(req).addOnSuccessListener(new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult result) {
                // 获取获取付款所用的数据  获取productID对应的付款数据
                List<ProductInfo> productList = result.getProductInfoList();
                // The purchase starts even when the returned product list is empty.
                startHuaweiSDKPay();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Obtain product information failed
                if (e instanceof IapApiException) {
                    Log.e("HUAWEISDK","getPayReq code" + ((IapApiException) e).getStatusCode());
                } else {
                    // Other external errors
                    Log.e("HUAWEISDK","getPayReq 其他外部错误");
                }
                // Any lookup failure is reported to native as a failed payment for strRequestId.
                payFailResult();
            }
        });
    }

    public static void startHuaweiSDKPay() {//拉起华为支付
        // Builds a consumable purchase request for strBody. strRequestId goes into the developer
        // payload, so it comes back in the purchase data that onActivityResult and checkPay send
        // to native.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(strBody);
// priceType: 0：消耗型商品；1：非消耗型商品；2：订阅型商品
        req.setPriceType(0);
// developerPayload 传入游戏订单请求号
        req.setDeveloperPayload(strRequestId);
        Iap.getIapClient(mainActivity).createPurchaseIntent(req).addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                // 获取拉起支付页面Intent
                Status status = result.getStatus();
                // Without a resolution, no screen opens and no native callback is sent.
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(TRGame.instance, 7777);//支付结果在 onActivityResult 中解析

                    }catch(IntentSender.SendIntentException exp) {
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = status.getStatusCode();
                    Log.e("HUAWEISDK", "startHuaweiSDKPay code" + returnCode);


                } else {
                    //其他外部错误
                    Log.e("HUAWEISDK", "startHuaweiSDKPay 其他外部错误");
                }
                // Every failure, whether IAP or other, ends as a native pay failure.
                payFailResult();
            }
        });
    }

    public static void startHuaweipay(String strRequestid, String strUid, String strBodyid, String strAmount) {
        // Both values stay in statics that the asynchronous pay steps read later, so a second call
        // before the first finishes will overwrite them.
        strRequestId = strRequestid;
        strBody = strBodyid;

        // Only the exact id "zqsg801" is rewritten, to "zzqsg801". Every other id is used
        // unchanged.
        if(strBody.equals("zqsg801")) {
            strBody = "zzqsg801";
        }
        // Starts the environment check. Everything after it reports asynchronously through
        // onActivityResult or payFailResult.
        createPayReq();
    }

    private static void payFailResult()
    {
        // 通知原生层支付失败
        TRGame.instance.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativehuaweipayResult(strRequestId,0,"0");
            }
        },1500);
    }

    private static void paySuccessResult()
    {
        // The same shape as payFailResult, but with retCode 1.
        TRGame.instance.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nativehuaweipayResult(strRequestId,1,"0");
            }
        },1500);
    }

    /**
     * Holds the raw JSON of the last successful purchase seen in onActivityResult.
     */
    private static String appPurchaseData;

    /**
     * Consumes one purchase given its raw purchase JSON. The purchase token is the only field read
     * from it.
     */
    public static void toConsumHuaWeiPay(String appData)//消耗pay
    {
        // If parsing fails, the token stays "" and the consume request is still sent with that
        // empty token.
        String isConsumPurchaseData = "";
        ConsumeOwnedPurchaseReq consumeOwnedPurchaseReq = new ConsumeOwnedPurchaseReq();
        try {
            InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(appData);
            isConsumPurchaseData = inAppPurchaseDataBean.getPurchaseToken();
        } catch (JSONException e) {
        }
        consumeOwnedPurchaseReq.setPurchaseToken(isConsumPurchaseData);
        // The result is only logged, and the native layer receives no confirmation of consumption.
        Iap.getIapClient(mainActivity).consumeOwnedPurchase(consumeOwnedPurchaseReq).addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                // Consume success
                Log.e("HUAWEISDK","huaweiPayConsum onSuccess");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    int returnCode = status.getStatusCode();
                    Log.e("HUAWEISDK", "huaweiPayConsum returnCode" + returnCode);
                }
                Log.e("HUAWEISDK", "huaweiPayConsum onFailure");
            }
        });
    }

    public static void checkPay()//验证一遍所有支付    掉单处理
    {
        // Lists consumable purchases that are owned but not yet consumed. Each one is re-reported
        // to native as a success.
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
// priceType: 0：消耗型商品；1：非消耗型商品；2：订阅型商品
        ownedPurchasesReq.setPriceType(0);
        Iap.getIapClient(TRGame.instance).obtainOwnedPurchases(ownedPurchasesReq).addOnSuccessListener(


                new OnSuccessListener<OwnedPurchasesResult>() {

                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {

                        Log.e("HUAWEISDK", "checkPay onSuccess");
// 返回的用户持有未消耗的商品
                        if (result != null && result.getInAppPurchaseDataList() != null) {
                            for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                                String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);// 为InAppPurchaseData
                                // Read by index, so the signature list is expected to match the
                                // purchase list in length and order.
                                String inAppPurchaseDataSignature = result.getInAppSignature().get(i);
                                try {

                                    InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
                                    int purchaseState = inAppPurchaseDataBean.getPurchaseState();
                                    Log.e("HUAWEISDK", "checkPay onSuccess getDeveloperPayload" + inAppPurchaseDataBean.getDeveloperPayload());
                                    Log.e("HUAWEISDK", "checkPay onSuccess productid" + inAppPurchaseDataBean.getProductId());
                                    Log.e("HUAWEISDK", "checkPay onSuccess getAccountFlag" + inAppPurchaseDataBean.getAccountFlag());
                                    int accountFlag = inAppPurchaseDataBean.getAccountFlag();
                                    boolean isSubValid = false;
                                    if (accountFlag == 1) {
                                        isSubValid = true;
                                    }

                                    // The flag is the 1-based position as text. The third
                                    // unconsumed purchase arrives as "3", while a direct purchase
                                    // from onActivityResult always sends "0". Nothing is consumed
                                    // here.
                                    newPaySuccessResult(inAppPurchaseData, inAppPurchaseDataBean.getPurchaseToken(), inAppPurchaseDataBean.getProductId(), inAppPurchaseDataBean.getDeveloperPayload(),
                                            isSubValid ? 1 : 0, 1, Integer.toString(i + 1));


                                } catch (JSONException e) {
                                }


                            }
                        }
                    }
                }
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException)e;
                    Status status = apiException.getStatus();
                    // 错误/异常码
                    int returnCode = status.getStatusCode();
                }
                // Failures are only logged, and the native layer gets no callback.
                Log.e("HUAWEISDK", "checkPay onFailure");
            }
        });
    }

    /**
     * Implemented in the game's native library. It receives the JSON {"login":false} from every
     * login failure path.
     */
    public static native void nativeHWLoginFail(String loginFail);
    /**
     * Receives the player JSON built in getCurrentPlayer.
     */
    public static native void nativeHWLoginSucceed(String loginSucceed);
    /**
     * Called by payFailResult with retCode 0 and by paySuccessResult with retCode 1, both with
     * flag "0".
     */
    public static native void nativehuaweipayResult(String requestid, int retCode, String strFlag);
    /**
     * Receives full purchase details from onActivityResult, with flag "0", and from checkPay, with
     * the 1-based position as the flag.
     */
    public static native void nativenewhuaweipayResult(String data, String sign, String productId, String requestid, int accountflag, int retCode, String strFlag);

}
