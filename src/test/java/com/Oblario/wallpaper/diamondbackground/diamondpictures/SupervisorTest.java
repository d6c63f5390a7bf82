/*
 * Robolectric tests of supervisor, the follow-up screen. Each test first calls launch so the
 * settings exist, then sets counters in the "vishesh" preferences and opens a fresh screen with
 * open, because the screen reads its counters when it is created. They check the labels and
 * layout, the intents started by the main and side buttons, and whether the screen finishes on
 * resume depending on the "spaces" setting and AdManager.adKey.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SupervisorTest extends AppTestBase {

    /**
     * Each call builds a new instance, so counters changed in the preferences take effect on the
     * next call.
     */
    private static supervisor open() {
        return Robolectric.buildActivity(supervisor.class).setup().get();
    }

    private static String text(supervisor screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Uri nextLink(supervisor screen) {
        // This consumes the next queued intent and fails unless it is ACTION_VIEW.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getData();
    }

    @Test
    public void labelsComeFromTheSettingsAndTheRatingBylineShowsWhileNothingIsCounted() {
        launch();
        supervisor screen = open();

        assertEquals(setting("initially"), text(screen, R.id.gucci));
        assertEquals(setting("rotten"), text(screen, R.id.dwaipayan));
        assertEquals(setting("harihar"), text(screen, R.id.tyagraja));
        assertEquals(setting("concerts"), text(screen, R.id.undercover));
        // With every counter at 0, the deposited view is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deposited).getVisibility());
    }

    @Test
    public void bylineAndLayoutFollowTheCounters() {
        launch();
        // "registered" at 1 switches the byline to "holmes" and hides deposited.
        prefs().edit().putLong("registered", 1).apply();
        supervisor counted = open();
        assertEquals(setting("holmes"), text(counted, R.id.undercover));
        assertEquals(View.GONE, counted.findViewById(R.id.deposited).getVisibility());

        // More sets and saves than maxCount, with extra matching justify: the reduced layout.
        prefs().edit().putLong("registered", 0).putLong("annie", 2).putLong("columns", 2).apply();
        supervisor reduced = open();
        assertEquals(setting("concerts"), text(reduced, R.id.undercover));
        assertEquals(View.GONE, reduced.findViewById(R.id.dwaipayan).getVisibility());
        // getRules holds 0 for a rule that is unset and RelativeLayout.TRUE for one that is set,
        // so gucci moves from the right edge to the centre.
        int[] rules = ((RelativeLayout.LayoutParams) reduced.findViewById(R.id.gucci).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        // Showing the reduced layout raises "expedited" from 0 to 1.
        assertEquals(1, prefs().getLong("expedited", 0));

        // Few sets and saves keep both buttons.
        prefs().edit().putLong("annie", 1).putLong("columns", 0).apply();
        assertEquals(View.VISIBLE, open().findViewById(R.id.dwaipayan).getVisibility());

        // "expedited" at 5 brings back the "holmes" byline even though "registered" is 0.
        prefs().edit().putLong("expedited", 5).apply();
        assertEquals(setting("holmes"), text(open(), R.id.undercover));
    }

    @Test
    public void mainButtonHandsOffOnceThenFollowsTheLinkRules() {
        launch();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        supervisor screen = open();

        screen.findViewById(R.id.gucci).performClick();
        // The first click opens "widow" plus the package and sets "registered" to 1, so the next
        // click takes the other branch.
        assertEquals(Uri.parse(setting("widow") + pkg), nextLink(screen));
        assertEquals(1, prefs().getLong("registered", 0));

        // After the handoff, an even count of sets and saves and the glance kind open the hectares link.
        screen.findViewById(R.id.gucci).performClick();
        assertEquals(Uri.parse(setting("rented") + setting("hectares")), nextLink(screen));
        // Opening the hectares link sets "spaces" to the "revelation" setting.
        assertEquals(setting("revelation"), setting("spaces"));

        // An odd count opens the more-apps screen.
        prefs().edit().putLong("annie", 1).apply();
        // The screen is reopened so that it reads the new "annie" count.
        supervisor odd = open();
        odd.findViewById(R.id.gucci).performClick();
        assertEquals(vasudev.class.getName(), shadowOf(odd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainButtonAimsTheTargetedLinkAtTheStoreAppWhenItAnswers() {
        launch();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "StoreActivity";
        store.activityInfo.packageName = setting("climbing");
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = setting("climbing");
        // The resolve entry is registered for the exact VIEW intent built from "pictured" plus the
        // package, so the package manager answers with the "climbing" app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(setting("pictured") + pkg)), store);
        supervisor screen = open();

        screen.findViewById(R.id.gucci).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(setting("pictured") + pkg), started.getData());
        // When that intent resolves, the main button uses the "pictured" link instead of "widow"
        // and sets the component's package to "climbing".
        assertEquals(setting("climbing"), started.getComponent().getPackageName());
        assertEquals(1, prefs().getLong("registered", 0));
    }

    @Test
    public void sideButtonLaunchesThePreparedAdOrClosesTheScreen() {
        launch();
        supervisor plain = open();
        plain.findViewById(R.id.dwaipayan).performClick();
        // With no side slot configured, the side button just finishes the screen.
        assertTrue(plain.isFinishing());

        // Only the follow-up side slot is filled; the other three slots are empty.
        launchWithSlots("", "", "", "5,0,5,0,1,5,admob,admob-side");
        supervisor screen = open();
        screen.findViewById(R.id.dwaipayan).performClick();

        assertFalse(screen.isFinishing());
        // Showing the side ad counts once under the "raghuvir" key and leaves the screen open.
        assertEquals(1, today("shades", setting("raghuvir")));
        assertTrue(shown("admob-side"));
    }

    @Test
    public void enteredClosesTheScreen() {
        launch();
        supervisor screen = open();
        ((Button) screen.findViewById(R.id.entered)).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void returningStaysOnlyFromTheTimedScreenItsOwnScreenOrItsOwnAd() {
        launch();
        String[] markers = {setting("serenity"), setting("depression"), setting("lifetime")};
        boolean[] stays = {true, true, false};
        for (int i = 0; i < markers.length; i++) {
            // A fresh controller per marker, paused before "spaces" is written, makes resume read
            // the new marker.
            ActivityController<supervisor> controller = Robolectric.buildActivity(supervisor.class).setup();
            controller.pause();
            prefs().edit().putString("spaces", markers[i]).apply();
            controller.resume();
            // The marker string is the assertion message; "serenity" and "depression" keep the
            // screen open, "lifetime" finishes it.
            assertEquals(markers[i], stays[i], !controller.get().isFinishing());
        }

        // broadly keeps it open after its own primary ad, not after its side ad.
        launchWithSlots("", "", "5,0,5,0,1,5,admob,admob-follow", "5,0,5,0,1,5,admob,admob-follow-side");
        ActivityController<supervisor> controller = Robolectric.buildActivity(supervisor.class).setup();
        // Creating the screen with a follow-up primary slot shows that ad at once, so adKey holds
        // "captive" and "spaces" holds "broadly".
        assertEquals(setting("captive"), AdManager.adKey);
        assertEquals(setting("broadly"), setting("spaces"));
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        controller.get().findViewById(R.id.dwaipayan).performClick();
        // After the side ad, "spaces" is still "broadly" but adKey is "raghuvir", and the next
        // resume finishes the screen; adKey is what tells the two ads apart.
        assertEquals(setting("raghuvir"), AdManager.adKey);
        assertEquals(setting("broadly"), setting("spaces"));
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
