/*
 * Handles the dialog's later callback by recording an invite-friend analytics event and then
 * starting an invitation game in the activity's current language index.
 */
package com.nornelio.wordsbase;

import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.ui.Analytics;

class InviteFriendDialogListener implements BaseDialogFragment.LaterCallback {
    final ActivityMain activity;

InviteFriendDialogListener(ActivityMain owner) {
    activity = owner;
}

    @Override
    public void onLater() {
        Analytics.getInstance().trackEventWithLabel("challenges", "dialog", "invite_friend");
        activity.startInvitationGame(activity.languageIndex);
    }
}
