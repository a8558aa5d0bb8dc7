/*
 * Shows a horizontal gallery of bundled wallpaper thumbnails with a full-size preview of the
 * selected one, and lets the user set it as the system wallpaper or copy it into a folder under
 * the public Downloads directory. onCreate builds the id lists from string arrays and writes ad
 * and prompt settings from string resources into shared preferences. It then replaces those
 * settings with a Firebase record when one exists, or uploads the local settings when none does.
 * Selecting a thumbnail starts a WallpaperLoader that decodes the full image off the main thread,
 * cancelling any earlier one. The adapter counts thumbnail views and calls countView, which may
 * ask declare to show an ad. After a set or download, counters and a message are stored in
 * preferences and wikimedia is started, which reads them back.
 */
package com.car.wallpaper.carwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * The activity is its own listener, both for gallery selection and for the two buttons, so it can
 * read the selected position directly.
 */
public class unite extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private ImageView preview;
    private Gallery gallery;
    private Bitmap currentBitmap;
    private WallpaperLoader loader;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Both lists are filled by position, so gallery position i indexes thumbnailIds for its cell
     * and wallpaperIds for the full image.
     */
    private ArrayList<Integer> wallpaperIds;
    private ArrayList<Integer> thumbnailIds;
    detectors config;
    FirebaseDatabase database;
    /**
     * Counts getView calls since the last countView trigger and resets to 0 each time the
     * "strippers" count is reached.
     */
    int viewCount = 0;
    /**
     * Becomes true once countView has asked declare to show an ad, and blocks further countView
     * calls and preview loads until onResume clears it.
     */
    boolean hasCounted;
    boolean paused;
    /**
     * Drawn once per onCreate, so the local threshold and the remote one are both compared against
     * the same number.
     */
    long roll;
    String message;

    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // This must run before the adapter is attached, because getCount reads thumbnailIds.
        initLists();
        setContentView(R.layout.blanca);
        int currentVersionCode = 0;

        try {
            currentVersionCode = unite.this.getPackageManager().getPackageInfo(unite.this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        this.gallery = findViewById(R.id.thirty);
        this.gallery.setAdapter(new ImageAdapter(this));
        this.gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, the selection callback fires only when a fling settles, so a
        // fast scroll starts one decode instead of one per item passed.
        this.gallery.setCallbackDuringFling(false);


        findViewById(R.id.bajrang).setOnClickListener(this);
        findViewById(R.id.manuel).setOnClickListener(this);

        this.preview = findViewById(R.id.citation);
        viewCount = 0;
        // The preferences file is named by R.string.sealed, and wikimedia opens the same file.
        prefs = this.getSharedPreferences(getString(R.string.sealed), MODE_PRIVATE);
        // The bundled strings are the defaults; any numeric string that does not parse makes
        // parseLong throw NumberFormatException here.
        config = new detectors();
        config.amount = getString(R.string.mandrake);
        config.ahijit = getString(R.string.specialize);
        config.fiona = Long.parseLong(getString(R.string.jeremy));
        config.hiding = Long.parseLong(getString(R.string.nagarjun));
        config.jaspal = Long.parseLong(getString(R.string.verisign));
        config.enthusiast = Long.parseLong(getString(R.string.blessings));
        config.scattered = Long.parseLong(getString(R.string.timothy));
        config.audit = getString(R.string.locus);
        config.twain = getString(R.string.ideal);
        config.duff = getString(R.string.indraneel);
        config.otherwise = getString(R.string.held);


        editor = prefs.edit();
        // "leak" is derived from the stored "crafted" count plus one, not from its own old value.
        editor.putLong("leak", prefs.getLong("crafted", 0) + 1);
        // These per-session counters restart at 0 on every create: "charan" counts ads shown by
        // countView, "barbados" counts unlocks, and "arivumani", "andreas" and "mammals" count
        // sets, downloads and rate prompts.
        editor.putLong("charan", 0);
        editor.putLong("barbados", 0);
        editor.putLong("arivumani", 0);
        editor.putLong("andreas", 0);
        editor.putLong("mammals", 0);

        // The settings are mirrored under the keys that wikimedia, countView and the click
        // listeners read back.
        editor.putString("homeland", config.amount);
        editor.putString("manage", config.ahijit);
        editor.putLong("thrilled", config.fiona);
        editor.putLong("arkansas", config.hiding);
        editor.putLong("strippers", config.jaspal);
        editor.putLong("johan", config.enthusiast);
        editor.putLong("gloryhole", config.scattered);
        editor.putString("grouped", config.audit);
        editor.putString("frankie", config.twain);
        editor.putString("invision", config.duff);
        editor.putString("hastings", config.otherwise);
        declare.resetLoadCount();
        // Random roll in 1..100 compared against the configured threshold
        final Random random = new Random();
        final int max = 100; long min = 1;
        roll = random.nextInt(max) + min;
        // With fiona 30, rolls from 1 to 30 keep "arkansas" (about 30% of launches) and rolls from
        // 31 to 100 zero it. A fiona of 100 never zeroes it and a fiona of 0 always does.
        if (roll > config.fiona)
            editor.putLong("arkansas", 0);
        // apply updates the in-memory preferences at once, so the reads just below already see
        // these values.
        editor.apply();

        // "manage" was just written, so getString does not return null here; because "barbados"
        // was just reset to 0, only "arkansas" can open the inner branch in onCreate.
        if (declare.getDailyCount(this) < 3
                && !prefs.getString("manage", null).equals("")) {
            if (prefs.getLong("arkansas", 0) != 0
                    || prefs.getLong("barbados", 0) != 0) {
                declare.setAdType( prefs.getString("homeland", null));
                declare.loadAd(prefs.getString("manage", null), this);
            }
        }

        try {
            // The remote config is read only when Play Services reports SUCCESS; the surrounding
            // catch swallows any exception raised while setting up the read.
            if (isPlayServicesAvailable(unite.this)) {
                database = FirebaseDatabase.getInstance();
                DatabaseReference myRef = database.getReference("VC" + getString(R.string.sealed));
                // A single-value listener fires once per launch and may arrive after the user has
                // already started browsing, replacing settings mid-session.
                myRef.addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        Log.e("ContentValues", "configuration is fetched");
                        // The record is mapped onto the detectors fields; the value is null when
                        // nothing is stored at the path.
                        detectors myConfig = dataSnapshot.getValue(detectors.class);
                        if (myConfig != null) {
                            editor = prefs.edit();
                            // "crafted" is derived from the "openCount" key, not from its own
                            // previous value.
                            editor.putLong("crafted", prefs.getLong("openCount", 0) + 1);
                            editor.putLong("charan", 0);
                            editor.putLong("barbados", 0);

                            editor.putString("homeland", myConfig.amount);
                            editor.putString("manage", myConfig.ahijit);
                            editor.putLong("thrilled", myConfig.fiona);
                            editor.putLong("arkansas", myConfig.hiding);
                            editor.putLong("strippers", myConfig.jaspal);
                            editor.putLong("johan", myConfig.enthusiast);
                            editor.putLong("gloryhole", myConfig.scattered);
                            editor.putString("grouped", myConfig.audit);
                            editor.putString("frankie", myConfig.twain);
                            editor.putString("invision", myConfig.duff);
                            editor.putString("hastings", myConfig.otherwise);

                            // The same roll is reused against the remote threshold; here "johan"
                            // is zeroed as well, which turns off wikimedia's ad loading and unlock
                            // path.
                            if (roll > myConfig.fiona) {
                                editor.putLong("arkansas", 0);
                                editor.putLong("johan", 0);
                            }

                            editor.apply();

                            // Unlike onCreate and onResume, this check ignores "barbados", so only
                            // a nonzero "arkansas" loads an ad here.
                            if (declare.getDailyCount(unite.this) < 3
                                    && !prefs.getString("manage", null).equals("")) {
                                if (prefs.getLong("arkansas", 0) != 0) {
                                    declare.setAdType( prefs.getString("homeland", null));
                                    declare.loadAd(prefs.getString("manage", null), unite.this);
                                }
                            }
                        } else {
                            // When the path is empty, the local defaults are uploaded so that
                            // later launches find a record there.
                            DatabaseReference myRef = database.getReference("VC" + getString(R.string.sealed));
                            myRef.setValue(config);
                        }
                    }


                    @Override
                    public void onCancelled(DatabaseError error) {
                        // Failed to read value
                        Log.e("ContentValues", "Failed to read app title value.", error.toException());
                    }
                });
            }
        } catch (Exception e) {
            System.out.println("Exception occurred");
        }
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {
        // With no loader, or a finished one, a new decode starts directly. A running decode is
        // cancelled first, so only the latest selection reaches the preview.
        if (this.loader == null
                || this.loader.getStatus() == AsyncTask.Status.FINISHED) {
            if (!hasCounted) {
                // While hasCounted is true, selections start no decode and the preview keeps its
                // last image until onResume.
                loader = (WallpaperLoader) new WallpaperLoader(unite.this).execute(i);
            }
        } else {
            loader.cancel();
            if (!hasCounted) {
                loader = (WallpaperLoader) new WallpaperLoader(unite.this).execute(i);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }


    /**
     * Decodes the full-size wallpaper for one gallery position on a background thread; options is
     * kept as a field so cancel can abort a decode already in progress.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        unite activity;

        WallpaperLoader(unite activity) {
            this.activity = activity;
            this.options = new BitmapFactory.Options();
            this.options.inDither = false;
            // ARGB_8888 keeps full colour at 4 bytes per pixel; for example, a 1080 by 1920 image
            // needs about 8.3 MB.
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode stops a decode already running inside BitmapFactory, and
         * cancel(true) marks the task cancelled and interrupts its thread.
         */
        void cancel() {
            this.options.requestCancelDecode();
            super.cancel(true);
        }


        protected Bitmap doInBackground(Integer positions[]) {
            if (isCancelled()) {
                return null;
            }
            try {
                // positions[0] is the gallery position; catching OutOfMemoryError turns a failed
                // decode into null, so the previous preview stays.
                return BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperIds.get(positions[0]), this.options);

            } catch (OutOfMemoryError outOfMemoryError) {
                return null;
            }
        }


        protected void onPostExecute(Bitmap result) {
            // A null result from a cancel or an out-of-memory error leaves the current preview
            // untouched.
            if (result == null) {
                return;
            }
            if (!(isCancelled() || this.options.mCancel)) {
                // The old bitmap is recycled before it is replaced, so only one full-size image
                // stays in memory.
                if (this.activity.currentBitmap != null) {
                    this.activity.currentBitmap.recycle();
                }

                ImageView imgView = this.activity.preview;
                imgView.setImageBitmap(result);

                this.activity.setCurrentBitmap(this.activity, result);

                Drawable drawable = imgView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                imgView.postInvalidate();

                // Clearing the loader lets the next selection start a fresh task without a cancel.
                this.activity.setLoader(this.activity, null);
                return;
            }
            // A result whose decode was cancelled is never shown; it is freed here instead.
            result.recycle();
        }
    }

    /**
     * These static helpers let WallpaperLoader write the activity's private fields.
     */
    static void setCurrentBitmap(unite wallpaperChooser, Bitmap bitmap) {
        wallpaperChooser.currentBitmap = bitmap;
    }

    static void setLoader(unite wallpaperChooser, WallpaperLoader loader) {
        wallpaperChooser.loader = loader;
    }

    @Override
    protected void onDestroy() {
        declare.releaseAd();
        super.onDestroy();
        // AsyncTask does not call onPostExecute for a cancelled task, so a pending decode will not
        // touch the preview after destroy.
        if (loader != null && loader.getStatus() != AsyncTask.Status.FINISHED) {
            loader.cancel(true);
            loader = null;
        }
    }

    /**
     * Supplies one ImageView per thumbnail, reusing recycled views, and drives countView as cells
     * are created.
     */
    private class ImageAdapter extends BaseAdapter {
        unite activity;
        private LayoutInflater inflater;

        ImageAdapter(unite activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            // The gallery's length is the thumbnail count; a position that wallpaperIds lacks
            // would make the loader's get throw.
            return activity.thumbnailIds.size();
        }

        public Object getItem(int i) {
            return i;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {

            // For example, with "strippers" at 5, every fifth getView call triggers countView.
            // With 0, it never matches, because viewCount is at least 1 when compared.
            viewCount++;
            if (activity.viewCount == prefs.getLong("strippers", 0)) {
                activity.countView();
                activity.viewCount = 0;
            }

            ImageView imageView;
            // Only a missing recycled view is inflated; otherwise the old cell is reused and gets
            // a new image.
            if (view == null) {
                imageView = (ImageView) inflater.inflate(R.layout.bacon, viewGroup, false);
            } else {
                imageView = (ImageView) view;
            }
            int thumbRes = activity.thumbnailIds.get(i);
            imageView.setImageResource(thumbRes);
            Drawable thumbDrawable = imageView.getDrawable();
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                // A thumbnail that yields no drawable is logged and still returned, as an empty
                // cell.
                Log.e("tunisia System", String.format("closed decoding thumbnail resId=%d for wallpaper #%d", thumbRes, i));
            }
            return imageView;
        }
    }

    private void setWallpaperAt(int i) {
        // The stream is opened on the drawable's raw bytes, and try-with-resources closes it on
        // both paths.
        try (InputStream wallpaperStream = getResources().openRawResource(this.wallpaperIds.get(i))) {
            setWallpaper(wallpaperStream);
            // RESULT_OK is set only when setWallpaper did not throw.
            setResult(RESULT_OK);
            // onWallpaperSet stores the success message and opens wikimedia, so that screen
            // appears only after a set that did not throw.
            onWallpaperSet();
        } catch (IOException e) {
            Log.e("tunisia System", "krishnakanta to set wallpaper: " + e);
        }
    }


    /**
     * Runs at most once per resume because of hasCounted. It returns early once "charan" has
     * reached "arkansas" with no unlock, or once a rating was recorded ("appealing" is 1 or more).
     * With "hastings" missing, split gives [""] and parseLong throws NumberFormatException.
     */
    private void countView() {

        if ((prefs.getLong("charan", 0) >= prefs.getLong("arkansas", 0)
                && prefs.getLong("barbados", 0) == 0)
                || prefs.getLong("appealing", 0) >= 1) {
            return;
        }

        if (!declare.isAdReady() || declare.getDailyCount(this) >= 3 || hasCounted) {
            return;
        }

        String[] list = prefs.getString("hastings", "").split(",");
        // For example, "hastings" of "3,5" passes 3 here, while wikimedia's unlock button uses the
        // second value, 5.
        long delayWait = Long.parseLong(list[0]);
        declare.showWithWait(delayWait);

        editor = prefs.edit();
        editor.putLong("charan", prefs.getLong("charan", 0) + 1);
        // "mohit" is written from "damn" rather than from itself, so repeated calls write the same
        // value while "damn" is unchanged.
        editor.putLong("mohit", prefs.getLong("damn", 0) + 1);
        editor.apply();
        // Set only after an ad was requested, so an early return leaves later getView triggers
        // free to try again.
        hasCounted = true;
    }

    /**
     * Resolves drawable names from two string arrays into resource ids, one list for full
     * wallpapers and one for thumbnails.
     */
    private void loadDrawableIds(Resources resources, String packageName, int idsRes, int thumbsRes) {
        String[] ids = resources.getStringArray(idsRes);
        for (String id : ids) {
            int idRes = resources.getIdentifier(id, "drawable", packageName);
            // getIdentifier returns 0 for an unknown name, and such names are skipped, so a list
            // can be shorter than its array.
            if (idRes != 0) {
                wallpaperIds.add(idRes);
            }
        }

        String[] thumbs = resources.getStringArray(thumbsRes);
        for (String thumb : thumbs) {
            int thumbRes = resources.getIdentifier(thumb, "drawable", packageName);
            if (thumbRes != 0) {
                thumbnailIds.add(thumbRes);
            }
        }
    }

    private void initLists() {
        // The capacity of 24 is only an initial size; the lists grow past it.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        loadDrawableIds(getResources(), getApplication().getPackageName(), R.array.misleading, R.array.rustic);
    }

    public void onWallpaperSet() {

        editor = prefs.edit();
        editor.putString("wavelength", "Your wallpaper is set successfully.");
        // Each event bumps a per-session counter, reset in onCreate, and a lifetime counter;
        // wikimedia compares both kinds.
        editor.putLong("arivumani", prefs.getLong("arivumani", 0) + 1);
        editor.putLong("frequently", prefs.getLong("frequently", 0) + 1);
        editor.apply();
        Intent intent = new Intent(this, wikimedia.class);
        startActivity(intent);
    }

    public void onWallpaperDownloaded() {

        editor = prefs.edit();
        // The message names the folder under Downloads, which comes from R.string.elliot, the same
        // name saveWallpaper uses.
        editor.putString("wavelength", "Your wallpaper is downloaded at Download/" + getString(R.string.elliot) + ".");
        editor.putLong("andreas", prefs.getLong("andreas", 0) + 1);
        editor.putLong("chapel", prefs.getLong("chapel", 0) + 1);
        editor.apply();
        Intent intent = new Intent(this, wikimedia.class);
        startActivity(intent);
    }

    public void onClick(View view) {
        // Both buttons act on the currently selected gallery position.
        int selectedImageIndex = this.gallery.getSelectedItemPosition();
        switch (view.getId()) {
            case R.id.bajrang:
                setWallpaperAt(selectedImageIndex);
                break;

            case R.id.manuel:
                // The downloaded message follows only when saveWallpaper copied the file.
                if (this.saveWallpaper(selectedImageIndex)) {
                    this.onWallpaperDownloaded();
                }
                break;
        }
    }

    protected void onResume() {
        super.onResume();

        paused = false;

        // Clearing hasCounted allows one more countView ad and re-enables preview loading for this
        // resume.
        hasCounted = false;

        // After an unlock on wikimedia, "barbados" is nonzero, so an ad can load here even when
        // the roll zeroed "arkansas".
        if (declare.getDailyCount(this) < 3
                && !prefs.getString("manage", null).equals("")) {
            if (prefs.getLong("arkansas", 0) != 0
                    || prefs.getLong("barbados", 0) != 0) {
                declare.setAdType(prefs.getString("homeland", null));
                declare.loadAd(prefs.getString("manage", null), this);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are handed to declare, which handles results for the ads it shows.
        declare.onWaitResult(requestCode, resultCode, data);

    }

    private boolean saveWallpaper(int selectedImageIndex) {

        // The result of this decode is not read by the lines that follow.
        Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(this.wallpaperIds.get(selectedImageIndex)));
        String[] wallpaperNames = getResources().getStringArray(R.array.misleading);
        // The file name is taken by position from the same array that initLists resolved.
        String wallpaperName = wallpaperNames[selectedImageIndex];
        // The target is Downloads/<R.string.elliot>, and ensureDirectory creates it if needed.
        String path = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + getString(R.string.elliot));
        ensureDirectory(path);
        String fullPath = path + "/" + wallpaperName + ".jpg";
        File imageFile = new File(fullPath);
        // The drawable is resolved by name again and its raw bytes are copied unchanged under a
        // .jpg name.
        InputStream wallpaperStream = this.getResources().openRawResource(this.getResources().getIdentifier(wallpaperName, "drawable", this.getPackageName()));
        try {
            // True is returned only when copyStream finished without an IOException, which is what
            // triggers the downloaded message.
            copyStream(wallpaperStream, imageFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies in 1 KB chunks and overwrites any existing file, since append is false. A read of 0
     * or -1 ends the loop. Both streams are closed on every path, and the file is registered only
     * on that one.
     */
    public void copyStream(InputStream wallpaperInput, File outputFile) throws IOException {
        outputFile.getParentFile().mkdirs();
        outputFile.createNewFile();
        FileOutputStream outputStream = new FileOutputStream(outputFile, false);
        byte[] buffer = new byte[1024];
        try {
            while (true) {
                int bytesRead = wallpaperInput.read(buffer);
                if (bytesRead > 0) {
                    outputStream.write(buffer, 0, bytesRead);
                } else {
                    wallpaperInput.close();
                    outputStream.close();
                    registerImage(outputFile);
                    return;
                }
            }
        } finally {
            wallpaperInput.close();
            outputStream.close();
        }
    }

    private void registerImage(File imageFile) {
        // Scanning the saved file registers it with MediaStore, so it shows up in media queries;
        // MediaStore refuses an insert that names the file under "_data".
        MediaScannerConnection.scanFile(this, new String[]{imageFile.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
    }

    /**
     * Returns true when the directory already exists or mkdirs created it; otherwise it logs and
     * returns false.
     */
    public static boolean ensureDirectory(String directoryPath) {
        File directory = new File(directoryPath);
        if (directory.exists() || directory.mkdirs()) {
            return true;
        }
        Log.e("bibtex :: ", "chest creating Image folder");
        return false;
    }

    public boolean isPlayServicesAvailable(Context context) {

            // Only ConnectionResult.SUCCESS counts; a missing, disabled or out-of-date Play
            // Services install returns false.
            return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS);

    }
}
