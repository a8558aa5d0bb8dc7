/*
 * Checks the follow-up screen, wikimedia, that opens after the chooser sets or downloads a
 * wallpaper. It covers the screen's message and art, the rate, more, unlock and close buttons, the
 * store and developer links, and when the screen finishes. afterSet clicks the chooser's set
 * button and starts the screen that click opened. artOf reports which drawable the rate image came
 * from, and opened reports which URI the screen launched. Whether a rating is stored and what the
 * config node holds decide which art, layout and links appear.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowUpTest extends AppTest {

    wikimedia afterSet(unite chooser) throws Exception {
        // R.id.bajrang is the chooser's set button; the follow-up is the last screen the chooser
        // started.
        chooser.findViewById(R.id.bajrang).performClick();
        return next(chooser);
    }

    static int artOf(wikimedia followUp) {
        // getCreatedFromResId gives the resource id the drawable was made from, so tests compare
        // art by id.
        return shadowOf(((ImageView) followUp.findViewById(R.id.rate_5star_img)).getDrawable()).getCreatedFromResId();
    }

    static String opened(wikimedia followUp) {
        // Reads the data URI of the next started intent, which for rate and more is a Play Store
        // link.
        return shadowOf(followUp).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsTheMessageAndRateArtAndLoadsTheAd() throws Exception {
        wikimedia followUp = afterSet(launch());

        assertEquals("Your wallpaper is set successfully.", ((TextView) followUp.findViewById(R.id.ettan)).getText().toString());
        // With no rating stored, the rate image uses the parking art; once a rating is stored it
        // uses avatars.
        assertEquals(R.drawable.parking, artOf(followUp));
        assertEquals(View.VISIBLE, followUp.findViewById(R.id.presented).getVisibility());
        // The screen must become declare's current activity, and an ad must be loaded while it is
        // open.
        assertEquals(followUp, ReflectionHelpers.getStaticField(declare.class, "activity"));
        assertTrue(declare.isAdReady());
    }

    @Test
    public void rateOnlyLayoutCentresRateAndCloseCloses() throws Exception {
        detectors config = node("admob");
        // With hiding and scattered both 0, unlock must be gone, rate centred in its parent, and
        // "mammals" stored as 1.
        config.hiding = 0;
        config.scattered = 0;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(config);

        wikimedia followUp = afterSet(launch());

        assertEquals(View.GONE, followUp.findViewById(R.id.presented).getVisibility());
        RelativeLayout.LayoutParams rate = (RelativeLayout.LayoutParams) followUp.findViewById(R.id.bathing).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, rate.getRule(RelativeLayout.CENTER_IN_PARENT));
        assertEquals(1, followUp.prefs.getLong("mammals", 0));
        Button close = followUp.findViewById(R.id.aunt);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(followUp.isFinishing());
    }

    @Test
    public void rateOpensTheStorePageAndRecordsTheRating() throws Exception {
        wikimedia followUp = afterSet(launch());

        followUp.findViewById(R.id.bathing).performClick();

        // Rate opens this package's store page, stores "appealing" as 1 and finishes the screen.
        assertEquals("http://play.google.com/store/apps/details?id=com.car.wallpaper.carwallpaper", opened(followUp));
        assertEquals(1, followUp.prefs.getLong("appealing", 0));
        assertTrue(followUp.isFinishing());
    }

    @Test
    public void moreOpensLanesOnAnOddCountOfSetsAndDownloads() throws Exception {
        // With a rating stored, a single set gives a count of 1, so the same button shows the
        // more-apps art and opens lanes.
        recordRating();
        wikimedia followUp = afterSet(launch());
        assertEquals(R.drawable.avatars, artOf(followUp));

        followUp.findViewById(R.id.bathing).performClick();

        lanes more = next(followUp);
        ImageView art = (ImageView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.avatars, shadowOf(art.getDrawable()).getCreatedFromResId());
        assertTrue(followUp.isFinishing());
    }

    @Test
    public void moreOpensTheDeveloperPageForPublisherOrAnEvenCount() throws Exception {
        // A set and then a download make an even count of two, so more opens the developer page
        // for the bundled publisher id. After the node is written and the app relaunched, the
        // third, odd count still gives the developer page, now with the id from duff.
        recordRating();
        unite chooser = launch();
        chooser.findViewById(R.id.bajrang).performClick();
        chooser.findViewById(R.id.manuel).performClick();
        wikimedia followUp = next(chooser);
        followUp.findViewById(R.id.bathing).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=carwallpaper", opened(followUp));

        FirebaseDatabase.getInstance().getReference(NODE).setValue(node("admob"));
        followUp = afterSet(launch());
        followUp.findViewById(R.id.bathing).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=remote_publisher", opened(followUp));
    }

    @Test
    public void unlockShowsTheAdAfterTheWaitAndKeepsTheScreenOneResumeMore() throws Exception {
        wikimedia followUp = afterSet(launch());
        // Saved because waitScreenRunsOut starts the wait screen and replaces the shared
        // controller field.
        ActivityController<? extends Activity> followUpController = controller;
        int[] shows = countAdmobShows();

        // Unlock stores "barbados" as 1 and opens the wait screen for its ad.
        followUp.findViewById(R.id.presented).performClick();

        assertEquals(1, followUp.prefs.getLong("barbados", 0));
        assertEquals(1000, waitScreenRunsOut(followUp));
        assertEquals(1, shows[0]);

        // After the ad, the screen survives one more resume and finishes on the one after that.
        followUpController.pause().resume();
        assertFalse(followUp.isFinishing());
        followUpController.pause().resume();
        assertTrue(followUp.isFinishing());
    }

    @Test
    public void secondResumeClosesTheScreen() throws Exception {
        wikimedia followUp = afterSet(launch());

        // With no ad shown in between, the first resume after setup already finishes the screen.
        controller.pause().resume();

        assertTrue(followUp.isFinishing());
    }

    @Test
    public void unlockClosesTheScreenAfterARating() throws Exception {
        recordRating();
        wikimedia followUp = afterSet(launch());

        // After a rating, unlock finishes the screen at once and starts nothing.
        followUp.findViewById(R.id.presented).performClick();

        assertTrue(followUp.isFinishing());
        assertNull(shadowOf(followUp).getNextStartedActivity());
    }
}
