/*
 * Opens the credits shop with InAppBillingService installed as the billing service and the app's
 * package signature set to a fixed value. It checks that the list holds four packs and that the
 * credit balance is 0 both before and after a buy click. The shop fragment must still be showing
 * afterwards. Both activities are set up before any click, and the main activity's lifecycle is
 * ended at the close.
 */
package com.nornelio.wordsbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.nornelio.wordsbase.ui.CreditStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Color Pipes' credits shop from the start, against the store stand-in that sells nothing. */
@RunWith(RobolectricTestRunner.class)
public class Game27CreditsTest {

    /**
     * Runs the tasks posted to the main looper, so each click's effects land before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theShopListsTheCreditPacksAndABuyEndsUnpaid() {
        Application app = RuntimeEnvironment.getApplication();
        // The signature is written into the package info before any activity is built, so any
        // check of it at startup sees this value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("3082") };
        ServicesTest.installStore(app, new InAppBillingService());
        Robolectric.buildActivity(NorneLio.class).setup();
        // NorneLio is set up before this line, so ActivityMain starts after it.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain main = controller.get();
        idle();

        main.findViewById(IdRes.shopping_list).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof ShoppingFragment);
        RecyclerView list = main.findViewById(IdRes.list);
        assertEquals(4, list.getAdapter().getItemCount());   // the four credit packs; "flow_ads" stays out while ads show
        assertEquals(0, CreditStore.getInstance().ensureBalance());

        list.getChildAt(0).findViewById(IdRes.buy).performClick();
        idle();
        // The buy click leaves the balance where it was.
        assertEquals(0, CreditStore.getInstance().ensureBalance());

        assertTrue(main.getSupportFragmentManager().findFragmentByTag("fragment") instanceof ShoppingFragment);
        // Takes the activity through pause, stop and destroy, so it ends the way it would in a
        // real run.
        controller.pause().stop().destroy();
    }
}
