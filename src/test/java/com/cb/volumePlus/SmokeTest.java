package com.cb.volumePlus;

import static org.junit.Assert.*;

import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        main m = Robolectric.buildActivity(main.class).setup().get();
        assertEquals("0/15", ((TextView) m.findViewById(R.id.txt_med11)).getText().toString());
    }
}
