/*
 * Stand-in for BaseGameUtils' GameHelper (com.google.example.games.basegameutils), which signs the
 * player in to Play Games v1. Sign-in succeeds when the player asks for it; the account so chosen
 * is remembered (as the Play Games app does) until sign-out, so later starts connect silently when
 * connect-on-start is set. A start without a chosen account fails, telling the listener. An
 * invitation that the game was launched with (extra "invitation", as from an invitation
 * notification) is handed on through getInvitationId. Results arrive on the main thread.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesClient;
import com.google.android.gms.games.multiplayer.Invitation;

public class GameHelper {
    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private static boolean accountChosen = false;

    private final Activity activity;
    private GoogleApiClient client = null;
    private GameHelperListener listener = null;
    private boolean connectOnStart = true;
    private String invitationId = null;

    public GameHelper(Activity activity) {
        this.activity = activity;
    }

    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    public void setup(GameHelperListener listener) {
        this.listener = listener;
        this.client = new PlayGamesClient(activity.getApplicationContext());
    }

    public GoogleApiClient getApiClient() {
        return client;
    }

    public boolean isSignedIn() {
        return client != null && client.isConnected();
    }

    public void onStart(Activity activity) {
        if (connectOnStart && !isSignedIn()) connect(false);
    }

    public void onStop() {
        if (isSignedIn()) client.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        connect(true);
    }

    public void signOut() {
        accountChosen = false;
        if (isSignedIn()) client.disconnect();
    }

    public String getInvitationId() {
        return invitationId;
    }

    public void clearInvitation() {
        invitationId = null;
    }

    private void connect(final boolean userInitiated) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (userInitiated) accountChosen = true;
            if (!accountChosen) {
                if (listener != null) listener.onSignInFailed();
                return;
            }
            client.connect();
            Invitation invitation = activity.getIntent() == null ? null : activity.getIntent().getParcelableExtra("invitation");
            if (invitation != null) invitationId = invitation.getInvitationId();
            if (listener != null) listener.onSignInSucceeded();
        });
    }
}
