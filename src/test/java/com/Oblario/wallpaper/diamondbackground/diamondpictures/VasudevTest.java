/*
 * Robolectric tests for the vasudev activity check three things. Its title, eight tile labels and
 * captions must show values looked up through setting. Each tile click must start a VIEW intent
 * whose link joins setting("widow") with that tile's package value. The share menu and the close
 * and back views must behave as their test names say.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VasudevTest extends AppTestBase {

    /**
     * Builds a new activity through the full create, start and resume lifecycle, so each call
     * returns a separate instance with its views ready.
     */
    private static vasudev open() {
        return Robolectric.buildActivity(vasudev.class).setup().get();
    }

    @Test
    public void titleAndTilesComeFromTheSettingsAndATileOpensItsPackageLink() {
        launch();
        vasudev screen = open();

        assertEquals(setting("exporting"), ((TextView) screen.findViewById(R.id.activism)).getText().toString());
        // These five arrays are parallel: index i pairs a label view, its settings key, a caption
        // view, a tile and its package key, so they must keep the same length and order.
        int[] labels = {R.id.ashlee, R.id.merrill, R.id.seas, R.id.signal, R.id.scaling, R.id.acceptance, R.id.denim, R.id.corp};
        String[] labelKeys = {"indies", "prospect", "dollar", "paramananda", "counselor", "schooling", "fridge", "harshavardhan"};
        int[] captions = {R.id.thru, R.id.slider, R.id.ajamil, R.id.sabarinathan, R.id.quarry, R.id.tolerance, R.id.sterile, R.id.machining};
        int[] tiles = {R.id.haadiya, R.id.sent, R.id.hotjobs, R.id.bhooshit, R.id.reductions, R.id.olympic, R.id.levitra, R.id.succeed};
        String[] packageKeys = {"weights", "tennis", "nose", "loren", "indicative", "forrester", "yajnesh", "toolbox"};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(setting(labelKeys[i]), ((TextView) screen.findViewById(labels[i])).getText().toString());
            // Every tile's caption uses the same "tout" setting.
            assertEquals(setting("tout"), ((TextView) screen.findViewById(captions[i])).getText().toString());
            screen.findViewById(tiles[i]).performClick();
            // getNextStartedActivity takes the oldest recorded start and removes it, so each
            // tile's intent is checked before the next tile is clicked.
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, started.getAction());
            assertEquals(Uri.parse(setting("widow") + setting(packageKeys[i])), started.getData());
        }
    }

    @Test
    public void shareMenuSendsThisAppsLinkAsText() {
        launch();
        vasudev screen = open();

        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_share));

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(setting("gadgets"), sent.getType());
        // The shared text is the same link prefix the tiles use, followed by this app's own
        // package name.
        assertEquals(setting("widow") + screen.getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void closeAndBackCloseTheScreen() {
        launch();
        vasudev closed = open();
        closed.findViewById(R.id.hardwood).performClick();
        assertTrue(closed.isFinishing());

        // A second instance is needed because the first is already finishing after the close
        // click.
        vasudev back = open();
        back.findViewById(R.id.back).performClick();
        assertTrue(back.isFinishing());
    }
}
