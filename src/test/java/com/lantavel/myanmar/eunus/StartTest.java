package com.lantavel.myanmar.eunus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lantavel.myanmar.eunus.screen.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import device.Host;

/** The start: MainActivity comes up on the loading screen, whose label shows the progress. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartTest {

    @Test
    public void startsOnTheLoadingScreenWithItsProgress() {
        // launch() draws the first frame; later frames load assets that later screens need.
        Host host = Host.launch();

        assertEquals(LoadingScreen.class, host.currentScreen().getClass());
        String progress = host.text("text_progress");
        assertTrue("progress text: " + progress, progress.matches("\\d{1,3}%"));
        assertTrue(host.screen(), host.screen().contains("text_progress Label"));
    }
}
