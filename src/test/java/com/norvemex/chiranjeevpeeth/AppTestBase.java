package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import apistub.ApiServer;

/** Starts the API stand-in for each test, with the JVM's https proxy pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final Path DATA = Paths.get("stubs/data/api.json");

    protected ApiServer server;

    @Before
    public void startStandIn() throws IOException {
        Util.UserID = "0";
        server = ApiServer.start(DATA).useAsHttpProxy();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Restarts the stand-in on a copy of its data file, changed by edit. */
    protected void restartStandIn(Consumer<JsonObject> edit) throws IOException {
        server.stop();
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(DATA), "UTF-8"), JsonObject.class);
        edit.accept(data);
        Path copy = Files.createTempFile("api", ".json");
        Files.write(copy, data.toString().getBytes("UTF-8"));
        server = ApiServer.start(copy).useAsHttpProxy();
    }

    /** Restarts the stand-in with these parts of its data file broken, so the calls reading them answer 500. */
    protected void breakStandIn(String... keys) throws IOException {
        restartStandIn(data -> {
            for (String key : keys) {
                data.addProperty(key, "broken");
            }
        });
    }

    /**
     * Waits for the popup that lets the user retry when the server can't be reached, taps its
     * retry and checks that it restarts screen.
     */
    protected static void retryPopupRestarts(Activity screen) {
        waitFor(() -> shownMaterialDialog() != null
                && shownMaterialDialog().getTitleView().getText().toString().equals("इंटरनेट कनेक्शन नाही"));
        shownMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(screen.getClass().getName(), nextStarted(screen).getComponent().getClassName());
    }

    /**
     * Runs the main looper until done holds, as the app's callbacks arrive from the stand-in. The
     * looper's clock moves on with real time, so that delayed work (Picasso's) comes due too.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs action, then waits for the toast it leads to and returns its text. */
    protected static String toastAfter(Runnable action) {
        int before = ShadowToast.shownToastCount();
        action.run();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until no request of the app is in flight (its progress dialogs are closed). */
    protected static void waitForAnswers() {
        waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog instanceof ProgressDialog && dialog.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The newest MaterialDialog still showing, or null. */
    protected static MaterialDialog shownMaterialDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i) instanceof MaterialDialog && dialogs.get(i).isShowing()) {
                return (MaterialDialog) dialogs.get(i);
            }
        }
        return null;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Binds row position of the activity's list as the RecyclerView would, and returns its view. */
    @SuppressWarnings("unchecked")
    protected static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int count(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
