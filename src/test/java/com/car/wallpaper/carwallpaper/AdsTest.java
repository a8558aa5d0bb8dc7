/*
 * Checks the interstitial ad flow that declare runs for the chooser, unite, and its wait screen,
 * lighter, across the AdMob, Facebook and ironSource networks. Tests seed the database node,
 * launch from the launcher intent, then select gallery positions or cycle the activity controller.
 * They inspect declare's static fields, its daily count and the chooser's "charan" preference.
 * Each ad here is ready as soon as it loads, and a show reports opened then closed, so every load
 * and show follows directly from the calls the test makes.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.firebase.database.FirebaseDatabase;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    @Test
    public void launchAndResumeLoadTheConfiguredAd() throws Exception {
        launch();
        // Keeps the AdMob instance made at launch so the resume check can tell that a new one was
        // built rather than the old one reused.
        Object launched = ReflectionHelpers.getStaticField(declare.class, "admobAd");
        assertTrue(declare.isAdReady());

        // Pausing and resuming the chooser must build a fresh AdMob ad, and that ad must be ready
        // again.
        controller.pause().resume();

        assertNotSame(launched, ReflectionHelpers.getStaticField(declare.class, "admobAd"));
        assertTrue(declare.isAdReady());
    }

    @Test
    public void browsingShowsTheAdAfterTheWaitScreen() throws Exception {
        unite chooser = launch();
        // Counting is wired before select, because the show happens when the wait screen's result
        // comes back.
        int[] shows = countAdmobShows();

        select(chooser, 1);

        // The wait screen's time, read from its "dallas" extra, must be 1000 ms. Once it runs out
        // and its result returns, the ad shows exactly once and "charan" becomes 1.
        assertEquals(1000, waitScreenRunsOut(chooser));
        assertEquals(1, shows[0]);
        assertEquals(1, chooser.prefs.getLong("charan", 0));
    }

    @Test
    public void waitScreenLeftWithBackShowsNoAd() throws Exception {
        unite chooser = launch();
        int[] shows = countAdmobShows();
        select(chooser, 1);
        // Takes the for-result intent the chooser sent so the test can start the wait screen
        // itself instead of letting it time out.
        ShadowActivity.IntentForResult wait = shadowOf(chooser).getNextStartedActivityForResult();

        lighter screen = start(wait.intent);
        ViewGroup layout = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Please wait, ad is loading...", ((TextView) layout.getChildAt(0)).getText().toString());
        // 900 ms is under the 1000 ms wait, so the screen must still be open when back is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        // Hands the cancelled result back to the chooser, which must then show no ad.
        shadowOf(chooser).receiveResult(wait.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertEquals(0, shows[0]);
    }

    @Test
    public void threeAdClicksTodayStopLoadingAndShowing() throws Exception {
        unite chooser = launch();
        Object loaded = ReflectionHelpers.getStaticField(declare.class, "admobAd");
        // The listener that declare gave the AdMob ad is read by reflection, so the test can
        // report clicks without a real ad.
        AdListener declared = ReflectionHelpers.getField(loaded, "listener");

        // Three leave-application callbacks in one day take declare's daily count to 3.
        for (int click = 0; click < 3; click++) {
            declared.onAdLeftApplication();
        }

        assertEquals(3, declare.getDailyCount(chooser));
        // With that count reached, resume must keep the same AdMob instance, and a selection must
        // start no wait screen.
        controller.pause().resume();
        assertSame(loaded, ReflectionHelpers.getStaticField(declare.class, "admobAd"));
        select(chooser, 1);
        assertNull(shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void facebookClickCountsForTheDay() throws Exception {
        // Node type "facebook" makes declare hold a Facebook interstitial, and its click callback
        // must raise the same daily count as an AdMob click.
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node("facebook"));
        unite chooser = launch();
        InterstitialAd ad = ReflectionHelpers.getStaticField(declare.class, "facebookAd");

        ((InterstitialAdListener) ReflectionHelpers.getField(ad, "listener")).onAdClicked(ad);

        assertEquals(1, declare.getDailyCount(chooser));
    }

    @Test
    public void destroyReleasesTheFacebookAd() throws Exception {
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node("facebook"));
        launch();
        InterstitialAd ad = ReflectionHelpers.getStaticField(declare.class, "facebookAd");
        assertTrue(ad.isAdLoaded());

        // Destroying the chooser must call destroy on the Facebook ad, which clears its loaded
        // flag.
        controller.pause().stop().destroy();

        assertFalse(ad.isAdLoaded());
    }

    @Test
    public void destroyShowsNoIronSourceAd() throws Exception {
        FirebaseDatabase.getInstance().getReference(NODE).setValue(node("ironsource"));
        launch();
        assertTrue(IronSource.isInterstitialReady());

        // A show would clear ironSource's ready flag, so the flag staying true proves that destroy
        // showed nothing.
        controller.pause().stop().destroy();

        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void browsingAdsComeOncePerResumeUpToTheLaunchCap() throws Exception {
        // With jaspal 1 and hiding 2, the launch alone counts one ad and the select right after it
        // adds none. The first resume allows a second ad, and after that the total stays at 2.
        detectors config = node("admob");
        config.jaspal = 1;
        config.hiding = 2;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(config);

        unite chooser = launch();
        assertEquals(1, chooser.prefs.getLong("charan", 0));
        select(chooser, 1);
        assertEquals(1, chooser.prefs.getLong("charan", 0));
        controller.pause().resume();
        select(chooser, 2);
        assertEquals(2, chooser.prefs.getLong("charan", 0));
        controller.pause().resume();
        select(chooser, 0);
        assertEquals(2, chooser.prefs.getLong("charan", 0));
    }

    @Test
    public void noBrowsingAdAfterTheUserRated() throws Exception {
        detectors config = node("admob");
        config.jaspal = 1;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(config);
        // A stored rating must keep browsing ads off, so "charan" stays 0 even after a selection.
        recordRating();

        unite chooser = launch();
        select(chooser, 1);

        assertEquals(0, chooser.prefs.getLong("charan", 0));
    }
}
