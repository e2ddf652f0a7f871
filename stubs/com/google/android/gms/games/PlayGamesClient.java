/*
 * Stand-in for the GoogleApiClient that BaseGameUtils' GameHelper builds with the Play Games v1 API
 * (Games.API), together with the Play Games service's own record of each player. The service can't
 * be had; here the players and what they did are kept in memory for the life of the process.
 */
package com.google.android.gms.games;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PlayGamesClient extends GoogleApiClient {
    /** What the service knows of one player: achievements, events, best scores and sessions. */
    public static class PlayerRecord {
        public final String playerId;
        public final Map<String, Integer> achievementSteps = new HashMap<>();
        public final Set<String> unlockedAchievements = new HashSet<>();
        public final Map<String, Long> events = new HashMap<>();
        public final Map<String, Long> scores = new HashMap<>();
        public int sessions = 0;
        public long previousSessionStart = -1;
        long lastSessionStart = -1;

        PlayerRecord(String playerId) {
            this.playerId = playerId;
        }
    }

    private static final Map<String, PlayerRecord> players = new HashMap<>();
    private static final Set<String> playersInUse = new HashSet<>();

    private final Context context;
    private PlayerRecord player = null;

    public PlayGamesClient(Context context) {
        this.context = context;
    }

    /**
     * The player of a connected client. Like the real API, a call through a client that is null or
     * not connected fails.
     */
    public static PlayerRecord playerOf(GoogleApiClient client) {
        if (!(client instanceof PlayGamesClient) || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
        return ((PlayGamesClient) client).player;
    }

    /**
     * Signs in with the device's player: each client connected at the same time stands for its own
     * device, so the first free of "player1", "player2", ... is taken.
     */
    @Override
    public synchronized void connect() {
        if (player != null) return;
        synchronized (players) {
            int i = 1;
            while (playersInUse.contains("player" + i)) i++;
            String id = "player" + i;
            playersInUse.add(id);
            player = players.get(id);
            if (player == null) {
                player = new PlayerRecord(id);
                players.put(id, player);
            }
            player.previousSessionStart = player.sessions == 0 ? -1 : player.lastSessionStart;
            player.lastSessionStart = System.currentTimeMillis();
            player.sessions++;
        }
    }

    @Override
    public synchronized void disconnect() {
        if (player == null) return;
        synchronized (players) {
            playersInUse.remove(player.playerId);
        }
        player = null;
    }

    @Override
    public boolean isConnected() {
        return player != null;
    }

    @Override
    public boolean isConnecting() {
        return false;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public ConnectionResult blockingConnect() {
        connect();
        return new ConnectionResult(ConnectionResult.SUCCESS);
    }

    @Override
    public ConnectionResult blockingConnect(long timeout, TimeUnit unit) {
        return blockingConnect();
    }

    @Override
    public void reconnect() {
        disconnect();
        connect();
    }

    @Override
    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        reconnect();
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Override
    public boolean hasConnectedApi(Api<?> api) {
        return isConnected();
    }

    @Override
    public ConnectionResult getConnectionResult(Api<?> api) {
        return new ConnectionResult(isConnected() ? ConnectionResult.SUCCESS : ConnectionResult.SIGN_IN_REQUIRED);
    }

    @Override
    public void stopAutoManage(FragmentActivity activity) {
    }

    @Override
    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
    }

    @Override
    public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) {
        return false;
    }

    @Override
    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
    }

    @Override
    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    @Override
    public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) {
        return false;
    }

    @Override
    public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        writer.println(prefix + "PlayGamesClient player=" + (player == null ? null : player.playerId));
    }
}
