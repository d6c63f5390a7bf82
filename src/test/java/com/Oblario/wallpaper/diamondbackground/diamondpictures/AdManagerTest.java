/*
 * Robolectric tests of ad placement through full app starts. launchWithSlots publishes a config
 * whose start, gallery and follow-up slots hold slot strings, then starts durban again so that it
 * fetches them. Each test reads its results from three places: the InterstitialAd log through
 * shown, today's "shades" and "arts" counters in the preferences, and the "spaces" setting
 * together with AdManager's static fields. Browsing the gallery raises its view count, and that
 * releases the gallery ad prepared at start.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class AdManagerTest extends AppTestBase {

    /** Slot strings: count, delay, modulus, threshold, frequency, limit, network, ad unit. */
    private static String slot(long delay, String network, String adUnit) {
        // For example slot(1500, "admob", "x") gives "5,1500,5,0,1,5,admob,x": eight comma fields,
        // the layout AdParams parses, so every test slot has count 5, modulus 5, threshold 0,
        // frequency 1 and limit 5.
        return "5," + delay + ",5,0,1,5," + network + "," + adUnit;
    }

    @Test
    public void admobStartAdIsShownAndThePreparedGalleryAdLaunchesAfterBrowsing() {
        // The third and fourth arguments fill the follow-up slots, and they are left empty here,
        // so only the start and gallery placements have an ad.
        durban activity = launchWithSlots(slot(0, "admob", "admob-start"), slot(0, "admob", "admob-gallery"), "", "");

        assertTrue(shown("admob-start"));
        // After one start, today's "shades" counters keyed by the "tides" and "totalkey" settings
        // are both 1, so a single start ad counts once under each key.
        assertEquals(1, today("shades", setting("tides")));
        assertEquals(1, today("shades", setting("totalkey")));
        assertEquals(setting("broadly"), setting("spaces"));
        // adTagDenial is a static field, so its value persists until the next ad changes it, and
        // here it already holds the gallery placement's key.
        assertEquals(setting("tripod"), AdManager.adTagDenial);
        assertTrue(AdManager.isAdReady(activity));

        // Forty views are enough to push the gallery count past what the zero-threshold,
        // frequency-1 slot needs, so the prepared ad is launched.
        browse(activity, 40);

        assertTrue(today("shades", setting("tripod")) > 0);
        assertTrue(shown("admob-gallery"));
    }

    @Test
    public void facebookStartAdIsShownOnLoadAndThePreparedOneOnBrowsing() {
        durban activity = launchWithSlots(slot(0, "facebook", "fb-start"), slot(0, "facebook", "fb-gallery"), "", "");

        assertTrue(shown("fb-start"));
        assertTrue(AdManager.isAdReady(activity));

        browse(activity, 40);

        assertTrue(today("shades", setting("tripod")) > 0);
        assertTrue(shown("fb-gallery"));
    }

    @Test
    public void unityViewsAreCountedAgainstTheAdThatWasShown() {
        // The unity tags contain '#', and the test checks that such ads are counted under "arts"
        // as well as "shades".
        durban activity = launchWithSlots(slot(0, "unity", "game#unity-start"), slot(0, "unity", "game#unity-gallery"), "", "");

        assertEquals(1, today("arts", setting("tides")));
        assertTrue(AdManager.isAdReady(activity));

        browse(activity, 40);

        assertTrue(today("shades", setting("tripod")) > 0);
        assertTrue(today("arts", setting("tripod")) > 0);
        // The "tides" arts counter stays at 1 after browsing, so showing the gallery ad adds no
        // count to the start ad's key.
        assertEquals(1, today("arts", setting("tides")));
    }

    @Test
    public void aDelayedAdWaitsForTheTimedScreen() {
        // Only the gallery slot is set, with a delay of 1500 ms; the start slot is empty.
        durban activity = launchWithSlots("", slot(1500, "admob", "admob-delayed"), "", "");

        browse(activity, 40);

        // With a nonzero delay, browsing starts ulagan for a result instead of showing the ad at
        // once.
        ShadowActivity.IntentForResult timed = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ulagan.class.getName(), timed.intent.getComponent().getClassName());
        assertFalse(shown("admob-delayed"));
        // Building ulagan from the captured intent passes on the extras that durban put in it, and
        // idling 1500 ms runs the posted finish.
        ActivityController<ulagan> screen = Robolectric.buildActivity(ulagan.class, timed.intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(screen.get().isFinishing());
        // Handing ulagan's result code and intent back to durban is what releases the delayed ad.
        shadowOf(activity).receiveResult(timed.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());

        assertTrue(shown("admob-delayed"));
        assertEquals(setting("broadly"), setting("spaces"));
    }

    @Test
    public void aPlacementAtItsDailyCapShowsNothing() {
        launch();
        AdConfig config = currentConfig();
        // A count field of 2 caps this placement; the stored counter is then set to 2 for today,
        // so the cap is already reached.
        config.slot2Id = "2,0,5,0,1,5,admob,admob-capped";
        // Stamp 101 is above the default stamp 100, so the next start fetches this config.
        publish(config, 101);
        String todayKey = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        prefs().edit().putLong("shades" + todayKey + setting("tides"), 2).apply();

        launch();

        assertFalse(shown("admob-capped"));
        assertEquals(2, today("shades", setting("tides")));
        // When nothing is shown, "spaces" holds the "muhamad" setting rather than "broadly".
        assertEquals(setting("muhamad"), setting("spaces"));
    }

    @Test
    public void shouldShowAdFollowsThresholdFrequencyAndLimit() {
        Activity activity = launch();
        StringBuilder answers = new StringBuilder();
        for (int hit = 1; hit <= 7; hit++) {
            answers.append(AdManager.shouldShowAd(activity, "rules", 2L, 3L, 5L) ? 'y' : 'n');
        }
        // With threshold 2, frequency 3 and limit 5, only the 3rd and 6th of seven hits answer
        // yes.
        assertEquals("nnynnyn", answers.toString());

        // The key is "clickcap" followed by the name; once it holds 5, equal to the limit
        // argument, every later call answers no.
        prefs().edit().putLong("clickcaprules", 5).apply();
        for (int hit = 1; hit <= 3; hit++) {
            assertFalse(AdManager.shouldShowAd(activity, "rules", 2L, 3L, 5L));
        }
        // A limit of 0 gives no even on a fresh name with threshold 0.
        assertFalse(AdManager.shouldShowAd(activity, "fresh", 0L, 1L, 0L));
    }

    @Test
    public void dailyCountersAreKeyedByTheDay() {
        Activity activity = launch();
        DateTimeFormatter day = DateTimeFormatter.BASIC_ISO_DATE;
        // BASIC_ISO_DATE gives the eight-digit year-month-day form, so the keys are kind + date +
        // name, and yesterday's entries are ignored.
        String yesterday = LocalDate.now().minusDays(1).format(day);
        prefs().edit().putLong("shades" + yesterday + "daily", 4).putLong("arts" + yesterday + "daily", 3).apply();
        assertEquals(0, AdManager.getShadeCount(activity, "daily"));
        assertEquals(0, AdManager.getArtsCount(activity, "daily"));

        String today = LocalDate.now().format(day);
        prefs().edit().putLong("shades" + today + "daily", 2).putLong("arts" + today + "daily", 1).apply();
        assertEquals(2, AdManager.getShadeCount(activity, "daily"));
        assertEquals(1, AdManager.getArtsCount(activity, "daily"));
    }

    @Test
    public void aPreparedAdIsReadyOnlyForTheActivityClassThatPreparedIt() {
        durban activity = launchWithSlots("", slot(0, "admob", "admob-owner"), "", "");
        ulagan other = Robolectric.buildActivity(ulagan.class).setup().get();

        // Readiness is tied to the activity class that prepared the ad: a ulagan instance and null
        // both give false.
        assertTrue(AdManager.isAdReady(activity));
        assertFalse(AdManager.isAdReady(other));
        assertFalse(AdManager.isAdReady(null));
    }
}
