/*
 * Builds the settings screen from the settings XML, then tailors it. onCreate looks up each
 * preference by key into static fields, sets titles and summaries from GameSettings and stored
 * values, removes entries whose visibility checks fail, and drops categories left empty. Up to
 * three list preferences get change listeners, and the quick_settings extra trims the screen to
 * gameplay options. onPostCreate inserts a toolbar above the list, onPreferenceTreeClick handles
 * license, privacy, restore, consent and night mode clicks, and onPause tells the backup service
 * that data changed.
 */
package com.nornelio.wordsbase;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;
import com.nornelio.wordsbase.ui.Billing;
import com.nornelio.wordsbase.ui.Consent;
import com.nornelio.wordsbase.ui.Network;
import com.nornelio.wordsbase.ui.SystemUiHelper;
import com.nornelio.wordsbase.ui.ThemeStyler;
import com.nornelio.wordsbase.view.SnackbarHelper;

public class Settings extends PreferenceActivity {
    /**
     * Preference handles are static and reassigned on every onCreate, so after recreate() they
     * point at the newest screen's objects; the helper methods skip any handle that is null
     * because its key is missing from the XML.
     */
    private static PreferenceCategory generalCategory;
    private static PreferenceCategory gameplayCategory;
    private static PreferenceCategory otherCategory;
    /**
     * These three are package-visible, unlike the other handles, and are the only preferences that
     * get change listeners in onCreate.
     */
    static ListPreference pencilModePref;
    static ListPreference selectFirstPref;
    static ListPreference keyboardPref;
    private static CheckBoxPreference soundPref;
    private static CheckBoxPreference vibratePref;
    private static CheckBoxPreference jumpPref;
    private static CheckBoxPreference checkPref;
    private static CheckBoxPreference gridPref;
    private static CheckBoxPreference timerPref;
    private static CheckBoxPreference reminderPref;
    private static CheckBoxPreference colorErrorPref;
    private static CheckBoxPreference colorSelectedPref;
    private static CheckBoxPreference colorDirectionPref;
    private static CheckBoxPreference colorCompletedPref;
    private static CheckBoxPreference colorOptionsPref;
    private static CheckBoxPreference biggerNumbersPref;
    private static CheckBoxPreference numberCountPref;
    private static CheckBoxPreference permanentAutofillPref;
    private static CheckBoxPreference nightModePref;
    private static Preference restorePref;
    private static Preference privacyPref;
    private static Preference licensePref;
    private static Preference consentPref;
    private static Preference versionPreference;
    /**
     * Set in onCreate to the preference screen keyed "main"; categories are removed from it rather
     * than from the root screen.
     */
    private PreferenceScreen mainScreen = null;
    /**
     * True when the launching intent carries quick_settings=true; it removes the general and other
     * categories and selects the menu_settings toolbar title.
     */
    private boolean openSpecific = false;

