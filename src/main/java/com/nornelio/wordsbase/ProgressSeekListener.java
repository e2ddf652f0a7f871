/*
 * Maps seek bar progress to the owner's grid size. Every change, from the user or from code, sets
 * the size; touch start and stop do nothing.
 */
package com.nornelio.wordsbase;

import android.widget.SeekBar;

import com.nornelio.wordsbase.app.GameSettings;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    final DifficultySelectFragment owner;

    ProgressSeekListener(DifficultySelectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Progress 0 gives the minimum size. For example, a minimum of 5 and progress 3 give a
        // grid size of 8.
        owner.setGridSize(GameSettings.getInstance().getMinGridSize() + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
