/*
 * Launch screen that loads the saved user ID and the Firebase push token into Util. If a user ID
 * is stored it goes straight to HomeActivity; otherwise it asks for permissions and checks the
 * server's version and status. Meanwhile it shows an image slider that a Timer moves on every 1.5
 * seconds. The timer thread hands each step to the UI thread through runOnUiThread, and the shared
 * field page is kept in step with manual swipes by the page listener. Tapping next or any image
 * opens HomeActivity, and any loss of network leads to a dialog that restarts this screen.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.ApiInterface;
import com.norvemex.chiranjeevpeeth.CubeOutRotationTransformation;
import com.norvemex.chiranjeevpeeth.R;
import com.norvemex.chiranjeevpeeth.Result.GetVersionResult;
import com.norvemex.chiranjeevpeeth.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {

    TabLayout tabLayout;
    private ViewPager viewPagerAppIntroPic;
    private ViewPagerAdapter appIntroPicViewPagerAdapter;
    private TextView tvSANext;
    private SharedPreferences sharedpreferences;

    //   Slider Variables
    int page;
    /**
     * page holds the index the next timer tick will show. no_of_pages is written by the adapter's
     * getCount, so it is 0 until the pager first asks for the count.
     */
    int no_of_pages;
    ArrayList<Integer> viewpagerimages = new ArrayList<>();

    CubeOutRotationTransformation cubeOutRotationTransformation;
    /**
     * The same code is passed on every request, and onRequestPermissionsResult does not check it.
     */
    private int MY_REQUEST_CODE = 0;
    /**
     * Created in pageSwitcher and cancelled in onDestroy; onCreate always reaches pageSwitcher, so
     * the timer exists by the time onDestroy runs.
     */
    private Timer timer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        initView();

        sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // "0" is both the default and the value that means no stored user; any other stored ID
        // skips registration and the version check.
        Util.UserID = sharedpreferences.getString("user_id", "0");
        // The token can be null if Firebase has not issued one yet. The log line below records
        // only whether it is present, never its value.
        Util.TokenID = FirebaseInstanceId.getInstance().getToken();
        Log.e("TokenID Splash", (Util.TokenID == null ? "missing" : "received") + "  Token");
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();

        }else {

            if (!Util.UserID.equals("0")) {
                Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();

            } else {
                askpermissions();
                GetVersionAPI();
            }
        }
        // The slider is built on every path, including those that have already called finish(), so
        // the timer also starts there until onDestroy cancels it.
        cubeOutRotationTransformation = new CubeOutRotationTransformation();

        // Four pages that alternate between two drawables.
        viewpagerimages.add(R.drawable.splash);
        viewpagerimages.add(R.drawable.splash1);
        viewpagerimages.add(R.drawable.splash);
        viewpagerimages.add(R.drawable.splash1);

        viewPager();
        tvSANext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(SplashActivity.this , HomeActivity.class);
                startActivity(intent);
                finish();

            }
        });
    }




    private void initView() {

        viewPagerAppIntroPic = findViewById(R.id.vp_splash_activity);
        tabLayout = findViewById(R.id.tl_Splash_Activity_tab_indicator);
        tvSANext = findViewById(R.id.tv_SA_next);

    }
    private void viewPager(){
        appIntroPicViewPagerAdapter = new ViewPagerAdapter(viewpagerimages);
        viewPagerAppIntroPic.setAdapter(appIntroPicViewPagerAdapter);
        // The tab indicator draws one dot per adapter page and follows the pager, both on swipes
        // and on timer moves.
        tabLayout.setupWithViewPager(viewPagerAppIntroPic, true);
        viewPagerAppIntroPic.setPageTransformer(true, cubeOutRotationTransformation);

        // Started only after the adapter is set, so the timer has a populated pager to move.
        pageSwitcher();

        viewPagerAppIntroPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int pageno, float mOffset, int mOffsetPixels) {

                if (scrollState == ViewPager.SCROLL_STATE_IDLE) return;



            }

            @Override
            public void onPageScrollStateChanged(int state) {

                // The last state is kept so onPageScrolled can return early while the pager is
                // idle; that method does nothing else.
                this.scrollState = state;

                if (state == ViewPager.SCROLL_STATE_IDLE) {

                    // After a manual swipe settles, the timer goes on from the page the user chose
                    // instead of its own count.
                    page = viewPagerAppIntroPic.getCurrentItem();

                }

            }
        });

    }
    // Timer Task That Moves The Slider To The Next Image.
    class RemindTask extends TimerTask {

        @Override
        public void run() {

            // As the TimerTask run on a seprate thread from UI thread we have
            // to call runOnUiThread to do work on UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // With four images, ticks show items 0, 1, 2 and 3 while page counts up to 4.
                    // The next tick sees 4 >= 4, resets page to 0 and shows item 0; the tick after
                    // that shows item 0 again, because setCurrentItem(page++) uses the value
                    // before the increment.
                    if (page >= no_of_pages) {
                        page = 0;
                        viewPagerAppIntroPic.setCurrentItem(0);
                        viewPagerAppIntroPic.invalidate();
                    } else {
                        viewPagerAppIntroPic.setCurrentItem(page++);
                    }

                }
            });
        }
    }
    public void pageSwitcher() {
        // java.util.Timer runs its tasks on one background thread, which is why RemindTask posts
        // its work to the UI thread.
        timer = new Timer(); // This will create a new Thread
        // A delay of 0 fires the first tick at once; a fixed rate keeps a 1500 ms schedule even
        // when a run is late.
        timer.scheduleAtFixedRate(new RemindTask(), 0, 1500); // period in milliseconds
    }

    // Stop The Slider's Timer Thread With The Screen.
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }

    /**
     * One page per drawable ID in the list given to it. It does not copy the list, so it reads
     * viewpagerimages directly.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<Integer> image;
        LayoutInflater mInflater;
        private ViewPagerAdapter(ArrayList<Integer> image) {
            this.image = image;

        }
        @Override
        public int getCount() {
            // Besides returning the count, it records it for RemindTask's wrap-around check.
            no_of_pages = image.size();
            return image.size();
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Created once on first use and reused for every page.
            if (mInflater == null) {
                mInflater = LayoutInflater.from(SplashActivity.this);
            }
            // Inflated without attaching and then added by hand below. The returned view is the
            // key that isViewFromObject compares and destroyItem removes.
            View view = mInflater.inflate(R.layout.viewpager, container, false);
            ImageView ivViewPagerImage = view.findViewById(R.id.iv_viewpager_image);
            ivViewPagerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();

                }
            });
            // Picasso loads the drawable by resource ID, shows the placeholder until it is ready,
            // and fit() scales the image to the ImageView's measured size.
            Picasso.with(SplashActivity.this)
                    .load(image.get(position))
                    .placeholder(R.drawable.placeholder)
                    .fit()
                    .into(ivViewPagerImage);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


    /**
     * Runtime requests exist only from API 23 on; below that, permissions are granted at install
     * and this does nothing. If all five are already granted it returns without asking.
     */
    public void askpermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    ) {
                return;
            }
            requestPermissions(new String[]
                            {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CALL_PHONE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.ACCESS_NETWORK_STATE,
                                    Manifest.permission.READ_PHONE_STATE},
                    MY_REQUEST_CODE);
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        for(int i = 0; i < grantResults.length; i++){
            // Asks again as soon as one denied permission still allows a rationale. Permissions
            // denied with "don't ask again" return false there and are left alone, which stops the
            // loop.
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i])){
                askpermissions();
                return;
            }
        }

    }

    /**
     * Asks the server for the current version number and a status flag while a blocking progress
     * dialog is shown. A reply without "true" only closes the dialog, and a failed call also opens
     * the no-connection dialog.
     */
    private void GetVersionAPI() {
        final ProgressDialog progressDialog = new ProgressDialog(SplashActivity.this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://registry.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<GetVersionResult> call = apiInterface.getVersion();
        call.enqueue(new Callback<GetVersionResult>() {
            @Override
            public void onResponse(Call<GetVersionResult> call, Response<GetVersionResult> response) {
                if (response.body() != null && response.body().getSuccess().equals("true")){

                    progressDialog.dismiss();

                    String version_number = response.body().getData().getVersion_number();
                    String status = response.body().getData().getStatus();
                    // Status "1" shows a dialog that cannot be dismissed, whose OK closes every
                    // activity in this task through finishAffinity().
                    if (status.equals("1")){
                        new MaterialDialog.Builder(SplashActivity.this)
                                .title("ALERT...!")
                                .content("Please contact to administration department.")
                                .positiveText("OK")
                                .cancelable(false)
                                .autoDismiss(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                        finishAffinity();
                                    }
                                }).show();
                    }
                    // The version check runs whatever the status was, so both dialogs can appear
                    // together.
                    try {
                        PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        String versionName = packageInfo.versionName;

                        Log.e("Version", packageInfo.versionName);
                        Log.e("VersionCode", String.valueOf(packageInfo.versionCode));

                        // Exact string comparison against the installed versionName; any
                        // difference, older or newer, shows the update dialog.
                        if (!version_number.equals(versionName))
                            new MaterialDialog.Builder(SplashActivity.this)
                                    .title("अद्यतन")
                                    .content("कृपया नवीन चिरंजीव पीठचे अँप्लिकेशन डाउनलोड करा.")
                                    .positiveText("अद्यतन")
                                    .cancelable(false)
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.norvemex.chiranjeevpeeth"));
                                            startActivity(i);


                                        }
                                    }).show();

                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();

                    }

                }else {

                    // Covers a null body or any success value other than "true"; the splash stays
                    // with no version dialog.
                    progressDialog.dismiss();

                }

            }

            @Override
            public void onFailure(Call<GetVersionResult> call, Throwable t) {
                progressDialog.dismiss();
                // A failed version call is treated as no connection and offers a restart.
                NoConnectionPopUp();
            }
        });
    }

    // Tell The User There Is No Connection And Let Them Retry.
    public void NoConnectionPopUp() {
        new MaterialDialog.Builder(this).title("इंटरनेट कनेक्शन नाही")
                .content("चिरंजीव पीठशी आम्ही जोडण्यात अक्षम आहोत. कृपया आपले इंटरनेट कनेक्शन तपासून पहा.")
                .positiveText("पुन्हा प्रयत्न करा")
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Starting the same intent again and finishing this instance runs onCreate
                        // again, with a new network check and timer.
                        Intent intent = getIntent();
                        startActivity(intent);
                        finish();
                    }
                }).show();
    }

    // Check Internet Connection Is Available Or Not.
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    }
