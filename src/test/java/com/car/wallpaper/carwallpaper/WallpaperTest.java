/*
 * Checks the chooser's wallpaper actions. Selecting a thumbnail must preview the full image; set
 * must make it the device wallpaper and open the follow-up screen. Download must copy the raw
 * image into Download/CarWallpapers and have the media scanner scan it. Images are compared by the
 * pixel at (5, 5) of the decoded drawable, or byte for byte for the download. AsyncTask work runs
 * inline, so each effect is finished when the click or selection returns.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WallpaperTest extends AppTest {

    int pixelOf(int drawable) {
        // Decodes the drawable from the app's resources so that its pixel can be compared with
        // what the preview or the wallpaper holds.
        return BitmapFactory.decodeResource(app.getResources(), drawable).getPixel(5, 5);
    }

    unite launchAndSelectSecond() throws Exception {
        // The executor runs each task on the calling thread, so image loading and file copying
        // finish before select or performClick returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        unite chooser = launch();
        // Selects position 1, whose image every test here expects to be car_blue.
        select(chooser, 1);
        return chooser;
    }

    @Test
    public void selectingAThumbnailPreviewsItsWallpaper() throws Exception {
        unite chooser = launchAndSelectSecond();

        ImageView preview = chooser.findViewById(R.id.citation);
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        assertEquals(pixelOf(R.drawable.car_blue), shown.getPixel(5, 5));
    }

    @Test
    public void setMakesTheSelectedWallpaperTheDevicesAndOpensFollowUp() throws Exception {
        unite chooser = launchAndSelectSecond();

        chooser.findViewById(R.id.bajrang).performClick();

        // Setting the wallpaper must leave RESULT_OK as the chooser's result code.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // The WallpaperManager shadow keeps the bitmap that was set for FLAG_SYSTEM, so the test
        // can read it back.
        Bitmap set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(pixelOf(R.drawable.car_blue), set.getPixel(5, 5));
        wikimedia followUp = next(chooser);
        assertEquals("Your wallpaper is set successfully.", ((TextView) followUp.findViewById(R.id.ettan)).getText().toString());
    }

    @Test
    public void downloadCopiesTheSelectedWallpaperWhereTheMessageSays() throws Exception {
        unite chooser = launchAndSelectSecond();

        chooser.findViewById(R.id.manuel).performClick();

        wikimedia followUp = next(chooser);
        String message = ((TextView) followUp.findViewById(R.id.ettan)).getText().toString();
        assertEquals("Your wallpaper is downloaded at Download/CarWallpapers.", message);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CarWallpapers");
        try (InputStream drawable = app.getResources().openRawResource(R.drawable.car_blue)) {
            // The saved file must equal the raw resource bytes, which shows the image was copied
            // without being re-encoded.
            assertArrayEquals(drawable.readAllBytes(), Files.readAllBytes(new File(folder, "car_blue.jpg").toPath()));
        }
        // The media scanner must have been given the new file's absolute path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(folder, "car_blue.jpg").getAbsolutePath()));
    }

    @Test
    public void downloadThatCannotBeWrittenIsNotAnnounced() throws Exception {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        // A plain file named CarWallpapers sits where the folder should be, so the copy cannot
        // create its directory.
        assertTrue(new File(downloads, "CarWallpapers").createNewFile());
        unite chooser = launchAndSelectSecond();

        chooser.findViewById(R.id.manuel).performClick();

        // When the write fails, no "wavelength" message is stored and no follow-up screen opens.
        assertNull(chooser.prefs.getString("wavelength", null));
        // The last screen started is still the browsing ad's wait screen, not the follow-up.
        assertEquals(lighter.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }
}