    @Override
    public void onBackPressed() {
        // After the default back handling, finish() and then overridePendingTransition make the
        // exit use the slide-in/slide-out-right pair in place of the system animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(AnimationIds.slide_in_right, AnimationIds.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so every GameSettings lookup below happens after it holds the application
        // context.
        GameSettings.getInstance().setContext(getApplicationContext());
        // The theme follows the stored night mode flag, so recreate() after toggling night mode
        // re-reads it here, before super.onCreate builds the window's content with it.
        setTheme(com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.style.SettingsThemeNight : R.style.SettingsTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // The preference tree must be inflated before any findPreference lookup below; a key
        // absent from the XML yields null.
        addPreferencesFromResource(R.xml.settings);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra reads as false, which gives the full screen.
            openSpecific = getIntent().getBooleanExtra("quick_settings", false);
        }

        // findViewById only finds R.id.layout because setContentView has already run.
        ThemeStyler.getInstance().applyBackground(findViewById(R.id.layout));
        ThemeStyler.getInstance().applyListDivider(getListView());

        // Each lookup casts to the expected class, so a preference declared with another type in
        // the XML throws ClassCastException here. mainScreen and the three categories must exist,
        // since later steps call them directly.
        mainScreen = (PreferenceScreen) getPreferenceScreen().findPreference("main");
        generalCategory = (PreferenceCategory) getPreferenceScreen().findPreference("general");
        gameplayCategory = (PreferenceCategory) getPreferenceScreen().findPreference("gameplay");
        otherCategory = (PreferenceCategory) getPreferenceScreen().findPreference("other");
        pencilModePref = (ListPreference) getPreferenceScreen().findPreference("pencil_mode");
        selectFirstPref = (ListPreference) getPreferenceScreen().findPreference("select_first");
        keyboardPref = (ListPreference) getPreferenceScreen().findPreference("keyboard_configuration");
        soundPref = (CheckBoxPreference) getPreferenceScreen().findPreference("sound");
        vibratePref = (CheckBoxPreference) getPreferenceScreen().findPreference("vibrate");
        jumpPref = (CheckBoxPreference) getPreferenceScreen().findPreference("jump");
        checkPref = (CheckBoxPreference) getPreferenceScreen().findPreference("check");
        gridPref = (CheckBoxPreference) getPreferenceScreen().findPreference("grid");
        timerPref = (CheckBoxPreference) getPreferenceScreen().findPreference("timer");
        reminderPref = (CheckBoxPreference) getPreferenceScreen().findPreference("reminder");
        colorErrorPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_error");
        colorSelectedPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_selected");
        colorDirectionPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_direction");
        colorCompletedPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_completed");
        colorOptionsPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_options");
        biggerNumbersPref = (CheckBoxPreference) getPreferenceScreen().findPreference("bigger_numbers");
        numberCountPref = (CheckBoxPreference) getPreferenceScreen().findPreference("number_count");
        permanentAutofillPref = (CheckBoxPreference) getPreferenceScreen().findPreference("permanent_autofill");
        nightModePref = (CheckBoxPreference) getPreferenceScreen().findPreference("night_mode");
        restorePref = getPreferenceScreen().findPreference("restore");
        privacyPref = getPreferenceScreen().findPreference("privacy");
        licensePref = getPreferenceScreen().findPreference("license");
        consentPref = getPreferenceScreen().findPreference("consent");
        versionPreference = getPreferenceScreen().findPreference("version");

        // Each setting follows the same three steps: title, summary, then removal from its
        // category when its GameSettings visibility check is false. A zero resource id keeps the
        // text from the XML.
        applyTitle(nightModePref, GameSettings.getInstance().getNightModeTitle());
        applySummary(nightModePref, GameSettings.getInstance().getNightModeSummary());
        removeUnlessEnabled(generalCategory, nightModePref, GameSettings.getInstance().isNightModeSettingVisible());

        applyTitle(timerPref, GameSettings.getInstance().getTimerTitle());
        applySummary(timerPref, GameSettings.getInstance().getTimerSummary());
        removeUnlessEnabled(generalCategory, timerPref, GameSettings.getInstance().isTimerSettingVisible());

        applyTitle(soundPref, GameSettings.getInstance().getSoundTitle());
        applySummary(soundPref, GameSettings.getInstance().getSoundSummary());
        removeUnlessEnabled(generalCategory, soundPref, GameSettings.getInstance().isSoundSettingVisible());

        applyTitle(vibratePref, GameSettings.getInstance().getVibrateTitle());
        applySummary(vibratePref, GameSettings.getInstance().getVibrateSummary());
        removeUnlessEnabled(generalCategory, vibratePref, GameSettings.getInstance().isVibrateSettingVisible());

        applyTitle(gridPref, GameSettings.getInstance().getGridTitle());
        applySummary(gridPref, GameSettings.getInstance().getGridSummary());
        removeUnlessEnabled(gameplayCategory, gridPref, GameSettings.getInstance().isGridSettingVisible());

        applyTitle(selectFirstPref, GameSettings.getInstance().getSelectFirstTitle());
        // The summary reflects the stored value at creation time: select-first on picks the on
        // summary, off picks the off summary.
        applySummary(selectFirstPref, com.nornelio.wordsbase.storage.Settings.getInstance().isSelectFirst() ? GameSettings.getInstance().getSelectFirstOnSummary() : GameSettings.getInstance().getSelectFirstOffSummary());
        removeUnlessEnabled(gameplayCategory, selectFirstPref, GameSettings.getInstance().isSelectFirstSettingVisible());

        applyTitle(pencilModePref, GameSettings.getInstance().getPencilModeTitle());
        // Same pattern for pencil mode: automatic picks the automatic summary, anything else the
        // manual one.
        applySummary(pencilModePref, com.nornelio.wordsbase.storage.Settings.getInstance().isPencilModeAutomatic() ? GameSettings.getInstance().getPencilModeAutomaticSummary() : GameSettings.getInstance().getPencilModeManualSummary());
        removeUnlessEnabled(gameplayCategory, pencilModePref, GameSettings.getInstance().isPencilModeSettingVisible());

        applyTitle(keyboardPref, GameSettings.getInstance().getKeyboardConfigurationTitle());
        // Stored values 0 to 5 each pick their own summary; any other value matches no case and
        // leaves the XML summary in place.
        switch (com.nornelio.wordsbase.storage.Settings.getInstance().getKeyboardConfiguration()) {
            case 0:
                applySummary(keyboardPref, GameSettings.getInstance().getKeyboardConfiguration0Summary());
                break;
            case 1:
                applySummary(keyboardPref, GameSettings.getInstance().getKeyboardConfiguration1Summary());
                break;
            case 2:
                applySummary(keyboardPref, GameSettings.getInstance().getKeyboardConfiguration2Summary());
                break;
            case 3:
                applySummary(keyboardPref, GameSettings.getInstance().getKeyboardConfiguration3Summary());
                break;
            case 4:
                applySummary(keyboardPref, GameSettings.getInstance().getKeyboardConfiguration4Summary());
                break;
            case 5:
                applySummary(keyboardPref, GameSettings.getInstance().getKeyboardConfiguration5Summary());
                break;
        }
        removeUnlessEnabled(gameplayCategory, keyboardPref, GameSettings.getInstance().isKeyboardConfigurationSettingVisible());

        applyTitle(colorCompletedPref, GameSettings.getInstance().getColorCompletedTitle());
        applySummary(colorCompletedPref, GameSettings.getInstance().getColorCompletedSummary());
        removeUnlessEnabled(gameplayCategory, colorCompletedPref, GameSettings.getInstance().isColorCompletedSettingVisible());

        applyTitle(colorDirectionPref, GameSettings.getInstance().getColorDirectionTitle());
        applySummary(colorDirectionPref, GameSettings.getInstance().getColorDirectionSummary());
        removeUnlessEnabled(gameplayCategory, colorDirectionPref, GameSettings.getInstance().isColorDirectionSettingVisible());

        applyTitle(colorErrorPref, GameSettings.getInstance().getColorErrorTitle());
        applySummary(colorErrorPref, GameSettings.getInstance().getColorErrorSummary());
        removeUnlessEnabled(gameplayCategory, colorErrorPref, GameSettings.getInstance().isColorErrorSettingVisible());

        applyTitle(colorSelectedPref, GameSettings.getInstance().getColorSelectedTitle());
        applySummary(colorSelectedPref, GameSettings.getInstance().getColorSelectedSummary());
        removeUnlessEnabled(gameplayCategory, colorSelectedPref, GameSettings.getInstance().isColorSelectedSettingVisible());

        applyTitle(colorOptionsPref, GameSettings.getInstance().getColorOptionsTitle());
        applySummary(colorOptionsPref, GameSettings.getInstance().getColorOptionsSummary());
        removeUnlessEnabled(gameplayCategory, colorOptionsPref, GameSettings.getInstance().isColorOptionsSettingVisible());

        applyTitle(checkPref, GameSettings.getInstance().getCheckTitle());
        applySummary(checkPref, GameSettings.getInstance().getCheckSummary());
        removeUnlessEnabled(gameplayCategory, checkPref, GameSettings.getInstance().isCheckSettingVisible());

        applyTitle(numberCountPref, GameSettings.getInstance().getNumberCountTitle());
        applySummary(numberCountPref, GameSettings.getInstance().getNumberCountSummary());
        removeUnlessEnabled(gameplayCategory, numberCountPref, GameSettings.getInstance().isNumberCountSettingVisible());

        applyTitle(biggerNumbersPref, GameSettings.getInstance().getBiggerNumbersTitle());
        applySummary(biggerNumbersPref, GameSettings.getInstance().getBiggerNumbersSummary());
        removeUnlessEnabled(gameplayCategory, biggerNumbersPref, GameSettings.getInstance().isBiggerNumbersSettingVisible());

        applyTitle(permanentAutofillPref, GameSettings.getInstance().getPermanentAutofillTitle());
        applySummary(permanentAutofillPref, GameSettings.getInstance().getPermanentAutofillSummary());
        removeUnlessEnabled(gameplayCategory, permanentAutofillPref, GameSettings.getInstance().isPermanentAutofillSettingVisible());

        applyTitle(jumpPref, GameSettings.getInstance().getJumpTitle());
        applySummary(jumpPref, GameSettings.getInstance().getJumpSummary());
        removeUnlessEnabled(gameplayCategory, jumpPref, GameSettings.getInstance().isJumpSettingVisible());

        applyTitle(reminderPref, GameSettings.getInstance().getReminderTitle());
        applySummary(reminderPref, GameSettings.getInstance().getReminderSummary());
        // The reminder is the only preference that receives a default value from GameSettings.
        applyDefault(reminderPref, GameSettings.getInstance().isReminderDefault());
        // Shown only when the setting is both marked visible and reported available.
        removeUnlessEnabled(otherCategory, reminderPref, GameSettings.getInstance().isReminderSettingVisible() && GameSettings.getInstance().isReminderAvailable());

        applyTitle(restorePref, GameSettings.getInstance().getRestoreTitle());
        applySummary(restorePref, GameSettings.getInstance().getRestoreSummary());
        // Restore needs all three conditions: the visibility flag, a detectPublisherApp result of
        // 0, and AppConfig.restoreEnabled.
        removeUnlessEnabled(otherCategory, restorePref, GameSettings.getInstance().isRestoreSettingVisible() &&
                AppIntegrityGuard.getInstance().detectPublisherApp() == 0 && AppConfig.restoreEnabled);

        try {
            // The version summary is versionName, plus the detectPublisherApp flag as eight
            // uppercase hex digits in parentheses when it is nonzero; for example a flag of 26
            // appends " (0x0000001A)", while 0 appends nothing.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int flag = AppIntegrityGuard.getInstance().detectPublisherApp();
            versionPreference.setSummary(packageInfo != null ? (packageInfo.versionName +
                    (flag != 0 ? (" (" + String.format("0x%08X", flag) + ")") : "")) : "");
        } catch (Exception e) {
            // Any failure while reading package info, such as the package not being found, removes
            // the version entry; passing false forces the removal.
            removeUnlessEnabled(otherCategory, versionPreference, false);
        }

        applyTitle(privacyPref, GameSettings.getInstance().getPrivacyTitle());
        applySummary(privacyPref, GameSettings.getInstance().getPrivacySummary());
        removeUnlessEnabled(otherCategory, privacyPref, GameSettings.getInstance().isPrivacySettingVisible());

        applyTitle(licensePref, GameSettings.getInstance().getLicenseTitle());
        applySummary(licensePref, GameSettings.getInstance().getLicenseSummary());
        removeUnlessEnabled(otherCategory, licensePref, GameSettings.getInstance().isLicenseSettingVisible());

        applyTitle(consentPref, GameSettings.getInstance().getConsentTitle());
        // The consent summary follows the current personalization state; onWindowFocusChanged
        // refreshes it later.
        applySummary(consentPref, Consent.getInstance().isPersonalized() ? GameSettings.getInstance().getConsentPersonalizedSummary() : GameSettings.getInstance().getConsentNonPersonalizedSummary());
        // Consent is offered only when marked visible and EEA consent is required for this
        // context.
        removeUnlessEnabled(otherCategory, consentPref, GameSettings.getInstance().isConsentSettingVisible() && Consent.getInstance().isEeaConsentRequired(this));

        // Listeners go only on visible list preferences, so an entry removed above never gets one.
        if (GameSettings.getInstance().isSelectFirstSettingVisible()) {
            selectFirstPref.setOnPreferenceChangeListener(new PreferenceLayoutChangeListener(this));
        }

        if (GameSettings.getInstance().isPencilModeSettingVisible()) {
            pencilModePref.setOnPreferenceChangeListener(new PreferenceAutomaticChangeListener(this));
        }

        if (GameSettings.getInstance().isKeyboardConfigurationSettingVisible()) {
            keyboardPref.setOnPreferenceChangeListener(new PreferenceRowsChangeListener(this));
        }

        // Quick settings mode keeps only the gameplay category.
        if (openSpecific) {
            mainScreen.removePreference(generalCategory);
            mainScreen.removePreference(otherCategory);
        }

        // Categories emptied by the removals above are dropped so no bare header shows. Removing a
        // category already taken out for quick settings returns false and changes nothing.
        if (generalCategory.getPreferenceCount() == 0) {
            mainScreen.removePreference(generalCategory);
        }

        if (gameplayCategory.getPreferenceCount() == 0) {
            mainScreen.removePreference(gameplayCategory);
        }

        if (otherCategory.getPreferenceCount() == 0) {
            mainScreen.removePreference(otherCategory);
        }
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        try {
            // The superclass gets first chance; only when it returns null are the replacements
            // below considered, and any other case returns null.
            View nightModeAppCompatView = super.onCreateView(name, context, attrs);
            if (nightModeAppCompatView != null)
                return nightModeAppCompatView;

            // pre-Lollipop devices get the AppCompat widgets for tinting
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // i stays -1 for names outside the five listed, so none of the constructors below
                // run.
                int i = -1;
                switch (name) {
                    case "EditText": { i = 0; break; }
                    case "Spinner": { i = 1; break; }
                    case "CheckBox": { i = 2; break; }
                    case "RadioButton": { i = 3; break; }
                    case "CheckedTextView": { i = 4; break; }
                }

                if (i == 0) { return new androidx.appcompat.widget.AppCompatEditText(this, attrs); }
                if (i == 1) { return new androidx.appcompat.widget.AppCompatSpinner(this, attrs); }
                if (i == 2) { return new androidx.appcompat.widget.AppCompatCheckBox(this, attrs); }
                if (i == 3) { return new androidx.appcompat.widget.AppCompatRadioButton(this, attrs); }
                if (i == 4) { return new androidx.appcompat.widget.AppCompatCheckedTextView(this, attrs); }
            }
        }
        catch (Exception e) {
            // An exception in either step falls back to whatever the superclass inflates.
            return super.onCreateView(name, context, attrs);
        }

