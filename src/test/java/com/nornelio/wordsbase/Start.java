package com.nornelio.wordsbase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

/**
 * The program's start, as a device runs it (README): the installed package has a signing certificate (a
 * self-made one, start.der), the launcher NorneLio starts and shows what it shows, then ActivityMain starts
 * behind it. Each screen is printed: its visible texts and buttons, and the app's own views. With
 * -Dtaps="Play,Easy" the views whose id names are these, or whose texts start with them, are tapped one after
 * another, and the screen is printed after each tap (with the dialogs shown and the latest toast); a tap that
 * names nothing shown opens the navigation drawer and looks there. With -Dstore the device has the Play Store
 * and its billing service (the stand-in, which sells nothing). "wait" lets 3 s pass (background tasks finish,
 * timed views such as the quizzes' score move on); a disabled view takes no tap, as on a device.
 * "board@32:400>96:400" touches the view named before the '@' (as a tap names it): a finger goes down on the first
 * point (pixels in the view), moves through the others and lifts on the last; one point is a tap on the view.
 * "back" presses the back key. As on a device, the screen is a common phone's, the touched view draws frames
 * after each touch event, and the back key goes to the top window (the latest open dialog, else the activity),
 * which then draws frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream cert = Start.class.getResourceAsStream("/start.der")) {
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.signatures = new Signature[] { new Signature(cert.readAllBytes()) };
        }
        if (System.getProperty("store") != null) installStore(app);

        Activity splash = Robolectric.buildActivity(NorneLio.class).setup().get();
        String refusal = screen("NorneLio", splash);
        assertTrue(refusal, refusal.contains("12291"));

        Activity main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        idle();
        screen("ActivityMain", main);
        assertNotNull(main.findViewById(R.id.locale_play));

        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isBlank()) continue;
            if (tap.trim().equals("wait")) {
                for (int i = 0; i < 60; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                screen("after waiting", main);
                continue;
            }
            if (tap.trim().equals("back")) {
                back(main);
                screen("after back", main);
                continue;
            }
            String name = tap.contains("@") ? tap.substring(0, tap.indexOf('@')).trim() : tap.trim();
            View view = find(main, name);
            if (view == null && main.findViewById(R.id.drawer_layout) instanceof DrawerLayout) {
                ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
                idle();
                view = find(main, name);
            }
            if (view == null) {
                System.out.println("(no view shows \"" + name + "\")");
                continue;
            }
            if (tap.contains("@")) {
                touch(view, tap.substring(tap.indexOf('@') + 1).trim().split(">"));
                screen("after touching " + tap.trim(), main);
                continue;
            }
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) view = (View) view.getParent();
            if (!view.isEnabled()) {
                System.out.println("(\"" + tap.trim() + "\" is disabled)");
                continue;
            }
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
            } else view.performClick();
            idle();
            screen("after tapping \"" + tap.trim() + "\"", main);
        }
    }

    /** A finger goes down on the view at the first "x:y" (pixels in the view), moves through the others, lifts at the last. */
    private static void touch(View view, String[] points) throws InterruptedException {
        System.out.println("(" + view.getWidth() + "x" + view.getHeight() + " pixels)");
        // the view is drawn first, as a device shows it before the finger lands, and after each event
        frame(view);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            String[] xy = points[Math.min(i, points.length - 1)].split(":");
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            idle();
            frame(view);
        }
        frames(view);
    }

    /** Half a second of frames of the view, as a device draws them after a touch or a key (animations run on). */
    private static void frames(View view) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            frame(view);
        }
    }

    /** A frame of the view, as a device draws one (Robolectric draws none by itself). */
    private static void frame(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        if (screen == null || screen.getWidth() < view.getWidth() || screen.getHeight() < view.getHeight())
            screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        idle();
    }

    private static Bitmap screen;

    /** The back key, pressed and let go, sent where a device sends it: the latest open dialog, else the activity. */
    private static void back(Activity activity) throws InterruptedException {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialogs.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                frames(dialogs.get(i).getWindow().getDecorView());
                return;
            }
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        frames(activity.getWindow().getDecorView());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the visible texts of the activity's window, one view a line, and returns them. */
    private static String screen(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== " + title + "\n");
        print(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            out.append("-- dialog\n");
            print(dialog.getWindow().getDecorView(), out);
        }
        if (ShadowToast.shownToastCount() > toasts) out.append("-- toast: ").append(toast()).append('\n');
        toasts = ShadowToast.shownToastCount();
        System.out.print(out);
        return out.toString();
    }

    private static void print(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(name(view)).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        } else if (view.getClass().getName().startsWith("com.nornelio.")) {
            out.append(view.getClass().getSimpleName()).append(name(view)).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static String name(View view) {
        try {
            return view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    private static int toasts = 0;

    /** The latest toast's text (the app's toasts are a TextView of their own). */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof TextView ? ((TextView) view).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The Play Store's billing service, bound by the intent the app's billing helper uses. */
    private static void installStore(Application app) {
        PackageInfo vending = new PackageInfo();
        vending.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(vending);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(vending.packageName);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = vending.packageName;
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(vending.packageName, info.serviceInfo.name), new InAppBillingService());
    }

    /** The first shown view, in the shown dialogs (latest first) or the activity, that the tap names. */
    private static View find(Activity activity, String what) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), what) : null;
            if (found != null) return found;
        }
        return find(activity.getWindow().getDecorView(), what);
    }

    /** The first shown view whose id name is the given one, or whose text starts with it. */
    private static View find(View view, String what) {
        if (!view.isShown()) return null;
        if (name(view).equals(" #" + what)) return view;
        if (view instanceof TextView && ((TextView) view).getText().toString().toLowerCase().startsWith(what.toLowerCase())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }
}
