/*
 * Opens the shopping screen from SolveOptionsDialog: logs an analytics event, replaces the content
 * of IdRes.fragment with a new ShoppingFragment, dismisses the dialog and un-suppresses the
 * toolbar, in that order; any exception is logged instead of thrown.
 */
package com.nornelio.wordsbase.dialogs;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IdRes;
import com.nornelio.wordsbase.ShoppingFragment;
import com.nornelio.wordsbase.ui.Analytics;
import com.nornelio.wordsbase.ui.ToolbarViews;

/**
 * The handler for the shopping list button press.
 */
class ShoppingListListener implements View.OnClickListener {

	/** The fragment of which this listener is part. */
	final SolveOptionsDialog dialog;

	/**
	 * Creates a new instance, saving the fragment.
	 * @param dialog The fragment of which this listener is part.
	 */
	ShoppingListListener(SolveOptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			Analytics.getInstance().trackEventWithLabel("menu", "game", "shopping_list");
			Bundle args = new Bundle();
			Fragment newFragment = new ShoppingFragment();
			newFragment.setArguments(args);

			FragmentTransaction transaction = dialog.getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(AnimationIds.slide_in_left, AnimationIds.slide_out_left,
					AnimationIds.slide_in_right, AnimationIds.slide_out_right);
			// The last two animations run on pop, so pressing Back, which returns to the replaced
			// fragment via this back-stack entry, slides the other way.
			transaction.replace(IdRes.fragment, newFragment, "fragment");
			transaction.addToBackStack(null);

			// After state is saved, commit() throws IllegalStateException, so the state-loss
			// variant is used then.
			if (dialog.getFragmentManager().isStateSaved()) {
				transaction.commitAllowingStateLoss();
			} else {
				transaction.commit();
			}
			// If a normal dismiss throws, the state-loss dismiss still closes the dialog.
			try {
				dialog.dismiss();
			} catch (Exception e) {
				dialog.dismissAllowingStateLoss();
			}
			ToolbarViews.getInstance().setSuppressed(false);
		} catch (Exception e) {
			Log.e("ShoppingListListener", "Could not open the shopping list", e);
		}
	}
}
