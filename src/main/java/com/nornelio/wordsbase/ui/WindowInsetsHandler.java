/*
 * Insets listener installed by SystemUiHelper that works out a top inset once and stores it on
 * that helper. It returns the insets it receives unchanged and does not consume them.
 */
package com.nornelio.wordsbase.ui;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;

class WindowInsetsHandler implements androidx.core.view.OnApplyWindowInsetsListener
{
    final SystemUiHelper owner;
    final Window window;
    
    WindowInsetsHandler(final SystemUiHelper owner, final Window window) {
        this.owner = owner;
        this.window = window;
    }
    
    // Records the top inset once: Huawei notch size first, otherwise one of the reported insets.
    @Override
    public androidx.core.view.WindowInsetsCompat onApplyWindowInsets(final View view, final androidx.core.view.WindowInsetsCompat insets) {
        try {
            // Once a nonzero value is stored, later inset passes return at once.
            if (this.owner.topInset != 0) {
                return insets;
            }
            boolean hasCutout = false;
            if (Build.VERSION.SDK_INT >= 28) {
                // Any exception here, such as from missing root insets, is caught by the outer
                // try, and the pass stores nothing.
                final DisplayCutout displayCutout = this.window.getDecorView().getRootWindowInsets().getDisplayCutout();
                if (displayCutout != null && (displayCutout.getSafeInsetBottom() != 0 || displayCutout.getSafeInsetTop() != 0)) {
                    hasCutout = true;
                }
            }
            try {
                if (this.owner.hasNotch()) {
                    // Index 1 of the vendor size array is used as the top inset; the inner try
                    // lets the fallback below still run if this call fails.
                    this.owner.topInset = this.owner.getNotchSize()[1];
                }
            }
            catch (Exception ex) {}
            if (this.owner.topInset == 0) {
                final int fallbackTop = insets.getStableInsetTop();
                final int preferredTop = insets.getSystemWindowInsetTop();
                // Example: a system window top of 0 with a stable top of 72 stores 72. A top of 96
                // stores 96 when there is no cutout; with a cutout nothing is stored, so the next
                // pass tries again.
                if (preferredTop == 0) {
                    this.owner.topInset = fallbackTop;
                }
                else if (!hasCutout) {
                    this.owner.topInset = preferredTop;
                }
            }
        }
        catch (Exception ex) {}
        return insets;
    }
}
