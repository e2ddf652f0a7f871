/*
 * Stand-in for BaseGameUtils' BaseGameActivity (com.google.example.games.basegameutils): an
 * AppCompatActivity that owns a GameHelper for Play Games v1 sign-in and reports its result through
 * onSignInSucceeded/onSignInFailed. shouldStart, set before onCreate, says whether to connect on
 * start.
 */
package com.google.example.games.basegameutils;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends AppCompatActivity implements GameHelper.GameHelperListener {
    protected GameHelper mHelper;
    protected boolean shouldStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new GameHelper(this);
        mHelper.setConnectOnStart(shouldStart);
        mHelper.setup(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHelper.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHelper.onStop();
    }

    public GameHelper getGameHelper() {
        return mHelper;
    }

    public GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    public boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    public void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    public void signOut() {
        mHelper.signOut();
    }

    public String getInvitationId() {
        return mHelper.getInvitationId();
    }
}
