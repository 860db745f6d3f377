/*
 * Checks the way into the app and the menu's wiring: the launcher activity declared in the
 * manifest, the splash timing, back during the splash, where each menu button leads, and that
 * settings written on the settings screen reach a new game. Screens are started from the intents
 * the menu records rather than by class, so each is reached as a user would reach it. Waits use
 * real sleeps with the main looper idled between them, because the tests measure wall-clock time
 * and word loading runs on a worker thread.
 */
package com.evtevik.wordcrosspuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /** The program's start: the manifest's launcher shows its splash, then the menu. */
    @Test
    public void launcherSplashLeadsToMenu() throws Exception {
        // Takes the launcher intent from the package manager, so the test follows whatever
        // activity the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evtevik.wordcrosspuzzle");
        long start = System.currentTimeMillis();
        // Builds that activity from its class name, since the class is only known once the
        // manifest is read.
        Activity intro = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();

        // Polls for up to 15 s of wall time, idling the looper so the splash's posted work can
        // finish it.
        long end = start + 15000;
        while (!intro.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("the splash ends", intro.isFinishing());
        // At least 5 s of wall time must pass between launch and the splash finishing.
        assertTrue("the splash lasts 5 s", System.currentTimeMillis() - start >= 5000);
        assertNotNull("the splash shows its gif", ((ImageView) intro.findViewById(R.id.intro_gif)).getDrawable());

        // The activity the splash starts must be the menu, which is then built from that same
        // intent.
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        IntroActivity menu = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        for (int id : new int[] { R.id.menu_play, R.id.menu_info, R.id.menu_settings }) {
            Button button = (Button) menu.findViewById(id);
            assertTrue(button.isShown());
            // Prints each label for the test log; the assertion above is what checks the button.
            System.out.println("Menu shows: " + button.getText());
        }
    }

    /** Back during the splash leaves the app: the menu does not open after it. */
    @Test
    public void backDuringSplashOpensNothing() throws Exception {
        // Builds the splash directly and presses back right away, then tears it down.
        ActivityController<Intro> splash = Robolectric.buildActivity(Intro.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Sleeps past the splash's 5 s in real time, then runs whatever was posted, so a delayed
        // start would show up below.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void menuButtonsOpenTheirScreens() {
        IntroActivity menu = Robolectric.setupActivity(IntroActivity.class);
        assertEquals(GameActivity.class.getName(), opened(menu, R.id.menu_play).getComponent().getClassName());
        assertEquals(InfoActivity.class.getName(), opened(menu, R.id.menu_info).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), opened(menu, R.id.menu_settings).getComponent().getClassName());
    }

    /** Both settings, set on the settings screen, reach the game opened from the menu. */
    @Test
    public void settingsReachTheGame() throws Exception {
        // Same fake media info as in GameActivityTest, so the game's music can prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        IntroActivity menu = Robolectric.setupActivity(IntroActivity.class);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                opened(menu, R.id.menu_settings)).setup().get();
        ((EditTextPreference) settings.findPreference(settings.getString(R.string.pref_key_num_words_to_select))).setText("5");
        ((CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_disable_screen_lock))).setChecked(true);

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                opened(menu, R.id.menu_play)).setup();
        GameActivityTest.waitForBoard(game.get());
        Bundle state = new Bundle();
        game.saveInstanceState(state);
        // The saved words array holds one entry per board word, so its length shows the count
        // setting took effect.
        assertEquals(5, state.getStringArray("words").length);
        // The screen-lock setting shows as the keep-screen-on flag on the game's window.
        assertTrue((game.get().getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    /**
     * Clicks the button and returns the intent the menu started, leaving it consumed from the
     * shadow's queue.
     */
    private static Intent opened(IntroActivity menu, int buttonId) {
        menu.findViewById(buttonId).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }
}
