/*
 * Shows a paged list of audio entries fetched from a web API and lets the user read each entry's
 * description or open its audio in another app. onCreate builds the list view, then either shows
 * the retry dialog when offline or calls GetAudioFile. Each call requests the current Start/End
 * window, appends every returned entry's fields to eight parallel lists, and installs a fresh
 * adapter over them. The adapter reads those lists by position, so they must stay the same length
 * and order. Opening audio for entries with permission status "1" also depends on Util.UserID not
 * being "0".
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.ApiInterface;
import com.norvemex.chiranjeevpeeth.R;
import com.norvemex.chiranjeevpeeth.Result.GetAudioFileResult;
import com.norvemex.chiranjeevpeeth.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AudioListActivity extends AppCompatActivity {

    private LinearLayoutManager llmAudioList;
    private RecyclerView rvALAAudioList;
    private TextView tvALAMore;

    /**
     * Paging window sent to get_audio as strings; each More tap adds ten to both, so requests go
     * 0/10, then 10/20, then 20/30.
     */
    private int Start = 0;
    private int End = 10;

    /**
     * Parallel lists, one element per received entry: index i in every list belongs to the same
     * entry, because GetAudioFile appends to all eight in one loop pass. They only grow, so each
     * new page is added below the earlier ones.
     */
    private ArrayList<String> audioIDArray = new ArrayList<>();
    private ArrayList<String> audioTitleArray = new ArrayList<>();
    private ArrayList<String> audioImagePathArray = new ArrayList<>();
    private ArrayList<String> audioPathArray = new ArrayList<>();
    private ArrayList<String> audioDescriptionArray = new ArrayList<>();
    private ArrayList<String> permissionStatusArray = new ArrayList<>();
    private ArrayList<String> categoryIDArray = new ArrayList<>();
    private ArrayList<String> createdDateTimeArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("ध्वनीवाणी यादी");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();
        // Hidden until a response shows that a full page arrived; GONE also frees the button's
        // layout space before the first load.
        tvALAMore.setVisibility(View.GONE);

        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            GetAudioFile();
        }

        // Load the next page of ten entries
        tvALAMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both bounds move together, so the window always spans ten; the new page is
                // appended to the lists rather than replacing them.
                Start = Start + 10;
                End = End + 10;
                GetAudioFile();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes this screen on back, after the default handling.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every menu item, including the up arrow enabled in onCreate, closes the screen, and true
        // marks the event as handled.
        finish();

        return true;
    }

    private void initView() {
        rvALAAudioList = findViewById(R.id.rv_ALA_audio_list);
        // Vertical, not reversed, so entries appear top to bottom in the order they were appended.
        llmAudioList = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvALAAudioList.setLayoutManager(llmAudioList);
        tvALAMore = findViewById(R.id.tv_ALA_more);
    }

    /**
     * Fetches one page for the current Start/End and, on success, merges it into the lists and
     * refreshes the view; a failed call offers the retry dialog instead.
     */
    private void GetAudioFile() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user, which blocks further More taps until a
        // callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://media-portal.example/app_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Start and End are read when the call is built, so the click handler must update them
        // before calling this method.
        Call<GetAudioFileResult> call = apiInterface.get_audio(String.valueOf(Start), String.valueOf(End));
        // enqueue runs the request off the main thread; Retrofit on Android delivers these
        // callbacks on the main thread, so views can be touched directly here.
        call.enqueue(new Callback<GetAudioFileResult>() {
            @Override
            public void onResponse(Call<GetAudioFileResult> call, Response<GetAudioFileResult> response) {
                progressDialog.dismiss();
                // A missing body or a success value other than the string "true" adds nothing and
                // only shows the sorry message.
                if (response.body() != null && response.body().getSuccess().equals("true")) {
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        audioIDArray.add(response.body().getData().get(i).getAudio_id());
                        audioTitleArray.add(response.body().getData().get(i).getAudio_title());
                        audioImagePathArray.add(response.body().getData().get(i).getAudio_imgpath());
                        audioPathArray.add(response.body().getData().get(i).getAudio_path());
                        audioDescriptionArray.add(response.body().getData().get(i).getAudio_desc());
                        permissionStatusArray.add(response.body().getData().get(i).getPermision_status());
                        categoryIDArray.add(response.body().getData().get(i).getCategory_id());
                        createdDateTimeArray.add(response.body().getData().get(i).getCreated_datetime());
                    }

                    // The button stays visible only when at least ten entries came back, i.e. a
                    // full page; for example, a page of 7 hides it because no further page is
                    // expected.
                    if (response.body().getData().size() > 9) {
                        tvALAMore.setVisibility(View.VISIBLE);
                    } else {
                        // INVISIBLE, unlike the initial GONE, keeps the button's space in the
                        // layout.
                        tvALAMore.setVisibility(View.INVISIBLE);
                    }

                    // The new adapter reads the same shared lists, so it shows every entry loaded
                    // so far, not just this page.
                    AudioListAdapter adapter = new AudioListAdapter();
                    rvALAAudioList.swapAdapter(adapter, false);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "माहिती मिळाली आहे..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "माफ करा, माहिती उपलब्ध नाही..", Toast.LENGTH_SHORT).show();
                }
            }

            // Offer the user a retry on failure
            @Override
            public void onFailure(Call<GetAudioFileResult> call, Throwable t) {
                // The dialog must be dismissed here too, or the non-cancelable spinner would stay
                // on screen.
                progressDialog.dismiss();
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Binds rows straight from the activity's parallel lists; it holds no data of its own.
     */
    private class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

        public class ViewHolder extends RecyclerView.ViewHolder {
            ImageView ivCALAudioImage;
            TextView tvCALCreatedDateTime, tvCALAudioTitle, tvCALAudioDescription, tvCALAudioPath;

            public ViewHolder(View itemView) {
                super(itemView);
                tvCALCreatedDateTime = itemView.findViewById(R.id.tv_CAL_date_and_time);
                tvCALAudioTitle = itemView.findViewById(R.id.tv_CAL_audio_title);
                tvCALAudioDescription = itemView.findViewById(R.id.tv_CAL_description);
                tvCALAudioPath = itemView.findViewById(R.id.tv_CAL_play);
                ivCALAudioImage = itemView.findViewById(R.id.iv_CAL_audio_image);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // still passed so the row's layout params resolve.
            View view = LayoutInflater.from(AudioListActivity.this).inflate(R.layout.content_audio_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Empty strings are shown as "NA"; the same rule is applied to the title and, on
            // click, to the description.
            if (createdDateTimeArray.get(position).equals("")) {
                holder.tvCALCreatedDateTime.setText("NA");
            } else {
                holder.tvCALCreatedDateTime.setText(createdDateTimeArray.get(position));
            }

            if (audioTitleArray.get(position).equals("")) {
                holder.tvCALAudioTitle.setText("NA");
            } else {
                holder.tvCALAudioTitle.setText(audioTitleArray.get(position));
            }

            // The stored image path is relative and is appended to the server's base address; the
            // placeholder shows until Picasso finishes loading.
            Picasso.with(AudioListActivity.this).load("https://media-portal.example/" + audioImagePathArray.get(position)).placeholder(R.drawable.placeholder).into(holder.ivCALAudioImage);

            // position is captured as final, so each listener reads the lists at the index it was
            // bound with.
            holder.tvCALAudioDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String description = "";
                    if (audioDescriptionArray.get(position).equals("")) {
                        description = "NA";
                    } else {
                        description = audioDescriptionArray.get(position);
                    }
                    new MaterialDialog.Builder(AudioListActivity.this)
                            .title("ध्वनीवाणी माहिती")
                            .content(description)
                            .positiveText("हो")
                            .cancelable(false)
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });

            holder.tvCALAudioPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Entries with permission status "1" require a logged-in user
                    if (permissionStatusArray.get(position).equals("1")) {
                        // A UserID of "0" takes the login branch below; any other value lets
                        // playback go ahead.
                        if (!Util.UserID.equals("0")) {
                            if (audioPathArray.get(position).equals("")) {
                                Toast.makeText(getApplicationContext(), "माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                            } else {
                                // Opens the audio's full address with ACTION_VIEW, leaving
                                // playback to whatever app handles that address.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-portal.example/" + audioPathArray.get(position)));
                                startActivity(intent);
                            }
                        } else {
                            new MaterialDialog.Builder(AudioListActivity.this)
                                    .title("प्रथम लॉग इन करा")
                                    .content("पुढील ध्वनीवाणी ऐकण्यासाठी लॉग इन करणे गरजेचे आहे.")
                                    .positiveText("लॉग इन करा")
                                    .negativeText("रद्द करा")
                                    .cancelable(false)
                                    .negativeColor(getResources().getColor(R.color.colorPrimary))
                                    .positiveColor(getResources().getColor(R.color.colorAccent))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            Intent intent = new Intent(AudioListActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            // The list screen is finished after opening login, so
                                            // backing out of login does not return here.
                                            finish();
                                            dialog.dismiss();
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // Entries without status "1" open without a login check, but an empty path
                        // still shows the not-found message.
                        if (audioPathArray.get(position).equals("")) {
                            Toast.makeText(getApplicationContext(), "माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://media-portal.example/" + audioPathArray.get(position)));
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the ID list alone, which relies on all eight lists having
            // the same length.
            return audioIDArray.size();
        }
    }
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which counts as offline
        // here.
        return networkInfo != null && networkInfo.isConnected();
    }
    public void NoConnectionPopUp() {
        new MaterialDialog.Builder(this)
                .title("इंटरनेट कनेक्शन नाही")
                .content("सेवा केंद्राशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
                .positiveText("पुन्हा प्रयत्न करा")
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Retry relaunches this activity with its own intent and finishes the
                        // current one, so the new instance starts again from Start 0, End 10 with
                        // empty lists.
                        Intent refresh = getIntent();
                        startActivity(refresh);
                        finish();
                    }
                })
                .show();
    }
}
