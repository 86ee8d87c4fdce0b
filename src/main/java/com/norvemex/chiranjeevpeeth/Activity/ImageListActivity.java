/*
 * Shows a paged, vertically scrolling list of images fetched from a JSON endpoint, ten records per
 * request. onCreate wires the views and hides the More button. It then fetches the first page, or
 * shows a retry dialog when no network is active. GetImageFile enqueues a Retrofit call with the
 * current Start/End window, appends each returned record to eight parallel lists, and installs a
 * fresh adapter that reads those lists by position. Every More click shifts the window by ten and
 * fetches again, so the lists grow across pages. Tapping a row's view link opens the image in
 * VideoViewActivity, first asking for login when the record is flagged "1" and Util.UserID is "0".
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.norvemex.chiranjeevpeeth.Result.GetImageFileResult;
import com.norvemex.chiranjeevpeeth.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageListActivity extends AppCompatActivity {

    private RecyclerView rvILAImageList;
    private LinearLayoutManager llmImageList;
    private TextView tvILAMore;

    /**
     * Request window, sent to the server as strings. It starts at 0 and 10, and each More click
     * moves both by ten, so the second request sends "10" and "20". Nothing resets it, so within
     * one activity instance it only moves forward.
     */
    private int Start = 0, End = 10;
    /**
     * Parallel lists: index i in each list holds one field of the same record, and all are
     * appended in the same loop iteration in GetImageFile, so they must always grow together to
     * stay aligned. The adapter's item count comes from imageIDArray alone.
     */
    private ArrayList<String> imageIDArray = new ArrayList<>();
    private ArrayList<String> imageTitleArray = new ArrayList<>();
    /**
     * Both this list and the next are filled from the same image_path field. The thumbnail load
     * reads this one, and the open-image action reads imagePathArray.
     */
    private ArrayList<String> imageImagePathArray = new ArrayList<>();
    private ArrayList<String> imagePathArray = new ArrayList<>();
    private ArrayList<String> imageDescriptionArray = new ArrayList<>();
    /**
     * Per-record flag. The value "1" makes opening the image require a logged-in user, and any
     * other value opens it directly.
     */
    private ArrayList<String> permissionStatusArray = new ArrayList<>();
    private ArrayList<String> categoryIDArray = new ArrayList<>();
    private ArrayList<String> createdDateTimeArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_list);

        //region Toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("प्रतिमा यादी");
            // The Up arrow shown here is handled by onOptionsItemSelected, which closes the
            // activity.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //endregion

        //region Initialize Variables
        initView();
        //endregion

        //region OnCreate Code

        //region Hide More Button
        tvILAMore.setVisibility(View.GONE);
        //endregion

        //region Check For Network Availability
        if (!isNetworkAvailable()) {
            // Without an active network no request is sent. The dialog's only button restarts this
            // activity, which runs this check again.
            NoConnectionPopUp();
        } else {
            // The first page uses the initial 0..10 window.
            GetImageFile();
        }
        //endregion

        //endregion

        //region Bindings

        //region More Button Click
        tvILAMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window moves before the fetch so the request asks for the next ten records.
                // Results are appended to the existing lists, so earlier pages stay visible.
                Start = Start + 10;
                End = End + 10;
                GetImageFile();
            }
        });

        //endregion

        //endregion
    }


    //region Initialize Variables
    private void initView() {
        rvILAImageList = findViewById(R.id.rv_ILA_image_list);
        // Vertical, not reversed; this layout manager is used only to lay out the list.
        llmImageList = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvILAImageList.setLayoutManager(llmImageList);

        tvILAMore = findViewById(R.id.tv_ILA_more);
    }
    //endregion

    //region Method For Get Image File Using Retrofit
    private void GetImageFile() {
        //region Initialize Progress Dialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Neither a back press nor an outside touch can dismiss it, so the user waits until
        // onResponse or onFailure dismisses it. Each fetch creates its own dialog.
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        //endregion

        //region Retrofit Code
        //region Initializing Retrofit
        Retrofit retrofit = new Retrofit.Builder().baseUrl("https://media-host.example/portal_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // A new Retrofit instance and service proxy are built on every fetch, and Gson maps the
        // JSON body onto GetImageFileResult.
        ApiInterface api = retrofit.create(ApiInterface.class);
        //endregion

        //region Call Bind with service provider
        Call<GetImageFileResult> getImageCall = api.get_image(String.valueOf(Start), String.valueOf(End));
        //endregion

        //region Calling Web Service With Callback Function
        getImageCall.enqueue(new Callback<GetImageFileResult>() {
            // Runs on the main thread for any HTTP response. body() is null for a non-2xx status,
            // and that case, like a success value other than the string "true", goes to the else
            // branch.
            @Override
            public void onResponse(Call<GetImageFileResult> call, Response<GetImageFileResult> response) {
                //region Retrofit Response Code

                //region Close Progress Dialog
                progressDialog.dismiss();
                //endregion
                if (response.body() != null && response.body().getSuccess().equals("true")) {
                    //region Storing Records In Array List
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        // Each record adds one entry to every list at the same index, in server
                        // order, after the entries from earlier pages.
                        imageIDArray.add(response.body().getData().get(i).getImage_id());
                        imageTitleArray.add(response.body().getData().get(i).getImage_title());
                        imageImagePathArray.add(response.body().getData().get(i).getImage_path());
                        imagePathArray.add(response.body().getData().get(i).getImage_path());
                        imageDescriptionArray.add(response.body().getData().get(i).getImage_desc());
                        permissionStatusArray.add(response.body().getData().get(i).getPermision_status());
                        categoryIDArray.add(response.body().getData().get(i).getCategory_id());
                        createdDateTimeArray.add(response.body().getData().get(i).getCreated_datetime());
                    }
                    //endregion

                    if(response.body().getData().size() > 9){
                        // A page of ten or more records (size > 9) suggests more exist, so More is
                        // shown. A shorter page hides it with INVISIBLE, which keeps its layout
                        // space, unlike the GONE set in onCreate. Example: a third page returning
                        // 4 records hides the button.
                        tvILAMore.setVisibility(View.VISIBLE);
                    } else {
                        tvILAMore.setVisibility(View.INVISIBLE);
                    }

                    //region Initialize Adapter
                    ImageListAdapter imageListAdapter = new ImageListAdapter();
                    // A new adapter is swapped in on every successful page. It reads the now
                    // longer lists, so the list shows every record loaded so far.
                    rvILAImageList.swapAdapter(imageListAdapter, false);
                    imageListAdapter.notifyDataSetChanged();
                    //endregion

                    Toast.makeText(getApplicationContext(), "माहिती मिळाली आहे..", Toast.LENGTH_SHORT).show();
                } else {
                    // Lists and the More button are left unchanged here, so a failed page keeps
                    // the records already shown.
                    Toast.makeText(getApplicationContext(), "माफ करा, माहिती उपलब्ध नाही..", Toast.LENGTH_SHORT).show();
                }
                //endregion
            }

            @Override
            public void onFailure(Call<GetImageFileResult> call, Throwable t) {
                //region Retrofit OnFailure Code

                progressDialog.dismiss();
                // Shows the same retry dialog as at startup. Retrying launches a new instance, so
                // loaded pages are dropped and the window restarts at 0..10.
                NoConnectionPopUp();
                //endregion
            }
        });
        //endregion
        //endregion
    }
    //endregion

    //region Recycler View Adapter For Listing
    private class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ViewHolder> {

        @Override
        public ImageListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated from content_image_list with attachToRoot false, because the
            // RecyclerView attaches them itself.
            final View view = LayoutInflater.from(ImageListActivity.this).inflate(R.layout.content_image_list, parent, false);
            return new ViewHolder(view);
        }

        /**
         * Fills one row from index position of the parallel lists, showing "NA" for empty date or
         * title strings. The thumbnail URL is the fixed host prefix plus the stored relative path,
         * with a placeholder drawable shown while Picasso loads. Both click listeners are set
         * again on every bind and capture this position.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            //region Date And Time
            if (createdDateTimeArray.get(position).equals("")) {
                holder.tvILACreatedDateTime.setText("NA");
            } else {
                holder.tvILACreatedDateTime.setText(createdDateTimeArray.get(position));
            }
            //endregion

            //region Image Title
            if (imageTitleArray.get(position).equals("")) {
                holder.tvILAImageTitle.setText("NA");
            } else {
                holder.tvILAImageTitle.setText(imageTitleArray.get(position));
            }
            //endregion

            //region Image
            Picasso.with(ImageListActivity.this)
                    .load("https://media-host.example/" + imageImagePathArray.get(position))
                    .placeholder(R.drawable.placeholder)
                    .into(holder.ivILAImageImage);
            //endregion

            //region Description View Pop Up
            holder.tvILAImageDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //region Set Description Text
                    String description = "";
                    // An empty description becomes "NA", so the dialog never shows blank content.
                    if (imageDescriptionArray.get(position).equals("")) {
                        description = "NA";
                    } else {
                        description = imageDescriptionArray.get(position);
                    }

                    // Not cancelable, so this dialog closes only through its single positive
                    // button.
                    new MaterialDialog.Builder(ImageListActivity.this)
                            .title("प्रतिमा माहिती")
                            .content(description)
                            .positiveText("हो")
                            .cancelable(false)
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });
            //endregion

            //region Open Image Or Ask For Login
            holder.tvILAImagePath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For records flagged "1", Util.UserID equal to "0" counts as not logged in.
                    // LoginActivity uses the same value as the default when no user_id is stored.
                    // Records with any other flag skip the user check and go to the else branch.
                    if (permissionStatusArray.get(position).equals("1")) {
                        if (!Util.UserID.equals("0")) {
                            // An empty path shows a toast instead of opening the viewer.
                            if (imagePathArray.get(position).equals("")) {
                                Toast.makeText(getApplicationContext(), "माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                            } else {
                                // The viewer receives Coming_From set to "Image" and the full URL
                                // (host prefix plus path) under the ImageView key.
                                Intent i = new Intent(ImageListActivity.this, VideoViewActivity.class);
                                i.putExtra("Coming_From", "Image");
                                i.putExtra("ImageView", "https://media-host.example/" + imagePathArray.get(position));
                                startActivity(i);
                            }
                        } else {
                            // The user is not logged in, so this offers LoginActivity. Choosing
                            // login also finishes this list, so leaving the login screen does not
                            // return here. Cancelling only closes the dialog.
                            new MaterialDialog.Builder(ImageListActivity.this)
                                    .title("प्रथम लॉग इन करा")
                                    .content("पुढील प्रतिमा पाहण्याकरिता लॉग इन करणे गरजेचे आहे.")
                                    .positiveText("लॉग इन करा")
                                    .negativeText("रद्द करा")
                                    .cancelable(false)
                                    .negativeColor(getResources().getColor(R.color.colorPrimary))
                                    .positiveColor(getResources().getColor(R.color.colorAccent))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            Intent intent = new Intent(ImageListActivity.this, LoginActivity.class);
                                            startActivity(intent);
                                            finish();
                                            dialog.dismiss();
                                        }
                                    })
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // Unflagged records use the same open-or-toast logic with no user check.
                        if (imagePathArray.get(position).equals("")) {
                            Toast.makeText(getApplicationContext(), "माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent i = new Intent(ImageListActivity.this, VideoViewActivity.class);
                            i.putExtra("Coming_From", "Image");
                            i.putExtra("ImageView", "https://media-host.example/" + imagePathArray.get(position));
                            startActivity(i);
                        }
                    }
                }
            });
            //endregion

        }

        @Override
        public int getItemCount() {
            // Only the id list is counted. The other lists are indexed with the same positions, so
            // they must have the same length, which holds because GetImageFile fills all of them
            // together.
            return imageIDArray.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * tvILAImagePath is the clickable link that opens the full image; it does not display
             * the path.
             */
            TextView tvILACreatedDateTime, tvILAImageTitle, tvILAImageDescription, tvILAImagePath;
            ImageView ivILAImageImage;

            /**
             * Looks up the row's child views once per inflated row, so binding does not search the
             * layout again.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                //region Initialize Varibles
                tvILACreatedDateTime = itemView.findViewById(R.id.tv_CIL_date_and_time);
                tvILAImageTitle = itemView.findViewById(R.id.tv_CIL_image_title);
                tvILAImageDescription = itemView.findViewById(R.id.tv_CIL_description);
                tvILAImagePath = itemView.findViewById(R.id.tv_CIL_view);
                ivILAImageImage = itemView.findViewById(R.id.iv_CIL_image);
                //endregion

            }
        }
    }

    //endregion

    //region No Connection Alert Dialog
    public void NoConnectionPopUp() {
        // Blocks the screen with a dialog that cannot be cancelled. Its only action relaunches
        // this activity's own intent and finishes the current instance, so the new instance
        // repeats onCreate from scratch, including the network check.
        new MaterialDialog.Builder(this)
                .title("इंटरनेट कनेक्शन नाही")
                .content("सेवा केंद्राशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
                .positiveText("पुन्हा प्रयत्न करा")
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        Intent intent = getIntent();
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }
    //endregion

    //region Method For Network Availability
    private boolean isNetworkAvailable() {
        // Returns true only when an active network exists and reports itself connected.
        // getActiveNetworkInfo returns null when no network is active, which gives false.
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conn.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    //endregion

    //region Method For Phone Back Button
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Ends the activity after the default back handling.
        finish();
    }
    //endregion

    //region Method For Option Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the Up arrow enabled in onCreate, closes the activity and
        // reports the event as handled.
        finish();
        return true;
    }
    //endregion
}
