package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as the app does: the launcher intent, then the intents the screens start.
 * Static state outlives a test in Robolectric's class loader, so it is cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String NODE = "VCcarwallpaper";

    Application app;

    @Before
    public void clearStaticState() throws Exception {
        app = RuntimeEnvironment.getApplication();
        FirebaseDatabase.getInstance().getReference(NODE).setValue(null);
        for (Class<?> type : new Class<?>[]{declare.class, IronSource.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    Class<?> kind = field.getType();
                    field.set(null, kind == int.class ? (Object) 0 : kind == boolean.class ? (Object) false : null);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(type, intent).setup().get();
    }

    unite launch() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the screen that the given one opened last. */
    static <T extends Activity> T next(Activity from) throws Exception {
        return start(shadowOf(from).getNextStartedActivity());
    }
}
