/*
 * Drives SplashActivity through its startup paths under Robolectric, and HomeActivity in one case.
 * The tests cover several behaviours: the page slider that advances by itself and stops once the
 * activity is destroyed, and Next opening HomeActivity and finishing the splash. They also cover
 * the retry popup when the server is gone or there is no network, and the blocked-status and
 * update dialogs driven by the settings data. The rest check a saved user id that skips straight
 * to HomeActivity, re-asking denied permissions, and the cube page transformer's pivot, rotation
 * and alpha.
 */
package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.Activity.HomeActivity;
import com.norvemex.chiranjeevpeeth.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void sliderAdvancesByItselfAndNextOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForAnswers();
        // A normal start shows no dialog. The slider has four pages, and the test waits for it to
        // reach page 1 without any input.
        assertNull(shownMaterialDialog());
        ViewPager slider = splash.findViewById(R.id.vp_splash_activity);
        assertEquals(4, slider.getAdapter().getCount());
        waitFor(() -> slider.getCurrentItem() == 1);

        splash.findViewById(R.id.tv_SA_next).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // Next both starts HomeActivity and finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sliderStopsWhenSplashCloses() throws Exception {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        ViewPager slider = controller.get().findViewById(R.id.vp_splash_activity);
        waitFor(() -> slider.getCurrentItem() == 1);
        // After destroy, the idle runs whatever was already posted, and the page read next is the
        // baseline.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        int shown = slider.getCurrentItem();
        // The sleep is real time. If the auto-advance were still scheduled, the following idle
        // would run its page change and the assertion would fail.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, slider.getCurrentItem());
    }

    @Test
    public void serverErrorOrNoServerLeavesSplashUsable() throws Exception {
        // A failing settings answer must leave the splash without any dialog.
        breakStandIn("settings");
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitForAnswers();
        assertNull(shownMaterialDialog());

        // The second splash is built after the server stops, so its requests cannot be answered.
        server.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        retryPopupRestarts(splash);
    }

    @Test
    public void deniedPermissionsAreAskedAgainOnlyWhileAndroidStillAsks() {
        // The loop runs the same check on both screens, each of which requests permissions during
        // setup.
        for (Class<? extends Activity> type : Arrays.asList(SplashActivity.class, HomeActivity.class)) {
            Activity screen = Robolectric.buildActivity(type).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            int[] denied = new int[asked.requestedPermissions.length];
            Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            // A denial while Android reports no rationale for CALL_PHONE leaves the last request
            // object unchanged, meaning nothing was asked again.
            assertSame(asked, shadowOf(screen).getLastRequestedPermission());

            // Once rationale is reported for CALL_PHONE, the same denial makes the screen ask
            // again, which yields a new request object.
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            assertNotSame(asked, shadowOf(screen).getLastRequestedPermission());
            // Reset so that the next screen in the loop starts from the no-rationale state.
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, false);
        }
    }

    @Test
    public void blockedStatusShowsTheContactAdministrationDialog() throws Exception {
        // A status of "1" in the settings gives the blocked case. The dialog is not there right
        // after setup, so the test polls for it.
        restartStandIn(data -> data.getAsJsonObject("settings").addProperty("status", "1"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shownMaterialDialog() != null);
        MaterialDialog dialog = shownMaterialDialog();
        assertEquals("Please contact to administration department.", dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The dialog's positive button finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void otherVersionShowsTheUpdateDialogThatOpensTheStore() throws Exception {
        // A version_number of 9.9 in the settings brings up the update dialog, which again appears
        // only after a wait.
        restartStandIn(data -> data.getAsJsonObject("settings").addProperty("version_number", "9.9"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shownMaterialDialog() != null);
        assertEquals("अद्यतन", shownMaterialDialog().getTitleView().getText().toString());

        shownMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the tail of the store URL is checked: the details path carrying this app's package
        // id.
        assertTrue(store.getDataString().endsWith("details?id=com.norvemex.chiranjeevpeeth"));
    }

    @Test
    public void savedUserGoesStraightToHome() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the id is stored before the activity reads it during
        // setup.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_id", "4").commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The saved id is also copied into Util.UserID.
        assertEquals("4", Util.UserID);
    }

    @Test
    public void noNetworkShowsTheRetryPopup() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network models no connection. The popup must already be showing right
        // after setup.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull("shown at once, with no request", shownMaterialDialog());
        retryPopupRestarts(splash);
        // The splash also ends up finishing on this path.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cubeTransformationTurnsPagesAboutTheirSharedEdge() {
        View page = new View(RuntimeEnvironment.getApplication());
        // The page is laid out 100 wide and 50 high, so the pivot reads as 0 for the left edge or
        // 100 for the right edge.
        page.layout(0, 0, 100, 50);
        CubeOutRotationTransformation cube = new CubeOutRotationTransformation();

        // At -0.5 the page sits left of centre: the pivot is its right edge (100) and the rotation
        // is -45, which is 90 times the position. At +0.5 the pivot moves to the left edge (0) and
        // the rotation is +45, so both pages turn about the edge they share.
        cube.transformPage(page, -0.5f);
        assertEquals(100f, page.getPivotX(), 0);
        assertEquals(-45f, page.getRotationY(), 0);
        cube.transformPage(page, 0.5f);
        assertEquals(0f, page.getPivotX(), 0);
        assertEquals(45f, page.getRotationY(), 0);
        assertEquals(1f, page.getAlpha(), 0);
        // At 1.5 the page is more than one page away and becomes fully transparent, whereas at 0.5
        // it stays opaque.
        cube.transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0);
    }
}
