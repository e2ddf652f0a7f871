package com.nornelio.wordsbase;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.nornelio.wordsbase.ui.Analytics;

/**
 * Opens the Play Games invitation inbox.
 */
class InvitationInboxRunnable implements Runnable {
    final ActivityMain activity;

InvitationInboxRunnable(ActivityMain owner) {
    activity = owner;
}

    @Override
    public void run() {
        try {
            // Logged before the inbox call, so the event is counted even when that call throws.
            Analytics.getInstance().trackEventWithLabel("challenges", "friends", "invitation_accepted");
            Intent inbox = Games.Invitations.getInvitationInboxIntent(activity.getApiClient());
            // The result returns to the activity's onActivityResult.
            activity.startActivityForResult(inbox, ActivityMain.ResultCode_InvitationInbox);
            // the inbox's result is taken only while a game is being set up, as the picker's is
            activity.setWaitingState(StringIds.multiplayer_waiting_players);
        } catch (Exception e) {
            Log.e("InvitationInboxRunnable", "Could not open the invitation inbox", e);
        }
    }
}
