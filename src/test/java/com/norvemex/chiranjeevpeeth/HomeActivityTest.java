/*
 * Exercises HomeActivity against the local API server: the latest-update strip, the tiles, the
 * grid and the developer line, the drawer items, logout and the back-key confirmation. launchHome
 * waits until the app's progress dialogs close, so the RecyclerViews are filled before rows are
 * bound with AppTestBase.row. opened clicks a view and returns the class name of the activity that
 * the click started. Some tests first rewrite or break the server's data file, or stop the server,
 * to cover missing data, server errors and no connection.
 */
package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.norvemex.chiranjeevpeeth.Activity.AboutUsActivity;
import com.norvemex.chiranjeevpeeth.Activity.AdminLoginActivity;
import com.norvemex.chiranjeevpeeth.Activity.AudioListActivity;
import com.norvemex.chiranjeevpeeth.Activity.BookListActivity;
import com.norvemex.chiranjeevpeeth.Activity.ContactUsActivity;
import com.norvemex.chiranjeevpeeth.Activity.DeveloperActivity;
import com.norvemex.chiranjeevpeeth.Activity.HomeActivity;
import com.norvemex.chiranjeevpeeth.Activity.ImageListActivity;
import com.norvemex.chiranjeevpeeth.Activity.VideoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeActivityTest extends AppTestBase {

    private HomeActivity launchHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForAnswers();
        return home;
    }

    /**
     * Rows built by row() are not in the activity's view tree, so a click inside a row has to be
     * looked up in that row's view.
     */
    private static String opened(Activity activity, int clickedId, View within) {
        (within == null ? activity.findViewById(clickedId) : within.findViewById(clickedId)).performClick();
        return nextStarted(activity).getComponent().getClassName();
    }

    @Test
    public void latestStripShowsTheNewestOfEachKindAndNAForAMissingKind() throws Exception {
        // Removing the video key leaves the other three kinds intact, so only the fourth strip
        // entry lacks data.
        restartStandIn(data -> data.remove("video"));
        HomeActivity home = launchHome();

        // The strip keeps four entries, one per kind in the order audio, book, image, video, even
        // when one kind is missing. The missing one shows NA.
        assertEquals(4, count(home, R.id.rv_HA_leatest_update));
        String[] titles = {"ध्वनीवाणी 12", "पुस्तक 12", "प्रतिमा 12", "NA"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(home, R.id.rv_HA_leatest_update, i), R.id.tv_CD_title));
        }
        // The strip splits date and time over two lines, while the audio list shows them on one
        // line separated by a space.
        assertEquals("2026-03-13\n10:10:00", text(row(home, R.id.rv_HA_leatest_update, 0), R.id.tv_CD_date));
        // The NA entry still opens its kind's list.
        assertEquals(VideoListActivity.class.getName(),
                opened(home, R.id.cv_CD_card_view, row(home, R.id.rv_HA_leatest_update, 3)));
    }

    @Test
    public void serverErrorOrNoServerLeavesHomeUsable() throws Exception {
        // Every data key the home screen reads is broken, so each call gets a 500. The home screen
        // is expected to toast once that no data is available, rather than crash.
        breakStandIn("settings", "audio", "book", "image", "video");
        assertEquals("माफ करा, माहिती उपलब्ध नाही..", toastAfter(() -> Robolectric.buildActivity(HomeActivity.class).setup()));
        waitForAnswers();

        // With the server stopped, the failure is a connection error, which leads to the retry
        // popup instead of the toast.
        server.stop();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        retryPopupRestarts(home);
    }

    @Test
    public void tilesGridAndDeveloperLineOpenTheirScreens() {
        HomeActivity home = launchHome();
        assertEquals(AudioListActivity.class.getName(), opened(home, R.id.ll_HA_audio, null));
        assertEquals(ImageListActivity.class.getName(), opened(home, R.id.ll_HA_image, null));
        assertEquals(VideoListActivity.class.getName(), opened(home, R.id.ll_HA_video, null));

        Class<?>[] grid = {BookListActivity.class, AboutUsActivity.class, ContactUsActivity.class, DeveloperActivity.class};
        // 0 skips the title check for the book list, which is not a fixed screen.
        int[] titles = {0, R.string.about_us_title, R.string.contact_us_title, R.string.developer_title};
        for (int i = 0; i < grid.length; i++) {
            View tile = row(home, R.id.rv_HA_grid, i);
            tile.findViewById(R.id.cv_home_grid).performClick();
            Intent intent = nextStarted(home);
            assertEquals(grid[i].getName(), intent.getComponent().getClassName());
            // The three fixed screens are built from the started intent. Each must show its string
            // title, and the back key must finish it.
            if (titles[i] != 0) {
                ActivityController<? extends AppCompatActivity> screen =
                        Robolectric.buildActivity(grid[i].asSubclass(AppCompatActivity.class), intent).setup();
                assertEquals(home.getString(titles[i]), screen.get().getSupportActionBar().getTitle().toString());
                screen.get().onBackPressed();
                assertTrue(screen.get().isFinishing());
            }
        }

        home.findViewById(R.id.tv_HA_digisky_infotech).performClick();
        Intent browser = nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://developer.example/", browser.getDataString());
    }

    @Test
    public void drawerOpensAdminLoginAndTermsAndLogoutForgetsTheUser() {
        Context context = RuntimeEnvironment.getApplication();
        // A user id is saved before launch, and HomeActivity is expected to copy it into
        // Util.UserID.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("user_id", "7").commit();
        HomeActivity home = launchHome();
        assertEquals("7", Util.UserID);
        NavigationView drawer = home.findViewById(R.id.nav_view);

        // performIdentifierAction runs the item's handler the same way a tap in the drawer would.
        drawer.getMenu().performIdentifierAction(R.id.nav_user_list, 0);
        assertEquals(AdminLoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        drawer.getMenu().performIdentifierAction(R.id.nav_terms_and_cond, 0);
        assertEquals("Work In Progress", ShadowToast.getTextOfLatestToast());

        // Logout asks for confirmation first. Confirming resets both the saved id and Util.UserID
        // to "0" and closes home.
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        shownMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("0", PreferenceManager.getDefaultSharedPreferences(context).getString("user_id", null));
        assertEquals("0", Util.UserID);
        assertTrue(home.isFinishing());
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        HomeActivity home = launchHome();
        home.onBackPressed();
        // Declining keeps home open. A second back press shows the same dialog, and confirming
        // finishes home.
        shownMaterialDialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertEquals("बंद करा...!", shownMaterialDialog().getTitleView().getText().toString());
        shownMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(home.isFinishing());
    }
}
