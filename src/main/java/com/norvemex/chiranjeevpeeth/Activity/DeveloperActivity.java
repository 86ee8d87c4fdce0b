/*
 * Shows a fixed developer layout with a titled action bar and an Up arrow. The back key and every
 * options item, Up included, finish the activity, which returns the user to whichever screen
 * started it.
 */
package com.norvemex.chiranjeevpeeth.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.norvemex.chiranjeevpeeth.R;

public class DeveloperActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
        // The action bar is null under a theme without one, so its setup is skipped instead of
        // failing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.developer_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
