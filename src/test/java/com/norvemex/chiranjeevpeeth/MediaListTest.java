/*
 * Checks the audio, book, image and video lists against the server's data file. The tests cover
 * first-page size and order, how each row hands its item to another app or to the image viewer,
 * loading the next page, the login gate on locked items, and server errors or no connection.
 * launchList builds a list, waits for the progress dialogs to close, and asserts 10 rows with the
 * expected newest title first. open clicks a view inside a bound row and returns the intent that
 * click started. Some tests set Util.UserID directly to switch between logged in and logged out.
 */
package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.Activity.AudioListActivity;
import com.norvemex.chiranjeevpeeth.Activity.BookListActivity;
import com.norvemex.chiranjeevpeeth.Activity.ImageListActivity;
import com.norvemex.chiranjeevpeeth.Activity.LoginActivity;
import com.norvemex.chiranjeevpeeth.Activity.RegisteredUserListActivity;
import com.norvemex.chiranjeevpeeth.Activity.VideoListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The four lists, newest first from the stand-in's data file: row 0 is item 12 (login needed),
 * row 1 is item 11 (free), row 9 is item 3 (no path), row 10 is item 2 (no description).
 */
public class MediaListTest extends AppTestBase {

    /**
     * The generic type lets each caller get back its concrete activity class.
     */
    private static <T extends Activity> T launchList(Class<T> type, int listId, int titleId, String firstTitle) {
        T list = Robolectric.buildActivity(type).setup().get();
        waitForAnswers();
        // The first page holds 10 items, although the data file has 12 per kind. After More, the
        // list grows to 12 rows.
        assertEquals(10, count(list, listId));
        assertEquals(firstTitle, text(row(list, listId, 0), titleId));
        return list;
    }

    private static Intent open(Activity list, int listId, int position, int openId) {
        row(list, listId, position).findViewById(openId).performClick();
        return nextStarted(list);
    }

    @Test
    public void audioListShowsItsFirstPageAndHandsTheAudioToAnotherApp() {
        AudioListActivity list = launchList(AudioListActivity.class, R.id.rv_ALA_audio_list, R.id.tv_CAL_audio_title, "ध्वनीवाणी 12");
        assertEquals("2026-03-13 10:10:00", text(row(list, R.id.rv_ALA_audio_list, 0), R.id.tv_CAL_date_and_time));
        // Row 1 is item 11, which needs no login, so it opens while Util.UserID is still "0".
        Intent play = open(list, R.id.rv_ALA_audio_list, 1, R.id.tv_CAL_play);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://media-portal.example/uploads/audio-11.mp3", play.getDataString());
    }

    @Test
    public void bookListShowsItsFirstPageAndHandsTheBookToAnotherApp() {
        BookListActivity list = launchList(BookListActivity.class, R.id.rv_BLA_book_list, R.id.tv_CBL_book_title, "पुस्तक 12");
        Intent read = open(list, R.id.rv_BLA_book_list, 1, R.id.tv_CBL_open);
        assertEquals(Intent.ACTION_VIEW, read.getAction());
        assertEquals("https://books-portal.example/uploads/book-11.pdf", read.getDataString());
    }

    @Test
    public void videoListShowsItsFirstPageAndHandsTheVideoToAnotherApp() {
        VideoListActivity list = launchList(VideoListActivity.class, R.id.rv_VLA_video_list, R.id.tv_CVL_video_title, "दूरचित्रवाणी 12");
        Intent play = open(list, R.id.rv_VLA_video_list, 1, R.id.tv_CVL_play);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://media-portal.example/uploads/video-11.mp4", play.getDataString());
    }

    @Test
    public void imageListShowsItsFirstPageAndOpensThePictureInTheViewer() {
        ImageListActivity list = launchList(ImageListActivity.class, R.id.rv_ILA_image_list, R.id.tv_CIL_image_title, "प्रतिमा 12");
        Intent view = open(list, R.id.rv_ILA_image_list, 1, R.id.tv_CIL_view);
        // Images are not handed to another app. The viewer gets the URL in the "ImageView" extra
        // and the string "Image" in "Coming_From".
        assertEquals("Image", view.getStringExtra("Coming_From"));
        assertEquals("https://media-host.example/uploads/image.png", view.getStringExtra("ImageView"));
    }

