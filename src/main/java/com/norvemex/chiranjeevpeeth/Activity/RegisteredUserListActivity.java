/*
 * Shows a paged list of registered users fetched from the server through Retrofit. onCreate sends
 * the first request only when a network is up, and each tap on the "more" text moves the paging
 * window forward and requests again. Rows from every reply are appended to five parallel lists
 * held by the activity, which the inner adapter reads by position. Rows can be tapped to call the
 * mobile number or to send an email. When there is no connection or a request fails, a retry
 * dialog relaunches the activity, which starts over from an empty list at the first page.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.ApiInterface;
import com.norvemex.chiranjeevpeeth.R;
import com.norvemex.chiranjeevpeeth.Result.RegisteredUserListResult;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegisteredUserListActivity extends AppCompatActivity {

    /**
     * Vertical, non-reversed manager for the user list, set on the RecyclerView in initView.
     */
    private LinearLayoutManager llmUserList;
    private RecyclerView rvRULAUserList;
    private TextView tvRULAUserMore;

    /**
     * Paging window sent as strings with each request; both bounds move by 10 per "more" tap, so
     * the requests go 0/10, then 10/20, then 20/30.
     */
    private int Start = 0;
    private int End = 10;

    /**
     * Parallel lists indexed by row position, filled together in one loop per reply, so they
     * always have the same length; userIDArray's size is the adapter's item count.
     */
    private ArrayList<String> userIDArray = new ArrayList<>();
    private ArrayList<String> userNameArray = new ArrayList<>();
    private ArrayList<String> userMobileNoArray = new ArrayList<>();
    private ArrayList<String> userEmailIDArray = new ArrayList<>();
    private ArrayList<String> createdDateTimeArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered_user_list);
        if (getSupportActionBar() != null){
            getSupportActionBar().setTitle("नोंदणीकृत व्यक्तींची यादी");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // initView must run before the visibility and click-listener calls below, which would
        // otherwise use a null view.
        initView();

        // Hidden until the first reply shows whether another page may exist.
        tvRULAUserMore.setVisibility(View.GONE);

        // When offline at launch no request is sent; the only way forward is the popup's retry,
        // which relaunches the activity.
        if (!isNetworkAvailable()){
            NoConnectionPopUp();
        }
        else {
            GetRegisteredUserList();
        }

        tvRULAUserMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds advance together, so the window size stays 10; the new rows are
                // appended after the existing ones, not in place of them.
                Start = Start+10;
                End = End+10;
                GetRegisteredUserList();
            }
        });
    }

    private void initView() {
        rvRULAUserList = findViewById(R.id.rv_RULA_user_list);
        llmUserList = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rvRULAUserList.setLayoutManager(llmUserList);

        tvRULAUserMore = findViewById(R.id.tv_RULA_user_more);
    }

    /**
     * Requests one page for the current Start/End and appends the reply to the lists. Retrofit
     * delivers the callback on the main thread, so views and toasts are updated there directly.
     */
    private void GetRegisteredUserList() {
        // Not cancelable by touch or back, so the user cannot tap "more" again until this request
        // finishes and dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(RegisteredUserListActivity.this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new Retrofit client is built for each page; Gson maps the JSON reply onto
        // RegisteredUserListResult.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiInterface.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<RegisteredUserListResult> registeredUserListResultCall = apiInterface.registered_user_list(String.valueOf(Start),String.valueOf(End));
        registeredUserListResultCall.enqueue(new Callback<RegisteredUserListResult>() {
            @Override
            public void onResponse(Call<RegisteredUserListResult> call, Response<RegisteredUserListResult> response) {
                progressDialog.dismiss();
                // The success flag is compared as the string "true". A null body or any other
                // value only shows the "no information" toast and leaves the lists and the "more"
                // text as they were.
                if (response.body() != null && response.body().getSuccess().equals("true")){
                    // Trace: 10 rows in the first reply make the lists 10 long and show "more"; a
                    // tap requests 10/20, and a reply of 4 rows makes them 14 long and hides it.
                    for (int i=0; i< response.body().getData().size(); i++){
                        userIDArray.add(response.body().getData().get(i).getUser_id());
                        userNameArray.add(response.body().getData().get(i).getName());
                        userMobileNoArray.add(response.body().getData().get(i).getMobile_no());
                        userEmailIDArray.add(response.body().getData().get(i).getEmail_id());
                        createdDateTimeArray.add(response.body().getData().get(i).getVisit_datetime());
                    }

                    // Checks this page, not the accumulated total: a page of fewer than ten rows
                    // is the last one and hides the "more" text. INVISIBLE keeps its space in the
                    // layout, unlike the initial GONE.
                    if (response.body().getData().size() > 9){
                        tvRULAUserMore.setVisibility(View.VISIBLE);
                    }
                    else {
                        tvRULAUserMore.setVisibility(View.INVISIBLE);
                    }

                    // A fresh adapter is swapped in each time, keeping the scroll position; it reads
                    // the activity's lists directly, so it shows every accumulated row.
                    RegisteredUserListAdapter registeredUserListAdapter = new RegisteredUserListAdapter();
                    rvRULAUserList.swapAdapter(registeredUserListAdapter, false);
                    registeredUserListAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(),"माहिती मिळाली आहे..",Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(getApplicationContext(),"माफ करा, माहिती उपलब्ध नाही..",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<RegisteredUserListResult> call, Throwable t) {
                progressDialog.dismiss();
                // On failure the popup lets the user retry, which restarts the activity.
                NoConnectionPopUp();
            }
        });
    }


    /**
     * Public, non-cancelable retry dialog used both at launch and after a failed request. Its only
     * button relaunches this activity with its original intent and finishes this instance, so all
     * paging state and lists start fresh.
     */
    public void NoConnectionPopUp() {
        new MaterialDialog.Builder(RegisteredUserListActivity.this)
                .title("इंटरनेट कनेक्शन नाही")
                .content("चिरंजीव पीठशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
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
     * True only when there is an active network that reports itself connected; a missing active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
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
        // Every menu item, including the Up arrow enabled in onCreate, closes the activity.
        finish();
        return true;
    }


    /**
     * Holds no data of its own: counts and values come straight from the activity's lists, so a
     * new instance shows every row loaded so far.
     */
    private class RegisteredUserListAdapter extends RecyclerView.Adapter<RegisteredUserListAdapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View UserView = LayoutInflater.from(RegisteredUserListActivity.this).inflate(R.layout.content_registered_user,parent,false);
            return new RegisteredUserListAdapter.ViewHolder(UserView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // Each empty field is shown as "NA" instead of a blank; the same rule applies to the
            // name, mobile and email below.
            if (createdDateTimeArray.get(position).equals("")){
                holder.tvCRUCreatedDateTime.setText("NA");
            }
            else {
                holder.tvCRUCreatedDateTime.setText(createdDateTimeArray.get(position));
            }

            if (userNameArray.get(position).equals("")){
                holder.tvCRUName.setText("NA");
            }
            else {
                holder.tvCRUName.setText(userNameArray.get(position));
            }

            if (userMobileNoArray.get(position).equals("")){
                holder.tvCRUMobileNo.setText("NA");
            }
            else {
                holder.tvCRUMobileNo.setText(userMobileNoArray.get(position));
            }

            if (userEmailIDArray.get(position).equals("")){
                holder.tvCRUEmailID.setText("NA");
            }
            else {
                holder.tvCRUEmailID.setText(userEmailIDArray.get(position));
            }

            // The listener keeps the position it was bound with, and it uses that index to read
            // the number again when tapped.
            holder.llCRUMobileNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty number gives a toast instead of the call dialog.
                    if (userMobileNoArray.get(position).equals("")){
                        Toast.makeText(getApplicationContext(),"माफ करा, माहिती मिळाली नाही..",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        new MaterialDialog.Builder(RegisteredUserListActivity.this)
                                .title("तुम्हाला कॉल करायचा आहे का?")
                                .content(userMobileNoArray.get(position))
                                .positiveText("हो")
                                .negativeText("नाही")
                                .cancelable(false)
                                .positiveColor(getResources().getColor(R.color.colorPrimary))
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // ACTION_CALL dials directly and needs CALL_PHONE. Without
                                        // that permission the handler returns before
                                        // startActivity, so no call is placed and the dialog stays
                                        // open.
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + userMobileNoArray.get(position)));
                                        if (ActivityCompat
                                                .checkSelfPermission(RegisteredUserListActivity.this, Manifest.permission.CALL_PHONE)
                                                != PackageManager.PERMISSION_GRANTED) {
                                            return;
                                        }
                                        startActivity(intent);
                                        // Dismissed only after the call activity has been started.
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
                }
            });

            holder.llCRUEmailID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty address gives a toast instead of opening a mail app.
                    if (userEmailIDArray.get(position).equals("")){
                        Toast.makeText(getApplicationContext(),"माफ करा, माहिती मिळाली नाही..",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        // The row's address goes in the recipient field, and a fixed address is
                        // always copied.
                        String[] TO = {userEmailIDArray.get(position)};
                        String[] CC = {"contact@mail.example"};

                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setData(Uri.parse("mailto:"));

                        intent.setType("text/plain");

                        intent.putExtra(Intent.EXTRA_EMAIL, TO);
                        intent.putExtra(Intent.EXTRA_CC, CC);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "");
                        intent.putExtra(Intent.EXTRA_TEXT, "");

                        // The chooser lets the user pick a mail app. If no app can handle the
                        // send, ActivityNotFoundException is caught and a toast is shown instead
                        // of a crash.
                        try {
                            startActivity(Intent.createChooser(intent, "Send mail..."));
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(RegisteredUserListActivity.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Only the ID list is counted; the loop in onResponse keeps the other four lists the
            // same length, so each bound position exists in all of them.
            return userIDArray.size();
        }

        /**
         * Caches the row's four text fields and the two tappable layouts, so binding does not
         * search the view tree again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvCRUCreatedDateTime;
            TextView tvCRUName;
            TextView tvCRUMobileNo;
            TextView tvCRUEmailID;

            LinearLayout llCRUMobileNo;
            LinearLayout llCRUEmailID;

            public ViewHolder(View view){
                super(view);
                tvCRUCreatedDateTime = view.findViewById(R.id.tv_CRU_registered_date);
                tvCRUName = view.findViewById(R.id.tv_CRU_name);
                tvCRUMobileNo = view.findViewById(R.id.tv_CRU_mobile_no);
                tvCRUEmailID = view.findViewById(R.id.tv_CRU_email_id);

                llCRUMobileNo = view.findViewById(R.id.ll_CRU_mobile_no);
                llCRUEmailID = view.findViewById(R.id.ll_CRU_email_id);
            }
        }
    }
}
