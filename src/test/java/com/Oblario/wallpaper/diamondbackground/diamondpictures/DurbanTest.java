/*
 * Robolectric tests of durban, the screen started from the app's host, which loads settings into
 * the "vishesh" preferences, fills a gallery and previews the selected wallpaper. Each test starts
 * it with launch, which polls until the asynchronous decode changes the preview, then clicks its
 * set, save and share buttons and checks the wallpaper, the counters and the follow-up supervisor
 * screen. The last three tests publish configs under stamps and start it again, checking which
 * config durban stores as "mudita".
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

public class DurbanTest extends AppTestBase {

    /**
     * The tests tell wallpapers apart by comparing this top-left pixel with the preview's top-left
     * pixel.
     */
    private static int colourOf(int drawableId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    /**
     * The cast assumes the preview holds a BitmapDrawable; any other drawable type throws
     * ClassCastException.
     */
    private static int previewColour(durban activity) {
        return ((BitmapDrawable) activity.<android.widget.ImageView>findViewById(R.id.playa).getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Builds the screen that durban started, and returns the text that it shows in deere. */
    private static String followUpText(Activity from) {
        // This takes the next intent from the shadow's queue, so each call consumes one started
        // activity.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(supervisor.class.getName(), started.getComponent().getClassName());
        supervisor screen = Robolectric.buildActivity(supervisor.class, started).setup().get();
        return ((TextView) screen.findViewById(R.id.deere)).getText().toString();
    }

    @Test
    public void startLoadsSettingsFillsGalleryAndPreviewsFirstWallpaper() {
        durban activity = launch();

        // The expected default stamp is "100"; the stamp tests below compare other stamps against
        // it.
        assertEquals("100", setting("morton"));
        assertEquals("drawable", setting("annual"));
        String[] thumbs = activity.getResources().getStringArray(R.array.bhajan);
        assertEquals(thumbs.length, ((Gallery) activity.findViewById(R.id.injured)).getCount());
        // Position 0 is wall_ruby, so a first start previews that wallpaper.
        assertEquals(colourOf(R.drawable.wall_ruby), previewColour(activity));
    }

    @Test
    public void selectingAnotherPositionPreviewsThatWallpaper() {
        durban activity = launch();
        Drawable first = activity.<android.widget.ImageView>findViewById(R.id.playa).getDrawable();

        ((Gallery) activity.findViewById(R.id.injured)).setSelection(2);
        // awaitPreviewChange polls up to 250 times at 20 ms intervals, about five seconds, until
        // the drawable is no longer the first one.
        awaitPreviewChange(activity, first);

        // Position 2 maps to wall_sapphire.
        assertEquals(colourOf(R.drawable.wall_sapphire), previewColour(activity));
    }

    @Test
    @Config(shadows = WallpaperShadow.class)
    public void setAsWallpaperSetsTheSelectedImageCountsItAndOpensTheFollowUpScreen() {
        durban activity = launch();

        activity.findViewById(R.id.teas).performClick();

        // WallpaperShadow keeps the bitmap that was set, so its pixel shows which image was
        // applied.
        assertEquals(colourOf(R.drawable.wall_ruby), WallpaperShadow.wallpaper.getPixel(0, 0));
        // One set raises both the "annie" and "samarendra" counters from 0 to 1.
        assertEquals(1, prefs().getLong("annie", 0));
        assertEquals(1, prefs().getLong("samarendra", 0));
        assertEquals(setting("laalamani"), setting("respective"));
        assertEquals(setting("laalamani"), followUpText(activity));
    }

    @Test
    public void saveAsksForStorageThenWritesTheWallpaperToDownloadsAndTheMediaStore() throws Exception {
        durban activity = launch();
        // The expected file name is four settings joined around the resource name "wall_ruby".
        String name = setting("maximum") + setting("signed") + "wall_ruby" + setting("admits") + setting("objection");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);

        activity.findViewById(R.id.arxiv).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The first click only requests the permission; nothing is written before the result comes
        // back.
        assertFalse(saved.exists());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This removes the intent already queued, so followUpText later reads the screen started
        // after the save.
        shadowOf(activity).getNextStartedActivity();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        try (InputStream original = activity.getResources().openRawResource(R.drawable.wall_ruby)) {
            // The saved file matches the raw resource byte for byte.
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
        // get(0) is the first insert; it must target the external images table with "_data" set to
        // the saved path.
        ShadowContentResolver.InsertStatement row = shadowOf(activity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getUri());
        assertEquals(saved.getAbsolutePath(), row.getContentValues().getAsString("_data"));
        // A save raises the "columns" counter to 1.
        assertEquals(1, prefs().getLong("columns", 0));
        assertEquals(setting("richland") + name, followUpText(activity));
    }

    @Test
    public void shareCachesThePngAndOffersItThroughTheFileProvider() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        durban activity = launch();

        activity.findViewById(R.id.amusing).performClick();

        // The PNG is cached under the "incredible" folder inside the cache dir, with its name
        // joined from three settings.
        File cached = new File(new File(activity.getCacheDir(), setting("incredible")), setting("suddenly") + setting("admits") + setting("nine"));
        Bitmap png = BitmapFactory.decodeFile(cached.getAbsolutePath());
        assertEquals(colourOf(R.drawable.wall_ruby), png.getPixel(0, 0));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent whose stream is a content URI, with the package
        // name as its authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        assertEquals(activity.getPackageName(), shared.getAuthority());
    }

    @Test
    public void remoteConfigIsPublishedOnFirstStartAndANewerOneIsFetched() {
        launch();
        // The database path is the two settings "charuvindha" and "kisses" joined.
        assertEquals(CONFIG_PATH, setting("charuvindha") + setting("kisses"));
        AdSettings published = readDatabase(CONFIG_PATH);
        assertEquals(Long.parseLong(setting("morton")), published.timeout);
        assertEquals(new Gson().toJson(currentConfig()), new Gson().toJson(published.config));
        // After a first start, "same" is false, while the fetches checked below set it to true.
        assertFalse(prefs().getBoolean("same", true));

        AdConfig debug = currentConfig();
        debug.name = setting("flyers");
        // Stamp 101 is above 100, so the next start fetches this config.
        publish(debug, 101);
        launch();

        // The fetched stamp is stored as "friday".
        assertEquals(101, prefs().getLong("friday", 0));
        assertEquals(setting("flyers"), currentConfig().name);
        assertTrue(prefs().getBoolean("same", false));
    }

    @Test
    public void withoutNetworkOnlyTheLocalConfigApplies() {
        AdConfig local = new AdConfig();
        local.name = "debug";
        // A local config with stamp 100 is stored before start, and the network is then removed.
        prefs().edit().putString("mudita", new Gson().toJson(local)).putLong("friday", 100).apply();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        launch();

        // With no network, nothing is published, so the config node stays empty.
        assertNull(readDatabase(CONFIG_PATH));
        assertTrue(prefs().getBoolean("same", false));
    }

    @Test
    public void stampsDecideBetweenTheLocalAndTheRemoteConfig() {
        launch();
        AdConfig local = currentConfig();
        AdConfig remote = currentConfig();
        remote.name = setting("flyers");

        // The same stamp: the local config applies.
        publish(remote, 100);
        launch();
        assertEquals(local.name, currentConfig().name);
        assertFalse(prefs().getBoolean("same", true));

        // 999 keeps a local config whose stamp is at least morton.
        publish(remote, 999);
        launch();
        // The stored stamp stays 100 and the remote name is not taken.
        assertEquals(100, prefs().getLong("friday", 0));
        assertFalse(prefs().getBoolean("same", true));

        // Below morton, 999 is fetched like any other stamp.
        prefs().edit().putLong("friday", 50).apply();
        launch();
        // With "friday" at 50, the remote stamp 999 replaces it and the remote name is stored.
        assertEquals(999, prefs().getLong("friday", 0));
        assertEquals(remote.name, currentConfig().name);
        assertTrue(prefs().getBoolean("same", false));
    }
}
