/*
 * Checks the edge cases behind the user actions under Robolectric. showDetail builds a
 * Bhajan_Tableinfo by hand and starts Bhajan_inDetail with it under "bhajano". favouriteIcon reads
 * which drawable that screen's favourite button was created from. The other tests reuse
 * UserActionsTest's helpers to open the favourites screen or a detail from the launcher.
 */
package com.obvelin.gujubhajan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import com.obvelin.R;
import com.obvelin.adapterall.Bhajan_Tableinfo;
import com.obvelin.storedata.SqlLiteDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules and error paths that the user actions rest on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Only id, name, content and favs are set; every other field keeps its default.
     */
    private static Bhajan_inDetail showDetail(String content, String favs) {
        Bhajan_Tableinfo bhajan = new Bhajan_Tableinfo();
        bhajan.id = "9";
        bhajan.name = "ભજન";
        bhajan.content = content;
        bhajan.favs = favs;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Bhajan_inDetail.class).putExtra("bhajano", bhajan);
        return Robolectric.buildActivity(Bhajan_inDetail.class, intent).setup().get();
    }

    private static int favouriteIcon(String favs) {
        // Empty content is passed because only the favourite icon is read here.
        return shadowOf(showDetail("", favs).favButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void favouritesScreenWithNoneShowsAnEmptyList() {
        assertEquals(0, UserActionsTest.openFavourites().listView.getCount());
    }

    @Test
    public void contentThatDoesNotDecryptLeavesTheContentEmpty() {
        TextView content = showDetail("not encrypted", "0").findViewById(R.id.tvContentdetail);
        assertEquals("", content.getText().toString());
    }

    @Test
    public void favouriteIconIsFilledOnlyForOne() {
        assertEquals(R.drawable.ic_favorite_b, favouriteIcon("1"));
        assertEquals(R.drawable.ic_favorite, favouriteIcon("0"));
        // null gets the same outline icon as "0"; only "1" gives the filled one.
        assertEquals(R.drawable.ic_favorite, favouriteIcon(null));
    }

    @Test
    public void withTheAdFlagFalseATapOpensTheDetailAtOnce() {
        FavouriteActivity favourites = UserActionsTest.openFavourites("2");
        // With the flag set to "false" before the tap, the detail starts at once. The interstitial
        // is still loaded afterwards, which shows no ad was shown.
        favourites.prefs.setAdTimer("false");
        favourites.listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals("2", ((Bhajan_Tableinfo) detail.getSerializableExtra("bhajano")).id);
        assertTrue(favourites.prefs.interstitialAd2.isLoaded());
    }

    @Test
    public void aSecondCopyKeepsTheStoredFavourites() throws Exception {
        // Favouriting the first bhajan stores it in the database copy. Copying again finds that
        // file and leaves it alone, so bhajan_id 1 is still marked.
        UserActionsTest.openDetail(0).findViewById(R.id.fabfav).performClick();
        SqlLiteDbHelper helper = new SqlLiteDbHelper(RuntimeEnvironment.getApplication());
        helper.CopyDataBaseFromAsset();
        helper.openDataBase();
        assertTrue(helper.getAllFavouriteValue("bhajan", "1").contains("\"bhajan_id\":\"1\""));
    }
}
