/*
 * Reopens the last played level when clicked. It logs an event, builds arguments from the menu's
 * language and the saved difficulty, pack and level, and replaces the fragment container with a
 * word game screen on the back stack.
 */
package com.nornelio.wordsbase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;

class ResumeClickListener implements View.OnClickListener {
    final MainMenuFragment owner;

ResumeClickListener(MainMenuFragment owner2) {
    owner = owner2;
}

    @Override
    public void onClick(View view) {
        // Any exception, including a failed commit, is swallowed, so a failed click leaves the
        // menu unchanged.
        try {
            Analytics.getInstance().trackEventWithLabel("menu", "main", "resume");
            Bundle data = new Bundle();
            data.putInt("language", owner.language);
            // Saved values are passed as stored. The menu shows this card only when none of them
            // is -1.
            data.putInt("difficulty", Settings.getInstance().getLastDifficulty());
            data.putInt("pack", Settings.getInstance().getLastPack());
            data.putInt("level", Settings.getInstance().getLastLevel());
            Fragment frag = new WordGameFragment();
            frag.setArguments(data);
            FragmentTransaction transaction = owner.getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left, AnimationIds.slide_in_right, AnimationIds.slide_out_right);
            transaction.replace(IdRes.fragment, frag, "fragment");
            transaction.addToBackStack((String) null);
            transaction.commit();
        } catch (Exception e) {
        }
    }
}
