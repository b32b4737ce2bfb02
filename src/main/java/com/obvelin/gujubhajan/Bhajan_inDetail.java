/*
 * Shows one bhajan passed in as the Serializable extra "bhajano": its name as the title and its
 * content, decrypted with AES, as the body, both in the font loaded from assets. Two floating
 * buttons share the shown text through a send intent and mark the bhajan as a favourite in the
 * database; checkFav keeps the button icon in step with the favs field. The banner ad is built
 * only after its container is laid out, so that the container's width can size the ad. The banner
 * is destroyed on back and in onDestroy.
 */
package com.obvelin.gujubhajan;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.obvelin.R;
import com.obvelin.adapterall.Bhajan_Tableinfo;
import com.obvelin.storedata.SqlLiteDbHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Bhajan_inDetail extends AppCompatActivity {
    public Bhajan_Tableinfo bhajan;
    public TextView contentDetailview;
    public TextView titleView;

    /**
     * Starts empty and stays empty when decryption fails, so the body then shows no text.
     */
    public String FinalString = "";
    public AdView adView;
    public String decryptedText;

    public byte[] decryptedBytes;

    public String encryptedText;

    public Cipher cipher;
    public Typeface typeface;
    public FloatingActionButton fabShare, favButton;
    public SqlLiteDbHelper dbHelper;
    public PreferenceManager prefs;
    public FrameLayout adContainer;
    /**
     * Shares the title, the body as it is currently displayed (already decrypted) and a footer
     * line, as plain text.
     */
    public View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    bhajan.name.toString()+"\n\n"+contentDetailview.getText().toString()+"\n\nBhajan In Gujarati :\n" +
                            "https://play.google.com/store/apps/details?id=com.obvelin");
            sendIntent.setType("text/plain");
            startActivity(sendIntent);
        }
    };
    /**
     * Writes favourite "1" for this bhajan_id, then sets the same value on the in-memory object so
     * that checkFav shows the filled icon without rereading the database.
     */
    public View.OnClickListener favTapped = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            initDatabase();
            ContentValues userContentvalues = new ContentValues();
            userContentvalues.put("favourite", "1");
            dbHelper.update(userContentvalues, "bhajan", "bhajan_id", "" + bhajan.id);
            bhajan.favs = "1";
            checkFav();
        }
    };

    /**
     * Base64-decodes the key and builds an AES key spec from all of its bytes. It then
     * Base64-decodes value and decrypts it with the provider's default AES mode and padding. The
     * plain bytes become a String in the platform default charset and are stored in FinalString.
     * Any failure throws before FinalString is assigned.
     */
    public void DecryptData(String keystring, String value) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decodedKey = Base64.decode(keystring, Base64.DEFAULT);
        SecretKeySpec originalKey = new SecretKeySpec(decodedKey, 0, decodedKey.length, "AES");
        cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, originalKey, cipher.getParameters());
        encryptedText = value;
        decryptedBytes = cipher.doFinal(Base64.decode(value, Base64.DEFAULT));
        decryptedText = new String(decryptedBytes);
        this.FinalString = decryptedText;
    }
    /**
     * Creates a new helper on every call. Copying from assets comes before opening, and an
     * IOException is only printed.
     */
    public final void initDatabase(){
        dbHelper = new SqlLiteDbHelper(Bhajan_inDetail.this);
        try {
            dbHelper.CopyDataBaseFromAsset();
            dbHelper.openDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Prefixing "" turns a null favs into "null", so only an exact "1" shows the filled icon. The
     * getDrawable overload that takes a theme exists from API 21, so older devices use the
     * one-argument form.
     */
    public void checkFav(){
        if((""+bhajan.favs).equals("1")){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_b, getTheme()));
            }
            else {
                favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite_b));
            }
        }
        else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite, getTheme()));
            }
            else {
                favButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_favorite));
            }
        }
    }
    /**
     * Static hop used by the posted Runnable; it only forwards to loadBannerAd on the given
     * activity.
     */
    public static void loadBannerAdLater(Bhajan_inDetail activity){
        activity.loadBannerAd();
    }

    public final void loadBannerAd() {
        adView = new AdView(this);

        adView.setAdUnitId(getResources().getString(R.string.banner_id));

        // Clearing first keeps a single AdView in the container if this method runs again.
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
     * Frees the banner before finishing. adView is still null if the posted load has not run.
     */
    public void onBackClick(){
        if (adView != null){
            adView.destroy();
        }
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
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The application object is cast to PreferenceManager, so this throws ClassCastException
        // unless the app's Application class is of that type.
        prefs = (PreferenceManager) getApplicationContext();

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(Bhajan_inDetail.this, new OnInitializationCompleteListener() {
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
                Bhajan_inDetail.loadBannerAdLater(Bhajan_inDetail.this);
            }
        });

        // Expects the extra under the key "bhajano". If it is absent, bhajan is null and setting
        // the title below throws.
        this.bhajan = (Bhajan_Tableinfo) getIntent().getSerializableExtra("bhajano");
        getSupportActionBar().setTitle("");
        this.typeface = Typeface.createFromAsset(getAssets(), "fonts/shruti.ttf");
        this.contentDetailview = findViewById(R.id.tvContentdetail);
        this.titleView = findViewById(R.id.tv_title);
        this.titleView.setTypeface(typeface);
        this.titleView.setText(this.bhajan.name);
        this.fabShare = findViewById(R.id.fabShare);
        this.favButton = findViewById(R.id.fabfav);
        // Concatenating with "" turns a null content into the text "null". Every exception here is
        // caught, which leaves FinalString as "" for the body.
        try {
            this.DecryptData("P9DFUFwVoeTWY3+qXQFZNw==", "" + this.bhajan.content);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.contentDetailview.setText(this.FinalString);
        contentDetailview.setTypeface(typeface);
        this.favButton.setOnClickListener(this.favTapped);
        this.fabShare.setOnClickListener(this.shareClick);
        // Sets the icon from the favs value that arrived with the extra.
        checkFav();
    }



    @Override
    public void onDestroy() {
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow leaves the same way as the back key, destroying the banner first.
        if (id == android.R.id.home) {
            onBackClick();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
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
    /**
     * The adaptive banner call takes a width in dp, so the pixel width is divided by density and
     * truncated: a 1080 px container at density 2.75 gives (int)(1080 / 2.75) = 392. A width of 0
     * means the container has not been laid out yet.
     */
    public final AdSize getAdSize(){
        // Use the container width for the ad width, falling back to the screen width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float widthPixels = adContainer.getWidth();
        if (widthPixels == 0){
            widthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
