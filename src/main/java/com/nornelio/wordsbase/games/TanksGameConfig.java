package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Minimal config: only name, notificationLabel, ids, gameId and houseAdDescription are set;
 * language and every other field keep the values Settings gives them.
 */
public class TanksGameConfig extends Settings {
    /** Animation resource for this game. */
    public static final int animationRes = AnimationIds.anim_tanks;

    public TanksGameConfig() {
        // Game Configuration
        appPackageName = "com.nornelio.tanks";
        notificationLabel = "TANKS";
        appNameRes = StringIds.app_tanks;
        iconRes = IconIds.icon_tanks;

        gameId = 39;

        houseAdDescription = StringIds.hads_ta_description;
    }
}
