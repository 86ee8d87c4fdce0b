/*
 * Runs the app's home screen: a navigation drawer, an auto-advancing image slider, a fixed
 * four-tile grid and a horizontal strip of the latest items fetched from the server. onCreate
 * binds the views first and then, only when a network is up, requests permissions, copies saved
 * user fields into Util, starts the slider and fires two asynchronous Retrofit calls. The version
 * call fills Util.Application_UR and Util.Digisky_UR, which the footer link reads, and may raise
 * blocking dialogs; the common-info call fills four parallel lists that LatestUpdateAdapter reads
 * by index. The slider shares page and no_of_pages between a Timer task and the pager listener,
 * and onDestroy cancels that Timer.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.norvemex.chiranjeevpeeth.ApiInterface;
import com.norvemex.chiranjeevpeeth.R;
import com.norvemex.chiranjeevpeeth.Result.GetCommonFileResult;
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

@SuppressWarnings("ALL")
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private LinearLayout llHAAudio,llHAImage,llHAVideo;
    private RecyclerView rvHALatestUpdate,rvHAGrid;
    private LinearLayoutManager llmLatestUpdate;
    private GridLayoutManager glmGrid;
    private TextView tvHALatestUpdate,tvHANorveMex;
    private Menu menu;
    SharedPreferences sharedPreferences;
    ArrayList<Integer> viewpagerimages = new ArrayList<Integer>();
    private ViewPager viewPagerAppIntroPic;
    private ViewPagerAdapter appIntroPicViewPagerAdapter;
    TabLayout tabLayout;
    /**
     * page is the index the timer task will show next and no_of_pages is the slide count;
     * no_of_pages is written only by ViewPagerAdapter.getCount, so it stays 0 until the pager has
     * queried its adapter.
     */
    int page,no_of_pages;
    private int MY_REQUEST_CODE = 0;
    private Timer timer;
    private int Start = 0;
    private int End = 10;
    private ArrayList<String> idArray = new ArrayList<>();
    private ArrayList<String> titleArray = new ArrayList<>();
    private ArrayList<String> descriptionArray = new ArrayList<>();
    private ArrayList<String> dateArray = new ArrayList<>();
    private ArrayList<String> image1Array = new ArrayList<>();
    private ArrayList<String> image2Array = new ArrayList<>();
    /**
     * The four common lists are kept in parallel: GetCommonFile appends exactly one entry to each
     * per category, in the order audio, book, image, video, so index 0 to 3 means the same
     * category in every list and in the card click routing.
     */
    private ArrayList<String> commonIDArray = new ArrayList<>();
    private ArrayList<String> commonImagePathArray = new ArrayList<>();
    private ArrayList<String> commonTitleArray = new ArrayList<>();
    private ArrayList<String> commonDateArray = new ArrayList<>();

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must run before anything else here, because every later step and listener uses the view
        // fields it assigns.
        initView();

        //Token Code........
        Util.TokenID = FirebaseInstanceId.getInstance().getToken();
        // Only whether a token arrived is logged; the token is kept in Util.TokenID for other code
        // to read.
        Log.e("TokenID Splash",(Util.TokenID != null ? "received" : "null")+"  Token");


        // The list must be filled before viewPager() builds its adapter; four entries give four
        // slides and four indicator dots.
        viewpagerimages.add(R.drawable.splash);
        viewpagerimages.add(R.drawable.splash);
        viewpagerimages.add(R.drawable.splash);
        viewpagerimages.add(R.drawable.splash);


        // Offline, only the retry dialog is shown and none of the server calls, permission request
        // or slider start happen; the grid and labels below are still set up either way.
        if (!isNetworkAvailable()) {
            NoConnectionPopUp();
        }else{

            askpermissions();
            getSharedPref();
            viewPager();
            GetVersionAPI();
            GetCommonFile();

        }

        // The grid needs no server data, so it is attached on both the online and the offline
        // path.
        GridAdapter gridAdapter = new GridAdapter();
        rvHAGrid.setAdapter(gridAdapter);

        tvHALatestUpdate.setText("नवीन माहिती");
        setTitle("चिरंजीव पीठ");

        llHAAudio.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent audioListIntent = new Intent(HomeActivity.this, AudioListActivity.class);
                startActivity(audioListIntent);

            }
        });

        llHAImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent imageListIntent = new Intent(HomeActivity.this, ImageListActivity.class);
                startActivity(imageListIntent);
            }
        });

        llHAVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoListIntent = new Intent(HomeActivity.this, VideoListActivity.class);
                startActivity(videoListIntent);
            }
        });
        tvHANorveMex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Util.Digisky_UR is filled by the version response, so the link works only after
                // GetVersionAPI has succeeded; any value whose scheme is not http or https is
                // ignored and nothing is launched.
                Uri digiskyUri = Uri.parse(Util.Digisky_UR);
                String scheme = digiskyUri.getScheme();
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, digiskyUri);
                // CATEGORY_BROWSABLE limits the target to apps that accept links opened from a
                // browser-style context.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading on every resume keeps the Util user fields in step with preference changes
        // written while another screen was in front; it also ensures sharedPreferences is set on
        // the offline path, where onCreate skipped getSharedPref, before logout uses it.
        getSharedPref();
    }

    private void viewPager() {
        appIntroPicViewPagerAdapter = new ViewPagerAdapter(viewpagerimages);
        viewPagerAppIntroPic.setAdapter(appIntroPicViewPagerAdapter);
        // Passing true lets the TabLayout rebuild its indicator dots whenever the adapter's data
        // changes.
        tabLayout.setupWithViewPager(viewPagerAppIntroPic, true);
        // The timer is started after the adapter is set, so getCount has already written
        // no_of_pages by the time the first tick runs on the UI thread.
        pageSwitcher();
        viewPagerAppIntroPic.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the latest scroll state reported by onPageScrollStateChanged.
            private int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }
            }
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                // Keep the auto-slider in sync with manual swipes
                if (state == ViewPager.SCROLL_STATE_IDLE)
                    page = viewPagerAppIntroPic.getCurrentItem();
            }
        });
    }

    private void initView() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's menu button to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        Menu nav_Menu = navigationView.getMenu();
        nav_Menu.findItem(R.id.nav_logout);
        // Drawer item taps go to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(HomeActivity.this);

        viewPagerAppIntroPic = findViewById(R.id.viewPagerHomeScreen);
        tabLayout = findViewById(R.id.tl_HA_tab_indicator);
        rvHALatestUpdate = findViewById(R.id.rv_HA_leatest_update);
        rvHAGrid = findViewById(R.id.rv_HA_grid);
        // Horizontal so the latest-update cards scroll sideways; the grid below uses two columns,
        // so its four tiles form two rows.
        llmLatestUpdate = new LinearLayoutManager(HomeActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvHALatestUpdate.setLayoutManager(llmLatestUpdate);
        glmGrid = new GridLayoutManager(HomeActivity.this, 2);
        rvHAGrid.setLayoutManager(glmGrid);
        tvHALatestUpdate = findViewById(R.id.tv_HA_leatest_update);
        tvHANorveMex = findViewById(R.id.tv_HA_digisky_infotech);

        llHAAudio = findViewById(R.id.ll_HA_audio);
        llHAImage = findViewById(R.id.ll_HA_image);
        llHAVideo = findViewById(R.id.ll_HA_video);
    }

    private void getSharedPref() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each missing key falls back to the string "0"; logout writes "0" for user_id too, so a
        // logged-out user looks the same as one who never logged in.
        Util.UserID = sharedPreferences.getString("user_id","0");
        Util.Name = sharedPreferences.getString("name","0");
        Util.MobileNumber = sharedPreferences.getString("mobile_no","0");
        Util.EmailID = sharedPreferences.getString("email_id","0");
    }

    /**
     * Runs on the Timer's background thread, so all pager work is posted to the UI thread. Trace
     * with four slides: ticks show items 0, 1, 2, 3 while page climbs to 4; the next tick sees
     * page >= no_of_pages, resets page to 0 and shows item 0, and the tick after that shows item 0
     * again because page was not advanced on the reset.
     */
    class RemindTask extends TimerTask {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    if(page>=no_of_pages){
                        page=0;
                        viewPagerAppIntroPic.setCurrentItem(0);
                        viewPagerAppIntroPic.invalidate();
                    }else{
                        // Post-increment: the pager moves to the current value of page and page
                        // then points at the next slide.
                        viewPagerAppIntroPic.setCurrentItem(page++);
                    }
                }
            });
        }
    }

    // Advances the intro slider every 3 seconds
    public void pageSwitcher() {
        timer = new Timer();
        // No initial delay and a fixed 3000 ms period, so the first move happens at once; the
        // Timer keeps its own thread until cancelled.
        timer.scheduleAtFixedRate(new RemindTask(), 0, 3000);
    }

    // Stops the slider's timer thread with the screen
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Only the Timer held in the field is cancelled; the null check covers the offline
            // path, where pageSwitcher never ran and timer was never assigned.
            timer.cancel();
        }
    }

    /**
     * Adapter for the intro slider; each page is a freshly inflated view that also serves as its
     * own key, which is why isViewFromObject compares by identity and destroyItem removes the
     * object directly.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<Integer> image;
        LayoutInflater mInflater;

        private ViewPagerAdapter(ArrayList<Integer> image){
            this.image = image;
        }

        @Override
        public int getCount() {
            // Caching the size here is how the timer task learns the slide count; the pager calls
            // this whenever it lays out or is notified of changes.
            no_of_pages = image.size();
            return image.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The inflater is created on first use and reused for later pages.
            if (mInflater == null)
                mInflater = LayoutInflater.from(HomeActivity.this);

            View view = mInflater.inflate(R.layout.viewpager, container,false);
            ImageView imageView = view.findViewById(R.id.iv_viewpager_image);

            // Reads the outer viewpagerimages list, which is the same list handed to the
            // constructor in viewPager(); fit() scales the drawable to the ImageView's measured
            // size and the placeholder shows until it is ready.
            Picasso.with(HomeActivity.this).load(viewpagerimages.get(position)).placeholder(R.drawable.placeholder).fit().into(imageView);


            // The inflate call above passed false for attach, so the page must be added to the
            // container here before it is returned.
            container.addView(view);
            return view;
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    public void askpermissions() {
        // Runtime permissions exist only from Android M; on older versions this does nothing
        // because install-time grants already apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

                // If any one of the five is missing, all five are requested again together; the
                // system dialog skips the ones already granted.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CALL_PHONE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.READ_PHONE_STATE},
                        MY_REQUEST_CODE);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        // requestCode is not checked. The request is repeated only for the first denied permission
        // whose rationale should be shown; once the user has chosen never to be asked again, the
        // rationale check returns false and the loop ends without re-asking.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(permissions[i])) {
                askpermissions();
                return;
            }
        }
    }

    private  void GetCommonFile(){
        // The dialog cannot be dismissed by the user, so it blocks the screen until one of the two
        // callbacks below dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://portal.example/app_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiService =
                retrofit.create(ApiInterface.class);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers both
        // callbacks on the main thread, so they may touch views directly.
        Call<GetCommonFileResult> call = apiService.get_common_info();

        // Execute the call asynchronously. Get a positive or negative callback.
        call.enqueue(new Callback<GetCommonFileResult>() {
            @Override
            public void onResponse(Call<GetCommonFileResult> call, Response<GetCommonFileResult> response) {
                progressDialog.dismiss();
                // Success is signalled by the string "true" in the body, not by the HTTP status;
                // any other value or a null body shows the not-available toast and leaves the
                // strip empty.
                if(response.body() != null && response.body().getSuccess().equals("true")){

                    // Only the first element of each category list is used, so each category
                    // contributes at most one card.
                    if(response.body().getData().getDataAudio()!=null){
                        commonIDArray.add(response.body().getData().getDataAudio().get(0).getAudio_id());
                        commonImagePathArray.add(response.body().getData().getDataAudio().get(0).getAudio_imgpath());
                        commonTitleArray.add(response.body().getData().getDataAudio().get(0).getAudio_title());
                        commonDateArray.add(response.body().getData().getDataAudio().get(0).getCreated_datetime());
                    }else{
                        // The "NA" entries keep all four lists the same length, so the book, image
                        // and video entries stay at indexes 1, 2 and 3 even when audio is absent.
                        commonIDArray.add("NA");
                        commonImagePathArray.add("NA");
                        commonTitleArray.add("NA");
                        commonDateArray.add("NA");
                    }

                    if(response.body().getData().getDataBook()!=null){
                        commonIDArray.add(response.body().getData().getDataBook().get(0).getBook_id());
                        commonImagePathArray.add(response.body().getData().getDataBook().get(0).getBook_imgpath());
                        commonTitleArray.add(response.body().getData().getDataBook().get(0).getBook_title());
                        commonDateArray.add(response.body().getData().getDataBook().get(0).getCreated_datetime());
                    }else{
                        commonIDArray.add("NA");
                        commonImagePathArray.add("NA");
                        commonTitleArray.add("NA");
                        commonDateArray.add("NA");
                    }

                    if(response.body().getData().getDataImage()!=null){
                        commonIDArray.add(response.body().getData().getDataImage().get(0).getImage_id());
                        commonImagePathArray.add(response.body().getData().getDataImage().get(0).getImage_path());
                        commonTitleArray.add(response.body().getData().getDataImage().get(0).getImage_title());
                        commonDateArray.add(response.body().getData().getDataImage().get(0).getCreated_datetime());
                    }else{
                        commonIDArray.add("NA");
                        commonImagePathArray.add("NA");
                        commonTitleArray.add("NA");
                        commonDateArray.add("NA");
                    }

                    if(response.body().getData().getDataVideo()!=null){
                        commonIDArray.add(response.body().getData().getDataVideo().get(0).getVideo_id());
                        commonImagePathArray.add(response.body().getData().getDataVideo().get(0).getVideo_imgpath());
                        commonTitleArray.add(response.body().getData().getDataVideo().get(0).getVideo_title());
                        commonDateArray.add(response.body().getData().getDataVideo().get(0).getCreated_datetime());
                    }else{
                        commonIDArray.add("NA");
                        commonImagePathArray.add("NA");
                        commonTitleArray.add("NA");
                        commonDateArray.add("NA");
                    }

                    // A new adapter is attached only after all four lists are filled; the lists
                    // are appended to and never cleared, so a second call in the same instance
                    // would add four more entries.
                    LatestUpdateAdapter latestUpdateAdapter = new LatestUpdateAdapter();
                    rvHALatestUpdate.setAdapter(latestUpdateAdapter);
                    latestUpdateAdapter.notifyDataSetChanged();
                    Toast.makeText(getApplicationContext(), "माहिती मिळाली आहे..",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "माफ करा, माहिती उपलब्ध नाही..",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<GetCommonFileResult> call, Throwable t) {
                progressDialog.dismiss();
                // Any transport failure, whether no connection or a response that could not be
                // parsed, shows the same retry dialog.
                NoConnectionPopUp();
            }
        });

    }

    /**
     * Reads the four common lists by position; it holds no data of its own, so its count and
     * contents change whenever those lists do.
     */
    private class LatestUpdateAdapter extends RecyclerView.Adapter<LatestUpdateAdapter.ViewHolder>{

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.content_leatest_update, viewGroup, false);

            return new ViewHolder(v);

        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            holder.tvCDTitle.setText(commonTitleArray.get(position));
            holder.tvCDDate.setText(commonDateArray.get(position));
            // The stored image path is relative and is appended to the portal's base address
            // before loading.
            Picasso.with(HomeActivity.this).load("https://portal.example/"+commonImagePathArray.get(position)).placeholder(R.drawable.placeholder).into(holder.ivCDImage);

            // The date text set above is replaced here. A value with one space, such as "A B", is
            // shown as A on the first line and B on the second; an "NA" placeholder has no space,
            // so the split gives one part and the second line is empty.
            String[] stringDateTimeSplit= commonDateArray.get(position).split(" ");
            String data_date=stringDateTimeSplit[0];
            // "NA" placeholders carry no time part
            String data_time=stringDateTimeSplit.length > 1 ? stringDateTimeSplit[1] : "";
            holder.tvCDDate.setText(data_date+"\n"+data_time);

            holder.cvCDCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Position matches the append order in GetCommonFile: 0 audio, 1 book, 2
                    // image, 3 video; any higher position does nothing.
                    if(position==0){
                        Intent audioListIntent = new Intent(HomeActivity.this, AudioListActivity.class);
                        startActivity(audioListIntent);
                    }else if(position==1){
                        Intent bookIntent= new Intent(HomeActivity.this, BookListActivity.class);
                        startActivity(bookIntent);
                    }else if(position==2){
                        Intent imageListIntent= new Intent(HomeActivity.this, ImageListActivity.class);
                        startActivity(imageListIntent);
                    }else if(position==3){
                        Intent videoListIntent= new Intent(HomeActivity.this, VideoListActivity.class);
                        startActivity(videoListIntent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // commonIDArray is used as the length because all four lists grow together.
            return commonIDArray.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivCDImage;
            TextView tvCDTitle, tvCDDate;
            CardView cvCDCardView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                ivCDImage = itemView.findViewById(R.id.iv_CD_image);
                tvCDTitle = itemView.findViewById(R.id.tv_CD_title);
                tvCDDate = itemView.findViewById(R.id.tv_CD_date);
                cvCDCardView = itemView.findViewById(R.id.cv_CD_card_view);
            }
        }
    }

    /**
     * Four fixed tiles; TitleName and Image are index-aligned, and the click routing below relies
     * on the same order: 0 books, 1 about, 2 contact, 3 developer.
     */
    private class GridAdapter extends RecyclerView.Adapter<GridAdapter.ViewHolder>{
        String TitleName[] = {"पुस्तक",
                "आमच्या बद्दल",
                "आमचा संपर्क",
                "विकसक",
        };

        Integer Image[] = {R.drawable.book_file,
                R.drawable.about_us,
                R.drawable.contract_us,
                R.drawable.developer};

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            View v = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.content_home_grid, viewGroup, false);

            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
            holder.tvCHGTitleName.setText(TitleName[position]);
            holder.ivCHGImage.setImageDrawable(getResources().getDrawable(Image[position]));

            holder.cvCHGCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(position==0){
                        startActivity(new Intent(HomeActivity.this, BookListActivity.class));
                    }else if(position==1){
                        startActivity(new Intent(HomeActivity.this, AboutUsActivity.class));
                    }else if(position==2){
                        startActivity(new Intent(HomeActivity.this, ContactUsActivity.class));
                    }else if(position==3){
                        startActivity(new Intent(HomeActivity.this, DeveloperActivity.class));
                    }

                }
            });



        }

        @Override
        public int getItemCount() {
            // The count comes from Image, so TitleName must have at least as many entries or
            // binding would fail.
            return Image.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView ivCHGImage;
            TextView tvCHGTitleName;
            CardView cvCHGCardView;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvCHGTitleName = itemView.findViewById(R.id.tv_CHG_title_name);
                ivCHGImage = itemView.findViewById(R.id.iv_CHG_image);
                cvCHGCardView = itemView.findViewById(R.id.cv_home_grid);
            }
        }
    }

    private  void GetVersionAPI(){
        final ProgressDialog progressDialog = new ProgressDialog(HomeActivity.this);
        progressDialog.setMessage("कृपया प्रतीक्षा करा...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://portal.example/app_api/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiInterface apiService =
                retrofit.create(ApiInterface.class);
        // This call runs in parallel with GetCommonFile, each with its own progress dialog, and
        // each callback dismisses only its own dialog.
        Call<GetVersionResult> call = apiService.getVersion();

        // Execute the call asynchronously. Get a positive or negative callback.
        call.enqueue(new Callback<GetVersionResult>() {
            @Override
            public void onResponse(Call<GetVersionResult> call, Response<GetVersionResult> response) {

                if(response.body() != null && response.body().getSuccess().equals("true")){
                    progressDialog.dismiss();
                    String version_number = response.body().getData().getVersion_number();
                    // These two values are stored globally for the rest of the app; the footer
                    // link in onCreate reads Util.Digisky_UR.
                    Util.Application_UR = response.body().getData().getApplication_ur();
                    Util.Digisky_UR = response.body().getData().getDigisky_ur();
                    String status = response.body().getData().getStatus();

                    // A status of "1" shows a non-cancelable alert whose only button closes every
                    // activity in the task; the version check below still runs while it is shown.
                    if(status.equals("1")){
                        new MaterialDialog.Builder(HomeActivity.this)
                                .title("ALERT...!")
                                .content("Please contact to administration department.")
                                .positiveText("OK")
                                .cancelable(false)
                                .autoDismiss(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog,
                                                        @NonNull DialogAction which) {
                                        finishAffinity();
                                    }
                                })
                                .show();
                    }

                    try {
                        // Looking up this app's own package, the NameNotFoundException below is
                        // required by the API signature.
                        PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        String version = pInfo.versionName;

                        Log.e("Version",  pInfo.versionName);
                        Log.e("VersionCode", String.valueOf(pInfo.versionCode));

                        // Plain string equality against the installed versionName, so any
                        // difference, higher or lower, triggers the update prompt.
                        if(!version_number.equals(version)){
                            // autoDismiss(false) and cancelable(false) keep the prompt on screen
                            // after the button opens the store listing, so the user cannot
                            // continue with the mismatched version.
                            new MaterialDialog.Builder(HomeActivity.this)
                                    .title("अद्ययन")
                                    .content("कृपया नवीन चिरंजीव पीठचे अँप्लिकेशन डाउनलोड करा.")
                                    .positiveText("अद्ययन")
                                    .cancelable(false)
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog,
                                                            @NonNull DialogAction which) {
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.norvemex.chiranjeevpeeth"));
                                            startActivity(i);
                                        }
                                    })
                                    .show();
                        }



                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }


                }else{
                    // A non-success reply clears the dialog and does nothing else, so
                    // Util.Application_UR and Util.Digisky_UR keep whatever values they held
                    // before.
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<GetVersionResult> call, Throwable t) {
                progressDialog.dismiss();
                NoConnectionPopUp();
            }
        });

    }


    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the first back press; only with the drawer closed does back ask to
        // exit.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            new MaterialDialog.Builder(HomeActivity.this)
                    .title("बंद करा...!")
                    .content("आपण अँप्लिकेशन बंद करू इच्छिता...?")
                    .cancelable(false)
                    .autoDismiss(false)
                    .positiveText("हो")
                    .negativeText("नाही")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // finishAffinity closes this activity and every one below it in the
                            // same task, not only the home screen.
                            finishAffinity();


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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu is inflated, so the toolbar shows no option items; returning true still lets the
        // menu be displayed.
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // All option items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("WrongConstant")
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        if (id == R.id.nav_user_list) {
            // The user-list item opens the admin login screen rather than a list directly.
            startActivity(new Intent(HomeActivity.this,AdminLoginActivity.class ));
        } else if (id == R.id.nav_terms_and_cond) {
            Toast.makeText(this, "Work In Progress", Toast.LENGTH_SHORT).show();
        }  else if (id == R.id.nav_logout) {
            new MaterialDialog.Builder(HomeActivity.this)
                    .title("बाहेर पडा")
                    .content("आपण बाहेर पडत आहात ?")
                    .positiveText("होय")
                    .negativeText("नाही")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryDark))
                    .negativeColor(getResources().getColor(R.color.grey))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull @SuppressWarnings("UnusedParameters") DialogAction which) {
                            // Uses the field set by getSharedPref, which onResume guarantees has
                            // run before the drawer can be opened.
                            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
                            sharedPreferencesEditor.putString("user_id","0");
                            // commit writes synchronously, so the reset user_id is on disk before
                            // the app closes below.
                            sharedPreferencesEditor.commit();

                            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                            // Util.UserID is refreshed too, so code still running in this process
                            // sees the logged-out value "0" at once.
                            Util.UserID = sharedPreferences.getString("user_id","0");
                            dialog.dismiss();
                            finishAffinity();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull @SuppressWarnings("UnusedParameters") DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed for every item, and returning true marks the tapped item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shown for the offline start and for either API failure; it cannot be cancelled, so the only
     * way out is retry, which relaunches this screen with its original intent and finishes the
     * current one so a fresh onCreate repeats the whole startup.
     */
    public  void NoConnectionPopUp(){
        new MaterialDialog.Builder(HomeActivity.this)
                .title("इंटरनेट कनेक्शन नाही")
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
                })
                .show();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means none is available; a network that exists but is still
        // connecting also counts as unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
