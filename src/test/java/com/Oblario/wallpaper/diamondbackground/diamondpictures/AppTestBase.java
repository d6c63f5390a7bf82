package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.Log;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Starts the app from durban as its host does. The in-process database outlives a test, so each
 * test begins with the config node empty, as on a new install.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

    /** charuvindha + kisses in the shipped settings. */
    static final String CONFIG_PATH = "config/wallpapers";

    @Before
    public void emptyDatabase() {
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).setValue(null);
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("vishesh", 0);
    }

    static String setting(String key) {
        return prefs().getString(key, null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates and shows durban, runs what it posts, and waits for the selected wallpaper's decode. */
    static durban launch() {
        durban activity = Robolectric.buildActivity(durban.class).setup().get();
        idle();
        awaitPreviewChange(activity, null);
        return activity;
    }

    static Drawable awaitPreviewChange(Activity activity, Drawable before) {
        ImageView preview = activity.findViewById(R.id.playa);
        for (int i = 0; i < 250 && preview.getDrawable() == before; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        return preview.getDrawable();
    }

    /** The config that durban stored as current ("mudita"). */
    static AdConfig currentConfig() {
        return new Gson().fromJson(setting("mudita"), AdConfig.class);
    }

    /** Publishes a config in the database, as its owner would, under the given stamp. */
    static void publish(AdConfig config, long timeout) {
        AdSettings settings = new AdSettings();
        settings.config = config;
        settings.timeout = timeout;
        FirebaseDatabase.getInstance().getReference(CONFIG_PATH).setValue(settings);
    }

    /** A first start publishes the defaults; the owner then publishes these slots and a second start fetches them. */
    static durban launchWithSlots(String startSlot, String gallerySlot, String followUpSlot, String followUpSideSlot) {
        launch();
        AdConfig config = currentConfig();
        config.slot2Id = startSlot;
        config.slot2Key = gallerySlot;
        config.slot3Id = followUpSlot;
        config.slot3Key = followUpSideSlot;
        publish(config, Long.parseLong(setting("morton")) + 1);
        durban activity = launch();
        idle();
        return activity;
    }

    static AdSettings readDatabase(String path) {
        final AdSettings[] read = new AdSettings[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                read[0] = dataSnapshot.getValue(AdSettings.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                throw new AssertionError(databaseError.getMessage());
            }
        });
        idle();
        return read[0];
    }

    /** Today's daily counter of this kind ("shades" or "arts") for key, read from the preferences. */
    static long today(String kind, String key) {
        return prefs().getLong(kind + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + key, 0);
    }

    /** Whether an ad stand-in logged that it showed this ad unit. */
    static boolean shown(String adUnit) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            if (item.type == Log.INFO && item.msg.equals("shown " + adUnit)) {
                return true;
            }
        }
        return false;
    }

    /** Shows the gallery items again and again, as browsing does, so that its view count grows. */
    static void browse(durban activity, int views) {
        Gallery gallery = activity.findViewById(R.id.injured);
        for (int i = 0; i < views; i++) {
            gallery.getAdapter().getView(i % gallery.getCount(), null, gallery);
        }
        idle();
    }
}
