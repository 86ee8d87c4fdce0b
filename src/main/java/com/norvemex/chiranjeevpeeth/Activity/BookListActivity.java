/*
 * Shows a paged list of books fetched from a remote API in a RecyclerView. onCreate checks
 * connectivity and then GetBookFile requests the current Start..End window. Each returned record's
 * fields are appended to eight parallel lists, and a new adapter is installed over those lists.
 * Tapping the "more" label moves the window forward by ten and fetches again, so the lists keep
 * every page loaded so far. The adapter reads all lists by the same position, so they must grow
 * together. Row taps show a description dialog or open the book in a browser, with
 * permission-flagged books requiring a logged-in user.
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
import com.norvemex.chiranjeevpeeth.Result.GetBookFileResult;
import com.norvemex.chiranjeevpeeth.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BookListActivity extends AppCompatActivity {

    // variable declaration
    private int Start = 0;
    /**
     * Start and End are the paging bounds sent to get_book as strings, and both advance by 10 per
     * "more" tap: the first request sends "0" and "10", the second "10" and "20".
     */
    private int End = 10;
    /**
     * Parallel lists where index i of each list describes the same book. All eight are appended
     * together in onResponse and never cleared, so a later page lands after the earlier ones, and
     * getItemCount relies on bookIDArray having the same length as the rest.
     */
    private ArrayList<String> bookIDArray = new ArrayList<>();
    private ArrayList<String> bookTitleArray = new ArrayList<>();
    private ArrayList<String> bookImagePathArray = new ArrayList<>();
    private ArrayList<String> bookPathArray = new ArrayList<>();
    private ArrayList<String> bookDescriptionArray = new ArrayList<>();
    private ArrayList<String> permissionStatusArray = new ArrayList<>();
    private ArrayList<String> categoryIDArray = new ArrayList<>();
    private ArrayList<String> createdDateTimeArray = new ArrayList<>();

    private LinearLayoutManager llmBookList;

    // view init
    private RecyclerView rvBLABookList;
    private TextView tvBLAMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("पुस्तक यादी");

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        initView();

        // Kept hidden until the first response shows whether a further page may exist.
        tvBLAMore.setVisibility(View.GONE);

        // With no active network no request is sent; the dialog's retry relaunches the activity
        // instead.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        } else {
            GetBookFile();
        }

        tvBLAMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window moves before fetching; the new page is appended to the existing lists
                // rather than replacing them.
                Start = Start + 10;
                End = End + 10;

                GetBookFile();
            }
        });
    }

    private void initView() {
        rvBLABookList = findViewById(R.id.rv_BLA_book_list);
        llmBookList = new LinearLayoutManager(BookListActivity.this, LinearLayoutManager.VERTICAL, false);
        rvBLABookList.setLayoutManager(llmBookList);

        tvBLAMore = findViewById(R.id.tv_BLA_more);
    }

    /**
     * Shows a blocking progress dialog, then builds a Retrofit client with Gson conversion and
     * enqueues get_book for the current window. Both callbacks dismiss the dialog first. A success
     * response appends the records and rebuilds the adapter, an unsuccessful or empty-bodied
     * response only shows a toast, and a transport failure opens the retry dialog.
     */
    private void GetBookFile() {
        final ProgressDialog progressDialog = new ProgressDialog(BookListActivity.this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCanceledOnTouchOutside(false);
        // Not cancelable by the user, so the screen stays blocked until one of the callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://books-portal.example/app_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface mAPIService = retrofit.create(ApiInterface.class);

        Call<GetBookFileResult> getBookFileResultCall = mAPIService.get_book(String.valueOf(Start), String.valueOf(End));
        getBookFileResultCall.enqueue(new Callback<GetBookFileResult>() {
            @Override
            public void onResponse(Call<GetBookFileResult> call, Response<GetBookFileResult> response) {
                progressDialog.dismiss();
                // The success flag is compared as the string "true"; a null body, as Retrofit
                // returns for HTTP error codes, falls through to the "not available" toast.
                if (response.body() != null && response.body().getSuccess().equals("true")) {
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        bookIDArray.add(response.body().getData().get(i).getBook_id());
                        bookTitleArray.add(response.body().getData().get(i).getBook_title());
                        bookImagePathArray.add(response.body().getData().get(i).getBook_imgpath());
                        bookPathArray.add(response.body().getData().get(i).getBook_path());
                        bookDescriptionArray.add(response.body().getData().get(i).getBook_desc());
                        permissionStatusArray.add(response.body().getData().get(i).getPermision_status());
                        categoryIDArray.add(response.body().getData().get(i).getCategory_id());
                        createdDateTimeArray.add(response.body().getData().get(i).getCreated_datetime());
                    }

                    // Ten items per page are expected, so a page of 10 or more shows the label and
                    // a shorter one (for example 7) hides it. INVISIBLE keeps the label's layout
                    // space.
                    if (response.body().getData().size() > 9)
                        tvBLAMore.setVisibility(View.VISIBLE);
                    else tvBLAMore.setVisibility(View.INVISIBLE);

                    BookListAdapter bookListAdapter = new BookListAdapter();
                    // A fresh adapter is created over the same shared lists after each page; false
                    // keeps the existing row views instead of recycling them.
                    rvBLABookList.swapAdapter(bookListAdapter, false);
                    bookListAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "माहिती मिळाली आहे..", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "माफ करा, माहिती उपलब्ध नाही..", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GetBookFileResult> call, Throwable t) {
                progressDialog.dismiss();
                // let the user retry
                NoConnectionPopUp();
            }
        });
    }

    /**
     * Retry restarts this activity with its own intent and finishes the current one, so Start, End
     * and all lists return to their initial first-page state.
     */
    public void NoConnectionPopUp() {
        new MaterialDialog.Builder(BookListActivity.this)
                .title("इंटरनेट कनेक्शन नाही")
                .content("ज्ञानदीप केंद्राशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
                .positiveText("पुन्हा प्रयत्न करा")
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        Intent intent = getIntent();
                        startActivity(intent);
                        finish();
                    }
                })
                .show();
    }

    /**
     * Reports only that an active network is connected, not that the API host is reachable; that
     * case reaches onFailure instead.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, just closes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    private class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(BookListActivity.this).inflate(R.layout.content_book_list, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // An empty timestamp or title is shown as "NA" rather than a blank field.
            if (createdDateTimeArray.get(position).equals(""))
                holder.tvBLACreatedDateTime.setText("NA");
            else
                holder.tvBLACreatedDateTime.setText(createdDateTimeArray.get(position));

            if (bookTitleArray.get(position).equals(""))
                holder.tvBLABookTitle.setText("NA");
            else
                holder.tvBLABookTitle.setText(bookTitleArray.get(position));

            // Image paths are relative and are prefixed with the site host; the placeholder
            // drawable shows while Picasso loads the image.
            Picasso.with(BookListActivity.this).load("https://books-portal.example/" + bookImagePathArray.get(position)).placeholder(R.drawable.placeholder).into(holder.ivBLABookImage);

            // The description is shown in a dialog only on tap, with "NA" when the stored text is
            // empty. The final position captured here is the row's position at bind time.
            holder.tvBLABookDescription.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String descriptionStr;
                    if (bookDescriptionArray.get(position).equals(""))
                        descriptionStr = "NA";
                    else
                        descriptionStr = bookDescriptionArray.get(position);

                    new MaterialDialog.Builder(BookListActivity.this)
                            .title("पुस्तक माहिती")
                            .content(descriptionStr)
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

            // Opening a book depends on its permission status: "1" requires a user ID other than
            // "0", and any other status opens directly. In both branches an empty path gives a
            // toast instead of a browser intent.
            holder.tvBLABookPath.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (permissionStatusArray.get(position).equals("1")) {
                        // A user ID of "0" leads to the login prompt instead of the book.
                        if (!Util.UserID.equals("0")) {
                            if (bookPathArray.get(position).equals("")) {
                                Toast.makeText(getApplicationContext(), "माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                            } else {
                                // The book path is relative, like the image path, and is opened
                                // through ACTION_VIEW by whatever app handles the URL.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://books-portal.example/" + bookPathArray.get(position)));
                                startActivity(browserIntent);
                            }
                        } else {
                            new MaterialDialog.Builder(BookListActivity.this)
                                    .title("प्रथम लॉग इन करा")
                                    .content("पुढील पुस्तक पाहण्याकरिता लॉग इन करणे गरजेचे आहे.")
                                    .positiveText("लॉग इन करा")
                                    .negativeText("रद्द करा")
                                    .cancelable(false)
                                    .negativeColor(getResources().getColor(R.color.colorPrimary))
                                    .positiveColor(getResources().getColor(R.color.colorAccent))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Login opens LoginActivity and finishes this list, so
                                            // the loaded pages are lost and the list must be
                                            // relaunched afterwards.
                                            Intent intent = new Intent(BookListActivity.this, LoginActivity.class);
                                            startActivity(intent);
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
                        // Books with a status other than "1" open without checking the user ID.
                        if (bookPathArray.get(position).equals("")) {
                            Toast.makeText(getApplicationContext(), "माफ करा, माहिती मिळाली नाही..", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://books-portal.example/" + bookPathArray.get(position)));
                            startActivity(browserIntent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows bookIDArray, which grows in step with the other seven lists.
            return bookIDArray.size();
        }

        /**
         * Holds the row's four text views and image view, looked up once per inflated row and
         * reused on each bind.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvBLACreatedDateTime, tvBLABookTitle, tvBLABookDescription, tvBLABookPath;
            ImageView ivBLABookImage;

            public ViewHolder(View itemView) {
                super(itemView);

                tvBLACreatedDateTime = itemView.findViewById(R.id.tv_CBL_date_and_time);
                tvBLABookTitle = itemView.findViewById(R.id.tv_CBL_book_title);
                tvBLABookDescription = itemView.findViewById(R.id.tv_CBL_description);
                tvBLABookPath = itemView.findViewById(R.id.tv_CBL_open);
                ivBLABookImage = itemView.findViewById(R.id.iv_CBL_book_image);
            }
        }
    }
}
