/*
 * Robolectric tests of the app's entry flow: the application registers with HmsStandIn, the
 * launcher opens the consent screen, accepting leads to the permission screen and then the game,
 * declining ends the process, and the review screen's two buttons both close it. A last test gives
 * the package an unlisted signature and expects the release check to refuse it.
 */
package com.torvovo.trgame;

import static com.torvovo.trgame.GameRun.assertExits;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.hms.api.HmsStandIn;
import com.torvovo.zqsgwy.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void appRegistersWithHmsAndOpensTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TRApplication);
        assertSame(app, HmsStandIn.application);

        // The launcher is resolved from the manifest instead of being named, so the test also
        // proves which activity the package launches.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create and resume, so the view is attached and isShown
        // can be true.
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(screen instanceof PersonalActivity);
        assertTrue(screen.findViewById(R.id.webText).isShown());
    }

    @Test
    public void consentAcceptOpensPermissionsAndDeclineEndsTheProcess() {
        PersonalActivity consent = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        consent.findViewById(R.id.button1).performClick();
        // getNextStartedActivity takes the oldest intent the shadow recorded, here the one the
        // accept button started.
        assertEquals(PermissionActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertTrue(consent.isFinishing());

        PersonalActivity declined = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // assertExits turns System.exit into a SecurityException, so the decline reaches exit
        // without ending the test JVM; the next line proves nothing was started first.
        assertExits(() -> declined.findViewById(R.id.button2).performClick());
        assertNull(shadowOf(declined).getNextStartedActivity());
    }

    @Test
    public void privacyLinkOpensWhenTapped() {
        PersonalActivity consent = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TextView web = consent.findViewById(R.id.webText);
        assertTrue(web.getMovementMethod() instanceof LinkMovementMethod);

        // Clicking the first URL span stands in for a tap; Robolectric records the VIEW intent it
        // starts instead of opening a browser.
        web.getUrls()[0].onClick(web);
        Intent opened = shadowOf(consent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(web.getUrls()[0].getURL(), opened.getDataString());
    }

    @Test
    public void reviewButtonsReadConfirmAndCancelAndBothClose() {
        // Each pass builds a fresh screen, because the click finishes the one it acts on.
        for (int id : new int[] {R.id.button1, R.id.button2}) {
            PersonalallActivity review = Robolectric.buildActivity(PersonalallActivity.class).setup().get();
            assertEquals("确定", ((Button) review.findViewById(R.id.button1)).getText().toString());
            assertEquals("取消", ((Button) review.findViewById(R.id.button2)).getText().toString());
            review.findViewById(id).performClick();
            assertTrue(review.isFinishing());
            assertNull(shadowOf(review).getNextStartedActivity());
        }
    }

    @Test
    public void permissionButtonOpensTheGame() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.button).performClick();
        assertEquals(TRGame.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());
        assertTrue(permission.isFinishing());
    }

    @Test
    public void releaseCheckRejectsAnUnlistedCertificate() {
        TRApplication app = (TRApplication) RuntimeEnvironment.getApplication();
        // Changes the package info the shadow package manager hands out, so the app finds only
        // this one signature for its own package.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("308201a2")};
        assertFalse(app.checkAppReleaseVersion(app));
    }
}
