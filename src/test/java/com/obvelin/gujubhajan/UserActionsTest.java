/*
 * Drives each user action through the real screens under Robolectric. startMain builds
 * MainActivity, and openDetail taps a row and builds the detail from the intent MainActivity
 * fired. openFavourites marks rows in the database copy through SqlLiteDbHelper before tapping the
 * favourites button, so the screen reads that state. Started intents are captured with
 * getNextStartedActivity instead of being launched, and each is built into the next activity by
 * hand. The launcher shows three bhajans, with ids 1 to 3 in list order.
 */
package com.obvelin.gujubhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvelin.R;
import com.obvelin.adapterall.Bhajan_Tableinfo;
import com.obvelin.storedata.SqlLiteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** One test for each thing the user can do, each run from the launcher or the screen's own intent. */
@RunWith(RobolectricTestRunner.class)
public class UserActionsTest {
    static MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Bhajan_inDetail openDetail(int position) {
        MainActivity main = startMain();
        // A null view still reaches the click listener, which starts the detail with the item at
        // that position.
        main.listView.performItemClick(null, position, position);
        // Reusing the recorded intent gives the detail exactly the extra MainActivity put in it.
        return Robolectric.buildActivity(Bhajan_inDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static FavouriteActivity openFavourites(String... favouriteIds) {
        SqlLiteDbHelper helper = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        try {
            // Copying first makes sure the file exists before it is opened. If it already exists
            // the copy is skipped, so changes made earlier in the same test stay.
            helper.CopyDataBaseFromAsset();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        helper.openDataBase();
        ContentValues values = new ContentValues();
        values.put("favourite", "1");
        // Each id gets favourite = "1"; an id that matches no row changes nothing. With no ids the
        // database is left as it was, so a test can favourite a row through the detail screen
        // first.
        for (String id : favouriteIds) {
            helper.update(values, "bhajan", "bhajan_id", id);
        }
        MainActivity main = startMain();
        // The button is pressed only after the updates, so the favourites screen reads them.
        main.findViewById(R.id.btnFavourites).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FavouriteActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FavouriteActivity.class, intent).setup().get();
    }

    @Test
    public void launcherListsEveryBhajanAsIdAndName() {
        MainActivity main = startMain();
        assertEquals(3, main.listView.getCount());
        // setup() lays out the list, so its first rows exist as children; child 1 is the second
        // bhajan.
        TextView id = main.listView.getChildAt(1).findViewById(R.id.txt_id);
        TextView name = main.listView.getChildAt(1).findViewById(R.id.txt_viw);
        assertEquals("2. નદી કિનારે", id.getText() + " " + name.getText());
    }

    @Test
    public void tappingARowOpensTheDecryptedBhajan() {
        Bhajan_inDetail detail = openDetail(0);
        assertEquals("સવારનો દીવો", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("સવારે દીવો પ્રગટે, મન મારું હરખે.\nઆંગણે તુલસી મહેકે, પ્રભુ નામ રટે.",
                ((TextView) detail.findViewById(R.id.tvContentdetail)).getText().toString());
    }

    @Test
    public void favouriteButtonStoresTheBhajanForTheFavouritesList() {
        Bhajan_inDetail detail = openDetail(1);
        assertEquals(R.drawable.ic_favorite, shadowOf(detail.favButton.getDrawable()).getCreatedFromResId());
        // The icon changes at once on the click. Opening favourites with no extra ids then shows
        // the favourite was written to the database, not only to the icon.
        detail.favButton.performClick();
        assertEquals(R.drawable.ic_favorite_b, shadowOf(detail.favButton.getDrawable()).getCreatedFromResId());
        FavouriteActivity favourites = openFavourites();
        assertEquals(1, favourites.adapter.getCount());
        assertEquals("2", favourites.adapter.getItem(0).id);
    }

    @Test
    public void favouritesButtonOpensTheFavouriteRows() {
        FavouriteActivity favourites = openFavourites("1", "3");
        assertEquals(2, favourites.listView.getCount());
        assertEquals("3", favourites.adapter.getItem(1).id);
        // Row 1 holds id 3, in the same order as the adapter's items.
        assertEquals("મનનો મોરલો", ((TextView) favourites.listView.getChildAt(1).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void deleteButtonStoresZeroAndDropsTheRow() {
        FavouriteActivity favourites = openFavourites("1");
        // The row's delete button stores "0" and removes the row. The "[]" result shows no row in
        // the table is still marked "1".
        favourites.listView.getChildAt(0).findViewById(R.id.btnDel).performClick();
        assertEquals(0, favourites.adapter.getCount());
        assertEquals("[]", favourites.dbHelper.getAllFavouriteValue("bhajan", "1"));
    }

    @Test
    public void tappingAFavouriteShowsTheInterstitialThenTheDetail() {
        FavouriteActivity favourites = openFavourites("3");
        PreferenceManager prefs = (PreferenceManager) RuntimeEnvironment.getApplication();
        // With the flag at its default "true", the tap shows the interstitial. Nothing starts yet,
        // and the ad is no longer loaded.
        favourites.listView.performItemClick(null, 0, 0);
        assertNull(shadowOf(favourites).getNextStartedActivity());
        assertFalse(prefs.interstitialAd2.isLoaded());
        // The ad's close is posted to the main looper, so idling runs it. Then the detail starts,
        // the ad is loaded again and the flag reads "false".
        shadowOf(Looper.getMainLooper()).idle();
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(Bhajan_inDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((Bhajan_Tableinfo) detail.getSerializableExtra("bhajano")).id);
        assertTrue(prefs.interstitialAd2.isLoaded());
        assertEquals("false", prefs.getAdTimer());
        // Advancing the clock by AD_WAIT_MILLIS (60000 ms) runs the task posted by
        // resetAdTimerLater, which sets the flag back to "true".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PreferenceManager.AD_WAIT_MILLIS));
        assertEquals("true", prefs.getAdTimer());
    }

    @Test
    public void shareSendsTitleContentAndLink() {
        Bhajan_inDetail detail = openDetail(2);
        detail.findViewById(R.id.fabShare).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The expected text is the title, a blank line, the content, a blank line, then a label
        // and the store link.
        assertEquals("મનનો મોરલો\n\nમનનો મોરલો નાચે, વાદળ ઘેરાય.\nઝરમર વરસે મેહુલો, હૈયું ભીંજાય.\n\nBhajan In Gujarati :\n"
                + "https://play.google.com/store/apps/details?id=com.obvelin", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAndUpFinishBothScreens() {
        Bhajan_inDetail detail = openDetail(0);
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        detail = openDetail(0);
        // android.R.id.home is the action bar's up item; both back and up must finish the screen.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertTrue(detail.isFinishing());

        FavouriteActivity favourites = openFavourites();
        favourites.onBackPressed();
        assertTrue(favourites.isFinishing());
        // Back on the favourites screen shows the interstitial, seen here as the ad no longer
        // being loaded.
        assertFalse("back offers the interstitial", favourites.prefs.interstitialAd2.isLoaded());
        favourites = openFavourites();
        shadowOf(favourites).clickMenuItem(android.R.id.home);
        assertTrue(favourites.isFinishing());
    }

    @Test
    public void bothScreensLoadABanner() {
        Bhajan_inDetail detail = openDetail(0);
        FrameLayout container = detail.findViewById(R.id.ad_view_container);
        assertSame(detail.adView, container.getChildAt(0));
        // A height above zero shows the banner was given a size and measured after setup, not just
        // added to the container.
        assertTrue(detail.adView.getHeight() > 0);
        FavouriteActivity favourites = openFavourites();
        container = favourites.findViewById(R.id.ad_view_container);
        assertSame(favourites.adView, container.getChildAt(0));
        assertTrue(favourites.adView.getHeight() > 0);
    }
}
