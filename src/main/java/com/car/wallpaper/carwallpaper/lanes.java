package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * The more-apps screen that wikimedia opens. It only shows the more-apps art.
 */
public class lanes extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanes);
    }
}
