/*
 * Builds a two-button multiplayer choice dialog. The factory stores the typefaces in class-wide
 * fields and the language code in the fragment arguments. onCreateView then inflates and themes
 * the layout, resolves the locale from that code, wires each button to a base-class listener and
 * sets localized labels.
 */
package com.nornelio.wordsbase.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.LayoutRes;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.grid.LanguageInfo;
import com.nornelio.wordsbase.ui.ThemeStyler;

public class MultiplayerDialog extends BaseDialogFragment {
    private Button quickGameButton = null;
    private Button inviteFriendButton = null;

    /**
     * The typefaces go into static fields, so each call replaces them for every instance of the
     * class. Only the language travels in the arguments Bundle, which the framework restores when
     * the fragment is recreated.
     */
    public static MultiplayerDialog newInstance(Typeface titleTypeface, Typeface defaultTypeface, int argLanguage, int argAnimation) {
        MultiplayerDialog.titleTypeface = titleTypeface;
        MultiplayerDialog.defaultTypeface = defaultTypeface;

        Bundle args = new Bundle();
        args.putInt("language", argLanguage);

        MultiplayerDialog fragment = new MultiplayerDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.dialog_multiplayer, container, false);

        ThemeStyler themeStyler = ThemeStyler.getInstance();
        themeStyler.applyThemeRecursively(view);

        // The locale has to be resolved before the setTextResourceLocalized calls below, which
        // receive it.
        locale = LanguageInfo.getLocale(getArguments().getInt("language"));

        ImageView image = view.findViewById(IdRes.image);
        themeStyler.applyImageFilter(image);

        quickGameButton = view.findViewById(IdRes.button_quick_game);
        // Quick game is wired to YesClickListener and invite to LaterClickListener, so swapping
        // the two listeners swaps the result each button produces.
        quickGameButton.setOnClickListener(new YesClickListener());

        if (defaultTypeface != null) {
            quickGameButton.setTypeface(defaultTypeface);
        }

        inviteFriendButton = view.findViewById(IdRes.button_invite_friend);
        inviteFriendButton.setOnClickListener(new LaterClickListener());

        if (defaultTypeface != null) {
            inviteFriendButton.setTypeface(defaultTypeface);
        }

        // Both buttons are forced visible whatever visibility the inflated layout gives them.
        quickGameButton.setVisibility(View.VISIBLE);
        inviteFriendButton.setVisibility(View.VISIBLE);

        setTextResourceLocalized(locale, quickGameButton, StringIds.multiplayer_dialog_quick, true);
        setTextResourceLocalized(locale, inviteFriendButton, StringIds.multiplayer_dialog_invite, true);

        return view;
    }
}
