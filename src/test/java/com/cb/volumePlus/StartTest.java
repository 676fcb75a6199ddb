/*
 * Sets each stream volume to its index plus one, opens the main screen as on a first run, and
 * prints its view tree with ids, texts, drawable names, seek bar levels and visibility. It then
 * checks the start state: control mode 2 on the music stream, a level/max label for each stream,
 * and a SeekBar as ms.
 */
package com.cb.volumePlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the app as a first run: opens the main screen and prints what it holds (the README's
 * start command runs this class alone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunOpensSeekBarModeOnMedia() {
        AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio");
        // The distinct levels 1 to 6 let each label be matched to its own stream.
        for (int s = 0; s < 6; s++) am.setStreamVolume(s, s + 1, 0);
        main screen = Robolectric.buildActivity(main.class).setup().get();
        // controlMode and stream are read directly from the activity's fields.
        System.out.println("Main screen, control mode " + screen.controlMode + ", stream " + screen.stream + ":");
        print(screen.findViewById(R.id.mainapp), "  ");

        assertEquals(2, screen.controlMode);
        assertEquals(AudioManager.STREAM_MUSIC, screen.stream);
        int[] labels = {R.id.txt_inc11, R.id.txt_sys11, R.id.txt_rin11, R.id.txt_med11, R.id.txt_ala11, R.id.txt_not11};
        for (int s = 0; s < 6; s++) {
            // For example, stream 3, music, is set to 4 and shows 4/15 when its maximum is 15.
            assertEquals((s + 1) + "/" + am.getStreamMaxVolume(s), ((TextView) screen.findViewById(labels[s])).getText().toString());
        }
        assertTrue(screen.findViewById(R.id.ms) instanceof SeekBar);
    }

    private static String drawable(View v, Drawable d) {
        // Takes the resource id the drawable was inflated from, or 0 for a null or code-built
        // drawable, in which case nothing is appended.
        int id = d == null ? 0 : Shadows.shadowOf(d).getCreatedFromResId();
        return id > 0 ? " [" + v.getResources().getResourceEntryName(id) + "]" : "";
    }

    private static void print(View v, String indent) {
        String line = indent + v.getClass().getSimpleName();
        // A view without an id prints only its class name.
        if (v.getId() != View.NO_ID) line += " " + v.getResources().getResourceEntryName(v.getId());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) line += " \"" + ((TextView) v).getText() + "\"";
        if (v instanceof ImageView) line += drawable(v, ((ImageView) v).getDrawable()) + drawable(v, v.getBackground());
        if (v instanceof SeekBar) line += " " + ((SeekBar) v).getProgress() + "/" + ((SeekBar) v).getMax() + (v.isEnabled() ? "" : " disabled");
        // Only views that are not visible get a mark.
        if (v.getVisibility() != View.VISIBLE) line += v.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(line);
        // Each level of children is indented by two more spaces.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
