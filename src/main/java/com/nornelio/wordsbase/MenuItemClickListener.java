/*
 * Opens the game for a tapped level image. The tapped view's adapter position is checked against
 * the fragment's level list. A WordGameFragment then receives the fragment's language, difficulty,
 * size, pack and that level index, and replaces the current fragment with slide animations and a
 * back-stack entry. The shared ImageSelectFragment.clickLocked flag is set when the commit goes
 * through and cleared if it throws.
 */
package com.nornelio.wordsbase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.ui.Analytics;

class MenuItemClickListener implements ImageSelectFragment.ImageItemViewHolder.ImageItemClickListener {
    final ImageSelectFragment.ImageAdapter menu;

    MenuItemClickListener(ImageSelectFragment.ImageAdapter imageAdapter) {
        menu = imageAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = menu.fragment.recyclerView.getChildAdapterPosition(view);
        // In a right-to-left layout the position drops by one; the other branch's two steps cancel
        // out and leave it unchanged.
        if (AppConfig.rightToLeft) {
            position--;
        } else {
            position--;
            position++;
        }
        // Rejects a -1 from getChildAdapterPosition or from the right-to-left shift, as well as
        // any index past the end of the level list.
        if (position >= 0 && position < menu.fragment.levels.size()) {
            Analytics.getInstance().trackEventWithLabel("menu", "image", "D=" + menu.fragment.difficulty + " P=" + menu.fragment.pack + " L=" + position);
            Bundle args = new Bundle();
            args.putInt("language", menu.fragment.language);
            args.putInt("difficulty", menu.fragment.difficulty);
            args.putInt("size", menu.fragment.size);
            args.putInt("pack", menu.fragment.pack);
            args.putInt("level", position);
            Fragment fragment = new WordGameFragment();
            fragment.setArguments(args);
            try {
                FragmentTransaction transaction = menu.fragment.getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
                transaction.replace(IdRes.fragment, fragment, "fragment");
                transaction.addToBackStack((String) null);
                transaction.commit();
                ImageSelectFragment.clickLocked = true;
            } catch (Exception ex) {
                ImageSelectFragment.clickLocked = false;
            }
        }
    }
}
