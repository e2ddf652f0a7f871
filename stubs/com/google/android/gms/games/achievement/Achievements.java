/*
 * Stand-in for Play Games v1's com.google.android.gms.games.achievement.Achievements: achievements
 * are kept in memory per player. The achievements screen is a plain Intent that carries what it
 * would show: "unlocked" (the unlocked ids) and "steps" (id to steps reached).
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.PlayGamesClient;

import java.util.ArrayList;
import java.util.Map;

public class Achievements {
    public Intent getAchievementsIntent(GoogleApiClient client) {
        PlayGamesClient.PlayerRecord player = PlayGamesClient.playerOf(client);
        Intent intent = new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        synchronized (player) {
            Bundle steps = new Bundle();
            for (Map.Entry<String, Integer> entry : player.achievementSteps.entrySet()) {
                steps.putInt(entry.getKey(), entry.getValue());
            }
            intent.putExtra("steps", steps);
            intent.putStringArrayListExtra("unlocked", new ArrayList<>(player.unlockedAchievements));
        }
        return intent;
    }

    public void increment(GoogleApiClient client, String id, int numSteps) {
        PlayGamesClient.PlayerRecord player = PlayGamesClient.playerOf(client);
        synchronized (player) {
            player.achievementSteps.merge(id, numSteps, Integer::sum);
        }
    }

    public void unlock(GoogleApiClient client, String id) {
        PlayGamesClient.PlayerRecord player = PlayGamesClient.playerOf(client);
        synchronized (player) {
            player.unlockedAchievements.add(id);
        }
    }
}
