/*
 * Logs a user in by mobile number. The number is checked locally, then sent with Util.TokenID to
 * the login endpoint. On success the returned profile is saved to the default SharedPreferences
 * and the screen closes. onCreate also loads any stored user_id into Util.UserID (defaulting to
 * "0") and shows a retry dialog when no network is active. A separate link opens
 * RegistrationActivity.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.norvemex.chiranjeevpeeth.Result.UserLoginResult;
import com.norvemex.chiranjeevpeeth.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LoginActivity extends AppCompatActivity {

    private EditText etLAMobileNumber;
    private TextView tvLALogin, tvLANewRegistration;

    //region Shared Preferences Declarations
    private SharedPreferences sharedpreferences;
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //region Toolbar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("लॉग इन");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        //endregion

        //region Initialize Variables
        initView();
        //endregion

        //region OnCreate Code

        //region Check For Network Availability
        if (!isNetworkAvailable()) {
            // The retry dialog cannot be dismissed, so its only way forward is relaunching this
            // activity. The code after this check still runs, so preferences are loaded either
            // way.
            NoConnectionPopUp();
        }
        //endregion

        //region Shared Preferences Initialize
        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // get value of shared preferences
        Util.UserID = sharedpreferences.getString("user_id", "0");
        //endregion

        //endregion

        //region Bindings

        //region New Registration Button Click
        tvLANewRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration opens on top without finishing this screen, so back returns here.
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });
        //endregion

        //region Login Button Click
        tvLALogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            //region Mobile Number Not Empty
            if (etLAMobileNumber.getText().toString().trim().isEmpty()) {
                // Input made only of whitespace counts as empty because of the trim.
                Toast.makeText(LoginActivity.this, "कृपया आपला मोबाइल नंबर टाका.", Toast.LENGTH_SHORT).show();
            } else {
                //region Validate Mobile Number
                if (!etLAMobileNumber.getText().toString().isEmpty()) {
                    // The first non-space character, used below to reject leading digits that the
                    // check does not accept.
                    char first = etLAMobileNumber.getText().toString().trim().charAt(0);

                    // Passes only input exactly 10 characters long, measured untrimmed, whose
                    // first trimmed character is not 0, + or 1 through 6. For example,
                    // "9876543210" passes, while "5123456789" and the nine-character "987654321"
                    // are rejected with a toast.
                    if (etLAMobileNumber.getText().toString().length() > 10 || etLAMobileNumber.getText().toString().length() < 10 ||
                            String.valueOf(first).equals("0") || String.valueOf(first).equals("+") ||
                            String.valueOf(first).equals("1") || String.valueOf(first).equals("2") ||
                            String.valueOf(first).equals("3") || String.valueOf(first).equals("4") ||
                            String.valueOf(first).equals("5") || String.valueOf(first).equals("6")) {
                        Toast.makeText(LoginActivity.this, "कृपया योग्य मोबाइल नंबर टाका..", Toast.LENGTH_SHORT).show();
                    } else {
                        UserLogin();
                    }
                //endregion
                } else {
                    UserLogin();
                }
            }
            }
        });
        //endregion

        //endregion
    }

    //region Initialize Variables
    private void initView() {
        etLAMobileNumber = findViewById(R.id.et_LA_mobile_number);
        tvLALogin = findViewById(R.id.tv_LA_login);
        tvLANewRegistration = findViewById(R.id.tv_LA_new_registration);
    }

    //region Method For Login Using Retrofit
    private void UserLogin() {
        //region Initialize Progress Dialog
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Neither a back press nor an outside touch can dismiss it, so no second login can be
        // started until the callback dismisses it.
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
        // A fresh Retrofit instance and proxy are built per attempt, parsed by Gson into
        // UserLoginResult. The untrimmed field text and Util.TokenID are sent.
        ApiInterface api = retrofit.create(ApiInterface.class);
        //endregion

        //region Call Bind with service provider
        Call<UserLoginResult> userLoginCall = api.user_login(etLAMobileNumber.getText().toString(), Util.TokenID);
        //endregion

        //region Calling Web Service With Callback Function
        userLoginCall.enqueue(new Callback<UserLoginResult>() {
            // Runs on the main thread. A null body (non-2xx status) or a success value other than
            // "true" is reported with the unregistered-number toast, and the screen stays open.
            @Override
            public void onResponse(Call<UserLoginResult> call, Response<UserLoginResult> response) {
                //region Retrofit Response Code

                //region Close Progress Dialog
                progressDialog.dismiss();
                //endregion

                if (response.body() != null && response.body().getSuccess().equals("true")) {

                    //region Shared Preferences
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    // Stores the profile under user_id, name, mobile_no and email_id, the same
                    // store that onCreate reads user_id from.
                    editor.putString("user_id", response.body().getData().getUser_id());
                    editor.putString("name", response.body().getData().getName());
                    editor.putString("mobile_no", response.body().getData().getMobile_no());
                    editor.putString("email_id", response.body().getData().getEmail_id());
                    // commit writes synchronously, so the saved values are on disk before finish
                    // closes the screen.
                    editor.commit();
                    //endregion

                    Toast.makeText(LoginActivity.this, "लॉग इन यशस्वीरित्या झाले आहे.", Toast.LENGTH_SHORT).show();
                    // Closes login and returns to the screen that started it.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, "माफ करा, आपला मोबाइल नंबर नोंदणीकृत नाही.", Toast.LENGTH_SHORT).show();
                }
                //endregion
            }

            @Override
            public void onFailure(Call<UserLoginResult> call, Throwable t) {
                //region Retrofit OnFailure Code

                progressDialog.dismiss();
                // A network or conversion failure shows the same retry dialog as the startup
                // check.
                NoConnectionPopUp();
                //endregion
            }
        });
        //endregion
        //endregion
    }
    //endregion

    //region No Connection Alert Dialog
    public void NoConnectionPopUp() {
        // Cannot be cancelled. Retrying relaunches this activity's own intent and finishes the
        // current instance, so any typed number is lost.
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
        // Returns true only when an active network exists and is connected; a null active network
        // gives false.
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
        // Any selected menu item, including the Up arrow, closes the screen without logging in.
        finish();
        return true;
    }
    //endregion
}
