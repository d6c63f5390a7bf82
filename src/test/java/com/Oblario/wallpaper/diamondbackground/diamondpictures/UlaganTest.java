/*
 * Robolectric test of ulagan, the timed screen that shows a message, waits, and then returns
 * RESULT_OK to its caller. It reads the message and the wait in milliseconds from the intent
 * extras.
 */
package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class UlaganTest extends AppTestBase {

    @Test
    public void showsTheMessageAndReturnsOkWithTheResultKeyAfterTheTime() {
        launch();
        // The message goes in the "prey" extra and 2000 ms in the "gastric" extra.
        Intent intent = new Intent().putExtra("prey", setting("fall")).putExtra("gastric", 2000L);
        ulagan screen = Robolectric.buildActivity(ulagan.class, intent).setup().get();

        View content = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The message is the first child of the first content view.
        assertEquals(setting("fall"), ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString());
        // Creating the screen sets "spaces" to "serenity".
        assertEquals(setting("serenity"), setting("spaces"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(screen.isFinishing());
        // It is still open at 1000 ms and finishing at 2000 ms, the value passed in "gastric".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries an extra keyed by the "calhoun" setting.
        assertTrue(shadowOf(screen).getResultIntent().hasExtra(setting("calhoun")));
    }
}
