/*
 * Gives a dialog button a listener that does nothing when clicked, ignoring both the dialog and
 * the button index.
 */
package com.nornelio.wordsbase;

import android.content.DialogInterface;

class DialogNoOpClickListener implements DialogInterface.OnClickListener {
    final Settings settings;

    DialogNoOpClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface,
            final int i) {
    }
}
