/*
 * Shared test helpers: start resets every static holder the game and HmsStandIn use and then
 * builds a fresh TRGame; the others seed a player, play back an HMS screen the game started for a
 * result, drain the main looper so posted native calls are recorded, and trap System.exit.
 */
package com.torvovo.trgame;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.huawei.android.hms.agent.HuaWeiSdkTool;
import com.huawei.android.hms.agent.ShadowHuaWeiSdkTool;
import com.huawei.android.hms.agent.SignInCenter;
import com.huawei.hms.api.HmsScreenActivity;
import com.huawei.hms.api.HmsStandIn;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.result.AuthAccount;

import java.security.Permission;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** What the tests share. Static state lives on from test to test, so each one starts here. */
final class GameRun {
    static TRGame start() {
        HmsStandIn.reset();
        ShadowHuaWeiSdkTool.calls.clear();
        SignInCenter.get().updateAuthAccount(null);
        TRGame.setCertificationInfo(-1, -1);
        // Clears HuaWeiSdkTool's cached instance by reflection, so the getInstance call made in
        // onCreate builds a new one.
        ReflectionHelpers.setStaticField(HuaWeiSdkTool.class, "instance", null);
        return Robolectric.buildActivity(TRGame.class).setup().get();
    }

    /** Gives the device a HUAWEI ID and its player; authorized: it signed in before, so silent sign-in works. */
    static Player hasPlayer(boolean authorized) {
        HmsStandIn.account = new AuthAccount("Player One");
        HmsStandIn.authorized = authorized;
        // SignInTest compares these four values, id, level, sign and timestamp, with the login
        // JSON the game sends.
        HmsStandIn.player = new Player("p-1", 12, "sign-1", "1700000000000");
        return HmsStandIn.player;
    }

    /** The screen that HMS opened answers, and its result goes back to the game; returns its request code. */
    static int answerScreen(Activity game) {
        // Takes the oldest start-for-result the game made; if it made none this is null and the
        // next line throws NullPointerException.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        // Only create is run, since HmsScreenActivity sets its result and finishes inside
        // onCreate.
        HmsScreenActivity screen = Robolectric.buildActivity(HmsScreenActivity.class, asked.intent).create().get();
        // receiveResult matches the request by its intent and calls the game's onActivityResult
        // with that request code.
        shadowOf(game).receiveResult(asked.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return asked.requestCode;
    }

    /** What reached the native side, once what HuaWeiSdkTool posted to the handler has run. */
    static List<List<Object>> nativeCalls() {
        // Idling 1.5 seconds of fake time runs both immediate and delayed posts; anything posted
        // with a longer delay stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return ShadowHuaWeiSdkTool.calls;
    }

    /** Runs the step and asserts that it ends the process, which the test JVM survives. */
    static void assertExits(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        // This manager allows every permission but exit, so only System.exit is turned into an
        // exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            // fail throws AssertionError, which the catch below doesn't take, so a step that
            // returns normally fails the test.
            fail("the process did not end");
        } catch (SecurityException expected) {
            // System.exit was called.
        } finally {
            // Restoring in finally keeps the trap from outliving the step, even when it throws
            // something else.
            System.setSecurityManager(before);
        }
    }
}
