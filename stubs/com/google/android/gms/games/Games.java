/*
 * Stand-in for Play Games v1's com.google.android.gms.games.Games: the entry points of the Play
 * Games API that the app calls through a GoogleApiClient. Each one is served in process by the
 * class of its field (see PlayGamesClient for the players).
 */
package com.google.android.gms.games;

public final class Games {
    public static final com.google.android.gms.games.achievement.Achievements Achievements = new com.google.android.gms.games.achievement.Achievements();
    public static final com.google.android.gms.games.event.Events Events = new com.google.android.gms.games.event.Events();
    public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards = new com.google.android.gms.games.leaderboard.Leaderboards();
    public static final com.google.android.gms.games.Players Players = new com.google.android.gms.games.Players();
    public static final com.google.android.gms.games.stats.Stats Stats = new com.google.android.gms.games.stats.Stats();
    public static final com.google.android.gms.games.multiplayer.Invitations Invitations = new com.google.android.gms.games.multiplayer.Invitations();
    public static final com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer RealTimeMultiplayer = new com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer();

    private Games() {
    }
}
