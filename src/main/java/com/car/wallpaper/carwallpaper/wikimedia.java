/*
 * Shows a follow-up screen after a wallpaper is set or downloaded, with the stored "wavelength"
 * message, a rate button and an unlock button. onCreate rebuilds the config and counters from the
 * preferences unite wrote. It then decides between the regular image and a rate-only layout with a
 * close button, and whether to have declare load an ad. The rate button opens a store page or
 * lanes, and the unlock button records an unlock and asks declare to show an ad after a delay.
 * onResume closes the screen once the user comes back from whatever was opened.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class wikimedia extends Activity {
    SharedPreferences prefs;
    /**
     * These counters are snapshots of preferences taken in onCreate; the listeners update
     * unlockCount, totalUnlockCount, ratingCount and ratePromptCount in step with their preference
     * writes.
     */
    long viewCount;
    long unlockCount;
    long damnCount;
    long totalUnlockCount;
    long wallpaperSetCount;
    long downloadCount;
    long totalSetCount;
    long totalDownloadCount;
    long ratingCount;
    long openCount;
    long delayWait;
    Button primaryButton;
    Button secondaryButton;
    SharedPreferences.Editor editor;
    String caption;
    long ratePromptCount;
    String wallpaperName;
    long resumeCount;
    detectors config;
    public Activity activity;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Counts resumes of this instance; the first resume is the screen's own opening.
        resumeCount = 0;
        config = new detectors();
        // This opens the same preferences file that unite writes, named by R.string.sealed.
        prefs = wikimedia.this.getSharedPreferences(getString(R.string.sealed), MODE_PRIVATE);
        config.amount = prefs.getString("homeland", null);
        config.ahijit = prefs.getString("manage", null);
        config.fiona = prefs.getLong("thrilled", 0);
        // "arkansas" may already have been zeroed by unite's random roll, which makes
        // config.hiding 0 here.
        config.hiding = prefs.getLong("arkansas", 0);
        config.jaspal = prefs.getLong("strippers", 0);
        config.enthusiast = prefs.getLong("johan", 0);
        config.scattered = prefs.getLong("gloryhole", 0);
        config.audit = prefs.getString("grouped",null);
        config.twain = prefs.getString("frankie",null);
        config.duff = prefs.getString("invision",null);
        // viewCount mirrors the session's countView ads ("charan"), and unlockCount mirrors the
        // session's unlocks ("barbados").
        viewCount = prefs.getLong("charan", 0);
        unlockCount = prefs.getLong("barbados", 0);
        damnCount = prefs.getLong("damn", 0);
        totalUnlockCount = prefs.getLong("mastercard", 0);
        wallpaperSetCount = prefs.getLong("arivumani", 0);
        downloadCount = prefs.getLong("andreas", 0);
        totalSetCount = prefs.getLong("frequently", 0);
        totalDownloadCount = prefs.getLong("chapel", 0);
        openCount = prefs.getLong("crafted", 0);
        ratingCount = prefs.getLong("appealing", 0);
        ratePromptCount = prefs.getLong("mammals", 0);
        setContentView(R.layout.polls);
        primaryButton = findViewById(R.id.bathing);
        secondaryButton = findViewById(R.id.presented);
        primaryButton.setOnClickListener(new RateListener(this));
        secondaryButton.setOnClickListener(new UnlockListener(this));
        ImageView imgView = findViewById(R.id.rate_5star_img);
        Button closeButton = findViewById(R.id.aunt);
        // The close button stays hidden except in the rate-only layout below.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new CloseListener(this));

        // For example, after a first set with no ad shown and no unlock, "charan" 0 plus
        // "barbados" 0 is 0. With no rating and fewer than 3 prompts, the rating image shows.
        if (viewCount + unlockCount == 0 && ratingCount < 1 && ratePromptCount < 3) {
            imgView.setImageResource(R.drawable.parking);

            // For example, lifetime sets of 8 plus downloads of 3 give 11, which is over 10, and
            // this session's 1 set plus 1 download gives 2, which is over 1, so the rate-only
            // layout is used.
            if (((config.hiding == 0 || config.ahijit.equals(""))
                    && wallpaperSetCount > config.scattered
                    && config.audit.equals("RATE")) || ((totalSetCount + totalDownloadCount) > 10
                    && (wallpaperSetCount + downloadCount) > 1)) {

                Button unlockButton = findViewById(R.id.presented);
                unlockButton.setVisibility(View.GONE);
                Button rateButton = findViewById(R.id.bathing);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rateButton.getLayoutParams();
                // A rule value of 0 removes the right alignment, so the rate button can sit
                // centred once the unlock button is gone.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                rateButton.setLayoutParams(layoutParams);
                closeButton.setVisibility(View.VISIBLE);
                editor = prefs.edit();
                // "mammals" counts rate-only prompts this session; at 3, the rating condition
                // above fails.
                editor.putLong("mammals", prefs.getLong("mammals", 0) + 1);
                editor.apply();
                // The in-memory copy is kept in step because the ad check below and the unlock
                // check both read it.
                ratePromptCount++;
            }
        } else {
            imgView.setImageResource(R.drawable.avatars);
        }

        TextView textView = findViewById(R.id.ettan);
        // The message was stored by unite's onWallpaperSet or onWallpaperDownloaded just before
        // this screen was started.
        textView.setText(prefs.getString("wavelength", null));

        // Ads need a non-empty "manage" and a nonzero "johan"; unite zeroes "johan" when the roll
        // exceeds the remote threshold.
        if (!config.ahijit.equals("")
                && config.enthusiast != 0) {
            // This groups as (hiding 0 && sets > scattered && audit "AD") || hiding > 0 ||
            // ratePromptCount > 0.
            if (config.hiding == 0
                    && wallpaperSetCount > config.scattered
                    && config.audit.equals("AD") || config.hiding > 0
                    || ratePromptCount > 0) {
                declare.setAdType( config.amount);
                declare.loadAd( config.ahijit, this);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Releases whatever ad declare is holding before the activity goes away.
        declare.releaseAd();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();

        resumeCount++;

        // Only the unlock button sets delayWait. Without it, the second resume closes the screen.
        // After an unlock, the third does.
        if (delayWait == 0) {
            if (resumeCount > 1) finish();
        } else {
            if (resumeCount > 2) finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        declare.onWaitResult(requestCode, resultCode, data);

    }

    /**
     * Closes the screen; it is reachable only in the rate-only layout, where the button is made
     * visible.
     */
    class CloseListener implements View.OnClickListener {
        final wikimedia host;

        CloseListener(wikimedia host) {
            this.host = host;
        }

        public void onClick(View view) {
            host.finish();
        }
    }

    class UnlockListener implements View.OnClickListener {
        final wikimedia host;

        UnlockListener(wikimedia host) {
            this.host = host;
        }

        public void onClick(View view) {

            // Any of these conditions closes the screen without unlocking: the unlock count
            // reached "johan", the "AD" path is not open and neither "arkansas" nor ratePromptCount
            // allows it, getDailyCount is 3 or more, or a rating was recorded.
            if ((host.prefs.getLong("johan", 0) <= host.prefs.getLong("barbados", 0))
                    || ((host.config.hiding != 0
                    || host.wallpaperSetCount <= host.config.scattered
                    || !host.config.audit.equals("AD"))
                    && host.prefs.getLong("arkansas", 0) <= 0
                    && host.ratePromptCount <= 0) || declare.getDailyCount(host) >= 3
                    || host.prefs.getLong("appealing", 0) >= 1) {
                host.finish();
                return;
            }

            // Even when unlocking is allowed, no ready ad or a reached daily limit just closes the
            // screen.
            if (!declare.isAdReady() || declare.getDailyCount(host) >= 3) {
                host.finish();
                return;
            }

            host.editor = host.prefs.edit();
            // A nonzero "barbados" lifts the "charan" limit in unite's countView and lets its
            // onResume load an ad.
            host.editor.putLong("barbados", host.prefs.getLong("barbados", 0) + 1);
            host.editor.putLong("mastercard", host.prefs.getLong("mastercard", 0) + 1);
            host.editor.apply();
            host.unlockCount++;
            host.totalUnlockCount++;
            String[] list = host.prefs.getString("hastings", "").split(",");
            // "hastings" needs at least two comma-separated values, so "3,5" gives 5. A nonzero
            // delayWait keeps the screen open through one extra resume.
            delayWait = Long.parseLong(list[1]);
            declare.showWithWait(delayWait);

        }
    }

    class RateListener implements View.OnClickListener {
        final wikimedia host;

        RateListener(wikimedia host) {
            this.host = host;
        }

        public void onClick(View view) {
            Intent intent;
            // This is the same condition that chose the rating image in onCreate.
            if ((host.viewCount + host.unlockCount == 0
                    && host.ratingCount < 1 && host.ratePromptCount < 3)) {

                intent = new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + host.getPackageName()));
                // The store activity is kept out of this task's history and opens as a separate
                // document.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    host.startActivity(intent);
                    host.editor = host.prefs.edit();
                    // "appealing" is recorded as soon as the store activity starts, and from then
                    // on countView and the unlock button return early.
                    host.editor.putLong("appealing", host.prefs.getLong("appealing", 0) + 1);
                    host.editor.apply();
                    host.ratingCount++;
                } catch (ActivityNotFoundException e) {
                    host.finish();
                }
            } else {

                // For example, with "frankie" set to "both", 1 set plus 1 download gives 2, which
                // is even, so the developer page opens, while 3 opens lanes; "publisher" always
                // opens the developer page.
                if (((host.wallpaperSetCount + host.downloadCount) % 2 == 0
                        && host.config.twain.toLowerCase()
                        .equals("both"))
                        || host.config.twain.toLowerCase()
                        .equals("publisher")) {
                    intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/developer?id="
                                    + host.prefs.getString("invision", null)));

                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                    try {
                        host.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        host.finish();
                    }
                } else {
                    // Every other case opens lanes.
                    Intent moreAppsIntent = new Intent(host,
                            lanes.class);
                    host.startActivity(moreAppsIntent);
                }

            }

            // The screen closes after every click, including after the catch branches have already
            // called finish.
            host.finish();
        }
    }
}
