/*
 * Lets an administrator sign in with a mobile number and password. onCreate wires the login
 * button, which checks both fields locally and then calls AdminLogin. AdminLogin posts them with
 * Util.TokenID to the admin_login endpoint through Retrofit. A success reply opens
 * RegisteredUserListActivity and closes this screen, and any other reply shows a not-registered
 * toast. A missing connection, found at start or reported by a failed call, shows a blocking
 * dialog whose only button restarts the activity.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.ApiInterface;
import com.norvemex.chiranjeevpeeth.R;
import com.norvemex.chiranjeevpeeth.Result.AdminLoginResult;
import com.norvemex.chiranjeevpeeth.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdminLoginActivity extends AppCompatActivity {

    private EditText etALAMobileNumber, etALAPassword;
    private TextView tvALALogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("प्रशासन लॉगिन");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Must run before the listener is set below, because the listener and AdminLogin read
        // these fields and would otherwise hit null views.
        initView();

        // The check only warns: the button stays active, so a request can still be sent and then
        // land in onFailure.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        }

        tvALALogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The mobile number is tested after trimming, but the password is tested
                // untrimmed, so a password made only of spaces is sent to the server.
                if (etALAMobileNumber.getText().toString().trim().isEmpty()) {
                    Toast.makeText(AdminLoginActivity.this, "कृपया आपला मोबाइल नंबर टाका.", Toast.LENGTH_SHORT).show();
                } else if (etALAPassword.getText().toString().isEmpty()) {
                    Toast.makeText(AdminLoginActivity.this, "कृपया आपला पासवर्ड टाका.", Toast.LENGTH_SHORT).show();
                } else {

                    if (!etALAMobileNumber.getText().toString().isEmpty()) {
                        char check_char = etALAMobileNumber.getText().toString().trim().charAt(0);
                        // Accepts exactly ten characters of untrimmed text whose first trimmed
                        // character is not 0, + or 1 through 6. For example, 9876543210 is sent,
                        // while 6123456789 or 98765 get the invalid-number toast.
                        if (etALAMobileNumber.getText().toString().length() <= 10 && etALAMobileNumber.getText().toString().length() >= 10 && !String.valueOf(check_char).equals("0") && !String.valueOf(check_char).equals("+") && !String.valueOf(check_char).equals("1") && !String.valueOf(check_char).equals("2") && !String.valueOf(check_char).equals("3") && !String.valueOf(check_char).equals("4") && !String.valueOf(check_char).equals("5") && !String.valueOf(check_char).equals("6")) {
                            AdminLogin();
                        } else {
                            Toast.makeText(AdminLoginActivity.this, "कृपया योग्य मोबाइल नंबर टाका..", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AdminLogin();
                    }

                }

            }
        });

    }

    private void initView() {
        etALAMobileNumber = findViewById(R.id.et_ALA_mobile_number);
        etALAPassword = findViewById(R.id.et_ALA_password);
        tvALALogin = findViewById(R.id.tv_ALA_login);
    }

    /**
     * Sends the login request asynchronously; the non-cancelable progress dialog blocks further
     * taps until the callback dismisses it.
     */
    private void AdminLogin() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // A new Retrofit client is built on every attempt from ApiInterface.BASEURL, with Gson
        // decoding the JSON reply into AdminLoginResult.
        ApiInterface apiInterface = new Retrofit.Builder()
                .baseUrl(ApiInterface.BASEURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);

        apiInterface.admin_login(etALAMobileNumber.getText().toString(),
                etALAPassword.getText().toString(), Util.TokenID).enqueue(new Callback<AdminLoginResult>() {
            @Override
            public void onResponse(Call<AdminLoginResult> call, Response<AdminLoginResult> response) {
                progressDialog.dismiss();

                // Success means the body's success field is the string "true". The comparison
                // starts from the literal, so a null field counts as failure, and a null body, as
                // Retrofit gives for a non-2xx status, also falls to the else branch.
                if (response.body() != null && "true".equals(response.body().getSuccess())) {
                    startActivity(new Intent(AdminLoginActivity.this, RegisteredUserListActivity.class));
                    Toast.makeText(AdminLoginActivity.this, "लॉग इन यशस्वीरित्या झाले आहे.", Toast.LENGTH_SHORT).show();
                    // Finishing removes the login screen, so pressing back from the user list does
                    // not return here.
                    finish();
                } else {
                    Toast.makeText(AdminLoginActivity.this, "माफ करा, आपला मोबाइल नंबर नोंदणीकृत नाही.", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<AdminLoginResult> call, Throwable t) {
                progressDialog.dismiss();
                // Retrofit reports both network errors and reply-decoding errors here, and all of
                // them show the no-connection dialog.
                NoConnectionPopUp();
            }
        });

    }

    /**
     * Restarting with getIntent() and then finish() recreates the screen, which repeats the
     * connectivity check in onCreate; any typed input is lost.
     */
    public void NoConnectionPopUp() {
        new MaterialDialog.Builder(this)
                .title("इंटरनेट कनेक्शन नाही")
                .content("नमुना केंद्राशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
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

    private boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the action-bar up arrow enabled in onCreate, closes the
        // screen.
        finish();
        return true;
    }

}
