/*
 * Yes-callback for the enjoy dialog. It records an analytics transaction, then opens the rate
 * feedback dialog through the owning fragment, which shows it under the shared dialog tag in place
 * of the enjoy dialog.
 */
package com.nornelio.wordsbase.common;

import com.nornelio.wordsbase.dialogs.RateFeedbackDialog;
import com.nornelio.wordsbase.ui.Analytics;

class FeedbackPromptListener implements BaseDialogFragment.YesCallback {
    final BaseFragment owner;

    FeedbackPromptListener(BaseFragment baseFragment) {
        owner = baseFragment;
    }

    @Override
    public void onYes() {
        //Track
        Analytics.getInstance().trackTransaction("feedback", "enjoy", "yes", 100.0);

        //Now show feedback survey
        RateFeedbackDialog feedbackDialog = RateFeedbackDialog.newInstance(owner.getDefaultTypeface(), owner.getTitleTypeface(), 0);
        owner.showDialogFragment(feedbackDialog);
    }
}
