package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.nornelio.wordsbase.dialogs.EnjoyFeedbackDialog;
import com.nornelio.wordsbase.dialogs.RateFeedbackDialog;
import com.nornelio.wordsbase.ui.SetupFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** The shell's jobs, each run from README's start: the splash's refusal, then ActivityMain behind it. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    /** Starts the program as a device does; with the Play Store installed, the store features show. */
    static ActivityMain start(boolean playStore) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("3082") };
        if (playStore) {
            PackageInfo store = new PackageInfo();
            store.packageName = "com.android.vending";
            shadowOf(app.getPackageManager()).installPackage(store);
        }
        // a new process opens its preferences afresh (this JVM keeps the last test's open file)
        ReflectionHelpers.setField(com.nornelio.wordsbase.storage.Settings.getInstance(), "settings", null);
        endLastGame();
        Robolectric.buildActivity(NorneLio.class).setup();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        settle(main);
        return main;
    }

    /**
     * A new process runs no thread of the last one: the last test's game screen was never destroyed, and its
     * ticker thread ("GameControl", which an interrupt ends) would post its passes into this test's looper.
     */
    static void endLastGame() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread.getName().equals("GameControl")) thread.interrupt();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the next step needs, once it is there (not null, not false): the step (a run of the main looper) comes
     * before each look, 20 ms apart. CI machines are shared and noisy: only after 20 s does it fail, naming what
     * never came.
     */
    static <T> T waitFor(String what, Supplier<T> value, Runnable step) {
        for (long end = System.currentTimeMillis() + 20_000; ; ) {
            step.run();
            T found = value.get();
            if (found != null && !Boolean.FALSE.equals(found)) return found;
            if (System.currentTimeMillis() > end) throw new AssertionError("waited 20 s for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static <T> T waitFor(String what, Supplier<T> value) {
        return waitFor(what, value, ShellTest::idle);
    }

    /**
     * Waits until the app rests: the background loads and saves (AsyncTasks, which run one after another) have
     * ended and the main looper has run what they posted; on the game screen, its ticker (a thread that posts a
     * pass every 99 ms) has then passed over that state, and what that pass started has ended too.
     */
    static void settle(ActivityMain main, Runnable step) {
        waitFor("the background loads and saves to end", ShellTest::tasksEnded, step);
        Fragment shown = shown(main, "fragment");
        if (shown instanceof WordGameFragment && ((WordGameFragment) shown).running) {
            WordGameFragment game = (WordGameFragment) shown;
            waitFor("the game's ticker to post its pass", () -> game.handler == null || game.handler.hasCallbacks(game.updateRunnable), () -> { });
            waitFor("the background loads and saves after the ticker's pass to end", ShellTest::tasksEnded, step);
        }
    }

    static void settle(ActivityMain main) {
        settle(main, ShellTest::idle);
    }

    private static boolean tasksEnded() {
        CountDownLatch ran = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(ran::countDown);
        try {
            return ran.await(20, TimeUnit.SECONDS) && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static Fragment shown(ActivityMain main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static com.nornelio.wordsbase.storage.Settings stored() {
        return com.nornelio.wordsbase.storage.Settings.getInstance();
    }

    /** Clicks the drawer row that shows the given text. */
    private static void clickDrawer(ActivityMain main, int text) {
        ListView list = main.findViewById(IdRes.drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuEntry) list.getAdapter().getItem(i)).getIconRes() == text) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + main.getString(text));
    }

    @Test
    public void mainMenuPlaysResumesAndLikes() {
        ActivityMain main = start(false);
        assertFalse(main.findViewById(IdRes.resume_play).isShown());
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        assertTrue(shown(main, "fragment") instanceof DifficultySelectFragment);
        main.onBackPressed();
        idle();
        assertTrue(shown(main, "fragment") instanceof MainMenuFragment);

        main.findViewById(IdRes.invite_like).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        // a level played before: the resume card reopens it
        stored().setLastDifficulty(1);
        stored().setLastPack(0);
        stored().setLastLevel(0);
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        main.onBackPressed();
        idle();
        main.findViewById(IdRes.resume_play).performClick();
        idle();
        Fragment game = shown(main, "fragment");
        assertTrue(game instanceof WordGameFragment);
        assertEquals(1, game.getArguments().getInt("difficulty"));
    }

    @Test
    public void drawerRowsReachTheirResults() {
        ActivityMain main = start(true);
        clickDrawer(main, StringIds.invite_rate);
        assertEquals("market://details?id=com.example.memory", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(stored().isRememberToRate());
        clickDrawer(main, StringIds.invite_share);
        assertEquals(Intent.ACTION_SEND, shadowOf(main).getNextStartedActivity().getAction());
        clickDrawer(main, StringIds.settings);
        assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Play Games: a row asks for sign-in first; signed in, it opens its screen and sign-out shows
        clickDrawer(main, StringIds.achievements);
        assertTrue(main.isConnected());
        clickDrawer(main, StringIds.achievements);
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(main).getNextStartedActivity().getAction());
        clickDrawer(main, StringIds.challenges);
        assertTrue(shown(main, "dialog") instanceof com.nornelio.wordsbase.dialogs.MultiplayerDialog);
        clickDrawer(main, StringIds.sign_out);
        assertFalse(main.isConnected());

        // a house ad row opens the other game's store page
        ListView list = main.findViewById(IdRes.drawer);
        int last = list.getAdapter().getCount() - 1;
        assertEquals(MenuEntry.MenuAction.DOWNLOAD, ((MenuEntry) list.getAdapter().getItem(last)).getAction());
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id="));
    }

    @Test
    public void settingsRowsReachTheGame() {
        ActivityMain main = start(false);
        clickDrawer(main, StringIds.settings);
        ActivityController<Settings> screen = Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup();
        Settings settings = screen.get();
        // the game's own vibrate texts; Memory shows no gameplay rows
        CheckBoxPreference vibrate = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("vibrate");
        assertEquals(main.getString(StringIds.settings_mg_vibrate_summary), vibrate.getSummary().toString());
        assertEquals(null, settings.getPreferenceScreen().findPreference("gameplay"));
        assertEquals("1.0", settings.getPreferenceScreen().findPreference("version").getSummary().toString());

        CheckBoxPreference sound = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("sound");
        assertTrue(stored().isSound());
        sound.setChecked(false);
        assertFalse(stored().isSound());

        CheckBoxPreference night = (CheckBoxPreference) settings.getPreferenceScreen().findPreference("night_mode");
        night.setChecked(true);
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), night);
        idle();
        assertTrue(stored().isNightMode());
        // the screen is built anew in the night theme, its window too
        assertEquals(main.getColor(R.color.night_theme_secondary), screen.get().getWindow().getStatusBarColor());

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backLeavesTheGameAndTheMenus() {
        ActivityMain main = start(false);
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        main.findViewById(IdRes.easy).performClick();
        idle();
        assertTrue(shown(main, "fragment") instanceof WordGameFragment);
        // back is the game's: it doesn't pop by itself
        main.onBackPressed();
        idle();
        assertTrue(shown(main, "fragment") instanceof WordGameFragment);
        // the back key goes to the game, which saves and leaves
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("the game to save and leave", () -> !(shown(main, "fragment") instanceof WordGameFragment));
        assertTrue(shown(main, "fragment") instanceof DifficultySelectFragment);
        main.onBackPressed();
        idle();
        assertTrue(shown(main, "fragment") instanceof MainMenuFragment);

        // an open drawer closes first (it slides shut: no frames are drawn here to finish the slide)
        main.drawerLayout.openDrawer(androidx.core.view.GravityCompat.START, false);
        final int[] state = { -1 };
        main.drawerLayout.addDrawerListener(new androidx.drawerlayout.widget.DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        main.onBackPressed();
        idle();
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.STATE_SETTLING, state[0]);
        assertTrue(shown(main, "fragment") instanceof MainMenuFragment);
    }

    @Test
    public void aFinishedGameBringsTheFeedbackPrompt() {
        ActivityMain main = start(true);
        SetupFlag.getInstance().setFlag();
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        main.onBackPressed();
        idle();
        DialogFragment enjoy = (DialogFragment) shown(main, "dialog");
        assertTrue(enjoy instanceof EnjoyFeedbackDialog);
        enjoy.getDialog().findViewById(IdRes.yes).performClick();
        idle();
        DialogFragment rate = (DialogFragment) shown(main, "dialog");
        assertTrue(rate instanceof RateFeedbackDialog);
        rate.getDialog().findViewById(IdRes.yes).performClick();
        idle();
        assertEquals("market://details?id=com.example.memory", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(stored().isRememberToRate());
        ReflectionHelpers.setStaticField(SetupFlag.class, "flag", false);
    }

    @Test
    public void ratingOnADeviceWithoutAStoreAppLeavesTheAppRunning() {
        ActivityMain main = start(true);
        shadowOf(main.getApplication()).checkActivities(true);   // nothing on this device opens market: pages
        SetupFlag.getInstance().setFlag();
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        main.onBackPressed();
        idle();
        ((DialogFragment) shown(main, "dialog")).getDialog().findViewById(IdRes.yes).performClick();
        idle();
        DialogFragment rate = (DialogFragment) shown(main, "dialog");
        rate.getDialog().findViewById(IdRes.yes).performClick();
        idle();
        assertFalse(rate.isAdded());
        assertFalse(stored().isRememberToRate());
        ReflectionHelpers.setStaticField(SetupFlag.class, "flag", false);
    }

    @Test
    public void theBackupAgentBacksUpTheFilesTheGameWrites() {
        com.nornelio.wordsbase.common.GameBackup agent = Robolectric.buildBackupAgent(com.nornelio.wordsbase.common.GameBackup.class).create().get();
        java.util.Map<String, Object> helpers = ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
        assertEquals("[../databases/database.db]", java.util.Arrays.toString((String[]) ReflectionHelpers.getField(helpers.get("history"), "mFiles")));
        // the preferences that the Settings screen writes and storage.Settings reads
        assertEquals("[com.example.memory_preferences]", java.util.Arrays.toString((String[]) ReflectionHelpers.getField(helpers.get("preferences"), "mPrefGroups")));
        assertNotNull(helpers.get("obfuscatedgpg"));
        assertNotNull(helpers.get("obfuscatedngpg"));
    }
}
