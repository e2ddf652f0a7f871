/*
 * Runs once a BaseDialogFragment's dialog is shown. It copies the app's system UI visibility flags
 * onto the dialog window, then clears the FLAG_NOT_FOCUSABLE set in onCreateDialog so the dialog
 * can take input. Failures are ignored.
 */
package com.nornelio.wordsbase.common;

import android.content.DialogInterface;
import android.view.WindowManager;

import com.nornelio.wordsbase.ui.SystemUiHelper;

class DialogShowListener implements DialogInterface.OnShowListener {
    final BaseDialogFragment owner;

    DialogShowListener(BaseDialogFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        //Fix the system UI
        try {
            owner.getDialog().getWindow().getDecorView().setSystemUiVisibility(SystemUiHelper.getInstance().getSystemUiFlags());
            owner.getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        } catch (Exception ignored) {
        }
    }
}
