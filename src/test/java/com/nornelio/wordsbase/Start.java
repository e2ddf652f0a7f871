package com.nornelio.wordsbase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.time.Duration;

/**
 * The program's start, as a device runs it (README): the installed package has a signing certificate (a
 * self-made one, start.der), the launcher NorneLio starts and shows what it shows, then ActivityMain starts
 * behind it. Each screen is printed: its visible texts and buttons, and the app's own views. With
 * -Dtaps="Play,Easy" the views whose id names are these, or whose texts start with them, are tapped one after
 * another, and the screen is printed after each tap. "wait" lets 3 s pass (background tasks finish, timed views
 * such as the quizzes' score move on); a disabled view takes no tap, as on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream cert = Start.class.getResourceAsStream("/start.der")) {
            PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
            info.signatures = new Signature[] { new Signature(cert.readAllBytes()) };
        }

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
            View view = find(main.getWindow().getDecorView(), tap.trim());
            if (view == null) {
                System.out.println("(no view shows \"" + tap.trim() + "\")");
                continue;
            }
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            if (!view.isEnabled()) {
                System.out.println("(\"" + tap.trim() + "\" is disabled)");
                continue;
            }
            view.performClick();
            idle();
            screen("after tapping \"" + tap.trim() + "\"", main);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the visible texts of the activity's window, one view a line, and returns them. */
    private static String screen(String title, Activity activity) {
        StringBuilder out = new StringBuilder("== " + title + "\n");
        print(activity.getWindow().getDecorView(), out);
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
