/*
 * Opens VideoViewActivity once per Coming_From mode, with the URL under that mode's own extra key,
 * and checks what each mode does with it. Image shows the ImageView, hides the WebView and ends up
 * holding a 64-pixel-wide bitmap. PDF shows the WebView and loads an https URL but not a file:
 * URL. Audio and Video each start another activity with the URL as its data, and Video's uses
 * ACTION_VIEW.
 */
package com.norvemex.chiranjeevpeeth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.norvemex.chiranjeevpeeth.Activity.VideoViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class VideoViewActivityTest extends AppTestBase {

    /**
     * Each mode reads its URL from a different extra key, so the key is passed in along with the
     * mode.
     */
    private static VideoViewActivity view(String comingFrom, String key, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)
                .putExtra("Coming_From", comingFrom).putExtra(key, url);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    @Test
    public void eachModeShowsOrHandsOnItsMedia() {
        VideoViewActivity image = view("Image", "ImageView", "https://media-host.example/uploads/image.png");
        ImageView picture = image.findViewById(R.id.iv_VVA_image_view);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.wv_VVA_web_pdf).getVisibility());
        // The picture is not in place right after setup, so the test polls until a BitmapDrawable
        // of the expected width is set.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);

        VideoViewActivity pdf = view("PDF", "PDFURL", "https://books-portal.example/uploads/book-1.pdf");
        WebView page = pdf.findViewById(R.id.wv_VVA_web_pdf);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("https://books-portal.example/uploads/book-1.pdf", shadowOf(page).getLastLoadedUrl());
        WebView local = view("PDF", "PDFURL", "file:///sdcard/book.pdf").findViewById(R.id.wv_VVA_web_pdf);
        // The file: URL leaves the WebView with no loaded URL at all.
        assertNull(shadowOf(local).getLastLoadedUrl());

        VideoViewActivity audio = view("Audio", "AudioURL", "https://media-portal.example/uploads/audio-1.mp3");
        // Audio is not played in this activity: its URL becomes the data of the next started
        // intent.
        assertEquals("https://media-portal.example/uploads/audio-1.mp3", nextStarted(audio).getDataString());
        VideoViewActivity video = view("Video", "VideoURL", "https://media-portal.example/uploads/video-1.mp4");
        Intent play = nextStarted(video);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://media-portal.example/uploads/video-1.mp4", play.getDataString());
    }
}
