/*
 * Base for the app's Robolectric tests: it resets shared state, starts activities from intents and
 * offers helpers that drive the chooser and count ad shows. Before each test it removes the
 * database node and resets every static, non-final field of declare and IronSource. start builds
 * an activity from an intent's component and stores its controller in the controller field;
 * launch, next and waitScreenRunsOut all go through start. Later pause and resume calls in tests
 * act on that stored controller.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as the app does: the launcher intent, then the intents the screens start.
 * Static state outlives a test in Robolectric's class loader, so it is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Database path that holds the remote config; tests write a detectors object here, and after
     * launch an empty path is expected to hold the bundled defaults.
     */
    static final String NODE = "VCcarwallpaper";

    Application app;
    /**
     * Controller of the activity started last. start overwrites it, so a test that needs an
     * earlier screen's controller copies it first, as FollowUpTest does.
     */
    ActivityController<? extends Activity> controller;

    @Before
    public void clearStaticState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Removing the node means each test starts with no remote config unless it writes one.
        FirebaseDatabase.getInstance().getReference(NODE).setValue(null);
        for (Class<?> type : new Class<?>[]{declare.class, IronSource.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static fields that are not final are reset; final ones are skipped.
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    Class<?> kind = field.getType();
                    // An int field gets 0, a boolean false, and a field of any other type null.
                    field.set(null, kind == int.class ? (Object) 0 : kind == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name an explicit
        // component that is an Activity subclass; otherwise forName or asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, postCreate, resume and visible, so the screen returned is
        // already resumed.
        controller = Robolectric.buildActivity(type, intent).setup();
        return (T) controller.get();
    }

    unite launch() throws Exception {
        // Starts whatever activity the manifest marks as the launcher, which the unite return type
        // requires to be the chooser.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the screen that the given one opened last. */
    <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // fetched once.
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** Lets the wait screen that host opened run its time out, hands its result back, and returns that time. */
    long waitScreenRunsOut(Activity host) throws Exception {
        ShadowActivity.IntentForResult wait = shadowOf(host).getNextStartedActivityForResult();
        // The extra defaults to 0 when it is absent; idling the main looper for that long lets the
        // screen's timer finish.
        long duration = wait.intent.getLongExtra("dallas", 0);
        lighter screen = start(wait.intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(duration));
        // Passes the wait screen's result code and data back into host so that host's result
        // handling runs.
        shadowOf(host).receiveResult(wait.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return duration;
    }

    void recordRating() {
        // Stores "appealing" as 1 in the "carwallpaper" prefs file, which is the same value the
        // rate button writes.
        app.getSharedPreferences("carwallpaper", Context.MODE_PRIVATE).edit().putLong("appealing", 1).commit();
    }

    static void select(unite chooser, int position) {
        ((Gallery) chooser.findViewById(R.id.thirty)).setSelection(position);
        // Idling the main looper lets the gallery's selection callback run before the caller
        // checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A remote config that keeps every launch's browsing ads. */
    static detectors node(String adType) {
        // twain "publisher" and duff "remote_publisher" are what FollowUpTest expects to produce
        // the developer page link with id remote_publisher.
        detectors config = new detectors();
        config.amount = adType;
        config.ahijit = "remote_placement";
        config.fiona = 100;
        config.hiding = 5;
        config.jaspal = 4;
        config.enthusiast = 4;
        config.scattered = 2;
        config.audit = "RATE";
        config.twain = "publisher";
        config.duff = "remote_publisher";
        config.otherwise = "0,500";
        return config;
    }

    /** Counts the shows of the AdMob ad that declare holds, keeping declare's reload on close. */
    static int[] countAdmobShows() {
        InterstitialAd ad = ReflectionHelpers.getStaticField(declare.class, "admobAd");
        final AdListener declared = ReflectionHelpers.getField(ad, "listener");
        final int[] shows = {0};
        // Only onAdClosed is forwarded to declare's listener; its other callbacks, such as
        // onAdLeftApplication, stop reaching declare while this listener is set.
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shows[0]++;
            }

            @Override
            public void onAdClosed() {
                declared.onAdClosed();
            }
        });
        // A one-cell array lets the anonymous listener raise a count that the test reads
        // afterwards.
        return shows;
    }
}
