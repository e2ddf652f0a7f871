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
import android.widget.Checkable;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.vending.billing.InAppBillingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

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
 * "back" presses the back key. As on a device: the screen is a common phone's; the activity's window and its shown
 * dialogs draw frames after every tap, touch and back and while time passes; a touch's events come 16 ms apart; a
 * shown dialog holds the taps; the back key goes to the top window (the latest open dialog, else the activity); an
 * activity of the app that a tap starts (as Settings) opens, is printed and takes the taps until the back key
 * closes it and the one below resumes; the focus goes to the shown dialogs, else the top activity's window; another
 * app's screen that a tap opens is printed as the intent that opens it, above the app's own, which takes the taps.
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

        // ActivityMain, and above it each activity that a tap starts (as Settings), the top one taking the taps
        Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
        activities.push(Robolectric.buildActivity(ActivityMain.class).setup());
        idle();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        screen("ActivityMain", activities.peek().get());
        assertNotNull(activities.peek().get().findViewById(R.id.locale_play));

        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isBlank()) continue;
            if (tap.trim().equals("wait")) {
                for (int i = 0; i < 3000 / FRAME; i++) frame(activities.peek().get(), FRAME);
                screen("after waiting", activities.peek().get());
                continue;
            }
            if (tap.trim().equals("back")) {
                back(activities);
                screen("after back", activities.peek().get());
                continue;
            }
            Activity top = activities.peek().get();
            String name = tap.contains("@") ? tap.substring(0, tap.indexOf('@')).trim() : tap.trim();
            View view = find(top, name);
            if (view == null && !dialogShown() && top.findViewById(R.id.drawer_layout) instanceof DrawerLayout) {
                ((DrawerLayout) top.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
                idle();
                view = find(top, name);
            }
            if (view == null) {
                System.out.println("(no view shows \"" + name + "\")");
                continue;
            }
            if (tap.contains("@")) {
                touch(top, view, tap.substring(tap.indexOf('@') + 1).trim().split(">"));
                screen("after touching " + tap.trim(), top);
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
            open(app, activities);
            frames(activities.peek().get());
            screen("after tapping \"" + tap.trim() + "\"", activities.peek().get());
        }
    }

    /** An activity of the app that a tap started opens above the one tapped, which pauses and stops behind it. */
    private static void open(Application app, Deque<ActivityController<? extends Activity>> activities) throws Exception {
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (started.getComponent() == null || !started.getComponent().getPackageName().equals(app.getPackageName())) {
                // another app's screen: printed as the intent that opens it; the app's own screen stays below it
                others.append("-- another app's screen: ").append(describe(started)).append('\n');
                continue;
            }
            Class<? extends Activity> type = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> below = activities.peek().pause();
            activities.push(Robolectric.buildActivity(type, started).setup());
            below.windowFocusChanged(false).stop();
            idle();
        }
    }

    private static final StringBuilder others = new StringBuilder();

    /** An intent's action, data, type, component and extras (an intent among them told likewise). */
    private static String describe(Intent intent) {
        StringBuilder out = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) out.append(' ').append(intent.getData());
        if (intent.getType() != null) out.append(" (").append(intent.getType()).append(')');
        if (intent.getComponent() != null) out.append(' ').append(intent.getComponent().flattenToShortString());
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                out.append("\n   ").append(key).append(": ").append(value instanceof Intent ? describe((Intent) value) : value);
            }
        }
        return out.toString();
    }

    /** A finger goes down on the view at the first "x:y" (pixels in the view), moves through the others, lifts at the last. */
    private static void touch(Activity activity, View view, String[] points) throws InterruptedException {
        System.out.println("(" + view.getWidth() + "x" + view.getHeight() + " pixels)");
        // the screen is drawn first, as a device shows it before the finger lands, and after each event
        frame(activity, 0);
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            // a finger's events come a frame apart
            if (i > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME));
            String[] xy = points[Math.min(i, points.length - 1)].split(":");
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
            idle();
            frame(activity, 0);
        }
        frames(activity);
    }

    /** Half a second of frames, as a device draws them after a tap, a touch or a key (animations run on). */
    private static void frames(Activity activity) throws InterruptedException {
        for (int i = 0; i < 500 / FRAME; i++) frame(activity, FRAME);
    }

    /** A device's frame time, 16 ms (60 frames a second). */
    private static final int FRAME = 16;

    /**
     * The given time passes (as much real time, for the app's own threads), then a frame of the activity's window
     * and its shown dialogs is drawn, every view as a device draws it (Robolectric draws none by itself). The
     * focus is the shown dialogs' while one shows, else the activity's window's (onWindowFocusChanged), as on a device.
     */
    private static void frame(Activity activity, int millis) throws InterruptedException {
        if (millis > 0) {
            Thread.sleep(millis);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getViewRootImpl() != null && activity.hasWindowFocus() == dialogShown()) {
            Shadow.<ShadowViewRootImpl>extract(decor.getViewRootImpl()).callWindowFocusChanged(!dialogShown());
            idle();
        }
        draw(decor);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) draw(dialog.getWindow().getDecorView());
        idle();
    }

    private static void draw(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) return;
        if (screen == null || screen.getWidth() < view.getWidth() || screen.getHeight() < view.getHeight())
            screen = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
    }

    private static Bitmap screen;

    /**
     * The back key, pressed and let go, sent where a device sends it: the latest open dialog, else the top activity;
     * an activity that finishes on it closes, and the one below resumes.
     */
    private static void back(Deque<ActivityController<? extends Activity>> activities) throws InterruptedException {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                dialogs.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                dialogs.get(i).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                frames(activities.peek().get());
                return;
            }
        }
        Activity top = activities.peek().get();
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        if (top.isFinishing() && activities.size() > 1) {
            ActivityController<? extends Activity> closed = activities.pop().pause();
            activities.peek().restart().resume();
            closed.stop().destroy();
        }
        frames(activities.peek().get());
    }

    private static boolean dialogShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) return true;
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the visible texts of the activity's window, one view a line, and returns them. */
    private static String screen(String title, Activity activity) {
        String name = activity.getClass().getSimpleName();
        StringBuilder out = new StringBuilder("== " + title + (activity instanceof ActivityMain || title.equals(name) ? "" : " (" + name + ")") + "\n");
        print(activity.getWindow().getDecorView(), out);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            out.append("-- dialog\n");
            print(dialog.getWindow().getDecorView(), out);
        }
        out.append(others);
        others.setLength(0);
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
        } else if (view instanceof Checkable) {
            out.append(view.getClass().getSimpleName()).append(name(view)).append(((Checkable) view).isChecked() ? ": on\n" : ": off\n");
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

    /** The first shown view, in the shown dialogs (latest first), else the activity, that the tap names. */
    private static View find(Activity activity, String what) {
        java.util.List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View found = dialogs.get(i).isShowing() ? find(dialogs.get(i).getWindow().getDecorView(), what) : null;
            if (found != null) return found;
        }
        // a shown dialog is modal: no tap goes through it to the activity
        return dialogShown() ? null : find(activity.getWindow().getDecorView(), what);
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
