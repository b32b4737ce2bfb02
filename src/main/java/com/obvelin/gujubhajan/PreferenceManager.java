package com.obvelin.gujubhajan;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.obvelin.R;

/**
 * The app's Application: holds the interstitial shared by the screens and the "true"/"false" flag
 * that paces it.
 */
public class PreferenceManager extends Application {
    /**
     * How long after an interstitial is offered the flag turns back to "true".
     */
    public static final long AD_WAIT_MILLIS = 60000;
    public InterstitialAd interstitialAd2;
    public SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("prefs", MODE_PRIVATE);
        interstitialAd2 = new InterstitialAd(this);
        interstitialAd2.setAdUnitId(getResources().getString(R.string.interstitial_id));
        interstitialAd2.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Kept as the strings "true" and "false"; a key never written reads as "true".
     */
    public String getAdTimer() {
        return preferences.getString("adTimer", "true");
    }

    public void setAdTimer(String value) {
        // apply writes to disk later, but the next getAdTimer already sees the value.
        preferences.edit().putString("adTimer", value).apply();
    }

    public void resetAdTimerLater() {
        // Each call posts its own reset; the wait is not stored, so it lasts only while this
        // process runs.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setAdTimer("true");
            }
        }, AD_WAIT_MILLIS);
    }
}
