/*
 * A KeyboardView that loads its key layout from the StringResourceIds.qwerty_crosswords resource
 * and turns on key preview popups. Both constructors run the same setup once the superclass is
 * built.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.nornelio.wordsbase.StringResourceIds;

public class QwertyView extends KeyboardView {

    private Keyboard keyboard = null;

    public QwertyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initKeyboard(context);
    }

    private void initKeyboard(Context context) {
        keyboard = new Keyboard(context, StringResourceIds.qwerty_crosswords);
        setKeyboard(keyboard);
        // Shows the enlarged key popup while a key is pressed.
        setPreviewEnabled(true);
    }

    public QwertyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initKeyboard(context);
    }
}
