/*
 * Checks that the launcher intent opens the chooser with a gallery of three bundled thumbnails,
 * whose selected item shows car_red_thumb.
 */
package com.car.wallpaper.carwallpaper;

import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTest {

    @Test
    public void launcherOpensChooserWithBundledThumbnails() throws Exception {
        unite chooser = launch();

        Gallery gallery = chooser.findViewById(R.id.thirty);
        assertEquals(3, gallery.getAdapter().getCount());
        ImageView first = (ImageView) gallery.getSelectedView();
        assertEquals(R.drawable.car_red_thumb, shadowOf(first.getDrawable()).getCreatedFromResId());
    }
}
