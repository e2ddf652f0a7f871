/*
 * Singleton that applies full-screen system UI flags to windows and keeps screen measurements for
 * the rest of the UI. applySystemUi sets the flags and attaches a WindowInsetsHandler that writes
 * topInset on this instance, while updateScreenSize fills in the width and height from a Display.
 * Until those run, width, height and top inset all read 0. Notch data comes from a vendor utility
 * class that is loaded by name through reflection.
 */
package com.nornelio.wordsbase.ui;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;

import com.nornelio.wordsbase.app.GameSettings;
import com.nornelio.wordsbase.common.DeviceInfo;

import java.lang.reflect.Method;

public class SystemUiHelper
{
    private static volatile SystemUiHelper instance;
    private int screenHeight;
    private int screenWidth;
    /**
     * Package-private so WindowInsetsHandler can write it; 0 means the value is not yet
     * determined.
     */
    int topInset;
    
    static {
        SystemUiHelper.instance = new SystemUiHelper();
    }
    
    private SystemUiHelper() {
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.topInset = 0;
    }
    
    // Huawei notch size from the vendor utility, {0, 0} when it is unavailable.
    final int[] getNotchSize() {
        final int[] array = { 0, 0 };
        try {
            final Class<?> loadClass = GameSettings.getInstance().getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The looked-up method is static, so the Class object passed to invoke is ignored.
            return (int[])loadClass.getMethod("getNotchSize").invoke(loadClass);
        }
        catch (Throwable t) {
            return array;
        }
    }
    
    /**
     * Reports false when the vendor class or method is absent or the call fails, so callers need
     * no guard.
     */
    final boolean hasNotch() {
        boolean booleanValue = false;
        try {
            final Class<?> loadClass = GameSettings.getInstance().getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            booleanValue = (Boolean)loadClass.getMethod("hasNotchInScreen").invoke(loadClass);
        }
        catch (Throwable t) {}
        return booleanValue;
    }
    
    public int getTopInset() {
        return this.topInset;
    }
    
    public int getScreenHeight() {
        return this.screenHeight;
    }
    
    // Immersive sticky full screen from API 19, low-profile full screen before.
    public int getSystemUiFlags() {
        if (Build.VERSION.SDK_INT >= 19) {
            return 5894;
        }
        return 1285;
    }
    
    /**
     * From API 19 this reports 0, in step with the API 19 branch of getSystemUiFlags; older
     * versions ask DeviceInfo.
     */
    public int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= 19) {
            return 0;
        }
        return DeviceInfo.getStatusBarHeight(GameSettings.getInstance().getContext());
    }
    
    public int getNavigationBarHeight() {
        return DeviceInfo.getNavigationBarHeight(GameSettings.getInstance().getContext());
    }
    
    public int getScreenWidth() {
        return this.screenWidth;
    }
    
    public static SystemUiHelper getInstance() {
        return SystemUiHelper.instance;
    }
    
    public void applySystemUi(final Window window) {
        if (window != null) {
            try {
                window.getDecorView().setSystemUiVisibility(this.getSystemUiFlags());
            }
            catch (Exception ex) {}
        }
        // This step also runs for a null window; the resulting exception is swallowed and no
        // insets listener is installed. The listener goes on the root view of the content view.
        try {
            androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(window.getDecorView().findViewById(android.R.id.content).getRootView(), new WindowInsetsHandler(this, window));
        }
        catch (Exception ex) {}
    }
    
    public void applySystemUiToActivity(final Activity activity) {
        try {
            if (activity != null && activity.getWindow() != null) {
                this.applySystemUi(activity.getWindow());
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * A null display throws to the caller, because nothing here catches it. From API 17 the real
     * metrics are used. API 14 to 16 call the raw size methods through reflection and fall back to
     * getWidth and getHeight if that fails.
     */
    public void updateScreenSize(final Display display) {
        int width = 0;
        int height = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            final DisplayMetrics outMetrics = new DisplayMetrics();
            display.getRealMetrics(outMetrics);
            width = outMetrics.widthPixels;
            height = outMetrics.heightPixels;
        }
        else if (Build.VERSION.SDK_INT >= 14) {
            try {
                final Method method = Display.class.getMethod("getRawHeight");
                width = (Integer)Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer)method.invoke(display);
            }
            catch (Exception ex) {
                width = display.getWidth();
                height = display.getHeight();
            }
        }
        else {
            width = display.getWidth();
            height = display.getHeight();
        }
        this.screenWidth = width;
        this.screenHeight = height;
    }
}
