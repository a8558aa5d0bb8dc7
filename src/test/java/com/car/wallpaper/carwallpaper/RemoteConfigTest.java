/*
 * Checks how the config stored at the database node reaches the app. A stored detectors object
 * must be copied into the chooser's preferences and must pick the ad network; an empty node must
 * be filled with the bundled string defaults. The assertions run right after launch, so the config
 * read must be complete by the time launch returns.
 */
package com.car.wallpaper.carwallpaper;

import android.content.SharedPreferences;
import android.os.Looper;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RemoteConfigTest extends AppTest {

    @Test
    public void storedConfigLandsInPrefsAndPicksTheAdNetwork() throws Exception {
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node("facebook"));

        SharedPreferences prefs = launch().prefs;

        assertEquals("facebook", prefs.getString("homeland", null));
        assertEquals("remote_placement", prefs.getString("manage", null));
        assertEquals(5, prefs.getLong("arkansas", 0));
        assertEquals(4, prefs.getLong("johan", 0));
        assertEquals("publisher", prefs.getString("frankie", null));
        assertEquals("0,500", prefs.getString("hastings", null));
        // declare's adType follows the stored amount, so the Facebook ad is the one built, and it
        // must already be loaded.
        assertEquals("facebook", ReflectionHelpers.getStaticField(declare.class, "adType"));
        assertTrue(((InterstitialAd) ReflectionHelpers.getStaticField(declare.class, "facebookAd")).isAdLoaded());
    }

    @Test
    public void rollAboveTheNodesThresholdClearsBrowsingAdsAndUnlocks() throws Exception {
        detectors config = node("facebook");
        // With fiona 0, the network name is still stored, but both browsing-ad counts must be
        // stored as 0 and no Facebook ad built.
        config.fiona = 0;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(config);

        SharedPreferences prefs = launch().prefs;

        assertEquals("facebook", prefs.getString("homeland", null));
        // The -1 default tells a stored 0 apart from a missing key.
        assertEquals(0, prefs.getLong("arkansas", -1));
        assertEquals(0, prefs.getLong("johan", -1));
        assertEquals(null, ReflectionHelpers.getStaticField(declare.class, "facebookAd"));
    }

    @Test
    public void emptyNodeReceivesTheBundledDefaults() throws Exception {
        launch();

        // A one-cell array carries the value out of the listener callback.
        final detectors[] stored = new detectors[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                stored[0] = dataSnapshot.getValue(detectors.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // The read is posted to the main looper, so the listener runs only during this idle.
        shadowOf(Looper.getMainLooper()).idle();

        // Each field must equal its bundled resource string; fiona is compared with that string
        // parsed as a long.
        assertEquals(app.getString(R.string.mandrake), stored[0].amount);
        assertEquals(app.getString(R.string.specialize), stored[0].ahijit);
        assertEquals(Long.parseLong(app.getString(R.string.jeremy)), stored[0].fiona);
        assertEquals(app.getString(R.string.held), stored[0].otherwise);
    }
}
