/*
 * Shows a gallery of bundled images, decodes the selected one into a large preview on a background
 * task, and lets the user set it as the wallpaper, save it to the public Downloads folder, or
 * share it through a content URI. On creation it first copies key/value pairs from a raw resource
 * into the "vishesh" SharedPreferences, then reads nearly every string, number and preference key
 * it uses back from there. It then reconciles a locally stored ad configuration (JSON under
 * "mudita", timestamp under "friday") with a copy kept in Firebase Realtime Database, and
 * applyConfig uses the result to load or prepare ads through AdManager. Gallery scrolling and
 * later resumes re-read the stored configuration to decide when to launch or re-prepare an ad.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class durban extends Activity implements
        AdapterView.OnItemSelectedListener, View.OnClickListener {

    /**
     * Bitmap currently shown in previewView; kept so ImageLoadTask can recycle it when a newer
     * decode finishes.
     */
    private Bitmap currentBitmap;

    /**
     * When true, selecting a gallery item starts no preview decode.
     */
    boolean decodeDisabled;

    FirebaseDatabase database;

    /**
     * Points at the "timeout" child of the remote configuration node.
     */
    DatabaseReference configRef;

    /**
     * Resource ids of the full-size images, indexed by gallery position; filled by
     * collectImageIds.
     */
    private ArrayList<Integer> imageIds;

    /**
     * Thumbnail resource ids; their count is the adapter count, and the same position indexes
     * imageIds, so both lists must line up.
     */
    private ArrayList<Integer> thumbIds;

    /**
     * Last AdConfig parsed from "mudita"; onResume reads it, so one of applyConfig, checkAdLoad or
     * getView must have set it first.
     */
    AdConfig currentConfig;

    AdConfig savedConfig;

    /**
     * Prefix of the remote configuration path; the "kisses" preference is appended to it.
     */
    String configPrefix;

    private Gallery gallery;

    String emptyString;

    private ImageView previewView;

    private ImageLoadTask loadTask;

    String imageName;

    String fileSuffix;

    String columnPrefix;

    String dotSeparator;

    String niagaraValue;

    String resourceName;

    String sketchesValue;

    String dateColumn;

    String mimeColumn;

    String dataColumn;

    String shareTitle;

    String fileExtension;

    String resourceType;

    String stakeValue;

    String nucleotideValue;

    int quality;

    int permissionRequestCode;

    int pendingAction;

    String cacheDirName;

    String victoryValue;

    String nandaValue;

    String negotiableValue;

    String spacesCheck;

    String expectedFreeman;

    String freemanName;

    String jalindraValue;

    String confusingValue;

    String spacesValue;

    String defaultValue;

    String slotA;

    String slotB;

    String slotC;

    String slotD;

    String slotE;

    String slotF;

    String slotG;

    String slotH;

    /**
     * Random value in 1..quality picked once per launch and compared with the configuration's
     * cooldown in applyConfig.
     */
    long randomPick;
    /**
     * Timestamp given to freshly built default configurations, and the minimum local timestamp
     * needed to apply a configuration without the remote copy.
     */
    long threshold;
    long limit;
    /**
     * Number of ad checks triggered from getView; zero selects the first-time rule there.
     */
    long gatheringCount;

    /**
     * Number of onResume calls in this instance; the first comes right after onCreate.
     */
    long resumeCount;

    /**
     * Timestamp of the locally stored configuration, or threshold when a default was just saved.
     */
    Long localStamp;

    /**
     * Timestamp read from the remote "timeout" child, or threshold when the node was missing.
     */
    Long remoteStamp;

    /**
     * Counts getView calls since the last ad check.
     */
    int viewCounter = 0;

    /**
     * Becomes true once the remote read has answered or failed.
     */
    boolean remoteLoaded;

    /**
     * Configuration and timestamp read from preferences at startup.
     */
    AdSettings localCache;

    AdSettings remoteCache;

    AdSettings backupCache;

    String pathSeparator;

    AdConfig localConfig;

    SharedPreferences prefs;

    SharedPreferences.Editor editor;

    boolean consumingFlag;

    /**
     * Builds settings and the gallery first, then decides which stored configuration to apply
     * depending on network, Play services and the remote timestamp.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ad pacing counters start fresh for each activity instance.
        resumeCount = 0;
        gatheringCount = 0;
        prefs = getSharedPreferences("vishesh", 0);
        editor = prefs.edit();

        // Must run before the reads below, since it fills the preferences those reads come from;
        // if the raw resource cannot be read, each read falls back to emptyString.
        loadPrefsFromRaw();
        emptyString = "";
        defaultValue = prefs.getString("genuinely", emptyString);
        stakeValue = prefs.getString("godfather", emptyString);
        spacesCheck = prefs.getString("explained", emptyString);
        slotA = prefs.getString("imperial", emptyString);

        slotB = prefs.getString("fremont", emptyString);
        spacesValue = prefs.getString("muhamad", emptyString);
        slotC = prefs.getString("tides", emptyString);
        slotD = prefs.getString("tripod", emptyString);

        negotiableValue = prefs.getString("depression", emptyString);
        slotE = prefs.getString("captive", emptyString);
        slotF = prefs.getString("raghuvir", emptyString);
        nandaValue = prefs.getString("lifetime", emptyString);
        slotG = prefs.getString("increments", emptyString);
        slotH = prefs.getString("bunny", emptyString);

        configPrefix = prefs.getString("charuvindha", emptyString);
        jalindraValue = prefs.getString("broadly", emptyString);

        confusingValue = prefs.getString("serenity", emptyString);

        expectedFreeman = prefs.getString("flyers", emptyString);
        freemanName = prefs.getString("shaan", emptyString);

        sketchesValue = prefs.getString("broadcast", emptyString);
        imageName = prefs.getString("suddenly", emptyString);

        cacheDirName = prefs.getString("incredible", emptyString);

        dotSeparator = prefs.getString("admits", emptyString);

        columnPrefix = prefs.getString("signed", emptyString);
        niagaraValue = prefs.getString("sing", emptyString);
        pathSeparator = prefs.getString("igor", emptyString);
        fileExtension = prefs.getString("nine", emptyString);
        fileSuffix = prefs.getString("objection", emptyString);
        dataColumn = prefs.getString("yearbook", emptyString);
        dateColumn = prefs.getString("entities", emptyString);
        mimeColumn = prefs.getString("trusts", emptyString);
        nucleotideValue = prefs.getString("justify", emptyString);
        resourceType = prefs.getString("annual", emptyString);
        shareTitle = prefs.getString("housewife", emptyString);
        // "morton" is parsed twice, as threshold and as quality; when a key is absent its default
        // is the "genuinely" value, and a value that is not a number makes parse throw and
        // onCreate fail.
        threshold = Long.parseLong(prefs.getString("morton", defaultValue));
        limit = Long.parseLong(prefs.getString("gigabit", defaultValue));
        // quality bounds every random pick below, so it must be at least 1 for nextInt; shareImage
        // also passes it to compress.
        quality = Integer.parseInt(prefs.getString("morton", defaultValue));

        viewCounter = 0;

        AdManager.init(this);
        Random r = new Random();
        // nextInt(quality) gives 0..quality-1, so adding 1 gives 1..quality; with quality 100 the
        // pick lies in 1..100.
        randomPick = r.nextInt(quality) + 1;

        editor = prefs.edit();
        editor.putString("spaces", spacesValue);

        // "abba" counts launches across sessions, while the three counters below are reset to zero
        // on every launch.
        long long_abba = prefs.getLong("abba", 0);
        editor.putLong("abba", long_abba + 1);

        editor.putLong("annie", 0);
        editor.putLong("columns", 0);
        editor.putLong("expedited", 0);

        // Each slot name gets its own random value in 1..quality, stored under "abdulghafoor"
        // followed by that slot's name.
        r = new Random();
        int random = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotA, random);
        r = new Random();
        int random_B = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotB, random_B);
        r = new Random();
        int random_C = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotC, random_C);
        r = new Random();
        int random_D = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotD, random_D);

        r = new Random();
        int random_E = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotE, random_E);
        r = new Random();
        int random_F = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotF, random_F);
        r = new Random();
        int random_G = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotG, random_G);
        r = new Random();
        int random_H = r.nextInt(quality) + 1;
        editor.putLong("abdulghafoor" + slotH, random_H);

        // "snapshots" is re-enabled on every launch and applyConfig may turn it off; every ad gate
        // in this class needs it true. "same" starts false so error toasts stay hidden until
        // applyConfig sets it.
        editor.putBoolean("snapshots", true);
        editor.putBoolean("same", false);
        editor.putString("prey", prefs.getString("fall", emptyString));
        editor.apply();
        // apply() updates the in-memory preferences at once, so the re-fetched instance already
        // sees the values written above.
        prefs = getSharedPreferences("vishesh", 0);
        // The gallery is built before the configuration is reconciled, so the UI appears whether
        // or not the network answers.
        initViews();

        Gson gson = new Gson();
        String json = prefs.getString("mudita", emptyString);
        localCache = new AdSettings();
        localStamp = Long.valueOf(0);
        // The stored timestamp is used only when stored JSON exists; otherwise localStamp stays 0.
        if (!json.equals("")) {
            localCache.config = gson.fromJson(json, AdConfig.class);
            localStamp = prefs.getLong("friday", 0);
            localCache.timeout = localStamp;
        }
        // With no stored configuration a default is saved with timestamp threshold, and localStamp
        // is set to threshold so the offline checks below accept it.
        if (localStamp == 0) {
            saveLocalConfig();
            localStamp = threshold;
        }

        // Every path that skips or fails the remote read applies the local configuration only when
        // localStamp is at least threshold.
        if (isNetworkAvailable()) {
            try {

                if (this.isGooglePlayServicesAvailable(this)) {

                    remoteStamp = null;
                    database = FirebaseDatabase.getInstance();
                    configRef = database.getReference(configPrefix + prefs.getString("kisses", emptyString)).child("timeout");

                    remoteLoaded = false;
                    // Reads only the timeout first; the full node is fetched only when the
                    // timestamps disagree.
                    database.getReference(configPrefix + prefs.getString("kisses", emptyString)).child("timeout").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            remoteLoaded = true;
                            remoteStamp = dataSnapshot.getValue(Long.class);

                            // A missing remote node gets a default configuration written to it,
                            // and remoteStamp takes threshold, the same value that default
                            // carries.
                            if (remoteStamp == null) {
                                saveRemoteConfig();
                                remoteStamp = new Long(threshold);
                            }

                            // Equal stamps mean the local copy is current; a remote value of 999
                            // also keeps the local copy when its stamp is at least threshold;
                            // anything else downloads the full node. Example with threshold 3:
                            // local 5 and remote 7 fetch, local 5 and remote 999 apply the local
                            // copy.
                            if (remoteStamp.equals(localStamp)) {
                                applyConfig();
                            } else if (remoteStamp == 999 && localStamp >= threshold) {
                                applyConfig();
                            } else {
                                fetchRemoteConfig();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            remoteLoaded = true;
                            // Error toasts appear only when "same" is set, which applyConfig does
                            // when the configuration's name matches expectedFreeman.
                            if (getSharedPreferences("vishesh", 0).getBoolean("same", false) == true) {
                                Toast.makeText(durban.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            // If the read is cancelled, the local configuration is still used when
                            // its stamp is at least threshold.
                            if (localStamp >= threshold) {
                                applyConfig();
                            }
                        }
                    });

                } else {
                    if (getSharedPreferences("vishesh", 0).getBoolean("same", false) == true) {
                        Toast.makeText(this, "planet", Toast.LENGTH_LONG).show();
                    }
                    if (localStamp >= threshold)
                        applyConfig();
                }
            } catch (Exception e) {
                // Any exception from the Play services check or the database setup falls back to
                // the same local rule.
                if (getSharedPreferences("vishesh", 0).getBoolean("same", false) == true) {
                    Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localStamp >= threshold)
                    applyConfig();
            }
        } else {
            if (localStamp >= threshold)
                applyConfig();
        }


    }

    private void requestStoragePermission() {
        // The answer arrives in onRequestPermissionsResult, which runs the action recorded in
        // pendingAction before this call.
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},

                permissionRequestCode);

    }

    /**
     * Builds the default configuration from preference values and writes it with timeout threshold
     * at the configuration node, replacing whatever was stored there; a preference that is not a
     * number makes parseLong throw.
     */
    private void saveRemoteConfig() {
        localConfig = new AdConfig();
        localConfig.cooldown = Long.parseLong(prefs.getString("cloning", emptyString));
        localConfig.delayMillis = Long.parseLong("0");
        localConfig.minCount = Long.parseLong(prefs.getString("sleeves", emptyString));
        localConfig.intervalSeconds = Long.parseLong(prefs.getString("champs", emptyString));
        localConfig.maxCount = Long.parseLong(prefs.getString("presenting", emptyString));
        localConfig.extra = prefs.getString("rukma", emptyString);
        localConfig.networkType = prefs.getString("disappear", emptyString);
        localConfig.url = prefs.getString("hectares", emptyString);
        localConfig.name = freemanName;
        localConfig.slot1Id = emptyString;
        localConfig.slot1Key = emptyString;
        localConfig.slot2Id = emptyString;
        localConfig.slot2Key = emptyString;
        localConfig.slot3Id = emptyString;
        localConfig.slot3Key = emptyString;
        localConfig.slot4Id = emptyString;
        localConfig.slot4Key = emptyString;
        AdSettings toInsert = new AdSettings();
        toInsert.timeout = threshold;
        toInsert.config = localConfig;
        // The node is written as a whole AdSettings, so its "timeout" child is the value the
        // single-value listener in onCreate reads.
        database.getReference(configPrefix + prefs.getString("kisses", emptyString)).setValue(toInsert);
    }

    /**
     * Builds the same default configuration as saveRemoteConfig, but stores it as JSON in
     * preferences with timestamp threshold.
     */
    private void saveLocalConfig() {
        localConfig = new AdConfig();
        localConfig.cooldown = Long.parseLong(prefs.getString("cloning", emptyString));
        localConfig.delayMillis = Long.parseLong("0");
        localConfig.minCount = Long.parseLong(prefs.getString("sleeves", emptyString));
        localConfig.intervalSeconds = Long.parseLong(prefs.getString("champs", emptyString));
        localConfig.maxCount = Long.parseLong(prefs.getString("presenting", emptyString));
        localConfig.extra = prefs.getString("rukma", emptyString);
        localConfig.networkType = prefs.getString("disappear", emptyString);
        localConfig.url = prefs.getString("hectares", emptyString);
        localConfig.name = freemanName;
        // All slot strings start empty; applyConfig and checkAdLoad hand them to AdParams.
        localConfig.slot1Id = emptyString;
        localConfig.slot1Key = emptyString;
        localConfig.slot2Id = emptyString;
        localConfig.slot2Key = emptyString;
        localConfig.slot3Id = emptyString;
        localConfig.slot3Key = emptyString;
        localConfig.slot4Id = emptyString;
        localConfig.slot4Key = emptyString;
        Gson gson = new Gson();
        String json = gson.toJson(localConfig);
        editor.putLong("friday", threshold);
        editor.putString("mudita", json);
        editor.apply();
        prefs = getSharedPreferences("vishesh", 0);
    }

    /**
     * Reads the whole configuration node; when it exists, its config and timeout replace the local
     * copy and are applied. A missing node leaves everything untouched and applies nothing.
     */
    private void fetchRemoteConfig() {
        database.getReference(configPrefix + prefs.getString("kisses", emptyString)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                remoteCache = null;
                remoteCache = dataSnapshot.getValue(AdSettings.class);
                if (remoteCache != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(remoteCache.config);
                    editor.putString("mudita", json);
                    editor.putLong("friday", remoteCache.timeout);
                    editor.apply();
                    prefs = getSharedPreferences("vishesh", 0);
                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the other failure paths, this one shows a toast regardless of "same" and
                // does not fall back to the local configuration.
                Toast.makeText(durban.this, "rhode", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Parses the stored configuration, may disable ads for this launch, and then either marks the
     * session with "same" or loads the slot C ad and prepares the slot D ad.
     */
    private void applyConfig() {

        Gson gson = new Gson();
        currentConfig = gson.fromJson(prefs.getString("mudita", emptyString), AdConfig.class);

        // Ads stay enabled only when randomPick is at most cooldown. Example: quality 100 and
        // cooldown 30 disable "snapshots" for picks 31..100, so ads stay on in about 30 of 100
        // launches.
        if (randomPick > currentConfig.cooldown) {
            editor.putBoolean("snapshots", false);
            editor.apply();
            prefs = getSharedPreferences("vishesh", 0);
        }

        // A matching name sets "same" and skips both ad slots for this launch.
        if (currentConfig.name.equals(expectedFreeman)) {
            editor.putBoolean("same", true);
            editor.apply();
            prefs = getSharedPreferences("vishesh", 0);
        } else {
            // A null slot string becomes empty before AdParams parses it.
            if (currentConfig.slot2Id == null) {
                currentConfig.slot2Id = "";
            }
            AdParams _snow_config = new AdParams(currentConfig.slot2Id);
            // Every gate must pass: the two AdManager counts for slot C below the parsed limits,
            // "registered" below 1, "snapshots" true, and shouldShowAd true, before the ad is
            // loaded with its delay.
            if (AdManager.getShadeCount(this, slotC) < _snow_config.count) {
                if (AdManager.getArtsCount(this, slotC) < _snow_config.modulus) {
                    if (prefs.getLong("registered", 0) < 1) {
                        if (prefs.getBoolean("snapshots", false)) {
                            if (AdManager.shouldShowAd(this, slotC, _snow_config.threshold, _snow_config.frequency, _snow_config.limit)) {
                                AdManager.setAdType(_snow_config.adType);
                                AdManager.loadAd(_snow_config.adTag, this, _snow_config.delay, slotC);
                            }
                        }
                    }
                }
            }

            if (currentConfig.slot2Key == null) {
                currentConfig.slot2Key = "";
            }
            // The slot D ad is only prepared here; checkAdLoad launches it later from the gallery
            // adapter, and onResume prepares it again.
            AdParams _hamper_config = new AdParams(currentConfig.slot2Key);
            if (AdManager.getShadeCount(this, slotD) < _hamper_config.count) {
                if (AdManager.getArtsCount(this, slotD) < _hamper_config.modulus) {
                    if (prefs.getLong("registered", 0) < 1) {
                        if (prefs.getBoolean("snapshots", false)) {
                            AdManager.setAdType(_hamper_config.adType);
                            AdManager.prepareAd(_hamper_config.adTag, this, slotD);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks only the write permission; both save and share are gated on it from Android M on.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Used by ImageLoadTask to store the newly shown bitmap.
     */
    static void setCurrentBitmap(durban theGallery, Bitmap bitmap) {
        theGallery.currentBitmap = bitmap;
    }

    /**
     * Used by ImageLoadTask to clear the reference once its decode has been shown.
     */
    static void setLoadTask(durban theGallery, ImageLoadTask task) {
        theGallery.loadTask = task;
    }

    /**
     * Streams the full-size raw resource to the system wallpaper; on success reports RESULT_OK and
     * opens the follow-up screen, while an IOException is only logged and no screen opens.
     */
    private void setAsWallpaper(int selectedItem) {
        try {
            setWallpaper(getResources().openRawResource(imageIds.get(selectedItem)));
            setResult(RESULT_OK);
            openSupervisorAfterSet();

        } catch (IOException e) {
            Log.e("backs", e.getMessage());
        }
    }

    /**
     * Re-reads the stored configuration and launches the prepared slot D ad when the same gates as
     * applyConfig pass, shouldShowAd agrees and AdManager reports an ad ready.
     */
    private void checkAdLoad() {
        currentConfig = new Gson().fromJson(prefs.getString("mudita", emptyString), AdConfig.class);
        if (currentConfig.slot2Key == null) {
            currentConfig.slot2Key = "";
        }
        AdParams _hamper_config = new AdParams(currentConfig.slot2Key);
        if (AdManager.getShadeCount(this, slotD) < _hamper_config.count) {
            if (AdManager.getArtsCount(this, slotD) < _hamper_config.modulus) {
                if (prefs.getLong("registered", 0) < 1) {
                    if (prefs.getBoolean("snapshots", false)) {
                        if (AdManager.shouldShowAd(this, slotD, _hamper_config.threshold, _hamper_config.frequency, _hamper_config.limit)) {
                            if (AdManager.isAdReady(this)) {
                                AdManager.launchAd(this, _hamper_config.delay, slotD);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves each name in the two string arrays to a resource id of type resourceType. Names
     * that resolve to no resource (id 0) are skipped, so positions in the lists match positions in
     * the name arrays only while every name resolves.
     */
    private void collectImageIds(Resources res, String pn, int intResIds, int intResThumbs) {
        String[] listFileNames = res.getStringArray(intResIds);
        String[] listThumbNames = res.getStringArray(intResThumbs);

        for (String fileName : listFileNames) {
            int id = res.getIdentifier(fileName, resourceType, pn);
            if (id != 0) {
                imageIds.add(id);
            }
        }

        for (String fileName : listThumbNames) {
            int id = res.getIdentifier(fileName, resourceType, pn);
            if (id != 0) {
                thumbIds.add(id);
            }
        }
    }


    private void loadImageIds() {
        String pn = getApplication().getPackageName();

        // The "residency" array lists the full-size names; saveImageToDownloads reads it again to
        // name saved files.
        int aliceKey = R.array.residency;
        int aliceThumbKey = R.array.bhajan;

        // 24 is only the starting capacity; the lists grow as needed.
        thumbIds = new ArrayList<>(24);
        imageIds = new ArrayList<>(24);

        // Called before the adapter is set, because getCount reads thumbIds.
        collectImageIds(getResources(), pn, aliceKey, aliceThumbKey);
    }

    /**
     * Stores the "laalamani" text under "respective", increments "annie" (reset each launch) and
     * "samarendra" (kept across launches), then opens the supervisor activity. Example: annie 0
     * becomes 1.
     */
    public void openSupervisorAfterSet() {
        editor = prefs.edit();
        editor.putString("respective", prefs.getString("laalamani", emptyString));
        long long_annie = prefs.getLong("annie", Long.valueOf("0"));
        editor.putLong("annie", Long.valueOf(long_annie + 1));
        long long_samarendra = prefs.getLong("samarendra", Long.valueOf("0"));
        editor.putLong("samarendra", Long.valueOf(long_samarendra + 1));
        editor.apply();
        prefs = getSharedPreferences("vishesh", 0);
        Intent intent = new Intent(durban.this, supervisor.class);
        startActivity(intent);
    }

    /**
     * Stores under "respective" the same name pieces saveImageToDownloads used for the saved file,
     * prefixed with "richland", so it must run after that method has set resourceName; "columns"
     * counts saves this launch and "admins" across launches.
     */
    public void openSupervisorAfterSave() {
        editor = prefs.edit();
        editor.putString("respective", prefs.getString("richland", emptyString) + prefs.getString("maximum", emptyString) + columnPrefix + resourceName + dotSeparator + fileSuffix);
        long long_columns = prefs.getLong("columns", Long.valueOf("0"));
        editor.putLong("columns", Long.valueOf(long_columns + 1));
        long long_admins = prefs.getLong("admins", Long.valueOf("0"));
        editor.putLong("admins", Long.valueOf(long_admins + 1));
        editor.apply();
        prefs = getSharedPreferences("vishesh", 0);
        Intent intent = new Intent(durban.this, supervisor.class);
        startActivity(intent);
    }

    /**
     * From Android M on, save and share run only with storage permission; otherwise they record
     * pendingAction (1 save, 2 share) and ask for it. Setting the wallpaper needs no check.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.teas:
                setAsWallpaper(gallery.getSelectedItemPosition());

                break;

            case R.id.arxiv:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        saveImageToDownloads(gallery.getSelectedItemPosition());
                        openSupervisorAfterSave();
                    } else {
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    saveImageToDownloads(gallery.getSelectedItemPosition());
                    openSupervisorAfterSave();
                }
                break;
            case R.id.amusing:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareImage(gallery.getSelectedItemPosition());
                    } else {
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareImage(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Decodes the full image, writes it as PNG into a cache subfolder, then shares it through a
     * FileProvider URI with read permission granted to the chosen app. An IOException while
     * writing returns before anything is shared.
     */
    private void shareImage(int mygallary) {
        Bitmap image = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(mygallary)));
        try {
            //To Cache
            File cacheDir = new File(getCacheDir(), cacheDirName);
            cacheDir.mkdirs();
            FileOutputStream cachedImage = new FileOutputStream(cacheDir + pathSeparator + imageName + dotSeparator + fileExtension);
            // PNG is lossless, so the quality argument does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, quality, cachedImage);
            cachedImage.close();

        } catch (IOException e) {           //Error while creating file
            e.printStackTrace();
            return;
        }

        // Rebuilds the same folder and file name as the write above, so the URI points at the file
        // just written; both must stay in step.
        File cachedImage2 = new File(getCacheDir(), cacheDirName);

        // getUriForFile throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        Uri imageUriToShare = FileProvider.getUriForFile(durban.this, "com.Oblario.wallpaper.diamondbackground.diamondpictures",
                new File(cachedImage2, imageName + dotSeparator + fileExtension));

        if (imageUriToShare != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ContentResolver cR = getContentResolver();
            // The MIME type comes from the provider, based on the file's extension.
            String type = cR.getType(imageUriToShare);
            shareIntent.setDataAndType(imageUriToShare, type);
            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUriToShare);
            startActivity(Intent.createChooser(shareIntent, shareTitle));
        }
    }


    @Override
    protected void onDestroy() {
        // Ads are released first, then any running preview decode is cancelled so it cannot touch
        // this activity after destruction.
        AdManager.destroyAds(this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }


    /**
     * Any decode still running is cancelled before a new one starts, so only the latest selection
     * reaches the preview; with fling callbacks off this fires when scrolling settles.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {

        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {

            loadTask.cancelDecode();
        }
        if (!decodeDisabled) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
        //no operation
    }

    /**
     * The first resume, right after onCreate, does nothing; from the second on, the slot D ad is
     * prepared again once the usual gates pass.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("vishesh", 0);
        resumeCount = resumeCount + 1;
        if (resumeCount > 1) {
            boolean val = false;
            if (resumeCount == 2) {
                val = true;
            }

            if (resumeCount > 2) {
                val = true;
            }

            if (val) {
                if (currentConfig.slot2Key == null) {
                    currentConfig.slot2Key = "";
                }
                AdParams _hamper_config = new AdParams(currentConfig.slot2Key);
                if (AdManager.getShadeCount(this, slotD) < _hamper_config.count) {
                    if (AdManager.getArtsCount(this, slotD) < _hamper_config.modulus) {
                        if (prefs.getLong("registered", 0) < 1) {
                            if (prefs.getBoolean("snapshots", false)) {
                                if (AdManager.isAdReady(this)) {
                                    // A ready ad whose tag differs from slotD is destroyed and
                                    // replaced with a fresh slot D ad; one with the slot D tag is
                                    // kept.
                                    if (!AdManager.adTagDenial.equals(slotD)) {
                                        AdManager.destroyAds(this);
                                        AdManager.setAdType(_hamper_config.adType);
                                        AdManager.prepareAd(_hamper_config.adTag, this, slotD);
                                    }
                                } else {
                                    // With no ad ready, a slot D ad is simply prepared.
                                    AdManager.setAdType(_hamper_config.adType);
                                    AdManager.prepareAd(_hamper_config.adTag, this, slotD);
                                }
                            }
                        }
                    }
                }
            }
            if (!val) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the first result, the write permission, is checked; on denial nothing runs and
        // pendingAction keeps its value.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission granted: run the action that asked for it.
            if (pendingAction == 1) {
                saveImageToDownloads(gallery.getSelectedItemPosition());
                openSupervisorAfterSave();
            }
            if (pendingAction == 2) {
                shareImage(gallery.getSelectedItemPosition());
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards every activity result to AdManager.
        AdManager.handleActivityResult(requestCode, resultCode, data);

    }

    // -------------
    // image adapter
    // -------------

    private class ImageAdapter extends BaseAdapter {

        /**
         * The activity that owns the image lists and the ad counters.
         */
        durban myGallary;

        ImageAdapter(durban theGallery) {
            this.myGallary = theGallery;
            inflater = theGallery.getLayoutInflater();
        }

        private LayoutInflater inflater;

        /**
         * The thumbnail list decides how many items the gallery shows.
         */
        public int getCount() {
            return myGallary.thumbIds.size();
        }

        /**
         * Items are identified only by position, which indexes both id lists.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Each call counts as a view. The first ad check comes once viewCounter minus 5 exceeds
         * minCount, later ones once viewCounter exceeds intervalSeconds; each check resets the
         * counter. Example: minCount 10 triggers on the 16th call, then intervalSeconds 20
         * triggers on the 21st call after that.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            viewCounter++;

            // The stored JSON is parsed again on every call; with no stored configuration the ad
            // checks are skipped.
            currentConfig = new Gson().fromJson(prefs.getString("mudita", emptyString), AdConfig.class);
            if (currentConfig != null) {
                if (gatheringCount == 0) {
                    if (myGallary.viewCounter - 5 > currentConfig.minCount) {
                        myGallary.checkAdLoad();
                        myGallary.viewCounter = 0;
                        gatheringCount = gatheringCount + 1;
                    }
                } else {
                    if (myGallary.viewCounter > currentConfig.intervalSeconds) {
                        myGallary.checkAdLoad();
                        myGallary.viewCounter = 0;
                        gatheringCount = gatheringCount + 1;
                    }
                }
            }

            ImageView finalView;
            // A recycled view is reused, so only its image changes.
            if (convertView == null) {
                finalView = (ImageView) inflater.inflate(R.layout.whitewater, parent, false);
            } else {
                finalView = (ImageView) convertView;
            }
            int fallBackId = myGallary.thumbIds.get(position);

            finalView.setImageResource(fallBackId);

            Drawable d = finalView.getDrawable();
            // Dithering is applied only when a drawable was produced; otherwise the failure is
            // logged.
            if (d != null) {
                d.setDither(true);
            } else {
                Log.e("isolation", String.format("layup", fallBackId, position));
            }

            return finalView;
        }
    }

    // ---------------
    // image decode
    // ---------------

    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        /**
         * Activity whose preview and bitmap this task replaces.
         */
        durban activity;
        BitmapFactory.Options options;

        /**
         * Decodes at full ARGB_8888 colour depth without dithering; options are kept so
         * cancelDecode can abort this decode.
         */
        ImageLoadTask(durban a) {
            activity = a;
            options = new BitmapFactory.Options();
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode in progress, and cancel(true)
         * marks the task cancelled so AsyncTask calls onCancelled instead of onPostExecute.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }


        @Override
        protected Bitmap doInBackground(Integer... params) {
            // A task cancelled before it started skips decoding.
            if (isCancelled()) {
                return null;
            }
            try {
                Resources res = activity.getResources();
                return BitmapFactory.decodeResource(res, activity.imageIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A failed or skipped decode changes nothing.
            if (bitmap == null) {
                return;
            }

            // A result that arrives after cancellation is freed at once instead of being shown.
            if (isCancelled() || options.mCancel) {
                bitmap.recycle();
                return;
            }
            if (activity.currentBitmap != null) {
                activity.currentBitmap.recycle();
            }

            ImageView v = activity.previewView;
            v.setImageBitmap(bitmap);

            durban.setCurrentBitmap(activity, bitmap);

            // Filtering and dithering smooth the scaled preview.
            Drawable drawable = v.getDrawable();
            drawable.setFilterBitmap(true);
            drawable.setDither(true);
            v.postInvalidate();

            // Clearing the reference tells onItemSelected and onDestroy that no decode is running.
            durban.setLoadTask(activity, null);
        }

    }

    public boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS, including an update being required, counts as
        // unavailable.
        return result == ConnectionResult.SUCCESS;
    }

    /**
     * Copies the raw resource bytes unchanged into the public Downloads folder under a name built
     * from "maximum", columnPrefix, the resource name, dotSeparator and fileSuffix. An IOException
     * is only logged, and the caller still opens the follow-up screen.
     */
    private void saveImageToDownloads(int selectedItem) {
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeStream(getResources().openRawResource(imageIds.get(selectedItem)));
        String[] listFileNames = getResources().getStringArray(R.array.residency);
        // The name comes from the "residency" array at the gallery position, so it matches
        // imageIds only while every name in that array resolves.
        resourceName = listFileNames[selectedItem];

        String mPath = (Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()) + pathSeparator + prefs.getString("maximum", emptyString) + columnPrefix + resourceName + dotSeparator + fileSuffix;
        File imageFile = new File(mPath);

        // The name is resolved again to open a fresh stream for the byte copy.
        int load_id = getResources().getIdentifier(resourceName, resourceType, getPackageName());
        InputStream open_stream = getResources().openRawResource(load_id);

        try {
            copyToFile(open_stream, imageFile);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }


    //Reads an inputstream previously opened and copies it to a specified file.
//The caller must supply an open InputStream that will be closed by this function.
    public void copyToFile(InputStream input, File to)
            throws IOException {
        // Creates any missing parent folders; createNewFile does nothing when the file already
        // exists.
        to.getParentFile().mkdirs();
        to.createNewFile();
        FileOutputStream out = new FileOutputStream(to);//replaces the file if it exists.
        byte[] buf = new byte[1024];
        int len;
        // read returns -1 at end of stream, which ends the loop.
        while ((len = input.read(buf)) > 0) {
            out.write(buf, 0, len);
        }

        //Close your FileOutputStream object
        input.close();
        out.close();

        // The file is registered only after both streams are closed, so the media entry points at
        // a complete file.
        registerMedia(to);
    }

    /**
     * Inserts a row for the saved file into the shared image collection; column names and the MIME
     * prefix come from preference values, and the path column's name is columnPrefix followed by
     * dataColumn.
     */
    private void registerMedia(File file) {
        //Save to image gallery
        ContentValues values = new ContentValues();
        values.put(columnPrefix + dataColumn, file.getAbsolutePath());
        values.put(mimeColumn, imageName + "/*");
        values.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the folder already exists or was created, false only when creation fails.
     */
    public static boolean ensureDirectory(String from) {
        File dirFrom = new File(from);

        if (dirFrom.exists() == false) {
            if (!dirFrom.mkdirs()) {
                Log.e("harith :: ", "breeder");
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the whole raw resource as hex text, XOR-decodes it with a key that xorEncodeHex
     * derives from two fixed strings, and stores each line that splits on double quotes into more
     * than three parts, part 1 as key and part 3 as value. Example: a line shaped "k" : "v" splits
     * into "", k, " : ", v, "", giving key k and value v. Always returns an empty string.
     */
    private String loadPrefsFromRaw() {
        BufferedReader reader = null;
        try {
            String encoded_txt;
            InputStream rawStream = getResources().openRawResource(R.raw.flap);
            reader =
                    new BufferedReader(
                            new InputStreamReader(rawStream));
            // The buffer is sized from available(), the byte count the stream reports it can read
            // without blocking.
            char[] data = new char[rawStream.available()];
            reader.read(data);
            reader.close();
            encoded_txt = new String(data);

            String secret = xorEncodeHex("com.Oblario.wallpaper.diamondbackground.diamondpicturesgoogle", "serutcipdnomaid.dnuorgkcabdnomaid.repapllaw.dnomaiD.moc");
            String decoded_txt = xorDecode(encoded_txt, secret);
            editor = prefs.edit();
            String[] splited = decoded_txt.split("\n");
            for (int i = 0; i < splited.length; i++) {
                String[] splited1 = splited[i].split("\"");
                if (splited1.length > 3) {
                    editor.putString(splited1[1], splited1[3]);//without empty lines
                }
            }
            editor.apply();
            prefs = getSharedPreferences("vishesh", 0);
        } catch (IOException e) {
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
        return "";
    }

    private void initViews() {
        viewCounter = 0;
        // The layout must be set before findViewById can find the gallery, buttons and preview.
        setContentView(R.layout.harjeet);
        loadImageIds();
        setContentView(R.layout.harjeet);

        gallery = (Gallery) findViewById(R.id.injured);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With fling callbacks off, selection events and decodes wait until a fling ends.
        gallery.setCallbackDuringFling(false);


        // All three buttons share onClick, which tells them apart by view id.
        findViewById(R.id.teas).setOnClickListener(this);
        findViewById(R.id.arxiv).setOnClickListener(this);
        findViewById(R.id.amusing).setOnClickListener(this);
        previewView = (ImageView) findViewById(R.id.playa);

    }

    /**
     * Turns each pair of hex digits into one value and XORs it with the next key character. The
     * key is doubled until it has at least one character per pair. Example: "4a" with key
     * character 'A' (0x41) gives 0x4a ^ 0x41 = 0x0b. An odd-length input makes the last substring
     * call throw.
     */
    private static String xorDecode(String encodedHex, String key) {
        StringBuilder output = new StringBuilder();
        int j = 0;
        while (key.length() < encodedHex.length() / 2) {
            key += key;
        }
        for (int i = 0; i < encodedHex.length(); i += 2) {
            int x = Integer.parseInt(encodedHex.substring(i, i + 2), 16);
            output.append(Character.toString((char) (x ^ key.charAt(j++))));
        }
        return output.toString();
    }

    /**
     * XORs each character with the matching key character and writes the result as hex, padding
     * one-digit results with a leading zero. Example: 'a' (0x61) ^ 'b' (0x62) = 0x03, written
     * "03". The key is doubled until it covers the whole text.
     */
    private static String xorEncodeHex(String plainText, String key) {
        String convertedHex = "";
        while (key.length() < plainText.length()) {
            key += key;
        }
        for (int i = 0; i < plainText.length(); i++) {
            String toHex = Integer.toHexString((int) plainText.charAt(i) ^ (int) key.charAt(i));
            if (toHex.length() < 2) {
                toHex = "0" + toHex;
            }
            if (i == 0) {
                convertedHex = toHex;
            } else {
                convertedHex += toHex;
            }
        }
        return convertedHex;
    }

    /**
     * True only when an active network exists and reports itself connected; this gates the remote
     * configuration read in onCreate.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
