/*
 * The launch splash activity. It hands the application context to GameSettings, applies the day or
 * night splash theme, then verifies the app signature. If the check fails, it logs and flushes the
 * result, shows an error on the splash layout (or in toasts if that fails), and stays on screen.
 * If it passes, it runs a second check, logs crack_failure or success, starts ActivityMain and
 * finishes. Resume and focus changes reapply the system UI.
 */
package com.nornelio.wordsbase;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.SystemUiHelper;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.view.ToastHelper;

public class NorneLio extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The toast fallback below reads the context back through GameSettings, so it has to be
        // set first.
        GameSettings.getInstance().setContext(getApplicationContext());

        // The theme is applied before setContentView so the splash layout inflates with it.
        setTheme(Settings.getInstance().isNightMode() ? R.style.SplashThemeNight : R.style.SplashTheme);

        // Any result above zero counts as failure; zero or below lets startup continue.
        int tamperResult = AppIntegrityGuard.getInstance().verifySignature();

        if (tamperResult > 0) {

            // The hex label is zero-padded to eight digits; for example, a result of 26 is logged
            // as "0x0000001A".
            Analytics.getInstance().trackTransaction("init", "signature_failure", String.format("0x%08X", tamperResult), 0.0);
            // The event is flushed at once, since this path never moves on to the main activity.
            Analytics.getInstance().flush();

            try {

                setContentView(R.layout.splash);
                TextView tv1 = findViewById(R.id.error1);
                // error_check1 is used as a format string and is given the raw int result.
                tv1.setText(String.format(getText(StringIds.error_check1).toString(), tamperResult));
                TextView tv2 = findViewById(R.id.error2);
                tv2.setText(StringIds.error_check2);

                ThemeStyler.getInstance().applySubtextColor(tv1);
                ThemeStyler.getInstance().applySubtextColor(tv2);

            } catch (Exception e) {

                // Reached if the layout or views cannot be set up, so the code still shows the
                // error text and the hex code.
                ToastHelper.showResource(GameSettings.getInstance().getContext(), StringIds.error_check2, 1, null);
                ToastHelper.show(GameSettings.getInstance().getContext(), String.format("0x%08X", tamperResult), 1, null);
            }

        } else {

            int crackResult = AppIntegrityGuard.getInstance().detectPublisherApp();

            // This check runs only after the signature passes. Either outcome still starts the
            // main activity; only the logged label and value (0.0 or 100.0) differ.
            if (crackResult > 0)
                Analytics.getInstance().trackTransaction("init", "crack_failure", String.format("0x%08X", crackResult), 0.0);
            else Analytics.getInstance().trackTransaction("init", "success", String.format("0x%08X", crackResult), 100.0);

            startActivity(new Intent(this, ActivityMain.class));

            // Finishing removes the splash, so Back from the main activity does not return here.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        SystemUiHelper.getInstance().applySystemUi(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The system UI is reapplied on each focus change as well as in onResume, so it is
        // restored after the window regains focus.
        SystemUiHelper.getInstance().applySystemUi(getWindow());
    }
}
