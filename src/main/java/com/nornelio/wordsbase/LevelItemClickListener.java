/*
 * Opens a level when a level row is tapped: it maps the row's adapter position to a level index,
 * logs it, and saves difficulty, pack and level as the last selections. It then replaces the
 * current fragment with a WordGameFragment that gets language, difficulty, pack and level as
 * arguments. A committed transaction sets LevelSelectFragment.clickBlocked, and a failure clears
 * it.
 */
package com.nornelio.wordsbase;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.storage.Settings;
import com.nornelio.wordsbase.ui.Analytics;

class LevelItemClickListener implements LevelSelectFragment.LevelViewHolder.ItemClickListener {

	final LevelSelectFragment.LevelAdapter owner;

	LevelItemClickListener(LevelSelectFragment.LevelAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		// find level position
		int position = owner.fragment.list.getChildAdapterPosition(view) + (AppConfig.hasHeader ? -1 : 0);
		// A tap on the header gives -1, which fails this check and is ignored.
		if (position >= 0 && position < owner.fragment.levels.size()) {
			// count empty entries before the position
			int drops = 0;
			// Null entries before the tapped row are not counted as levels, so with levels [A,
			// null, B, C] a tap at position 3 gives drops 1 and index 2.
			for (int i = 0; i < position; i++) {
				if (owner.fragment.levels.get(i) == null) {
					drops++;
				}
			}
			int index = position - drops;
			if (index >= 0 && index < owner.fragment.levels.size()) {
				Analytics.getInstance().trackEventWithLabel("menu", "level",
					"D=" + owner.fragment.difficulty + " P=" + owner.fragment.pack + " L=" + index);
				// build arguments
				Bundle args = new Bundle();
				args.putInt("language", owner.fragment.language);
				args.putInt("difficulty", owner.fragment.difficulty);
				args.putInt("pack", owner.fragment.pack);
				args.putInt("level", index);
				// store last selections
				Settings.getInstance().setLastDifficulty(owner.fragment.difficulty);
				Settings.getInstance().setLastPack(owner.fragment.pack);
				Settings.getInstance().setLastLevel(index);
				// create game fragment
				Fragment fragment = new WordGameFragment();
				fragment.setArguments(args);
				// show game fragment
				try {
					FragmentTransaction transaction = owner.fragment.getFragmentManager().beginTransaction();
					transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left,
						AnimationIds.slide_in_right, AnimationIds.slide_out_right);
					transaction.replace(IdRes.fragment, fragment, "fragment");
					// Adding to the back stack lets the back button return to the level list.
					transaction.addToBackStack(null);
					transaction.commit();
					LevelSelectFragment.clickBlocked = true;
				} catch (Exception ignored) {
					LevelSelectFragment.clickBlocked = false;
				}
			}
		}
	}
}
