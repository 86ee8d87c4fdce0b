/*
 * Registers a new user through a form of full name, mobile number and email ID. A tap on the
 * register text checks the fields in a fixed order and shows one toast for the first check that
 * fails. Only when every check passes does it send the form to the server with Retrofit, along
 * with the time the screen opened and Util.TokenID, which the splash screen fills from Firebase.
 * The server's success code picks which toast is shown, and only "true" closes the screen. A retry
 * dialog appears if there is no connection when the screen opens.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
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
import com.norvemex.chiranjeevpeeth.Result.UserRegistrationResult;
import com.norvemex.chiranjeevpeeth.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RegistrationActivity extends AppCompatActivity {

    private EditText etRAFullName, etRAMobileNumber, etRAEmailID;
    private TextView tvRARegister;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    /**
     * Filled once in onCreate, so the server gets the time the screen opened, not the time of the
     * tap.
     */
    String currentDateandTime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("नोंदणी");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Day, short month name and year, then 12-hour time with an AM/PM marker, in the device's
        // default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, h:mm a");
        currentDateandTime = sdf.format(new Date());
        initView();
        // Connectivity is checked only here; losing the network later shows up through onFailure
        // instead.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        }
        tvRARegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure. The name and email are not
                // trimmed, so a name of only spaces passes, while the mobile number is trimmed
                // before its empty check.
                if(etRAFullName.getText().toString().isEmpty()){
                    Toast.makeText(RegistrationActivity.this, "कृपया आपले पूर्ण नाव टाका.", Toast.LENGTH_SHORT).show();
                }else if(etRAMobileNumber.getText().toString().trim().isEmpty()){
                    Toast.makeText(RegistrationActivity.this, "कृपया आपला मोबाइल नंबर टाका.", Toast.LENGTH_SHORT).show();
                }else if(etRAEmailID.getText().toString().isEmpty()){
                    Toast.makeText(RegistrationActivity.this, "कृपया तुमचा ईमेल-आयडी टाका.", Toast.LENGTH_SHORT).show();
                }else if(!etRAEmailID.getText().toString().matches(emailPattern)){
                    Toast.makeText(RegistrationActivity.this, "कृपया योग्य ईमेल-आयडी टाका.", Toast.LENGTH_SHORT).show();
                }else {
                    if (!etRAMobileNumber.getText().toString().isEmpty()) {
                        // The first character is read after trimming, but the length test below
                        // uses the untrimmed text.
                        char mobile_character = etRAMobileNumber.getText().toString().trim().charAt(0);
                        // A number must be exactly 10 characters and must not start with "+" or 0
                        // to 6, so in practice it starts with 7, 8 or 9. "9876543210" is sent,
                        // "6123456789" is rejected by its first digit, and "+919876543210" fails
                        // on length.
                        if (etRAMobileNumber.getText().toString().length() > 10 ||
                                etRAMobileNumber.getText().toString().length() < 10 ||
                                String.valueOf(mobile_character).equals("0") ||
                                String.valueOf(mobile_character).equals("+") ||
                                String.valueOf(mobile_character).equals("1") ||
                                String.valueOf(mobile_character).equals("2") ||
                                String.valueOf(mobile_character).equals("3") ||
                                String.valueOf(mobile_character).equals("4") ||
                                String.valueOf(mobile_character).equals("5") ||
                                String.valueOf(mobile_character).equals("6")) {

                            Toast.makeText(RegistrationActivity.this, "कृपया योग्य मोबाइल नंबर टाका..", Toast.LENGTH_SHORT).show();
                        } else {
                            UserRegistration();
                        }
                    }else {

                        UserRegistration();

                    }
                }
            }
        });

    }

    private void initView() {

        etRAFullName = findViewById(R.id.et_RA_full_name);
        etRAMobileNumber = findViewById(R.id.et_RA_mobile_number);
        etRAEmailID = findViewById(R.id.et_RA_email_id);
        tvRARegister = findViewById(R.id.tv_RA_register);

    }

    /**
     * Shows a blocking progress dialog, builds a new Retrofit client for each call, and sends the
     * raw field text asynchronously; the callbacks run on the main thread and close the dialog.
     */
    private void UserRegistration() {

        final ProgressDialog progressDialog = new ProgressDialog(RegistrationActivity.this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://registry.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        // Argument order is name, mobile, email, timestamp and then token; the token may be null
        // if Firebase had not issued one when the splash screen ran.
        Call<UserRegistrationResult> call = apiInterface.user_registration(etRAFullName.getText().toString(),
                                                                            etRAMobileNumber.getText().toString(),
                                                                            etRAEmailID.getText().toString(),
                                                                            currentDateandTime,
                                                                            Util.TokenID);
        call.enqueue(new Callback<UserRegistrationResult>() {
            @Override
            public void onResponse(Call<UserRegistrationResult> call, Response<UserRegistrationResult> response) {

                // Dismissed before any branch, so every response, including an unknown success
                // code, clears the dialog.
                progressDialog.dismiss();

                // Only "true" finishes the screen. A null body or "false" shows the generic retry
                // toast, and "wrong" and "wrongN" each show their own toast. Any other value shows
                // nothing and leaves the form as it is.
                if(response.body() != null && response.body().getSuccess().equals("true")){

                    Toast.makeText(RegistrationActivity.this,"नोंदणी यशस्वीरित्या पूर्ण झाली आहे.",Toast.LENGTH_SHORT).show();
                    finish();

                }else if(response.body() == null || response.body().getSuccess().equals("false")){

                    Toast.makeText(RegistrationActivity.this,"माफ करा, काही तरी चुकत आहे, पुन्हा प्रयत्न करा.",Toast.LENGTH_SHORT).show();
                }else if(response.body().getSuccess().equals("wrong")){

                    Toast.makeText(RegistrationActivity.this,"मोबाइल नंबर आधीपासून अस्तित्वात आहे.",Toast.LENGTH_SHORT).show();

                }else if(response.body().getSuccess().equals("wrongN")){

                    Toast.makeText(RegistrationActivity.this,"ईमेल-आयडी आधीच अस्तित्वात आहे.",Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(Call<UserRegistrationResult> call, Throwable t) {

                // Network and parsing errors both land here and show the same toast as a "false"
                // reply.
                progressDialog.dismiss();
                Toast.makeText(RegistrationActivity.this,"माफ करा, काही तरी चुकत आहे, पुन्हा प्रयत्न करा.",Toast.LENGTH_SHORT).show();

            }
        });
    }

    // Tell The User There Is No Connection And Let Them Retry.
    public void NoConnectionPopUp() {
        // The dialog cannot be cancelled, so retry is the only way out; it starts this screen
        // again with its own intent and finishes the current one, so onCreate runs its checks
        // again.
        new MaterialDialog.Builder(this).title("इंटरनेट कनेक्शन नाही")
                .content("चिरंजीव पीठशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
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
                }).show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it is connected; with no active network
        // the info is null and the result is false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu item, including the up arrow turned on in onCreate, closes the screen.
        finish();
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }
}
