/*
 * Shows one kind of media, picked by the "Coming_From" intent extra. "Audio" and "Video" reveal
 * their panel and pass the URL extra to an external app through ACTION_VIEW; "Image" loads a
 * location into an ImageView with Picasso; and "PDF" loads an http or https URL into a WebView.
 * onCreate checks connectivity first, and without it a retry dialog restarts the activity with the
 * same intent. Each mode method shows its own panel and hides the other three.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.R;
import com.squareup.picasso.Picasso;

public class VideoViewActivity extends AppCompatActivity {

    private LinearLayout llVVAAudio, llVVAVideo;
    private MediaPlayer mediaPlayer;

    private TextView tvVVAAudioStart, tvVVAAudioStop;
    private TextView tvVVAVideoStart, tvVVAVideoPause, tvVVAVideoStop;

    private VideoView vvVVAVideoView;

    private ImageView ivVVAImageView;

    private WebView wvVVAWebPDFView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initView();

        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            // The four values are matched exactly and case-sensitively. Any other value calls no
            // mode method, so no title is set and the layout's default visibility stays.
            if (getIntent().getStringExtra("Coming_From").equals("Audio")) {
                Audio();
            } else if (getIntent().getStringExtra("Coming_From").equals("Video")) {
                Video();
            } else if (getIntent().getStringExtra("Coming_From").equals("Image")) {
                Image();
            } else if (getIntent().getStringExtra("Coming_From").equals("PDF")) {
                Book();
            }
        }
    }

    /**
     * JavaScript is turned on before loading. The "PDFURL" extra is loaded only when isWebUrl
     * accepts it; otherwise the WebView stays empty.
     */
    private void Book() {
        getSupportActionBar().setTitle("पुस्तक");

        llVVAAudio.setVisibility(View.GONE);
        llVVAVideo.setVisibility(View.GONE);
        ivVVAImageView.setVisibility(View.GONE);
        wvVVAWebPDFView.setVisibility(View.VISIBLE);
        wvVVAWebPDFView.getSettings().setJavaScriptEnabled(true);
        String pdfUrl = getIntent().getStringExtra("PDFURL");
        if (isWebUrl(pdfUrl)) {
            wvVVAWebPDFView.loadUrl(pdfUrl);
        }

    }

    private boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void Image()
    {
        getSupportActionBar().setTitle("प्रतिमा");

        llVVAAudio.setVisibility(View.GONE);
        ivVVAImageView.setVisibility(View.VISIBLE);
        llVVAVideo.setVisibility(View.GONE);
        wvVVAWebPDFView.setVisibility(View.GONE);

        // The "ImageView" extra is passed to Picasso as the image location, and the placeholder
        // shows until the image loads.
        Picasso.with(VideoViewActivity.this)
                .load(getIntent().getStringExtra("ImageView"))
                .placeholder(R.drawable.placeholder)
                .into(ivVVAImageView);
    }

    private void Video()
    {
        getSupportActionBar().setTitle("दूरचित्रवाणी");

        llVVAAudio.setVisibility(View.GONE);
        llVVAVideo.setVisibility(View.VISIBLE);
        ivVVAImageView.setVisibility(View.GONE);
        wvVVAWebPDFView.setVisibility(View.GONE);

        // Playback is handed to an external app
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("VideoURL"))));
    }

    private void Audio()
    {
        getSupportActionBar().setTitle("ध्वनीवाणी");

        llVVAAudio.setVisibility(View.VISIBLE);
        llVVAVideo.setVisibility(View.GONE);
        ivVVAImageView.setVisibility(View.GONE);
        wvVVAWebPDFView.setVisibility(View.GONE);

        // Playback is handed to an external app
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("AudioURL"))));
    }

    /**
     * Binds every view once; the mode methods change visibility on these fields, so this must run
     * before any of them.
     */
    private void initView() {
        llVVAAudio = findViewById(R.id.ll_VVA_audio);
        llVVAVideo = findViewById(R.id.ll_VVA_video);

        tvVVAAudioStart = findViewById(R.id.tv_VVA_audio_start);
        tvVVAAudioStop = findViewById(R.id.tv_VVA_audio_stop);

        tvVVAVideoStart = findViewById(R.id.tv_VVA_video_start);
        tvVVAVideoPause = findViewById(R.id.tv_VVA_video_pause);
        tvVVAVideoStop = findViewById(R.id.tv_VVA_video_stop);

        vvVVAVideoView = findViewById(R.id.vv_VVA_video_view);

        ivVVAImageView = findViewById(R.id.iv_VVA_image_view);

        wvVVAWebPDFView = findViewById(R.id.wv_VVA_web_pdf);
    }

    /**
     * Shows a non-cancelable dialog whose only button relaunches this activity with its original
     * intent, extras included, and finishes the current one, so the mode is chosen again on retry.
     */
    public void NoConnectionPopUp() {

        new MaterialDialog.Builder(this)
                .title("इंटरनेट कनेक्शन नाही")
                .content("चिरंजीव पीठशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
                .positiveText("पुन्हा प्रयत्न करा")
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent loadintent = getIntent();
                        startActivity(loadintent);
                        finish();
                    }
                }).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any action bar item, including the Up arrow, closes this screen.
        finish();
        return true;
    }
}
