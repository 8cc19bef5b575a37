/*
 * Splash screen that starts ad loading, waits three seconds, then opens QuoreMain and finishes.
 * onCreate passes five ad unit strings to GetSmartAdmob, switches ads on, styles the loading
 * label, and posts two handler callbacks: a repeating 400 ms tick and a one-shot launch. Back
 * removes both callbacks before leaving, so the launch does not fire after the user exits;
 * onDestroy removes only the tick.
 */
package com.Example.BabyStoryEditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.TextView;

import vocsy.ads.AdsHandler;
import vocsy.ads.GetSmartAdmob;

public class QuoreSplashScreen extends Activity {

    SharedPreferences preferences;
    private TextView txt_load;
    int count = 0;
    private Handler tickHandler = new Handler();
    private Runnable tickRunnable;
    private Handler launchHandler = new Handler();
    private Runnable launchRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        String[] ads = {
                getString(R.string.bnr_admob),
                getString(R.string.native_admob),
                getString(R.string.int_admob),
                getString(R.string.app_open_admob),
                getString(R.string.video_admob)
        };

        // The result callback is empty, and navigation does not wait for this call; only the
        // three-second timer decides when to move on.
        new GetSmartAdmob(this, ads, result -> {
        }).execute();

        AdsHandler.setAdsOn(true);

        txt_load = findViewById(R.id.txt_load);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito_bold.ttf");
        txt_load.setTypeface(typeface);

        // Reposts itself every 400 ms and does nothing else. It keeps running until back or
        // onDestroy removes it.
        tickHandler.postDelayed(tickRunnable = new Runnable() {
            @Override
            public void run() {
                tickHandler.postDelayed(tickRunnable, 400);
            }
        }, 400);

        // Fires once after 3000 ms. The flags reuse an existing QuoreMain in the task, and
        // finish() removes the splash so back from the main screen does not return here.
        launchHandler.postDelayed(launchRunnable = new Runnable() {
            @Override
            public void run() {
                Intent mainIntent = new Intent(getApplicationContext(), QuoreMain.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(mainIntent);
                finish();
            }
        }, 3000);
    }

    @Override
    public void onBackPressed() {
        // Both callbacks are removed first; otherwise the launch would still start QuoreMain after
        // the user had left.
        launchHandler.removeCallbacks(launchRunnable);
        tickHandler.removeCallbacks(tickRunnable);
        super.onBackPressed();
    }

    Context mContext = this;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tickHandler.removeCallbacks(tickRunnable);
    }
}
