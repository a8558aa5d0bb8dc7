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

    static detectors node(long fiona) {
        detectors config = new detectors();
        config.amount = "facebook";
        config.ahijit = "remote_placement";
        config.fiona = fiona;
        config.hiding = 5;
        config.jaspal = 7;
        config.enthusiast = 4;
        config.scattered = 2;
        config.audit = "RATE";
        config.twain = "publisher";
        config.duff = "remote_publisher";
        config.otherwise = "0,500";
        return config;
    }

    @Test
    public void storedConfigLandsInPrefsAndPicksTheAdNetwork() throws Exception {
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node(100));

        SharedPreferences prefs = launch().prefs;

        assertEquals("facebook", prefs.getString("homeland", null));
        assertEquals("remote_placement", prefs.getString("manage", null));
        assertEquals(5, prefs.getLong("arkansas", 0));
        assertEquals(7, prefs.getLong("strippers", 0));
        assertEquals(4, prefs.getLong("johan", 0));
        assertEquals("publisher", prefs.getString("frankie", null));
        assertEquals("0,500", prefs.getString("hastings", null));
        assertEquals("facebook", ReflectionHelpers.getStaticField(declare.class, "adType"));
        assertTrue(((InterstitialAd) ReflectionHelpers.getStaticField(declare.class, "facebookAd")).isAdLoaded());
    }

    @Test
    public void rollAboveTheNodesThresholdClearsBrowsingAdsAndUnlocks() throws Exception {
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node(0));

        SharedPreferences prefs = launch().prefs;

        assertEquals("facebook", prefs.getString("homeland", null));
        assertEquals(0, prefs.getLong("arkansas", -1));
        assertEquals(0, prefs.getLong("johan", -1));
        assertEquals(null, ReflectionHelpers.getStaticField(declare.class, "facebookAd"));
    }

    @Test
    public void emptyNodeReceivesTheBundledDefaults() throws Exception {
        launch();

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
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.mandrake), stored[0].amount);
        assertEquals(app.getString(R.string.specialize), stored[0].ahijit);
        assertEquals(Long.parseLong(app.getString(R.string.jeremy)), stored[0].fiona);
        assertEquals(app.getString(R.string.held), stored[0].otherwise);
    }
}
