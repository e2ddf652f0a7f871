/*
 * Base dialog fragment that applies the app's no-title dialog theme and wires four optional
 * callbacks (yes, no, later, dismiss) to click listeners. Subclasses attach the inner listeners to
 * their buttons. Each listener runs its callback if one was set and then dismisses the dialog. The
 * text and plural helpers forward to ActivityMain; when the fragment is detached they do nothing
 * or return an empty string. On API 19 and above, the window is created unfocusable, and
 * DialogShowListener restores focus after it copies the system UI flags.
 */
package com.nornelio.wordsbase.common;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornelio.wordsbase.ActivityMain;
import com.nornelio.wordsbase.StyleRes;

import java.util.Locale;

public class BaseDialogFragment extends androidx.fragment.app.DialogFragment {

    protected static Typeface defaultTypeface = null;
    protected static Typeface titleTypeface = null;

    public interface YesCallback {
        void onYes();
    }

    public interface NoCallback {
        void onNo();
    }

    public interface LaterCallback {
        void onLater();
    }

    public interface DismissCallback {
        void onDismiss();
    }

    /**
     * The callback runs before dismissal, so it still sees the dialog alive. With no callback set,
     * a click only dismisses the dialog.
     */
    public class YesClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (yesCallback != null) {
                yesCallback.onYes();
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    }

    public class NoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (noCallback != null) {
                noCallback.onNo();
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    }

    public class LaterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (laterCallback != null) {
                laterCallback.onLater();
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    }

    public class DismissClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (dismissCallback != null) {
                dismissCallback.onDismiss();
            }
            if (getDialog() != null) {
                getDialog().dismiss();
            }
        }
    }

    protected Locale locale = null;

    /**
     * Each callback stays null until its setter is called, and its listener skips a null callback.
     */
    private NoCallback noCallback;
    private YesCallback yesCallback;
    private LaterCallback laterCallback;
    private DismissCallback dismissCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Style 1 is no title
        setStyle(1, StyleRes.AppDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= 19) {
                // The window is marked unfocusable before it is shown, so it takes no input focus
                // until DialogShowListener has applied the system UI flags and cleared this flag.
                // Any failure is swallowed and the plain dialog is returned.
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.setOnShowListener(new DialogShowListener(this));
            }
        } catch (Exception ignored) {
        }

        return dialog;
    }

    public void setTextResourceLocalized(Locale locale, TextView textView, int stringId, boolean upper) {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setTextFromResource(textView, stringId, upper);
        }
    }

    public void setHtmlText(Locale locale, TextView textView, String sValue, boolean upper) {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setHtmlText(textView, sValue, upper);
        }
    }

    public void setTextWithCase(Locale locale, TextView textView, String sValue, boolean upper) {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setTextWithCase(textView, sValue, upper);
        }
    }

    /**
     * GONE is used rather than INVISIBLE, so hidden views give up their layout space. Null views
     * are ignored.
     */
    public void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns an empty string rather than null when detached, so callers can put the result on a
     * view directly.
     */
    public String getPluralString(Locale locale, int id, int count) {
        if (getActivity() != null) {
            return ((ActivityMain) getActivity()).getPluralString(locale, id, count);
        }
        return "";
    }

    /**
     * The setters only store the callback. The listeners read the field at click time, so a
     * callback set any time before the click is used.
     */
    public void setYesCallback(YesCallback callback) {
        this.yesCallback = callback;
    }

    public void setNoCallback(NoCallback callback) {
        this.noCallback = callback;
    }

    public void setLaterCallback(LaterCallback callback) {
        this.laterCallback = callback;
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }
}
