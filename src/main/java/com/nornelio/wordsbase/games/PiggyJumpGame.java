package com.nornelio.wordsbase.games;

import com.nornelio.wordsbase.IconIds;
import com.nornelio.wordsbase.StringIds;
import com.nornelio.wordsbase.AnimationIds;
import com.nornelio.wordsbase.app.Settings;

/**
 * Sets only names, title, icon, game id and description; every other field, language included, keeps
 * the Settings value.
 */
public class PiggyJumpGame extends Settings {

    public static final int animationRes = AnimationIds.anim_piggyjump;

    public PiggyJumpGame() {

        appPackageName = "com.example.piggyjump";
        notificationLabel = "PiggyJump";

        appNameRes = StringIds.app_piggyjump;
        iconRes = IconIds.icon_piggyjump;
        gameId = 21;

        houseAdDescription = StringIds.hads_pj_description;
    }
}
