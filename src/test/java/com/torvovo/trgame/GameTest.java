/*
 * Tests the game screen's part in HMS: onCreate publishes the activity, its handler and
 * HuaWeiSdkTool's mainActivity and shows the buoy; init failing with 7401 ends the process while
 * 7002 does not; the anti-addiction exit quits; pause and resume hide and show the buoy.
 */
package com.torvovo.trgame;

import static com.torvovo.trgame.GameRun.assertExits;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.android.hms.agent.HuaWeiSdkTool;
import com.huawei.hms.api.HmsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    @Test
    public void gameHandsItselfToHmsAndInitShowsTheBuoy() {
        TRGame game = GameRun.start();
        assertSame(game, TRGame.instance);
        assertNotNull(game.handler);
        assertSame(game, ReflectionHelpers.getStaticField(HuaWeiSdkTool.class, "mainActivity"));
        assertTrue(HmsStandIn.buoyShown);
    }

    @Test
    public void initRejectedProtocolQuitsTheGameAndOtherFailuresDoNot() {
        TRGame game = GameRun.start();
        // failNext makes only the next init fail, so each initSDK call here meets one chosen code.
        HmsStandIn.failNext("init", 7002);
        HuaWeiSdkTool.getInstance(game).initSDK();
        assertFalse(game.isFinishing());

        HmsStandIn.failNext("init", 7401);
        assertExits(() -> HuaWeiSdkTool.getInstance(game).initSDK());
        assertTrue(game.isFinishing());
    }

    @Test
    public void antiAddictionExitQuitsTheGame() {
        TRGame game = GameRun.start();
        assertExits(() -> HmsStandIn.antiAddiction.onExit());
        assertTrue(game.isFinishing());
    }

    @Test
    public void pauseHidesTheBuoyAndResumeShowsIt() {
        GameRun.start();
        // A controller is needed to drive pause and resume, so the screen from start is not used;
        // start still resets the shared state first.
        ActivityController<TRGame> game = Robolectric.buildActivity(TRGame.class).setup();
        game.pause();
        assertFalse(HmsStandIn.buoyShown);
        game.resume();
        assertTrue(HmsStandIn.buoyShown);
    }
}
