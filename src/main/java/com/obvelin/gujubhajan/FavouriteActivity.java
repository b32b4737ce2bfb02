/*
 * Lists the bhajans flagged as favourites. The database helper returns them as a JSON string, Gson
 * turns that into Bhajan_Tableinfo objects, and BhajanFavAdapter shows them with a delete button
 * on each row. Tapping a row opens Bhajan_inDetail with the entry as the "bhajano" extra, in some
 * cases after an interstitial ad, when the ad timer on the shared application object reads "true".
 * The back key may also show that interstitial before the activity finishes. onDestroy releases
 * the banner and both database helpers.
 */
package com.obvelin.gujubhajan;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvelin.R;
import com.obvelin.adapterall.BhajanFavAdapter;
import com.obvelin.adapterall.Bhajan_Tableinfo;
import com.obvelin.storedata.SqlLiteDbHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends AppCompatActivity {

    public BhajanFavAdapter adapter;
    public ListView listView;
    /**
     * Stays null until loadFavourites runs.
     */
    public ArrayList<Bhajan_Tableinfo> favourites = null;
    public SqlLiteDbHelper dbHelper;
    public PreferenceManager prefs;
    public AdView adView;
    public FrameLayout adContainer;

    public static void loadBannerAdLater(FavouriteActivity activity){
        activity.loadBannerAd();
    }

    /**
     * A 720 px container at density 2.0 gives a 360 dp ad. The cast truncates, so 1080 px at
     * density 2.75 gives 392.
     */
    public final AdSize getAdSize(){
        // Use the container width for the ad width, falling back to the screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = adContainer.getWidth();
        float density = outMetrics.density;
        if (widthPixels == 0){
            widthPixels = outMetrics.widthPixels;
        }


        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Asks the helper for table "bhajan" with the value "1", parses the returned JSON array and
     * replaces the adapter's content with it. dbHelper and adapter must both exist first, as
     * onCreate arranges.
     */
    public final void loadFavourites(){
        String favGson = dbHelper.getAllFavouriteValue("bhajan","1");
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Bhajan_Tableinfo objects instead of maps.
        Type listType = new TypeToken<List<Bhajan_Tableinfo>>(){}.getType();
        favourites = new Gson().fromJson(favGson,listType);
        adapter.AddAll(favourites);
    }
    /**
     * Copying from assets comes before opening. An IOException is only printed, which can leave
     * dbHelper unopened.
     */
    public final void initDatabase(){
        dbHelper = new SqlLiteDbHelper(this);
        try {
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void loadBannerAd() {
        adView = new AdView(this);

        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        // Clearing first keeps only one AdView in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);


        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Destroys the banner, lets showfullpagead try to show an interstitial, then finishes.
     */
    public void onBackClick(){
        if (adView != null){
            adView.destroy();
        }
        showfullpagead();
        finish();
    }

    @Override
    public void onBackPressed() {
        onBackClick();
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favourite_list);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(FavouriteActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adContainer = findViewById(R.id.ad_view_container);
        // Since we're loading the banner based on the adContainer size, we need to wait until this
        // view is laid out before we can get the width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                FavouriteActivity.loadBannerAdLater(FavouriteActivity.this);
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        prefs = (PreferenceManager) getApplicationContext();
        // Must come before loadFavourites, which reads through dbHelper.
        initDatabase();

        listView = findViewById(R.id.listshow);
        // The adapter is attached before loadFavourites, so the notify in AddAll reaches this
        // list.
        adapter = new BhajanFavAdapter(this);
        listView.setAdapter(adapter);
        loadFavourites();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
                try {
                    // When the timer reads "true" it is set to "false" and resetAdTimerLater is
                    // called, so later taps take the else branch until the timer reads "true"
                    // again. If an ad is loaded, the detail screen is not started here; the
                    // onAdClosed listener below opens it once the ad is dismissed.
                    if (prefs.getAdTimer().equals("true")){
                        prefs.setAdTimer("false");
                        prefs.resetAdTimerLater();
                        if (prefs.interstitialAd2.isLoaded()) {

                            prefs.interstitialAd2.show();

                        } else {
                            Intent i = new Intent(FavouriteActivity.this, Bhajan_inDetail.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bhajano", adapter.getItem(position));
                            i.putExtras(bundle);
                            FavouriteActivity.this.startActivity(i);
                        }
                    }
                    else{
                        Intent i = new Intent(FavouriteActivity.this, Bhajan_inDetail.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bhajano", adapter.getItem(position));
                        i.putExtras(bundle);
                        FavouriteActivity.this.startActivity(i);
                    }

                    // Installed on every tap, replacing any earlier listener, so closing an ad
                    // requests the next one and opens the bhajan at this tap's position.
                    prefs.interstitialAd2.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            prefs.interstitialAd2.loadAd(adRequest);
                            Intent i = new Intent(FavouriteActivity.this, Bhajan_inDetail.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("bhajano", adapter.getItem(position));
                            i.putExtras(bundle);
                            FavouriteActivity.this.startActivity(i);

                        }
                    });

                }
                catch (Exception ex){
                    // Any exception is only logged, and the tap does nothing further.
                    Log.e("Error", String.valueOf(ex));
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        if (adView != null){
            adView.destroy();
        }
        // Closes both the activity's helper and the adapter's own helper, because each one was
        // opened separately.
        dbHelper.close();
        adapter.dbHelper.close();
        super.onDestroy();
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow finishes directly, without the interstitial that the back key may show.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Shows the interstitial only when the timer reads "true" and an ad is loaded, switching the
     * timer to "false" first. The listener set afterwards requests a new ad whenever one is
     * closed. Exceptions are only logged.
     */
    public void showfullpagead() {
        try {
            if (prefs.getAdTimer().equals("true")){
                prefs.setAdTimer("false");
                prefs.resetAdTimerLater();
                if (prefs.interstitialAd2.isLoaded()) {

                    prefs.interstitialAd2.show();

                }
            }

            prefs.interstitialAd2.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    prefs.interstitialAd2.loadAd(adRequest);

                }
            });

        }
        catch (Exception ex){
            Log.e("Error", String.valueOf(ex));
        }

    }
}
