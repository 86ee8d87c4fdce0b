/*
 * Shows a paged list of videos fetched from a web API, in a RecyclerView. onCreate checks
 * connectivity and then either calls GetVideoFile or shows a retry dialog. Each successful
 * response appends its rows to eight parallel lists, and a fresh VideoListAdapter then reads those
 * lists by position. The "more" label moves the Start/End range forward by 10 and fetches again,
 * so pages pile up instead of replacing each other. Tapping a row's play label opens its video URL
 * in another app; when the row's permission status is "1" and Util.UserID is "0", a login prompt
 * is shown instead.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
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
import com.norvemex.chiranjeevpeeth.Result.GetVideoFileResult;
import com.norvemex.chiranjeevpeeth.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VideoListActivity extends AppCompatActivity {

    private RecyclerView rvVLAVideoList;
    private LinearLayoutManager llmVideoList;

    // Paging range sent to the server; both move forward by 10 on "more"
    private int Start = 0;
    private int End = 10;

    private TextView tvVLAMore;

    /**
     * The eight lists are parallel: index i in each list holds one field of the i-th video
     * received. All eight are appended together in onResponse, and the adapter takes its item
     * count from videoIDArray alone, so they must stay the same length.
     */
    private ArrayList<String> videoIDArray = new ArrayList<>();
    private ArrayList<String> videoTitleArray = new ArrayList<>();
    private ArrayList<String> videoImagePathArray = new ArrayList<>();
    private ArrayList<String> videoPathArray = new ArrayList<>();
    private ArrayList<String> videoDescriptionArray = new ArrayList<>();
    private ArrayList<String> permissionStatusArray = new ArrayList<>();
    private ArrayList<String> categoryIDArray = new ArrayList<>();
    private ArrayList<String> createdDateTimeArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("दूरचित्रवाणी यादी");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        initView();
        // The label stays hidden until the first response shows whether a full page came back.
        tvVLAMore.setVisibility(View.GONE);

        // Without a network the request is never sent; the dialog's retry button restarts this
        // activity instead.
        if (!isNetworkAvailable())
        {
            NoConnectionPopUp();
        }
        else {
            GetVideoFile();
        }

        tvVLAMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the first click moves the range from 0..10 to 10..20. The new rows are
                // appended after the ones already shown rather than swapped in.
                Start = Start + 10;
                End = End + 10;
                GetVideoFile();
            }
        });
    }

    private void initView() {
        rvVLAVideoList = findViewById(R.id.rv_VLA_video_list);
        llmVideoList = new LinearLayoutManager(VideoListActivity.this, LinearLayoutManager.VERTICAL,false);
        rvVLAVideoList.setLayoutManager(llmVideoList);

        tvVLAMore = findViewById(R.id.tv_VLA_more);
    }

    /**
     * Shows a progress dialog, sends the current Start and End as strings to get_video, and on
     * success appends every returned item to the parallel lists and rebinds the RecyclerView. The
     * dialog can't be cancelled by touch or by back, so it only closes in onResponse or onFailure.
     */
    private void GetVideoFile()
    {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Retrofit and the ApiInterface proxy are built again on every call, and Gson maps the
        // JSON body to GetVideoFileResult.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://media-portal.example/app_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface api = retrofit.create(ApiInterface.class);
        Call<GetVideoFileResult> getVideoCall = api.get_video(String.valueOf(Start) ,String.valueOf(End));

        // Retrofit's enqueue runs the request off the main thread and, on Android, delivers the
        // callbacks on the main thread, so views can be changed here directly.
        getVideoCall.enqueue(new Callback<GetVideoFileResult>() {
            @Override
            public void onResponse(Call<GetVideoFileResult> call, Response<GetVideoFileResult> response) {
                progressDialog.dismiss();
                // The success flag is compared as the string "true". A null body or any other
                // value falls to the else branch, which shows a toast and leaves the lists
                // untouched.
                if(response.body() != null && response.body().getSuccess().equals("true"))
                {
                    // Each item's fields are copied in the same step for all eight lists, which
                    // keeps the indexes aligned across them.
                    for(int i=0;i<response.body().getData().size();i++) {
                        videoIDArray.add(response.body().getData().get(i).getVideo_id());
                        videoTitleArray.add(response.body().getData().get(i).getVideo_title());
                        videoImagePathArray.add(response.body().getData().get(i).getVideo_imgpath());
                        videoPathArray.add(response.body().getData().get(i).getVideo_path());
                        videoDescriptionArray.add(response.body().getData().get(i).getVideo_desc());
                        permissionStatusArray.add(response.body().getData().get(i).getPermision_status());
                        categoryIDArray.add(response.body().getData().get(i).getCategory_id());
                        createdDateTimeArray.add(response.body().getData().get(i).getCreated_datetime());
                    }

                    // Ten or more returned items suggests another page may exist, so "more" is
                    // shown; for example, 7 items hide it. INVISIBLE still keeps the label's space
                    // in the layout, unlike the GONE set in onCreate.
                    if(response.body().getData().size()>9)
                    {
                        tvVLAMore.setVisibility(View.VISIBLE);
                    }
                    else {
                        tvVLAMore.setVisibility(View.INVISIBLE);
                    }

                    // A new adapter over the same lists replaces the previous one, so rows from
                    // earlier pages are still shown along with the new ones.
                    VideoListAdapter videoListAdapter = new VideoListAdapter();
                    rvVLAVideoList.swapAdapter(videoListAdapter, false);
                    videoListAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(),"माहिती मिळाली आहे..",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"माफ करा, माहिती उपलब्ध नाही..",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetVideoFileResult> call, Throwable t) {
                // Any failure of the call, such as a timeout, is shown as the no-connection
                // dialog.
                progressDialog.dismiss();
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Shows a non-cancelable dialog whose only button relaunches this activity with its original
     * intent and finishes the current instance. A retry therefore runs onCreate again with Start
     * back at 0 and empty lists.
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

    /**
     * Returns true only when there is an active network that reports itself connected; a null
     * active network gives false.
     */
    private boolean isNetworkAvailable()
    {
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

    /**
     * Holds no data of its own; it reads the activity's parallel lists by position, so each row
     * reflects whatever those lists contain at bind time.
     */
    private class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder>
    {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(VideoListActivity.this).inflate(R.layout.content_video_list, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Empty date and title strings are shown as "NA".
            if (createdDateTimeArray.get(position).equals("")) {
                holder.tvCVLDateTime.setText("NA");
            } else {
                holder.tvCVLDateTime.setText(createdDateTimeArray.get(position));
            }

            if (videoTitleArray.get(position).equals("")) {
                holder.tvCVLTitle.setText("NA");
            } else {
                holder.tvCVLTitle.setText(videoTitleArray.get(position));
            }

            // The stored image path is joined to the site root. Picasso shows the placeholder
            // until the image arrives and loads it into this holder's ImageView.
            Picasso.with(VideoListActivity.this)
                    .load("https://media-portal.example/" + videoImagePathArray.get(position))
                    .placeholder(R.drawable.placeholder)
                    .into(holder.ivCVLImagePath);

            // position is captured when the row is bound, and the listener reads the description
            // list at that index only when tapped.
            holder.tvCVLDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String Description = null;

                    if (videoDescriptionArray.get(position).equals("")) {
                        Description = "NA";
                    } else {
                        Description = videoDescriptionArray.get(position);
                    }

                    new MaterialDialog.Builder(VideoListActivity.this)
                            .title("दूरचित्रवाणी माहिती")
                            .content(Description)
                            .positiveText("हो")
                            .cancelable(false)
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });

            holder.tvCVLPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A permission status of "1" marks a row that needs a signed-in user; any
                    // other value plays the video directly. With status "1" and Util.UserID equal
                    // to "0", the login prompt replaces playback.
                    if(permissionStatusArray.get(position).equals("1"))
                    {
                        if(Util.UserID.equals("0"))
                        {
                            new MaterialDialog.Builder(VideoListActivity.this)
                                    .title("प्रथम लॉग इन करा")
                                    .content("पुढील दूरचित्रवाणी पाहण्याकरिता लॉग इन करणे गरजेचे आहे.")
                                    .positiveText("लॉग इन करा")
                                    .negativeText("रद्द करा")
                                    .cancelable(false)
                                    .negativeColor(getResources().getColor(R.color.colorPrimary))
                                    .positiveColor(getResources().getColor(R.color.colorAccent))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            // Choosing login opens LoginActivity and finishes this
                                            // list, which discards every page loaded so far.
                                            Intent intent = new Intent(VideoListActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        else
                        {
                            // An empty path shows a toast; otherwise the URL is handed to
                            // whichever app handles ACTION_VIEW for it.
                            if(videoPathArray.get(position).equals(""))
                            {
                                Toast.makeText(getApplicationContext(),"माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoPathArray.get(position))));
                            }
                        }
                    }
                    else
                    {
                        if(videoPathArray.get(position).equals(""))
                        {
                            Toast.makeText(getApplicationContext(),"माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(videoPathArray.get(position))));
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows videoIDArray, and onBindViewHolder reads the other lists at the
            // same positions.
            return videoIDArray.size();
        }

        /**
         * Caches each row's views, which are looked up once for every inflated content_video_list
         * layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder
        {
            private ImageView ivCVLImagePath;
            private TextView tvCVLDateTime, tvCVLTitle, tvCVLDescription, tvCVLPlay;

            public ViewHolder(View itemView) {
                super(itemView);

                tvCVLDateTime = itemView.findViewById(R.id.tv_CVL_date_and_time);
                tvCVLTitle = itemView.findViewById(R.id.tv_CVL_video_title);
                tvCVLDescription = itemView.findViewById(R.id.tv_CVL_description);
                tvCVLPlay = itemView.findViewById(R.id.tv_CVL_play);

                ivCVLImagePath = itemView.findViewById(R.id.iv_CVL_video_image);
            }
        }
    }
}