        // Null tells LayoutInflater to create the view itself.
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // dataChanged asks the backup service to schedule a backup of the app's data so
            // changed settings get saved; any failure is ignored and the pause goes on.
            new BackupManager(this).dataChanged();
        } catch (Exception e) { /*ignore*/ }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        LinearLayout toolbarLayout;

        super.onPostCreate(savedInstanceState);

        // Injects the toolbar above the preference list. Any exception, such as a view tree that
        // does not match the casts below, is caught and leaves the screen without a toolbar.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // Walks up three levels from the list view to a LinearLayout and inserts the
                // toolbar at index 0, above everything it holds; this relies on the platform's
                // layout nesting.
                LinearLayout parent = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
                toolbarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, parent, false);
                ThemeStyler.getInstance().applyBackground(toolbarLayout.findViewById(R.id.layout));
                ThemeStyler.getInstance().applyDropShadowDown(toolbarLayout.findViewById(R.id.toolbar_shadow));
                parent.addView(toolbarLayout, 0);
            }
            else
            {
                // Older platforms: the content's first child is taken as the list, the content is
                // cleared, and the list is re-added before the toolbar, which is added last so it
                // draws on top.
                ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
                ListView list = (ListView) content.getChildAt(0);
                content.removeAllViews();
                toolbarLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, content, false);
                ThemeStyler.getInstance().applyBackground(toolbarLayout.findViewById(R.id.layout));
                ThemeStyler.getInstance().applyDropShadowDown(toolbarLayout.findViewById(R.id.toolbar_shadow));

                TypedValue typedValue = new TypedValue();
                // getHeight() is 0 for a view not yet laid out, so the height comes from the
                // theme's actionBarSize when that attribute resolves; for example 56dp at density
                // 2.0 gives 112 px.
                int actionBarHeight = toolbarLayout.getHeight();
                if (getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true))
                    actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
                // Top padding keeps the first row from sitting under the overlaid toolbar.
                list.setPadding(0, actionBarHeight, 0, 0);

                content.addView(list);
                content.addView(toolbarLayout);
            }

            Toolbar toolbar = (Toolbar)  toolbarLayout.findViewById(R.id.toolbar);
            // Quick settings mode shows the menu_settings title, the full screen shows settings.
            toolbar.setTitle(openSpecific ? R.string.menu_settings : R.string.settings);
            toolbar.setNavigationOnClickListener(new SettingsBackClickListener(this));
        }
        catch (Exception e) { /* do nothing */ }
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen screen, Preference preference) {
        // Keys are compared one at a time; every branch except an empty license list ends in the
        // superclass call at the bottom.
        if (preference.getKey().equals("license")) {
            int[] codeLicenses = GameSettings.getInstance().getLicenseTextIds();
            // With no license texts the click is reported unhandled, no dialog appears and the
            // superclass is not called.
            if (codeLicenses.length == 0) { return false; }
		    String licenseText = getText(codeLicenses[0]).toString();
            // Texts are joined with a ruled separator; for ids {a, b, c} the result is a,
            // separator, b, separator, c, and a single id needs no separator.
            for (int i = 1; i < codeLicenses.length; ++i) {
                licenseText = licenseText + "<br><br>===============================<br><br>";
                licenseText = licenseText + getText(codeLicenses[i]).toString();
            }

            // Inflated without a parent because the dialog supplies its own container.
            View view = LayoutInflater.from(Settings.this).inflate(R.layout.settings_license, null);
            TextView content = (TextView) view.findViewById(R.id.license);
            // The joined text is rendered as HTML in small type, and LinkMovementMethod makes its
            // links clickable.
            content.setText(Html.fromHtml("<small>" + licenseText + "</small>"));
            content.setMovementMethod(LinkMovementMethod.getInstance());
            ThemeStyler.getInstance().applySecondaryBackground(view);
            ThemeStyler.getInstance().applyTextTheme(content);

            // The dialog theme follows the stored night mode flag, like the activity theme in
            // onCreate.
            AlertDialog.Builder builder = new AlertDialog.Builder(Settings.this, com.nornelio.wordsbase.storage.Settings.getInstance().isNightMode() ? R.style.AppDialogThemeNight : R.style.AppDialogTheme);
            builder.setView(view);
            builder.setPositiveButton(android.R.string.ok, new DialogNoOpClickListener(this));
            builder.show();
        }
        else if (preference.getKey().equals("privacy")) {
            //open privacy policy
            if (Network.isConnected(getApplicationContext())) {
                // Opens the policy page in a browser only when a connection is reported; a failure
                // to start the activity, such as no app able to open it, is ignored.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.example-games.example/privacy.html"));
                    startActivity(intent);
                } catch (Exception e) { }
            }
            else {
                // Without a connection a long snackbar says internet is required; restore below
                // does the same.
                SnackbarHelper.show(getApplicationContext(), getListView(), getText(R.string.error_internet_required).toString(), Snackbar.LENGTH_LONG);
            }
        }
        else if (preference.getKey().equals("restore")) {
            if (Network.isConnected(getApplicationContext())) {
                // Restore asks Billing to query the inventory with the application context, again
                // only when connected.
                Billing.getInstance().queryInventory(getApplicationContext(), true);
            } else {
                SnackbarHelper.show(getApplicationContext(), getListView(), getText(R.string.error_internet_required).toString(), Snackbar.LENGTH_LONG);
            }
        }
        else if (preference.getKey().equals("consent")) {
            // The consent summary is not updated here; onWindowFocusChanged refreshes it once this
            // window regains focus.
            Consent.getInstance().resetConsent(this);
        }
        else if (preference.getKey().equals("night_mode")) {
            // The framework toggles the checkbox before this callback runs, and recreate() then
            // rebuilds the whole activity, rerunning onCreate and onPostCreate.
            recreate();
        }

		return super.onPreferenceTreeClick(screen, preference);
	}

    @Override
    protected void onResume() {
        super.onResume();
        // System UI settings are reapplied on each resume; onWindowFocusChanged repeats this.
        SystemUiHelper.getInstance().applySystemUi(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SystemUiHelper.getInstance().applySystemUi(getWindow());
        // Refreshes the consent summary on each focus change, so a choice made in another window,
        // such as after resetConsent, shows when focus returns.
        applySummary(consentPref, Consent.getInstance().isPersonalized() ? GameSettings.getInstance().getConsentPersonalizedSummary() : GameSettings.getInstance().getConsentNonPersonalizedSummary());
    }

    private void applyTitle(Preference preference, int titleId) {
        // A null preference or a zero id leaves the title as it is.
        if (preference != null && titleId != 0) {
            preference.setTitle(titleId);
        }
    }

    void applySummary(Preference preference, int summaryId) {
        if (preference != null && summaryId != 0) {
            // The resource text is rendered as HTML; if that throws, the plain resource id is set
            // instead. A null preference or zero id changes nothing.
            try { preference.setSummary(Html.fromHtml(getText(summaryId).toString())); }
            catch (Exception e) { preference.setSummary(summaryId); }
        }
    }

    private void applyDefault(Preference preference, boolean defaultValue) {
        // Null preferences are skipped.
        if (preference != null) {
            preference.setDefaultValue(defaultValue);
        }
    }

    private void removeUnlessEnabled(PreferenceCategory category, Preference preference, boolean enabled) {
        // Removes the preference only when enabled is false, so passing false forces removal; a
        // null category or preference does nothing.
        if (category != null && preference != null && !enabled) {
            category.removePreference(preference);
        }
    }
}
