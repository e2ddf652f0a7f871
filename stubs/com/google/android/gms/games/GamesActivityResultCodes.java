/*
 * Stand-in for Play Games v1's com.google.android.gms.games.GamesActivityResultCodes: the result
 * codes that the Play Games screens return (value as in the real API).
 */
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    /** The player left the room from the waiting room screen. */
    public static final int RESULT_LEFT_ROOM = 10005;

    private GamesActivityResultCodes() {
    }
}
