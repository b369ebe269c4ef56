/*
 * Tests HuaWeiSdkTool's sign-in against HmsStandIn: silent sign-in, the sign-in screen, retry
 * after a player read fails, initUpdateSDK's sign-in and update check, the update dialog,
 * anti-addiction info, game session events and saving player info. assertSignedIn reads the last
 * native call and checks its login JSON against the player and the app.
 */
package com.torvovo.trgame;

import static com.torvovo.trgame.GameRun.hasPlayer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.huawei.android.hms.agent.HuaWeiSdkTool;
import com.huawei.android.hms.agent.ShadowHuaWeiSdkTool;
import com.huawei.android.hms.agent.SignInCenter;
import com.huawei.hms.api.HmsStandIn;
import com.huawei.hms.jos.games.AppPlayerInfo;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.torvovo.zqsgwy.huawei.R;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * What the game receives on any failed sign-in: a JSON that holds only login false.
     */
    private static final List<Object> LOGIN_FAILED = Arrays.asList("nativeHWLoginFail", "{\"login\":false}");

    private static void assertSignedIn(TRGame game, Player player) throws Exception {
        // Only the last call is read, so earlier failures in the same test don't affect the check.
        List<Object> call = ShadowHuaWeiSdkTool.calls.get(ShadowHuaWeiSdkTool.calls.size() - 1);
        assertEquals("nativeHWLoginSucceed", call.get(0));
        JSONObject login = new JSONObject((String) call.get(1));
        assertEquals(player.getPlayerId(), login.getString("uid"));
        assertEquals(String.valueOf(player.getLevel()), login.getString("playerLevel"));
        assertEquals(player.getPlayerSign(), login.getString("openId"));
        assertEquals(player.getSignTs(), login.getString("ts"));
        // package carries the game_id resource, the one FunctionConst reads, and packageName the
        // application's package.
        assertEquals(game.getString(R.string.game_id), login.getString("package"));
        assertEquals("com.torvovo.zqsgwy.huawei", login.getString("packageName"));
        // Sign-in must also store the account in SignInCenter; the display name is the one
        // hasPlayer set.
        assertEquals("Player One", SignInCenter.get().getAuthAccount().getDisplayName());
    }

    @Test
    public void silentSignInHandsThePlayerToTheGame() throws Exception {
        TRGame game = GameRun.start();
        Player player = hasPlayer(true);
        // authorized true lets silent sign-in succeed without a screen, so exactly one native call
        // follows.
        HuaWeiSdkTool.login();
        assertEquals(1, ShadowHuaWeiSdkTool.calls.size());
        assertSignedIn(game, player);
    }

    @Test
    public void signInScreenSignsInOrFailsAndAnEmptyResultIsIgnored() throws Exception {
        TRGame game = GameRun.start();
        // With no HUAWEI ID the screen answers NOT_SIGNED_IN under request code 8888, and the game
        // gets LOGIN_FAILED.
        HuaWeiSdkTool.login();
        assertEquals(8888, GameRun.answerScreen(game));
        assertEquals(Arrays.asList(LOGIN_FAILED), ShadowHuaWeiSdkTool.calls);

        // A cancelled result with null data sends nothing further to native.
        HuaWeiSdkTool.getInstance(game).onActivityResult(8888, Activity.RESULT_CANCELED, null);
        assertEquals(1, ShadowHuaWeiSdkTool.calls.size());

        // An ID that never signed in fails silent sign-in, so the screen opens again and, now that
        // an account exists, succeeds.
        Player player = hasPlayer(false);
        HuaWeiSdkTool.login();
        assertEquals(8888, GameRun.answerScreen(game));
        assertSignedIn(game, player);
    }

    @Test
    public void playerReadFailingWith7018SignsInAgainAndOtherCodesFail() throws Exception {
        TRGame game = GameRun.start();
        Player player = hasPlayer(true);
        // 7018 on reading the player makes the tool sign in again; the failure is used up, so the
        // second read succeeds in one native call.
        HmsStandIn.failNext("getCurrentPlayer", 7018);
        HuaWeiSdkTool.login();
        assertEquals(1, ShadowHuaWeiSdkTool.calls.size());
        assertSignedIn(game, player);

        // Any other code, such as 7006, ends in LOGIN_FAILED, the second recorded call.
        HmsStandIn.failNext("getCurrentPlayer", 7006);
        HuaWeiSdkTool.login();
        assertEquals(LOGIN_FAILED, ShadowHuaWeiSdkTool.calls.get(1));
    }

    @Test
    public void initUpdateSdkInitsSignsInAndChecksForUpdates() throws Exception {
        TRGame game = GameRun.start();
        Player player = hasPlayer(true);
        HmsStandIn.update = new ApkUpgradeInfo("2.0");
        // init failing with 7018 still goes on to sign in and check for updates, while 7002 below
        // gives LOGIN_FAILED.
        HmsStandIn.failNext("init", 7018);
        HuaWeiSdkTool.initUpdateSDK();
        assertEquals(1, ShadowHuaWeiSdkTool.calls.size());
        assertSignedIn(game, player);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        HmsStandIn.failNext("init", 7002);
        HuaWeiSdkTool.initUpdateSDK();
        assertEquals(LOGIN_FAILED, ShadowHuaWeiSdkTool.calls.get(1));
    }

    @Test
    public void updateCheckShowsTheDialogOnlyForAnUpdate() {
        GameRun.start();
        HuaWeiSdkTool.checkUpdate();
        // With no update on offer the check shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        HmsStandIn.update = new ApkUpgradeInfo("2.0");
        HuaWeiSdkTool.checkUpdate();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The dialog's message is the string the ApkUpgradeInfo was built with.
        assertEquals("2.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void playerExtraInfoNeedsASignedInPlayer() {
        GameRun.start();
        hasPlayer(true);
        HmsStandIn.adult = true;
        HuaWeiSdkTool.gamePlayExtra();
        assertEquals(-1, TRGame.isAdult);

        HuaWeiSdkTool.login();
        HuaWeiSdkTool.gamePlayExtra();
        // adult true gives isAdult 1, and realName false, left from the reset, gives isRealName 0.
        assertEquals(1, TRGame.isAdult);
        assertEquals(0, TRGame.isRealName);
    }

    @Test
    public void gameSessionBeginsAndEndsUnderOneId() {
        GameRun.start();
        hasPlayer(true);
        // Nothing is recorded while GameBegin runs before sign-in, not even by the GameEnd after
        // sign-in.
        HuaWeiSdkTool.GameBegin();
        HuaWeiSdkTool.login();
        HuaWeiSdkTool.GameEnd();
        assertTrue(HmsStandIn.events.isEmpty());

        HuaWeiSdkTool.GameBegin();
        HuaWeiSdkTool.GameEnd();
        String sessionId = HmsStandIn.events.get(0).substring("GAMEBEGIN ".length());
        // 36 is the length of a UUID's string form.
        assertEquals(36, sessionId.length());
        assertEquals(Arrays.asList("GAMEBEGIN " + sessionId, "GAMEEND " + sessionId), HmsStandIn.events);
    }

    @Test
    public void playerInfoIsSavedForASignedInPlayerOnly() {
        GameRun.start();
        hasPlayer(true);
        HuaWeiSdkTool.huaweiLoginActorInfo("mage", "gold", "south");
        assertNull(HmsStandIn.savedPlayerInfo);

        HuaWeiSdkTool.login();
        HuaWeiSdkTool.huaweiLoginActorInfo("mage", "gold", "south");
        AppPlayerInfo saved = HmsStandIn.savedPlayerInfo;
        // sociaty holds the fixed ZQSG and playerId the signed-in player's id, p-1 from hasPlayer.
        assertEquals(Arrays.asList("mage", "gold", "south", "ZQSG", "p-1"),
                Arrays.asList(saved.role, saved.rank, saved.area, saved.sociaty, saved.playerId));
    }
}