    @Test
    public void serverErrorShowsNoDataInsteadOfCrashing() throws Exception {
        // Only the audio, image and video keys are broken, so the book list is left out of this
        // loop.
        breakStandIn("audio", "image", "video");
        for (Class<? extends Activity> type : Arrays.asList(AudioListActivity.class, ImageListActivity.class, VideoListActivity.class)) {
            assertEquals("माफ करा, माहिती उपलब्ध नाही..", toastAfter(() -> Robolectric.buildActivity(type).setup()));
        }
    }

    @Test
    public void unreachableServerOffersARetryInsteadOfRetryingAtOnce() {
        server.stop();
        // The registered-user list is included too. For each screen, retry starts a new copy and
        // the old one is expected to be finishing.
        for (Class<? extends Activity> type : Arrays.asList(AudioListActivity.class, BookListActivity.class,
                ImageListActivity.class, VideoListActivity.class, RegisteredUserListActivity.class)) {
            Activity list = Robolectric.buildActivity(type).setup().get();
            retryPopupRestarts(list);
            assertTrue(list.isFinishing());
        }
    }

    @Test
    public void moreAppendsTheNextPageWhoseEmptyDescriptionShowsNA() {
        AudioListActivity list = launchList(AudioListActivity.class, R.id.rv_ALA_audio_list, R.id.tv_CAL_audio_title, "ध्वनीवाणी 12");
        View more = list.findViewById(R.id.tv_ALA_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The next page arrives asynchronously. It brings items 2 and 1, so the count goes from 10
        // to 10 + 2 = 12.
        waitFor(() -> count(list, R.id.rv_ALA_audio_list) == 12);

        // Row 10 is item 2, whose empty description shows as NA in the dialog. That dialog is
        // closed before row 11 opens its own.
        row(list, R.id.rv_ALA_audio_list, 10).findViewById(R.id.tv_CAL_description).performClick();
        assertEquals("NA", shownMaterialDialog().getContentView().getText().toString());
        shownMaterialDialog().getActionButton(DialogAction.POSITIVE).performClick();
        row(list, R.id.rv_ALA_audio_list, 11).findViewById(R.id.tv_CAL_description).performClick();
        assertEquals("ध्वनीवाणी 1 ची माहिती", shownMaterialDialog().getContentView().getText().toString());
    }

    @Test
    public void lockedItemAsksForLoginAndAnEmptyPathIsReported() {
        AudioListActivity list = launchList(AudioListActivity.class, R.id.rv_ALA_audio_list, R.id.tv_CAL_audio_title, "ध्वनीवाणी 12");
        // Row 9 is item 3, which has no path, so the click gives a toast instead of starting
        // anything.
        assertEquals("माफ करा, माहिती मिळाली नाही..",
                toastAfter(() -> row(list, R.id.rv_ALA_audio_list, 9).findViewById(R.id.tv_CAL_play).performClick()));

        // With a non-zero user id, the locked row 0 opens straight away without the gate.
        Util.UserID = "5";
        assertEquals("https://media-portal.example/uploads/audio-12.mp3",
                open(list, R.id.rv_ALA_audio_list, 0, R.id.tv_CAL_play).getDataString());

        // With the id back at "0", row 0 shows the login dialog. Confirming starts LoginActivity
        // and closes the list.
        Util.UserID = "0";
        row(list, R.id.rv_ALA_audio_list, 0).findViewById(R.id.tv_CAL_play).performClick();
        MaterialDialog gate = shownMaterialDialog();
        assertEquals("प्रथम लॉग इन करा", gate.getTitleView().getText().toString());
        gate.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(list).getComponent().getClassName());
        assertTrue(list.isFinishing());
    }
}
