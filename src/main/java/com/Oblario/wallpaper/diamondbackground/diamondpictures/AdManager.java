/*
 * Shows interstitial ads from Google Mobile Ads, Facebook Audience Network or Unity Ads using only
 * static state. The network is picked by comparing the type given to setAdType with three type
 * strings that init reads from the 'vishesh' preferences. init and setAdType must run first.
 * loadAd then fetches a primary ad and shows it as soon as it loads. prepareAd fetches a second
 * ('Denial') ad that isAdReady checks and launchAd shows later. Show paths add to per-day 'shades'
 * counters and ad callbacks add to per-day 'arts' counters. A nonzero delay sends the show through
 * ulagan and handleActivityResult before showLoadedAd.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Primary AdMob slot, filled by loadAd and shown by showLoadedAd when showPrimary is true.
     */
    private static InterstitialAd admobInterstitial;
    /**
     * Second AdMob slot, filled by prepareAd without showing; isAdReady and launchAd work only
     * with this slot on AdMob.
     */
    public static InterstitialAd admobInterstitialDenial;

    /**
     * Facebook counterparts of the two AdMob slots; destroyAds calls destroy() on them but keeps
     * the references.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitialDenial;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;


    private static AdRequest admobRequest;


    /**
     * Incremented by every loadAd and prepareAd call and reset only by the first init; isAdReady
     * reports false while it is 0.
     */
    private static int loadCount;
    /**
     * Read from 'genuinely' and used only as the fallback string parsed into activityRequestCode.
     */
    private static String defaultValue;
	
	/**
	 * Unity ids for the primary path, parsed by loadAd from 'gameId#placementId' and cleared to
	 * empty at the start of each Unity load.
	 */
	public static String unityPlacementId = "";
    public static String unityGameId = "";

    /**
     * Unity ids for the Denial path, set by prepareAd in the same way; isAdReady and launchAd use
     * the placement id.
     */
    public static String unityGameIdDenial = "";
    public static String unityPlacementIdDenial = "";

    /**
     * Request code for starting ulagan; handleActivityResult shows an ad only when this code comes
     * back.
     */
    private static int activityRequestCode;

    /**
     * Lowercased network choice, compared against the three type strings below by every method
     * that branches by network.
     */
    private static String adType;
    /**
     * All three come from preferences in init; if two were equal, the first matching branch
     * (AdMob, then Facebook, then Unity) would always win.
     */
    private static String admobType;
    private static String facebookType;
    private static String unityType;

    /**
     * Key of the most recent show, used to name its per-day 'shades' counter.
     */
    public static String adKey;

    /**
     * The counting callbacks read these when they fire, not when they were set up. A later loadAd
     * or prepareAd call therefore changes the key a pending callback counts against. adTag serves
     * loadAd and adTagDenial serves prepareAd.
     */
    public static String adTag;
    public static String adTagAlt;
    public static String adTagDenial;

    /**
     * Set only by init. Every day-keyed counter name depends on them, so init must run before
     * getShadeCount, getArtsCount or any counting callback.
     */
    private static String emptyString;
    private static String dashSeparator;

    /**
     * Appended to AdMob error codes and to log messages in logs and toasts.
     */
    private static String errorSuffix;

    /**
     * Chooses the slot showLoadedAd shows: true after showAd (primary), false after launchAd
     * (Denial).
     */
    private static boolean showPrimary;

    // activity from where the ads would be launched ( not just loaded )
    private static Activity launchActivity;


    // activity from where the ads were last loaded
    private static Activity currentActivity;

    /**
     * context follows the activity of the last load. appContext is set only by launchAd, and
     * toasts in isAdReady, launchAd and showLoadedAd use it.
     */
    private static Context context;
    private static Context appContext;


    /**
     * Shared by all methods and reassigned by most of them, always to the same 'vishesh' file in
     * mode 0, so every call sees the same stored values.
     */
    private static SharedPreferences prefs;

    /**
     * Lowercases the name so comparisons with the type strings ignore case.
     */
    public static void setAdType(String type) {
        adType = type.toLowerCase();
    }


    /**
     * The body runs only while facebookType is null; getString with a non-null default returns
     * non-null, so later calls do nothing. The 'francaise' preference, or the 'genuinely' string
     * when it is absent, must parse as an int, or Integer.parseInt throws NumberFormatException
     * out of init.
     */
    public static void init(Activity activity) {
        if (facebookType ==null) {
            prefs = activity.getSharedPreferences("vishesh",0);
            emptyString = "";
            loadCount = 0;
            errorSuffix = prefs.getString("broadcast",emptyString);
            defaultValue = prefs.getString("genuinely",emptyString);
            facebookType = prefs.getString("todays",emptyString);
            admobType = prefs.getString("ekapad",emptyString);
            unityType = prefs.getString("tattoos",emptyString);
            activityRequestCode = Integer.parseInt(prefs.getString("francaise",defaultValue));
            dashSeparator = "-";
        }
    }

    /**
     * Reads today's impression count. The name is 'shades' + java.sql.Date's yyyy-mm-dd text with
     * dashes removed (eight digits) + key, so counts restart at 0 each day. A name never written
     * reads 0.
     */
    public static long getShadeCount(Activity activity,String key) {
        String keyString = "shades"+(new Date(System.currentTimeMillis()).toString()).replace(dashSeparator,emptyString)+key;
        prefs = activity.getSharedPreferences("vishesh",0);
        return Long.valueOf(prefs.getLong(keyString,0));
    }


    /**
     * Same day-keyed read for the 'arts' counters written by the ad click, leave-application and
     * Unity finish callbacks.
     */
    public static long getArtsCount(Activity activity,String key) {
        String keyString = "arts"+(new Date(System.currentTimeMillis()).toString()).replace(dashSeparator,emptyString)+key;
        prefs = activity.getSharedPreferences("vishesh",0);
        return Long.valueOf(prefs.getLong(keyString,0));
    }



    /**
     * Records a hit for placement and allows an ad once hits pass threshold, then every frequency
     * hits, while 'clickcap' stays below limit. Example: threshold 2, frequency 3 gives true on
     * hits 3, 6 and 9, since hit - 2 - 1 is 0, 3 and 6. frequency must be at least 1, because
     * modulo by 0 throws ArithmeticException; AdParams raises parsed values below 1 to 1.
     */
    public static Boolean shouldShowAd(Activity activity,String placement,Long threshold,Long frequency,Long limit){

        prefs = activity.getSharedPreferences("vishesh",0);
        SharedPreferences.Editor edit = prefs.edit();

        String countKey = "hitcount"+placement;
        // The hit is stored before the decision, so calls that return false still advance the
        // count.
        Long count = prefs.getLong(countKey,0)+1; edit.putLong(countKey,count); edit.apply();

        prefs = activity.getSharedPreferences("vishesh",0);
        String hitsKey = "clickcap"+placement;
        // A missing 'clickcap' key reads 0, so the cap then blocks only when limit is 0 or less.
        Long hits = prefs.getLong(hitsKey,0);

        Long persistedCount = (count-threshold)-1;

        if ((count> threshold)&&(persistedCount % frequency == 0)&&(hits<limit)) {
            return true;
        }
        return false;

    }


    /**
     * Loads a primary interstitial on the network chosen by adType and shows it as soon as it
     * loads. delay only reaches the AdMob path, through showAd. Exceptions are caught, printed and
     * optionally toasted.
     */
    public static void loadAd(String adUnitId, Activity activity, Long delay, String artsKey) {

        prefs = activity.getSharedPreferences("vishesh",0);

        try {
            // Later shows and the delayed ulagan launch use this activity, not the one passed to
            // them.
            currentActivity = activity;
            context = activity;

            adTag = artsKey;
            adTagAlt = artsKey;

            loadCount = loadCount + 1;

            if (adType.equals(admobType)) {
                // Each call replaces the slot reference, so a primary ad still waiting from an
                // earlier call is no longer reachable.
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adUnitId);
                admobRequest = new AdRequest.Builder().build();


                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        //Ad failed to load.
                        System.out.println(errorCode+ errorSuffix);
                        // Toasts appear only when the 'same' preference is true, here and in every
                        // other method.
                        if (prefs.getBoolean("same",false)) Toast.makeText(context, errorCode+ errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        //Ad left application.
                        SharedPreferences.Editor artspref = prefs.edit();
                        // Counts a leave-application event against two day-keyed 'arts' counters,
                        // one for adTag and one for the 'totalkey' preference, as the show paths
                        // do with 'shades'.
                        String currentDate = (new Date(System.currentTimeMillis()).toString());
                        String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTag,
                        "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                        for (String key:keys) {
                            long oldcount = prefs.getLong(key, 0);
                            artspref.putLong(key, oldcount + 1);
                        }
                        artspref.apply();
                        // Rebinds the shared prefs to the last loading activity; this is still the
                        // same 'vishesh' file.
                        prefs = currentActivity.getSharedPreferences("vishesh",0);

                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // Shows through showAd with showPrimary true, which records the impression
                        // and honours delay; artsKey here is the value captured at load time.
                        if (admobInterstitial!=null) {
                            AdManager.showAd(currentActivity, delay, artsKey);
                        }
                    }
                });
                // Loading is asynchronous; the listener above drives the show and the counting.
                admobInterstitial.loadAd(admobRequest);

                // Load an ad ends
            } else if (adType.equals(facebookType)) {

                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity,adUnitId);
                facebookInterstitial.setAdListener(new InterstitialAdListener(){
                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("same",false)) Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        if (facebookInterstitial!=null) {
                            // Facebook ads are shown straight away, with no 'shades' count and no
                            // delay.
                            facebookInterstitial.show();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Counts a click against the same two 'arts' counters as the AdMob
                        // leave-application callback.
                        SharedPreferences.Editor artspref = prefs.edit();
                        String currentDate = (new Date(System.currentTimeMillis()).toString());
                        String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTag,
                        "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                        for (String key:keys) {
                            long oldcount = prefs.getLong(key, 0);
                            artspref.putLong(key, oldcount + 1);
                        }
                        artspref.apply();
                        prefs = currentActivity.getSharedPreferences("vishesh",0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                });

                facebookInterstitial.loadAd();

            } else if (adType.equals(unityType)) {
                // adUnitId must be 'gameId#placementId'. Any other number of '#' parts leaves both
                // ids empty and only shows the 'dispenser' toast.
                String[] adData = adUnitId.split("#");

                unityGameId = "";
                unityPlacementId = "";

                if (adData.length==2) {
                    unityGameId = adData[0];
                    unityPlacementId = adData[1];
                    // When the placement is already ready, no listener is registered and this call
                    // shows nothing.
                    if (!UnityAds.isReady(unityPlacementId)){

                        // The 'same' preference is also passed as the last initialize argument.
                        UnityAds.initialize(currentActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // Readiness events for other placements are ignored; the primary
                                // placement shows at once, without a 'shades' count.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(currentActivity, unityPlacementId);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                // Completed and errored plays each add 1 to the 'arts' counters;
                                // skipped plays add nothing.
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor artspref = prefs.edit();
                                    String currentDate = (new Date(System.currentTimeMillis()).toString());
                                    String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTag,
                                            "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                                    for (String key:keys) {
                                        long oldcount = prefs.getLong(key, 0);
                                        artspref.putLong(key, oldcount + 1);
                                    }
                                    artspref.apply();
                                    prefs = currentActivity.getSharedPreferences("vishesh",0);
                                } else if (result == UnityAds.FinishState.SKIPPED) {
                                    // Skipped ads are not counted.
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor artspref = prefs.edit();
                                    String currentDate = (new Date(System.currentTimeMillis()).toString());
                                    String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTag,
                                            "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                                    for (String key:keys) {
                                        long oldcount = prefs.getLong(key, 0);
                                        artspref.putLong(key, oldcount + 1);
                                    }
                                    artspref.apply();
                                    prefs = currentActivity.getSharedPreferences("vishesh",0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // Log the error.
                                System.out.println(message);
                                if (prefs.getBoolean("same",false)) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("same",false));
                    }
                } else {
                    if (prefs.getBoolean("same",false)) Toast.makeText(context, prefs.getString("dispenser",emptyString), Toast.LENGTH_LONG).show();
                }

            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
            if (prefs.getBoolean("same",false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the Denial interstitial without showing it, so isAdReady can test it and launchAd can
     * show it later. It shares currentActivity, context and loadCount with loadAd, so whichever
     * ran last decides the activity the shows use.
     */
    public static void prepareAd(String adUnitId, Activity activity, String artsKey) {

        prefs = activity.getSharedPreferences("vishesh",0);

        try {

            currentActivity = activity;
            context = activity;

            adTagDenial = artsKey;
            adTagAlt = artsKey;

            loadCount = loadCount + 1;


            if (adType.equals(admobType)) {

                // Replaces any earlier Denial AdMob slot, so only the latest prepared ad can be
                // launched.
                admobInterstitialDenial = new InterstitialAd(activity);
                admobInterstitialDenial.setAdUnitId(adUnitId);
                admobRequest = new AdRequest.Builder().build();


                // These callbacks mirror loadAd's, but they log with tag 'scotch', count against
                // adTagDenial, and do nothing on load, so the ad waits for launchAd.
                admobInterstitialDenial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        //Ad failed to load.
                        Log.e("scotch", errorCode+ errorSuffix);
                        if (prefs.getBoolean("same",false)) Toast.makeText(context, errorCode+ errorSuffix, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLeftApplication() {
                        //Ad left application.
                        SharedPreferences.Editor artspref = prefs.edit();
                        String currentDate = (new Date(System.currentTimeMillis()).toString());
                        String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTagDenial,
                                "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                        for (String key:keys) {
                            long oldcount = prefs.getLong(key, 0);
                            artspref.putLong(key, oldcount + 1);
                        }
                        artspref.apply();
                        prefs = currentActivity.getSharedPreferences("vishesh",0);
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                admobInterstitialDenial.loadAd(admobRequest);
            } else if (adType.equals(facebookType)) {

                facebookInterstitialDenial = new com.facebook.ads.InterstitialAd(activity,adUnitId);
                facebookInterstitialDenial.setAdListener(new InterstitialAdListener(){
                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("scotch", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("same",false)) Toast.makeText(context, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor artspref = prefs.edit();
                        String currentDate = (new Date(System.currentTimeMillis()).toString());
                        String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTagDenial,
                        "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                        for (String key:keys) {
                            long oldcount = prefs.getLong(key, 0);
                            artspref.putLong(key, oldcount + 1);
                        }
                        artspref.apply();
                        prefs = currentActivity.getSharedPreferences("vishesh",0);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                });
                facebookInterstitialDenial.loadAd();
            } else if(adType.equals(unityType)) {
                String[] adData = adUnitId.split("#");

                unityGameIdDenial = "";
                unityPlacementIdDenial = "";

                // Unlike loadAd, a wrong '#' part count does nothing, because the 'dispenser'
                // toast below belongs to the unknown-type branch.
                if (adData.length==2) {
                    unityGameIdDenial = adData[0];
                    unityPlacementIdDenial = adData[1];
                    // As in loadAd, an already ready placement skips initialization; here the
                    // ready callback does nothing in either case.
                    if (!UnityAds.isReady(unityPlacementIdDenial)){

                        UnityAds.initialize(currentActivity, unityGameIdDenial, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }

                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }

                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                                if (result == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor artspref = prefs.edit();
                                    String currentDate = (new Date(System.currentTimeMillis()).toString());
                                    String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTagDenial,
                                            "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                                    for (String key:keys) {
                                        long oldcount = prefs.getLong(key, 0);
                                        artspref.putLong(key, oldcount + 1);
                                    }
                                    artspref.apply();
                                    prefs = currentActivity.getSharedPreferences("vishesh",0);
                                } else if (result == UnityAds.FinishState.SKIPPED) {
                                    // Skipped ads are not counted.
                                } else if (result == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor artspref = prefs.edit();
                                    String currentDate = (new Date(System.currentTimeMillis()).toString());
                                    String[] keys = new String[]{"arts" + (currentDate.replace(dashSeparator, emptyString)) + adTagDenial,
                                            "arts" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
                                    for (String key:keys) {
                                        long oldcount = prefs.getLong(key, 0);
                                        artspref.putLong(key, oldcount + 1);
                                    }
                                    artspref.apply();
                                    prefs = currentActivity.getSharedPreferences("vishesh",0);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                // Log the error.
                                System.out.println(message);
                                if (prefs.getBoolean("same",false)) Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        },prefs.getBoolean("same",false));
                    }
                }
            } else {
                // Reached only when adType matches none of the three type strings.
                if (prefs.getBoolean("same",false)) Toast.makeText(context, context.getSharedPreferences("vishesh",0).getString("dispenser",emptyString), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            System.out.println(e.getMessage());
            Log.e("scotch", e.getMessage() + errorSuffix);
            if (prefs.getBoolean("same",false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Reports whether the Denial slot can be shown, and only for an activity of the same class as
     * the last loader. It returns false before any load, for a null activity, and on any
     * exception.
     */
    public static boolean isAdReady(Activity activity) {
        if (currentActivity == null) return false;
        if (activity==null) return false;

        prefs = activity.getSharedPreferences("vishesh",0);

        boolean adready = false;
        // Activities are matched by local class name, so a new instance of the same screen still
        // matches.
        if (!(currentActivity.getLocalClassName().equals(activity.getLocalClassName()))) {
            return false;
        }
        try {
            if (loadCount == 0) return false;
            if (adType.equals(admobType)) {
                if (admobInterstitialDenial==null) {
                    return false;
                }
                adready = admobInterstitialDenial.isLoaded();
            } else if (adType.equals(facebookType)) {
                if (facebookInterstitialDenial==null) return false;
                adready = facebookInterstitialDenial.isAdLoaded();
            } else if (adType.equals(unityType)) {
                // Asks the SDK about the Denial placement id, which stays empty until prepareAd
                // parses one.
                adready = UnityAds.isReady(unityPlacementIdDenial);
            } else {
                if (prefs.getBoolean("same",false)) Toast.makeText(appContext, prefs.getString("dispenser",emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e){
            Log.e("scotch",e.getMessage() + errorSuffix);
            if (prefs.getBoolean("same",false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return  adready;
    }

    /**
     * Shows the Denial ad: it counts the impression, then shows at once or, with a nonzero delay,
     * after ulagan returns. The launching activity must have the same class as the last loader.
     * Otherwise only the 'mismatch' toast may appear, and nothing is counted or shown.
     */
    public static void launchAd(Activity activity, long delayInMillis, String key) {

        prefs = activity.getSharedPreferences("vishesh",0);
        showPrimary = false;

        try {

            launchActivity = activity;
            appContext = activity.getApplicationContext();

            // currentActivity is null before any load, which throws here and lands in the catch.
            if (!(currentActivity.getLocalClassName().equals(launchActivity.getLocalClassName()))) {
                if (prefs.getBoolean("same",false)) Toast.makeText(appContext, prefs.getString("mismatch",emptyString), Toast.LENGTH_LONG).show();
                return;
            }

            adKey = key;
            SharedPreferences.Editor shadepref = prefs.edit();
            String currentDate = (new Date(System.currentTimeMillis()).toString());
            // Example: with adKey 'home', both 'shades'+day+'home' and 'shades'+day+totalkey get
            // +1. If the two names are equal, the loop reads the stored value twice and writes it
            // +1, so the count rises by 1, not 2.
            String[] keys = new String[] { "shades" + (currentDate.replace(dashSeparator, emptyString)) + adKey,
            "shades" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
            for (String shadekey:keys) {
                long oldcount = prefs.getLong(shadekey, 0);
                shadepref.putLong(shadekey, oldcount + 1);
            }
            shadepref.apply();

            prefs = activity.getSharedPreferences("vishesh",0);

            // With a delay, the ad is shown once ulagan returns a result
            if (delayInMillis!=0) {
                Intent intent = new Intent(appContext,ulagan.class);
                intent.putExtra("gastric",delayInMillis);
                intent.putExtra("prey",prefs.getString("prey",emptyString));
                // The result comes back to launchActivity; the ad appears only if that result is
                // passed to handleActivityResult.
                launchActivity.startActivityForResult(intent, activityRequestCode);
            } else {
                // With zero delay the Denial slot shows at once, since showPrimary is already
                // false.
                showLoadedAd();
            }
        } catch (Exception e) {
            Log.e("scotch",e.getMessage() + errorSuffix);
            if (prefs.getBoolean("same",false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the primary ad with the same counting and delay scheme as launchAd, but without the
     * activity-class check. The passed activity is used only for preferences; the delayed launch
     * uses the context and currentActivity of the last load.
     */
    public static void showAd(Activity activity, long delayInMillis, String key) {

        prefs = activity.getSharedPreferences("vishesh",0);

        showPrimary = true;

        try {

            adKey = key;
            SharedPreferences.Editor shadepref = prefs.edit();
            String currentDate = (new Date(System.currentTimeMillis()).toString());
            String[] keys = new String[] { "shades" + (currentDate.replace(dashSeparator, emptyString)) + adKey,
            "shades" + (currentDate.replace(dashSeparator, emptyString)) + prefs.getString("totalkey",emptyString)};
            for (String shadekey:keys) {
                long oldcount = prefs.getLong(shadekey, 0);
                shadepref.putLong(shadekey, oldcount + 1);
            }
            shadepref.apply();

            prefs = activity.getSharedPreferences("vishesh",0);

            // With a delay, the ad is shown once ulagan returns a result
            if (delayInMillis!=0) {
                // Before the delayed launch, 'spaces' takes the 'serenity' value; showLoadedAd
                // overwrites it from 'broadly' just before the ad shows.
                prefs.edit().putString("spaces",prefs.getString("serenity",emptyString)).apply();
                Intent intent = new Intent(context,ulagan.class);
                intent.putExtra("gastric",delayInMillis);
                intent.putExtra("prey",prefs.getString("prey",emptyString));
                currentActivity.startActivityForResult(intent, activityRequestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) {
            if (prefs.getBoolean("same",false)) Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Releases the slots of the current network: AdMob references are dropped, Facebook ads are
     * destroyed but still referenced, and Unity needs nothing. The activity is used only for
     * toasts.
     */
    public static void destroyAds(Activity activity){

        try {
            if (adType!=null) {
                if (adType.equals(admobType)) {
                    if (admobInterstitialDenial !=null) {
                        admobInterstitialDenial = null;
                    }
                    if (admobInterstitial!=null) {
                    	admobInterstitial = null;
                    }
                } else if (adType.equals(facebookType)) {
                    if (facebookInterstitialDenial !=null) {
                        facebookInterstitialDenial.destroy();
                    }
                    if (facebookInterstitial!=null) {
                    	facebookInterstitial.destroy();
                    }
                } else if (!adType.equals(unityType)) {
                    if (prefs.getBoolean("same",false)) Toast.makeText(activity, prefs.getString("dispenser",emptyString), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Log.e("scotch",e.getMessage());
            if (prefs.getBoolean("same",false)) Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }


    /**
     * Receives the ulagan result. An ad shows only for the request code read in init together with
     * RESULT_OK, so any other result drops the pending show.
     */
    static void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode==activityRequestCode) {
            if (resultCode==Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows whichever slot showPrimary selects on the current network, writing 'spaces' from
     * 'broadly' just before each show. It relies on the shared prefs set by an earlier call. AdMob
     * and Facebook skip a null slot silently, while Unity always calls show.
     */
    static void showLoadedAd(){
        try {

            String broadlyPref = prefs.getString("broadly",emptyString);

            if (adType.equals(admobType)) {
                if (showPrimary) {
                    if (admobInterstitial != null) {
                        prefs.edit().putString("spaces",broadlyPref).apply();
                        admobInterstitial.show();
                    }
                } else {
                    if (admobInterstitialDenial!=null) {
                        prefs.edit().putString("spaces",broadlyPref).apply();
                        admobInterstitialDenial.show();
                    }
                }
            }
            else if (adType.equals(facebookType)) {
                if (showPrimary) {
                    if (facebookInterstitial!=null) {
                        prefs.edit().putString("spaces",broadlyPref).apply();
                        facebookInterstitial.show();
                    }
                } else {
                    if (facebookInterstitialDenial!=null) {
                        prefs.edit().putString("spaces",broadlyPref).apply();
                        facebookInterstitialDenial.show();
                    }
                }
            }    else if (adType.equals(unityType)) {
                if (showPrimary) {
                    prefs.edit().putString("spaces",broadlyPref).apply();
                    // The primary Unity placement id comes from the last loadAd and is empty if
                    // that id lacked exactly one '#'.
                    UnityAds.show(currentActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("spaces",broadlyPref).apply();
                    UnityAds.show(currentActivity, unityPlacementIdDenial);
                }
            }
            else {
                if (prefs.getBoolean("same",false)) Toast.makeText(appContext, prefs.getString("dispenser",emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.e("scotch",e.getMessage());
            if (prefs.getBoolean("same",false)) Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


}
