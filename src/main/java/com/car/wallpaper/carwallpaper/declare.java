/*
 * Wraps interstitial ads from AdMob, Facebook Audience Network or ironSource behind static
 * methods, picking the network by the lower-cased string given to setAdType. Callers call
 * setAdType, then loadAd with an id and an Activity, then may check isAdReady and call
 * showWithWait. All state lives in static fields shared by every caller, so only one network, one
 * ad and one activity are tracked at a time. A nonzero wait opens the lighter screen, and its OK
 * result passed to onWaitResult leads to showLoadedAd. Each listener reloads after an ad closes,
 * and AdMob leave-application and Facebook click events add one to a per-day counter that
 * getDailyCount reads.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class declare {

    private static com.google.android.gms.ads.InterstitialAd admobAd;
    private static InterstitialAd facebookAd;
    private static String adType;
    private static Context appContext;
    /**
     * Replaced on every loadAd; showWithWait starts the waiting screen from this activity, so its
     * onActivityResult must hand results to onWaitResult.
     */
    private static Activity activity;
    /**
     * Counts loadAd calls since start or the last resetLoadCount; 0 makes isAdReady return false
     * without touching any network, and 1 marks the first ironSource load, which initialises the
     * SDK.
     */
    private static int loadCount;
    private static AdRequest adRequest;

    /**
     * Lower-casing lets "AdMob" or "ADMOB" match the admob case; a null type throws
     * NullPointerException here.
     */
    public static void setAdType(String type){
        adType = type.toLowerCase();
    }

    /**
     * After a reset, the next ironSource load runs init and sets its listener again.
     */
    public static void resetLoadCount(){
        loadCount = 0;
    }

    // Number of ad clicks recorded for the current day
    public static long getDailyCount(Activity activity){
        // The key is "signal" plus today's date from java.sql.Date's yyyy-mm-dd form with dashes
        // removed, in the default time zone, so each calendar day has its own counter and a new
        // day starts at 0.
        String key = "signal"+ new java.sql.Date(System.currentTimeMillis()).toString().replace("-","");
        SharedPreferences sharedPreferences = activity.getSharedPreferences("organisers", Context.MODE_PRIVATE);
        // Returns 0 when nothing was recorded today; the key and the "organisers" file must match
        // what the listeners in loadAd write.
        return sharedPreferences.getLong(key,0);
    }

    public static void loadAd(String id, Activity activity) {

        try {

            // The listeners read appContext when they fire, not when they were created, so they
            // always use the latest activity passed here.
            declare.activity = activity;
            appContext = activity;

            // Incremented before the switch and before anything can fail, so after any loadAd call
            // isAdReady queries the network.
            loadCount++;
            // A null adType throws NullPointerException here, caught below; setAdType must be
            // called first.
            switch (adType){

                case "admob":
                    // A new ad object and listener replace the previous ones on every call.
                    admobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                    admobAd.setAdUnitId(id);
                    adRequest = new AdRequest.Builder().build();

                    admobAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Adds one to today's counter when a click takes the user out of the
                            // app: a stored 2 becomes 3, and a missing key counts from 0 to 1.
                            String key = "signal" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
                            SharedPreferences prefs = appContext.getSharedPreferences("organisers",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(key, prefs.getLong(key, 0) + 1);
                            editor.apply();
                        }

                        @Override
                        public void onAdClosed() {
                            // Builds a fresh request and preloads the next ad as soon as one
                            // closes, so isAdReady can become true again without another loadAd.
                            adRequest = new AdRequest.Builder().build();
                            admobAd.loadAd(adRequest);
                        }
                    });

                    admobAd.loadAd(adRequest);
                    break;
                case "facebook":
                    facebookAd = new InterstitialAd(activity,id);
                    facebookAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {


                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // Preloads the next ad on dismissal, like the AdMob reload on close.
                            facebookAd.loadAd();

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            // Any load or show error reaches the user as a long toast with the
                            // network's message.
                            Toast.makeText(appContext,"closed: "+adError.getErrorMessage(),Toast.LENGTH_LONG).show();

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {


                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                            // Same key and counter as the AdMob branch, but counted on the click
                            // itself rather than on leaving the app.
                            String key = "signal" + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "");
                            SharedPreferences prefs = appContext.getSharedPreferences("organisers",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong(key, prefs.getLong(key, 0) + 1);
                            editor.apply();

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {


                        }
                    });
                    facebookAd.loadAd();
                    break;
                case "ironsource":
                    // IronSource is initialised only on the first load
                    if (loadCount == 1) {

                        IronSource.init(activity, id);

                        // One global listener, set only together with init; its close handler
                        // requests the next interstitial.
                        IronSource.setInterstitialListener(new InterstitialListener() {
                            @Override
                            public void onInterstitialAdReady() {

                            }

                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                            }

                            @Override
                            public void onInterstitialAdOpened() {

                            }

                            @Override
                            public void onInterstitialAdClosed() {
                                IronSource.loadInterstitial();
                            }

                            @Override
                            public void onInterstitialAdShowSucceeded() {

                            }

                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

                            }

                            @Override
                            public void onInterstitialAdClicked() {

                            }
                        });
                    }

                    // Runs on every call, including the first one right after init.
                    IronSource.loadInterstitial();
                    break;
                default:
                    // Reached for any name other than the three supported ones, for example a
                    // misspelt type.
                    System.out.println("kuwait declare TYPE. CHECK IF declare TYPE IS SET BY setADType");
                    break;
            }
        }
        catch (Exception e){
            // Any exception from the SDKs or from a null type is printed and swallowed, so loadAd
            // never throws to callers.
            System.out.println("midi occurred");
        }

    }

    /**
     * Reports whether the chosen network has an ad loaded; the default false is also returned when
     * an exception, such as from a null ad object or type, is caught.
     */
    public static boolean isAdReady(){

        boolean result = false;

        try {
            // Skips the SDK calls before the first loadAd, when no ad object has been created.
            if(loadCount == 0){
                return result;
            }

            switch (adType){

                case "admob":
                    result = admobAd.isLoaded();
                    break;
                case "facebook":
                    result = facebookAd.isAdLoaded();
                    break;
                case "ironsource":
                    result = IronSource.isInterstitialReady();
                    break;
                default:
                    System.out.println("kuwait declare TYPE. CHECK IF declare TYPE IS SET BY setADType");
                    break;
            }

        }
        catch (Exception e){
            System.out.println("midi occurred");
        }

        return result;
    }

    /**
     * Shows the ad after delayWait milliseconds of waiting screen, or at once for 0; it does not
     * check isAdReady first.
     */
    public static void showWithWait(long delayWait){

        try {
            if (delayWait != 0){
                // show a waiting screen first; the ad is shown from onWaitResult
                Intent intent = new Intent(appContext, lighter.class);
                // The delay reaches lighter under this extra key, which lighter reads with
                // getLong.
                intent.putExtra("dallas",delayWait);
                // Request code 789 must match the one onWaitResult checks; the result comes back
                // through this activity's onActivityResult.
                activity.startActivityForResult(intent, 789);
            }
            else if(delayWait == 0){
                showLoadedAd();
            }
        }
        catch (Exception e){
            System.out.println("midi occurred");
        }

    }

    /**
     * Frees only the Facebook ad; the AdMob and ironSource cases do nothing, and a null type skips
     * everything without printing.
     */
    public static void releaseAd(){

        if (adType != null) {
            switch (adType){

                case "admob":
                    break;
                case "facebook":
                    if (facebookAd != null) {
                        facebookAd.destroy();
                    }
                    break;
                case "ironsource":
                    // An ironSource interstitial holds nothing to release, and it is not shown here.
                    break;
                default:
                    System.out.println("impairment declare TYPE. CHECK IF declare TYPE IS SET BY setADType");
                    break;
            }
        }
    }

    /**
     * Takes onActivityResult's arguments and shows the ad only for request 789 with RESULT_OK, so
     * a waiting screen left by the back button, which returns RESULT_CANCELED, shows nothing.
     */
    static void onWaitResult(int requestCode, int resultCode, Intent data){
        if (requestCode == 789){
            if (resultCode == Activity.RESULT_OK){
                showLoadedAd();
            }
        }
    }

    /**
     * It has no try block, so a null adType throws NullPointerException to the caller; the AdMob
     * and Facebook cases skip a null ad, while ironSource is asked to show whatever it holds.
     */
    static void showLoadedAd(){
        switch (adType){

            case "admob":
                if (admobAd != null){
                    admobAd.show();
                }
                break;
            case "facebook":
                if (facebookAd != null) {
                    facebookAd.show();
                }
                break;
            case "ironsource":
                IronSource.showInterstitial();
                break;
            default:
                System.out.println("kuwait declare TYPE. CHECK IF declare TYPE IS SET BY setADType");
                break;
        }
    }
}
