package com.fast.hdvideo.converter.pstr.ui;

import android.app.Activity;
import android.content.Intent;

import com.fast.hdvideo.converter.pstr.MoreApps;

/** The app's start; back opens More Apps. */
public class MainActivity extends Activity {
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MoreApps.class));
        // Finished here, so coming back needs a fresh start of this activity.
        finish();
    }
}
