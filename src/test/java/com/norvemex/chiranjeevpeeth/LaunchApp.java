/*
 * Runs the app's start the way a phone would and prints what it shows, with no assertions. It
 * takes the package manager's launcher intent, builds that activity, clicks its next view, then
 * builds whatever activity the click started. Each screen is printed after its requests finish:
 * its title, its visible non-empty texts, and any MaterialDialog still showing.
 */
package com.norvemex.chiranjeevpeeth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): launches the manifest's launcher against the API stand-in, as a phone
 * would, and prints what the launch screen and the home screen it leads to show.
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Activity splash = launch(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        splash.findViewById(R.id.tv_SA_next).performClick();
        launch(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * The class comes from the intent's component, so one helper serves any screen, and passing
     * the intent on lets its extras reach the activity.
     */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        waitForAnswers();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
        texts(activity.getWindow().getDecorView());
        MaterialDialog dialog = shownMaterialDialog();
        if (dialog != null) {
            System.out.println("dialog: " + dialog.getTitleView().getText() + " / " + dialog.getContentView().getText());
        }
    }

    /**
     * Walks the view tree depth first. isShown leaves out texts under hidden parents, and newlines
     * are flattened so that each text prints on a single line.
     */
    private static void texts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
