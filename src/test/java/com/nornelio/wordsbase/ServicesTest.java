/*
 * Drives the default game's purchase, ad, consent and version-limit paths from a full start. Each
 * test calls start(), which sets the package's signature and versionCode, can register a Play
 * Store billing binding, and launches NorneLio and then ActivityMain. It keeps ActivityMain's
 * controller for finish() to tear down. Tests tap views and drawer rows, draining the main looper
 * after each step. They read results from toasts and from the singletons StorePreferences,
 * AppConfig, storage.Settings and AppIntegrityGuard. Tests that change a singleton put it back at
 * the end, because these objects outlive a single test in the same JVM.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.vending.billing.InAppBillingService;
import com.nornelio.wordsbase.app.GameIds;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.store.StorePreferences;
import com.nornelio.wordsbase.ui.AppIntegrityGuard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * The default game's services from the start: the store stand-in (which sells nothing), restore, the
 * ad-free state, house ads, the consent form and the version limits. The public key's parts are blank, so
 * no purchase the store reports can pass verification.
 */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The billing service object that the bind intent returns when start(true) installs the store;
     * one test marks a purchase owned on it before starting.
     */
    private final InAppBillingService store = new InAppBillingService();
    /**
     * Set by start() and torn down in finish(); the null check there covers a test that never
     * started ActivityMain.
     */
    private ActivityController<ActivityMain> controller;

    /**
     * A purchase record for the product memory_ads. The %s is filled with the app's own package
     * name by String.format, so the record names this package.
     */
    private static final String OWNED = "{\"orderId\":\"GPA.1\",\"packageName\":\"%s\",\"productId\":\"memory_ads\","
            + "\"purchaseTime\":1700000000000,\"purchaseState\":0,\"developerPayload\":\"15memory_ads\",\"purchaseToken\":\"t1\"}";

    @After
    public void finish() {
        // Pause, stop and destroy run in lifecycle order, so the activity releases its bindings
        // before the next test starts.
        if (controller != null) controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper, including work that earlier steps
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the Play Store and its billing service (the stand-in), as on a device. */
    public static void installStore(Application app, InAppBillingService store) {
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(vending);
        // Robolectric resolves and binds only an intent equal to this one, so the action and the
        // package must match what the app's billing code binds with.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        // Binding this intent hands the given store object back to the app as the connected
        // service.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /** The start as README's command runs it; with the store, the Play Store and its billing service are installed. */
    private ActivityMain start(boolean withStore) {
        // The package info is patched before any activity starts, so the signature and version
        // checks run at start read these values.
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.signatures = new Signature[] { new Signature("3082") };
        own.versionCode = 3;
        if (withStore) installStore(app, store);
        Robolectric.buildActivity(NorneLio.class).setup();
        // Only ActivityMain's controller is kept; the NorneLio activity built just before is never
        // torn down.
        controller = Robolectric.buildActivity(ActivityMain.class).setup();
        idle();
        return controller.get();
    }

    private static String toast() {
        // Assumes a toast has been shown and that its view is a TextView; otherwise this throws.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static void clickDrawer(ActivityMain main, MenuEntry.MenuAction action) {
        ListView drawer = main.findViewById(IdRes.drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // Clicks every row with the matching action, not only the first; if no row matches,
            // nothing is clicked and nothing fails.
            if (((MenuEntry) drawer.getItemAtPosition(i)).getAction() == action) drawer.performItemClick(null, i, i);
        }
        idle();
    }

    /** Restore purchases in the Settings screen; returns the toast it ends with. */
    private String restore() {
        // The fully qualified name is the Settings activity, not the imported storage.Settings.
        com.nornelio.wordsbase.Settings settings = Robolectric.buildActivity(com.nornelio.wordsbase.Settings.class).setup().get();
        Preference row = settings.getPreferenceScreen().findPreference("restore");
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), row);
        // The start toast is shown at once. Only after idle() does the restore finish and show a
        // second toast, which is returned.
        assertEquals(app.getString(StringIds.buy_restore_start), toast());
        idle();
        return toast();
    }

    @Test
    public void buyingEndsUnpaidAndRestoreFindsNothing() {
        ActivityMain main = start(true);
        clickDrawer(main, MenuEntry.MenuAction.BUY);
        // The purchase flow leaves the flag at "notall", because the store completes no purchase.
        assertEquals("notall", StorePreferences.getInstance().getAll());
        assertFalse(AppConfig.isAdFree());

        assertEquals(app.getString(StringIds.buy_restore_none), restore());
        // Opening the next screen shows the buy card, and it is still visible.
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(IdRes.buy).getVisibility());
    }

    @Test
    public void anOwnedPurchaseTheKeyCannotVerifyIsRefused() throws Exception {
        // The owned purchase is registered before start, so the inventory query run by restore
        // finds it and has to check its signature.
        store.markOwned(String.format(OWNED, app.getPackageName()), "c2lnbmF0dXJl");
        start(true);
        // Restore returns the billing helper's own error text, which is matched word for word.
        assertEquals("Error refreshing inventory (querying owned items). (response: -1003:Purchase signature verification failed)", restore());
        assertNotEquals("all", StorePreferences.getInstance().getAll());
        assertFalse(AppConfig.isAdFree());
    }

    @Test
    public void whatTheStoreFlagsRecordAsBoughtRemovesTheAdsAndTheBuyCard() {
        ActivityMain main = start(false);
        assertEquals(View.VISIBLE, main.findViewById(IdRes.ad_house).getVisibility());
        try {
            StorePreferences.getInstance().setAll("all");   // this test's own call marks the item bought
            // Pausing and resuming makes the activity read the stored flag again before the next
            // screen is built.
            controller.pause().resume();
            main.findViewById(IdRes.locale_play).performClick();
            idle();
            assertTrue(AppConfig.isAdFree());
            assertEquals(View.GONE, main.findViewById(IdRes.buy).getVisibility());
            assertEquals(View.GONE, main.findViewById(IdRes.ad_house).getVisibility());
            assertEquals(View.GONE, main.findViewById(IdRes.ad_container).getVisibility());
        } finally {
            // Restored in finally, so later tests in this JVM start unpaid even if an assertion
            // fails.
            StorePreferences.getInstance().setAll("notall");
        }
    }

    @Test
    public void aHouseAdOpensItsDialogAndTheStoreListing() {
        ActivityMain main = start(false);
        main.findViewById(IdRes.locale_play).performClick();   // the next screen shows the next house ad
        idle();
        View houseAd = main.findViewById(IdRes.ad_house);
        // The house ad's tag holds the advertised game's id; that id is checked at the end against
        // GameIds.nameFromId.
        int id = (int) houseAd.getTag();
        assertNotEquals(8, id);
        houseAd.performClick();
        idle();
        assertEquals(View.GONE, houseAd.getVisibility());   // seen: it leaves the rotation

        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
        String name = ((TextView) dialog.getDialog().findViewById(IdRes.title)).getText().toString();
        // The title must equal its own English upper-case form, so it is shown in capitals.
        assertEquals(name.toUpperCase(Locale.ENGLISH), name);
        dialog.getDialog().findViewById(IdRes.button_download).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().startsWith("market://details?id="));
        // The referrer sits URL-encoded inside the data string, so its "=" appears as %3D.
        assertTrue(market.getDataString().contains("utm_medium%3Dfloating"));
        assertTrue(GameIds.nameFromId(id).length() > 0);
    }

    @Test
    public void theAdFreeVersionAndRemoveAdsAskTheStoreForTheConfigsProduct() {
        java.util.List<String> asked = new java.util.ArrayList<>();
        // This subclass records each product id the app asks to buy, then lets the base class
        // answer.
        installStore(app, new InAppBillingService() {
            @Override
            public synchronized Bundle getBuyIntent(int api, String packageName, String sku, String type, String payload) {
                asked.add(sku);
                return super.getBuyIntent(api, packageName, sku, type, payload);
            }
        });
        // start(false) does not install the store again, so the recording service registered above
        // stays bound.
        ActivityMain main = start(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);   // "Ad-free version"
        idle();
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        main.findViewById(IdRes.buy).performClick();   // REMOVE ADS
        idle();
        // Both the consent form's ad-free item and REMOVE ADS ask for memory_ads. Neither purchase
        // completes, so the app stays ad-supported.
        assertEquals(java.util.List.of("memory_ads", "memory_ads"), asked);
        assertFalse(AppConfig.isAdFree());
    }

    @Test
    public void theConsentFormSetsPersonalizedAdsAndItsSettingsRowAsksAgain() {
        start(false);
        // The latest dialog after start is the consent form shown on the first run.
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing());
        form.getListView().performItemClick(null, 0, 0);   // "Personalized ads"
        // This is the imported storage.Settings singleton, which holds the consent the form just
        // stored.
        assertTrue(Settings.getInstance().isConsent());

        com.nornelio.wordsbase.Settings settings = Robolectric.buildActivity(com.nornelio.wordsbase.Settings.class).setup().get();
        Preference row = settings.getPreferenceScreen().findPreference("consent");
        assertEquals(app.getString(com.nornelio.wordsbase.app.GameSettings.getInstance().getConsentPersonalizedSummary()), row.getSummary().toString());
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), row);
        idle();
        // Tapping the row clears consent and shows the form again, as a new dialog object.
        assertFalse(Settings.getInstance().isConsent());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotEquals(form, ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionLimitsFromTheRemoteConfigBlockNewGames() {
        ActivityMain main = start(false);
        main.findViewById(IdRes.locale_play).performClick();   // the defaults (0, 0) restrict nothing
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof DifficultySelectFragment);
        // Returns to the main menu, so the next tap on play runs the version check again.
        main.getSupportFragmentManager().popBackStackImmediate();

        AppIntegrityGuard.getInstance().setVersionLimits(5, 2);   // as a fetched remote value would set them
        // The limits take effect only after refreshVersionState re-reads them for this activity.
        AppIntegrityGuard.getInstance().refreshVersionState(main);
        main.findViewById(IdRes.locale_play).performClick();
        idle();
        assertEquals(app.getString(StringIds.error_version_game), toast());
        // The blocked tap shows the error toast and leaves the main menu in place.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof MainMenuFragment);
        // Puts back the default limits of 0 and 0, which restrict nothing, for later tests in this
        // JVM.
        AppIntegrityGuard.getInstance().setVersionLimits(0, 0);
    }
}
