/*
 * Checks the start path under Robolectric once the installed package carries a signing
 * certificate. The splash activity shows its check's error text and starts no other activity.
 * ActivityMain, built directly, still shows the main menu fragment, the app's name in the shared
 * toolbar and a filled, visible play label, but it is finishing after its resume-time check. The
 * certificate is placed before either activity is built so that the checks run during their setup
 * see it.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.ui.ToolbarViews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theSplashRefusesAndTheMainMenuRunsBehindTheCheck() {
        // the installed package carries a (self-made) signing certificate, as every installed app does
        Application app = RuntimeEnvironment.getApplication();
        // getInternalMutablePackageInfo edits the package info in place, so later PackageManager
        // lookups for this package return this one-entry signature array.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("3082") };

        NorneLio splash = Robolectric.buildActivity(NorneLio.class).setup().get();
        // the check can't pass: its blanked algorithm name fails first (12291)
        assertEquals(String.format(splash.getString(StringIds.error_check1), 12291),
                ((TextView) splash.findViewById(R.id.error1)).getText().toString());
        // No next started activity means the splash stopped at the error and never moved on to
        // ActivityMain.
        assertNull(shadowOf(splash).getNextStartedActivity());

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Idling the main looper runs work posted during setup, such as what onResume queued,
        // before the assertions read the activity's state.
        shadowOf(Looper.getMainLooper()).idle();
        // onResume ran the check again and asked for the process to end
        assertTrue(main.isFinishing());
        // Each screen sits under the fragment tag "fragment", so this lookup finds whichever
        // screen is current.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainMenuFragment);
        assertEquals(main.getString(GameSettings.getInstance().getAppNameResource()),
                ToolbarViews.getInstance().getToolbar().getTitle().toString());
        // isShown is true only when the view and all its ancestors are visible, and the non-empty
        // text shows the label was filled in.
        TextView play = main.findViewById(IdRes.locale_play_text);
        assertTrue(play.isShown() && play.getText().length() > 0);
    }
}
